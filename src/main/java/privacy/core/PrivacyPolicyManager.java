/*
 * Drives a privacy-consent prompt and keeps its stored state in SharedPrefHelper: the consent
 * flag, the saved config text, and the last known privacy and user-agreement update times.
 * Building a manager starts a background download of the remote config unless one is already
 * stored, and seeds the stored times when they are zero. show displays the dialog and starts a
 * one-time id fetch, while agree and refuse record or reject consent. checkUpdateTime, reached
 * through fetchAppConfig and handleHarborConfig, compares freshly fetched update times with the
 * stored ones. When either time has changed, it clears the stored consent flag.
 */
package privacy.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import c.i.a.a.dialog.PrivacyDialog;
import c.i.a.a.network.CommitIdUrlProvider;
import c.i.a.a.network.PolicyFileStore;
import privacy.core.util.EventTracker;
import privacy.core.util.HttpClient;
import privacy.core.util.SharedPrefHelper;

import com.nefarian.privacy.policy.WebActivity;
import com.nefarian.privacy.policy.common.Tag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class PrivacyPolicyManager {

    public final Context context;
    public final PrivacyListener listener;
    /**
     * The dialog is not final. When the caller passes none, the constructor builds a PrivacyDialog
     * that holds this manager.
     */
    public Dialog dialog;

    /**
     * This single permit is taken before the stored-config check and released by the download
     * thread when it ends. A second initPrivacyConfig call therefore blocks until the first
     * download finishes, and then finds the saved config and returns.
     */
    public Semaphore initLock = new Semaphore(1);

    public PrivacyPolicyManager(Context context, PrivacyListener listener, Dialog dialog, boolean cancelable) {
        this.context = context;
        this.dialog = dialog != null ? dialog : new PrivacyDialog(context, this, cancelable);
        this.listener = listener;
        // Runs on the constructing thread up to the semaphore acquire, so construction can block
        // while another manager's download is in flight.
        initPrivacyConfig(context, getAppId(context));
    }

    /**
     * Only the listener has a setter. cancelable defaults to false, and a null dialog makes the
     * manager build its own PrivacyDialog.
     */
    public static class Builder {

        public final Context context;
        public PrivacyListener listener;
        public boolean cancelable = false;
        public Dialog dialog;

        public Builder (Context context) {
            this.context = context;
        }

        public PrivacyPolicyManager build() {
            return new PrivacyPolicyManager(context, listener, dialog, cancelable);
        }

        public Builder setListener(PrivacyListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * 同意政策隐私
     */
    public void agree() {
        // The listener runs before the consent flag is written and the dialog is dismissed, so
        // code inside onAgree still sees the previously stored flag.
        if (listener != null) {
            listener.onAgree();
        }
        SharedPrefHelper.setUserAgreed(context, true);
        dialog.dismiss();
        EventTracker.trackAgree("Hook", context);
    }

    /**
     * 不同意政策隐私
     */
    public void refuse() {
        // Refusal neither dismisses the dialog nor changes the stored flag. It only notifies the
        // listener and shows a short toast, leaving the prompt on screen.
        if (listener != null) {
            listener.onRefuse();
        }
        Toast.makeText(context, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取首次启动的id
     */
    public final void fetchFirstTimeId() {
        // The fetch runs only while no id is stored; once writeCommitId succeeds, later calls do nothing.
        PolicyFileStore policyFileStore = PolicyFileStore.getInstance(context);
        String oldId = policyFileStore.readCommitId();
        // The URL is looked up on every call, even when a stored id makes the fetch unnecessary.
        String url = CommitIdUrlProvider.getCommitIdUrl(context);
        // TextUtils.isEmpty is true for both null and "", so either one counts as having no id
        // yet.
        if (TextUtils.isEmpty(oldId)) {// 还没获取到id
            // Network calls must stay off the calling thread, as show calls this from the UI
            // path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // No headers or query are passed; the provider's URL is requested as it
                        // is.
                        HttpClient.Result result = HttpClient.get(url, null, null);
                        // 保存首次启动获取的id
                        PolicyFileStore.getInstance(context).writeCommitId(result.body);
                        Log.i("PrivacyPolicy", "First time fetch id :" + result.body);
                    } catch (Throwable e) {
                        // Any failure leaves the stored id unset, so the next call to show retries
                        // the fetch.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public static void fetchAppConfig(final Context context, final String appId) {
        // When the device is offline, this returns without a thread and without touching stored
        // state.
        if (!HttpClient.isNetworkConnected(context)) {
            Log.e("PrivacyPolicy", "checkPrivacyPolicy error, network is not connected");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-token", "YOUR_X_TOKEN");
                    headers.put("Content-Type", "application/json");
                    Map<String, Object> query = new HashMap<>();
                    query.put("app_id", appId);
                    // The base URL comes from a string resource looked up by name at run time. If
                    // the resource is absent, getIdentifier gives 0 and getString throws, which
                    // the Throwable catch absorbs.
                    String url = context.getString(context.getResources().getIdentifier("privacy_config_base_url", "string", context.getPackageName())) + "/api/product/app/ad_info?app_id=%s";
                    HttpClient.Result result = HttpClient.get(url, headers, query);
                    String data = result.body;
                    Log.d("PrivacyPolicy", "netHarborConfig = " + data);
                    // This runs on the worker thread, so checkUpdateTime and its preference writes
                    // also happen off the caller's thread.
                    handleHarborConfig(data, context);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).start();
    }

    public static void handleHarborConfig(String data, Context context) {
        // Currently delegates straight to the update-time comparison.
        checkUpdateTime(data, context);
    }

    public static void clearPrivacyData(Context context) {
        SharedPrefHelper.clear(context);
    }

    /**
     * 是否已同意政策隐私
     */
    public static boolean isUserAgreePolicy(Context context) {
        boolean agreed = SharedPrefHelper.isUserAgreePolicy(context);
        Log.d("PrivacyPolicy", "SharedPrefHelper.isUserAgreePolicy: " + agreed);
        return agreed;
    }

    /**
     * 从服务器获取配置文件并保存到本地
     */
    public final void initPrivacyConfig(final Context context, final String appId) {
        // The network check comes before the acquire, so offline calls return without taking the
        // permit.
        Log.d("PrivacyPolicy", "Start initPrivacyConfig");
        //判断当前网络是否可用
        boolean isConnected = HttpClient.isNetworkConnected(context);
        if (!isConnected) {
            Log.e("PrivacyPolicy", "initPrivacyConfig error, network is not connected");
            return;
        }

        try {
            //进行资源竞争
            initLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //存在配置字段则不重复初始化
        String sharedConfig = SharedPrefHelper.getConfig(context);
        // A config that has already been saved, even from an earlier launch, skips the download.
        // The permit is released here because no worker thread will release it.
        if (!TextUtils.isEmpty(sharedConfig)) {
            Log.e("PrivacyPolicy", "initPrivacyConfig error, Configuration has been saved");
            initLock.release();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("PrivacyPolicy", "Get privacy config by network.");
                    Map<String, String> headers = new HashMap<>();
                    headers.put("x-token", "YOUR_X_TOKEN");
                    headers.put("Content-Type", "application/json");
                    Map<String, Object> query = new HashMap<>();
                    query.put("app_id", appId);
                    String url = context.getString(context.getResources().getIdentifier("privacy_config_base_url", "string", context.getPackageName())) + "/api/product/app/ad_info?app_id=%s";
                    HttpClient.Result result = HttpClient.get(url, headers, query);
                    String data = result.body;
                    Log.d("PrivacyPolicy", "initPrivacyConfig = " + data);
                    // The raw body is saved before parsing. An unparseable body is still stored
                    // and blocks later downloads, and parse then yields zero times.
                    SharedPrefHelper.saveConfig(context, data);
                    PrivacyConfig config = PrivacyConfig.parse(data);
                    // 默认赋值隐私更新时间为本地配置文件更新时间
                    if (SharedPrefHelper.getPrivacyTime(context) == 0) {
                        SharedPrefHelper.setPrivacyTime(context, config.getPrivacyUpdateTime());
                    }
                    // 默认赋值用户协议更新时间为本地配置文件更新时间
                    if (SharedPrefHelper.getUserAgreementTime(context) == 0) {
                        SharedPrefHelper.setUserAgreementTime(context, config.getUserAgreementUpdateTime());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    // The finally block releases the permit on success and on every failure, so
                    // later calls cannot block forever.
                    initLock.release();
                }
            }
        }).start();

    }

    /**
     * 检查政策隐私是否有更新，有更新则刷新缓存
     * @param privacyData 远程配置信息
     * @param context 上下文
     */
    public static void checkUpdateTime(String privacyData, Context context) {
        // 获取本地政策隐私更新时间
        long oldPrivacyTime = SharedPrefHelper.getPrivacyTime(context);
        //获取本地用户协议更新时间
        long oldUserAgreementTime = SharedPrefHelper.getUserAgreementTime(context);
        Log.d("PrivacyPolicy", "checkUpdateTime, old privacy time is :" + oldPrivacyTime);
        Log.d("PrivacyPolicy", "checkUpdateTime, old user agreement time is :" + oldUserAgreementTime);
        // Zero stands for no information, so empty input, or a config without times, fails both
        // checks below and changes nothing.
        long newPrivacyTime = 0;
        long newUserAgreementTime = 0;
        //未获取到返回数据，则使用本地的数据
        if (!TextUtils.isEmpty(privacyData)) {
            // 获取服务器政策隐私更新时间
            PrivacyConfig privacyConfig = PrivacyConfig.parse(privacyData);
            newPrivacyTime = privacyConfig.getPrivacyUpdateTime();
            //获取服务器用户协议更新时间
            newUserAgreementTime = privacyConfig.getUserAgreementUpdateTime();
            Log.d("PrivacyPolicy", "checkUpdateTime, newPrivacyTime is :" + newPrivacyTime);
            Log.d("PrivacyPolicy", "checkUpdateTime, newUserAgreementTime is :" + newUserAgreementTime);
        } else {
            Log.e("PrivacyPolicy", "mHarborPrivacyConfig is empty");
        }
        // 政策隐私有更新
        if (newPrivacyTime != 0 && newPrivacyTime != oldPrivacyTime) {
            SharedPrefHelper.setUserAgreed(context, false);
            SharedPrefHelper.setPrivacyTime(context, newPrivacyTime);
            SharedPrefHelper.saveConfig(context, privacyData);
            Log.d("PrivacyPolicy", "Privacy has update");
        } else {
            Log.d("PrivacyPolicy", "Privacy has not update");
        }
        // 用户政策有更新
        if (newUserAgreementTime != 0 && newUserAgreementTime != oldUserAgreementTime) {
            SharedPrefHelper.setUserAgreed(context, false);
            SharedPrefHelper.setUserAgreementTime(context, newUserAgreementTime);
            SharedPrefHelper.saveConfig(context, privacyData);
            Log.d("PrivacyPolicy", "UserAgreement has update");
        } else {
            Log.d("PrivacyPolicy", "UserAgreement has not update");
        }
    }

    /**
     * 获取aid
     */
    public static String getAppId(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such string exists. getString(0) then throws
        // NotFoundException, and the method returns "".
        int fenviTro_aid_id = resources.getIdentifier("fenviTro_appId", "string", context.getPackageName());
        String appId = "";
        try {
            appId = resources.getString(fenviTro_aid_id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Log.e("PrivacyPolicy", "GetAppId fail, resources not found");
        }
        return appId;
    }

    /**
     * 打开政策隐私
     */
    public void openPrivacyPolicy() {
        Intent intent = new Intent(context, WebActivity.class);
        // The page is chosen by the enum's ordinal, so reordering the Tag constants would change
        // which page each stored integer opens.
        intent.putExtra("tag", Tag.PRIVACY_POLICY.ordinal());
        context.startActivity(intent);
    }

    /**
     * 打开用户协议
     */
    public void openUserAgreement() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("tag", Tag.USER_AGREEMENT.ordinal());
        context.startActivity(intent);
    }

    /**
     * 显示弹窗
     */
    public void show() {
        //不允许主动取消
        dialog.setCancelable(false);
        // setCancelable(false) was just applied after any cancelable setting given at
        // construction, so the dialog is shown non-cancelable.
        dialog.show();
        // 获取首次启动的id
        fetchFirstTimeId();
        // A show event is tracked on every call, not only the first.
        EventTracker.trackShow("Hook", context);
    }

    /**
     * 获取依赖库版本
     * @return 当前依赖库版本
     */
    static public String getVersion(){
        return "1.1.9";
    }

}
