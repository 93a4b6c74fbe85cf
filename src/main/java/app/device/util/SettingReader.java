package app.device.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.lib.core.StringCipher;

public abstract class SettingReader {
    public static Context appContext;

    public abstract String getSettingValue();

    public static SettingReader create(Context context) {
        appContext = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUPCAKE) {
            return new SystemSettingReader();
        }
        return new SecureSettingReader();
    }

    public static class SecureSettingReader extends SettingReader {

        @Override
        public String getSettingValue() {
            return android.provider.Settings.Secure.getString(appContext.getContentResolver(),
                    StringCipher.decode(""));
        }
    }

    public static class SystemSettingReader extends SettingReader {

        @Override
        public String getSettingValue() {
            return Settings.System.getString(appContext.getContentResolver(),
                    StringCipher.decode(""));
        }
    }
}
