package privacy.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent state kept on the device: the user's choice, the cached remote config, the update
 * times it was seeded with, and the permission prompt's denial count. Writes are committed at once,
 * as a logout clears them just before the process exits.
 */
public class SharedPrefHelper {

    private static final String FILE = "privacy_policy";
    private static final String AGREED = "user_agreed";
    private static final String CONFIG = "config";
    private static final String PRIVACY_TIME = "privacy_time";
    private static final String USER_AGREEMENT_TIME = "user_agreement_time";
    private static final String PERMISSION_STATE = "permission_state";
    private static final String LAST_PROMPT_TIME = "last_prompt_time";

    /**
     * All keys share one private file, so clear() wipes every value below together.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setUserAgreed(Context context, boolean agreed) {
        // commit() writes synchronously, so the value is stored before the call returns.
        prefs(context).edit().putBoolean(AGREED, agreed).commit();
    }

    /**
     * False until the user agrees, and false again after clear().
     */
    public static boolean isUserAgreePolicy(Context context) {
        return prefs(context).getBoolean(AGREED, false);
    }

    /**
     * Empty string, never null, when nothing is saved; saving null removes the key and so also
     * reads back as "".
     */
    public static String getConfig(Context context) {
        return prefs(context).getString(CONFIG, "");
    }

    public static void saveConfig(Context context, String config) {
        prefs(context).edit().putString(CONFIG, config).commit();
    }

    /**
     * 0 means not yet seeded; the other times below read 0 the same way.
     */
    public static long getPrivacyTime(Context context) {
        return prefs(context).getLong(PRIVACY_TIME, 0);
    }

    public static void setPrivacyTime(Context context, long time) {
        prefs(context).edit().putLong(PRIVACY_TIME, time).commit();
    }

    public static long getUserAgreementTime(Context context) {
        return prefs(context).getLong(USER_AGREEMENT_TIME, 0);
    }

    public static void setUserAgreementTime(Context context, long time) {
        prefs(context).edit().putLong(USER_AGREEMENT_TIME, time).commit();
    }

    /**
     * 0 when nothing has been stored.
     */
    public static int getPermissionState(Context context) {
        return prefs(context).getInt(PERMISSION_STATE, 0);
    }

    public static void setPermissionState(Context context, int state) {
        prefs(context).edit().putInt(PERMISSION_STATE, state).commit();
    }

    public static long getLastPromptTime(Context context) {
        return prefs(context).getLong(LAST_PROMPT_TIME, 0);
    }

    public static void setLastPromptTime(Context context, long time) {
        prefs(context).edit().putLong(LAST_PROMPT_TIME, time).commit();
    }

    /**
     * This also drops the agreement, so the next read of isUserAgreePolicy gives false.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
