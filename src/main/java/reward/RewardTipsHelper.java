package reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import sdk.ads.impl.core.ad.lifecycle.ActivityTracker;
import sdk.ads.core.internal.module.adunit.model.TipsConfig;
import ads.adapter.InterstitialAdapter;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;

import java.lang.ref.WeakReference;

public class RewardTipsHelper {
    public static RewardTipsHelper instance;
    public WeakReference<Activity> activity;

    public static RewardTipsHelper getInstance() {
        if (instance == null) {
            synchronized (RewardTipsHelper.class) {
                if (instance == null) {
                    instance = new RewardTipsHelper();
                }
            }
        }
        return instance;
    }

    public final void showTips(TipsConfig tipsConfig) {
        switch (tipsConfig.getStyle()) {
            case 1:
                addCustomView(tipsConfig);
                break;
            case 2:
                final Toast toast = Toast.makeText(activity.get(), tipsConfig.getText(), Toast.LENGTH_LONG);
                toast.show();
                // show the same toast once more after six seconds
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 6000);
                break;
            default:
                LogUtil.d("RewardTipsHelper", "Unsupported ad style");
                break;
        }
    }

    // Returns true if the network is on the white list
    public boolean checkNeedAddTips(Network network, TipsConfig tipsConfig, InterstitialAdapter interstitialAdapter) {
        try {
            if (tipsConfig == null || tipsConfig.getWhiteList() == null || tipsConfig.getStyle() == 0) {
                LogUtil.e("RewardTipsHelper", "TipsConfig is null or White list is null or style id error.");
                return false;
            }
            LogUtil.d("RewardTipsHelper", "CheckNeedAddTips : " + network + ", white_list is : " + tipsConfig.getWhiteList());
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB) {
                SecondaryLineItem secondaryLineItem = interstitialAdapter.getSecondaryLineItem();
                if (secondaryLineItem == null || secondaryLineItem.getNetwork() == null) {
                    return false;
                } else {
                    return tipsConfig.getWhiteList().contains(String.valueOf(interstitialAdapter.getSecondaryLineItem().getNetwork().getNetworkId()));
                }
            } else {
                return tipsConfig.getWhiteList().contains(String.valueOf(network.getNetworkId()));
            }
        } catch (Exception | Error e) {
            LogUtil.e("RewardTipsHelper", "checkNeedAddTips Fail");
        }
        return false;
    }

    public void startListening() {
        LogUtil.d("RewardTipsHelper", "Start listening activity.");
        ActivityTracker.getInstance().register(lifecycleListener);
    }

    public void addRewardTips(Network network, TipsConfig tipsConfig, InterstitialAdapter interstitialAdapter) {
        try {
            LogUtil.d("RewardTipsHelper", "Start add reward tips, style id is : " + tipsConfig.getStyle());
            // mediation networks are resolved to the network that actually served the ad
            Network servingNetwork = network == Network.MOBRAIN || network == Network.APPLOVIN_MAX || network == Network.MOPUB
                    ? interstitialAdapter.getSecondaryLineItem().getNetwork() : network;
            String activityName = activity.get().getClass().getName();
            boolean needAdd = false;
            switch (servingNetwork) {
                case TOUTIAO:
                    needAdd = activityName.startsWith("com.bytedance.sdk.openadsdk");
                    break;
                case GDT:
                    needAdd = activityName.startsWith("com.qq.e.ads");
                    break;
                case KUAISHOU:
                    needAdd = activityName.startsWith("com.kwad.sdk.api");
                    break;
                case BAIDU:
                    needAdd = activityName.startsWith("com.baidu.mobads.sdk");
                    break;
                case UNITY:
                    needAdd = activityName.startsWith("com.unity3d.services.ads");
                    break;
                case MINTEGRAL:
                    needAdd = activityName.startsWith("com.mbridge.msdk.reward");
                    break;
                case YKY:
                    needAdd = activityName.startsWith("com.tencent.klevin.ads");
                    break;
                case SIGMOB:
                    needAdd = activityName.startsWith("com.sigmob.sdk");
                    break;
                case SAN:
                    needAdd = activityName.startsWith("com.san.")
                            || activityName.startsWith("san.");
                    break;

                default:
                    LogUtil.d("RewardTipsHelper", "UnSupport netWork or packageName is error.");
                    break;
            }
            if (needAdd) {
                LogUtil.d("RewardTipsHelper", "Support add rewardAd tip.");
                showTips(tipsConfig);
            }
        } catch (Exception | Error e) {
            LogUtil.e("RewardTipsHelper", "addRewardTips Fail: " + e);
        }
    }

    public SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {
        @Override
        public void onCreate(@NonNull Activity activity) {
            RewardTipsHelper.this.activity = new WeakReference<>(activity);
            LogUtil.d("RewardTipsHelper", "CurrentActivity is : " + RewardTipsHelper.this.activity.get().getClass().getName());
        }
    };

    public final void addCustomView(TipsConfig tipsConfig) {
        LogUtil.d("RewardTipsHelper", "addCustomView.");
        View decorView = activity.get().getWindow().getDecorView();
        ViewGroup content = decorView.findViewById(android.R.id.content);
        View tipView = LayoutInflater.from(activity.get()).inflate(R.layout.rewardvideoad_tip, null);
        if (!TextUtils.isEmpty(tipsConfig.getText())) {
            TextView videoTip = tipView.findViewById(R.id.reward_video_tip_desc);
            videoTip.setText(tipsConfig.getText());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtil.getScreenHeight(activity.get()) / 5, 0, 0);
        content.addView(tipView, params);
    }
}
