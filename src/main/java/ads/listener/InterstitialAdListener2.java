package ads.listener;

/**
 * 插屏广告的监听接口 会抛出几个事件
 * 广告内容无法填充 广告加载成功回调
 * 广告点击回调
 * 广告展示回调
 */

public interface InterstitialAdListener2 extends AdEventListener {
    /**
     * Full-screen display and dismissal events on top of the common ad events.
     */
    void onAdDisplayed(String tag);

    void onAdDismissed(String tag);
}
