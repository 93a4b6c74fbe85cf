package core.account;

import android.content.Context;
import android.content.SharedPreferences;

import zenvario.realname.RealNameQueryResult;

/**
 * Keeps the one account in SharedPreferences and hands out one cached instance of it.
 */
public class AccountManager {
    public static AccountManager INSTANCE = new AccountManager();

    private static final String REAL_NAME = "real_name";
    private static final String ID_NUMBER = "id_number";
    private static final String REAL_NAME_RESULT = "real_name_result";

    public Context context;
    public AccountInfo accountInfo;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call reads SharedPreferences. Later calls return the same object, so changes
     * to it are seen at once but only last after saveAccount.
     */
    public synchronized AccountInfo getAccountInfo(Context context) {
        if (accountInfo == null) {
            SharedPreferences preferences = prefs(context);
            accountInfo = new AccountInfo();
            accountInfo.setRealName(preferences.getString(REAL_NAME, ""));
            accountInfo.setIdNumber(preferences.getString(ID_NUMBER, ""));
            accountInfo.setRealNameResult(RealNameQueryResult.fromJson(preferences.getString(REAL_NAME_RESULT, "")));
        }
        return accountInfo;
    }

    public synchronized void saveAccount(Context context, AccountInfo info) {
        // The cache is replaced before the write. apply stores asynchronously, and readers get the
        // new account at once from the cache.
        accountInfo = info;
        prefs(context).edit()
                .putString(REAL_NAME, info.realName)
                .putString(ID_NUMBER, info.idNumber)
                .putString(REAL_NAME_RESULT, info.getRealNameResult().toJson())
                .apply();
    }

    public synchronized void clear() {
        accountInfo = null;
        // Uses the context from init, so init must run before clear. The other methods use the
        // context they are given.
        prefs(context).edit().clear().apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zenvario_account", Context.MODE_PRIVATE);
    }
}
