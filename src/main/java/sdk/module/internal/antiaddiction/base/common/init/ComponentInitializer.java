package sdk.module.internal.antiaddiction.base.common.init;

import android.content.Context;

import core.account.AccountManager;

/**
 * Hands the application context to the components that keep one.
 */
public class ComponentInitializer {
    public static void init(Context context) {
        // Only AccountManager is initialised here; the context is passed on as given.
        AccountManager.INSTANCE.init(context);
    }
}
