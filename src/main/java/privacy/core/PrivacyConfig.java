/*
 * Turns a JSON configuration text into a flat object holding third-party SDK keys, agreement page
 * links and two update times. parse starts from a default instance, with every string empty and
 * both times zero. It then reads optional sub-objects under a top-level "data" node and copies
 * each known field, so a missing node simply leaves its defaults in place. A parse failure is
 * printed, and the partly filled object is still returned, so callers never receive null. The
 * getters expose the agreement links and the privacy and user-agreement update times that
 * PrivacyPolicyManager compares against stored values.
 */
package privacy.core;

import org.json.JSONObject;

public class PrivacyConfig {

        /**
         * The constructor does not set these, so they keep the int default 0 unless a
         * "Day1Retention" node is present.
         */
        public int day1RetentionType;
        public int day1RetentionNum;

    /**
     * Starts every string field at empty and both times at zero, so a field whose JSON node is
     * absent reads as empty or zero rather than null.
     */
    public PrivacyConfig(){
        this.umengAppKey = "";
        this.appsFlyerDevKey = "";
        this.rangersAppId = "";
        this.rangersAppName = "";
        this.torneRelAppId = "";
        this.weChatAppId = "";
        this.privacyPolicyUrl = "";
        this.privacyUpdateTime = 0;
        this.userAgreementUpdateTime = 0;

        this.agreementListUrl = "";
        this.agreementYUrl = "";
        this.antiCheatUrl = "";
        this.userAgreementUrl = "";
        this.userLogoutUrl = "";
        this.withdrawAgreementUrl = "";

        // Udesk
        udeskDomain = "";
        udeskAppKey = "";
        udeskAppId = "";
    }


    public String umengAppKey;
    public String appsFlyerDevKey;
    public String rangersAppId;
    public String rangersAppName;
    public String torneRelAppId;
    public String weChatAppId;
    public String privacyPolicyUrl; //隐私政策链接
    public long privacyUpdateTime; // 隐私政策更新时间
    public long userAgreementUpdateTime; // 用户协议更新时间
    public String udeskDomain;
    public String udeskAppKey;
    public String udeskAppId;

    public String agreementListUrl;
    public String agreementYUrl;
    public String antiCheatUrl;
    public String userAgreementUrl;
    public String userLogoutUrl;
    public String withdrawAgreementUrl;


    /**
     * Text that is not valid JSON makes the JSONObject constructor throw; the catch below absorbs
     * it and the all-default instance is returned.
     */
    static public PrivacyConfig parse(String jsonConfig) {
        PrivacyConfig privacyConfig = new PrivacyConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // data节点
            JSONObject dataNode = jsonObject.optJSONObject("data");
            // optJSONObject gives null when the key is absent or is not an object, so each block
            // below is skipped independently and leaves that group at its defaults.
            if (dataNode != null) {
                // Umeng
                JSONObject umengNode = dataNode.optJSONObject("Umeng");
                if (umengNode != null) {
                    privacyConfig.umengAppKey = umengNode.optString("AppKey");
                }
                // AppsFlyer
                JSONObject appsFlyerNode = dataNode.optJSONObject("AppsFlyer");
                if (appsFlyerNode != null) {
                    privacyConfig.appsFlyerDevKey = appsFlyerNode.optString("DevKey");
                }
                // RangersAppLog
                JSONObject rangersAppLogNode = dataNode.optJSONObject("RangersAppLog");
                if (rangersAppLogNode != null) {
                    privacyConfig.rangersAppId = rangersAppLogNode.optString("AppId");
                    privacyConfig.rangersAppName = rangersAppLogNode.optString("AppName");
                }
                // TorneRel
                JSONObject torneRelNode = dataNode.optJSONObject("TorneRel");
                if (torneRelNode != null) {
                    privacyConfig.torneRelAppId = torneRelNode.optString("AppId");
                }
                // WeChat
                JSONObject weChatNode = dataNode.optJSONObject("WeChat");
                if (weChatNode != null) {
                    privacyConfig.weChatAppId = weChatNode.optString("AppId");
                }
                // Privacy
                JSONObject privacyNode = dataNode.optJSONObject("Privacy");
                if (privacyNode != null) {
                    privacyConfig.privacyPolicyUrl = privacyNode.optString("PrivacyPolicy");
                    // optLong yields 0 when "UpdateTime" is missing, and PrivacyPolicyManager
                    // treats 0 as meaning the config carries no update time.
                    privacyConfig.privacyUpdateTime = privacyNode.optLong("UpdateTime");
                }
                // Udesk
                JSONObject udeskNode = dataNode.optJSONObject("Udesk");
                if (udeskNode != null) {
                    privacyConfig.udeskDomain = udeskNode.optString("Domain");
                    privacyConfig.udeskAppKey = udeskNode.optString("AppKey");
                    privacyConfig.udeskAppId = udeskNode.optString("AppId");
                }
                // Day1Retention
                JSONObject day1RetentionNode = dataNode.optJSONObject("Day1Retention");
                if (day1RetentionNode != null) {
                    privacyConfig.day1RetentionType = day1RetentionNode.optInt("Type", 0);
                    // The explicit default of 0 on Type matches the implicit 0 that optInt gives
                    // Num, so a partial node gives 0 for whichever key is missing.
                    privacyConfig.day1RetentionNum = day1RetentionNode.optInt("Num");
                }
                // Agreements
                JSONObject agreementsNode = dataNode.optJSONObject("Agreements");
                if (agreementsNode != null) {
                    // 用户协议更新时间
                    privacyConfig.userAgreementUpdateTime = agreementsNode.optLong("UpdateTime");
                    privacyConfig.agreementListUrl = agreementsNode.optString("agreement_list_url");
                    privacyConfig.agreementYUrl = agreementsNode.optString("agreement_y_url");
                    privacyConfig.antiCheatUrl = agreementsNode.optString("anti_cheat_url");
                    privacyConfig.userAgreementUrl = agreementsNode.optString("user_agreement_url");
                    privacyConfig.userLogoutUrl = agreementsNode.optString("user_logout_url");
                    privacyConfig.withdrawAgreementUrl = agreementsNode.optString("withdraw_agreement_url");
                }
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // The result is never null, even for empty or malformed input.
        return privacyConfig;
    }

    public String getAgreementListUrl() {
        return agreementListUrl;
    }

    /**
     * Returns 0 when the Agreements node or its UpdateTime was absent.
     */
    public long getUserAgreementUpdateTime(){
        return userAgreementUpdateTime;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * Returns 0 when the Privacy node or its UpdateTime was absent.
     */
    public long getPrivacyUpdateTime(){
        return privacyUpdateTime;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

}
