/*
 * Callbacks that report whether the user accepted or rejected the privacy prompt.
 */
package privacy.core;

public interface PrivacyListener {

    /** 用户同意政策隐私，弹窗dismiss */
    void onAgree();

    /** 用户不同意政策隐私 */
    void onRefuse();
}
