/*
 * Holds the locale the SDK reports and applies it to Android contexts. getLanguageCode turns
 * currentLocale into the "language" value written into request bodies, and wrapWithLocale pushes
 * the same locale into a context's resources. Reassigning currentLocale therefore changes both.
 */
package chat.api;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleUtil {
    /**
     * Taken from the JVM default once, at class load; later changes to the default are not seen
     * unless this field is reassigned.
     */
    public static Locale currentLocale = Locale.getDefault();

    /**
     * Maps the current language to the code the server expects. English becomes "en-us" and
     * Chinese (Taiwan) "zh-TW"; any other language is passed through unchanged.
     */
    public static String getLanguageCode() {
        // Calling getLanguage on both sides matches however the platform normalizes a code.
        // Chinese locales other than Taiwan fall through to the end and return "zh".
        if (currentLocale.getLanguage().equals(new Locale("en").getLanguage())) {
            return "en-us";
        } else if (currentLocale.getLanguage().equals(new Locale("ar").getLanguage())) {
            return "ar";
        } else if (currentLocale.getLanguage().equals(new Locale("es").getLanguage())) {
            return "es";
        } else if (currentLocale.getLanguage().equals(new Locale("fr").getLanguage())) {
            return "fr";
        } else if (currentLocale.getLanguage().equals(new Locale("ja").getLanguage())) {
            return "ja";
        } else if (currentLocale.getLanguage().equals(new Locale("ko").getLanguage())) {
            return "ko";
        } else if (currentLocale.getLanguage().equals(new Locale("th").getLanguage())) {
            return "th";
        }
        else if (currentLocale.getLanguage().equals(new Locale("id").getLanguage())) {
            return "id";
        }else if (currentLocale.getLanguage().equals(Locale.TAIWAN.getLanguage()) && currentLocale.getCountry().equals(Locale.TAIWAN.getCountry()))
        {
            return "zh-TW";
        }else if (currentLocale.getLanguage().equals(new Locale("pt").getLanguage()))
        {
            return "pt";
        }else if (currentLocale.getLanguage().equals(new Locale("ru").getLanguage()))
        {
            return "ru";
        }
        return currentLocale.getLanguage();
    }

    /**
     * The context is ignored; every caller gets the shared currentLocale.
     */
    public static Locale getLocale(Context context) {
        return currentLocale;
    }

    public static Context wrapWithLocale(Context context) {
        return updateContextLocale(context, getLocale(context));
    }

    public static Context updateContextLocale(Context context, Locale newLocale) {
        // Also changes the process-wide default locale.
        Locale.setDefault(newLocale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        Context newContext;
        // From API 17 a new context carrying the locale is returned and the original is left as it
        // is. Below that, the shared resources are updated in place and the same context comes
        // back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(newLocale);
            newContext = context.createConfigurationContext(config);
        } else {
            config.locale = newLocale;
            res.updateConfiguration(config, res.getDisplayMetrics());
            newContext = context;
        }
        return newContext;
    }

}
