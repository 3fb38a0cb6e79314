package com.galvozo.abotademo.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** Applies the language saved in AppConfig ("" = the system's) to the app's screens. */
public final class LanguageManager {

    private LanguageManager() {}

    /** The context a screen attaches: with the saved language, or {@code base} as it is for the system's. */
    public static Context wrap(Context base) {
        String language = AppConfig.get(base).getLanguage();
        if (language.isEmpty()) {
            return base;
        }
        // Copies the current configuration so that only the locale differs from the system's.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(Locale.forLanguageTag(language));
        return base.createConfigurationContext(config);
    }

    /** Shows the saved language at once: the open screen is re-created through {@link #wrap}. */
    public static void apply(Context context) {
        // Only an Activity can be re-created; for any other context this does nothing.
        if (context instanceof Activity) {
            ((Activity) context).recreate();
        }
    }
}
