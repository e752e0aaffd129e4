package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the screens in the app's language (simplified Chinese, the language of all its texts),
 * whatever the system language is.
 */
public class LocaleHelper {

    private static final Locale APP_LOCALE = Locale.SIMPLIFIED_CHINESE;

    public static void updateResources(Resources resources) {
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(APP_LOCALE);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void updateConfiguration(Context context, Configuration configuration) {
        Configuration updated = new Configuration(configuration);
        updated.setLocale(APP_LOCALE);
        context.getResources().updateConfiguration(updated, context.getResources().getDisplayMetrics());
    }
}
