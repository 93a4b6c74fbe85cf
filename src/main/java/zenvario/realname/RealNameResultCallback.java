package zenvario.realname;

/**
 * 实名认证结果回调
 */
public interface RealNameResultCallback {
    /**
     * 实名认证流程完成
     */
    void onFinish(RealNameQueryResult result);
}
