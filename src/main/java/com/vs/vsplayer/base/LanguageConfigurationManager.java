package com.vs.vsplayer.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;

import java.util.Locale;

/**
 * The app language the settings pick (SwitchLanguageDialog saves its code under APP_LANGUAGE):
 * "" follows the system; "en", "it", "fr", "de", "es", "pt", "nl", "pl", "el", "ru", "tr" are
 * language codes; "ua" is Ukrainian (locale "uk") and "zh" Simplified Chinese. Every screen
 * wraps its base context with createWrap, which also brings the application's own resources to
 * the chosen language (as setLanguage does at start), so after the restart that follows a change
 * everything, the screens and what is read through the application, speaks the new language.
 */
public class LanguageConfigurationManager {
    public static final String APP_LANGUAGE = "app_language";

    /**
     * A context whose resources use the chosen language (the given one when it is the system's).
     * The application's resources are brought to that language too, since a change restarts the
     * screens within the same process.
     */
    public Context createWrap(Context base) {
        Locale locale = getChosenLocale(base);
        if (locale == null) {
            return base;
        }
        apply(base.getApplicationContext(), locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        applyLocale(config, locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Applies the chosen language to the application's own resources and the default locale.
     */
    public void setLanguage(Context context) {
        if (context == null) {
            return;
        }
        Locale locale = getChosenLocale(context);
        if (locale == null) {
            return;
        }
        apply(context, locale);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Context context, Locale locale) {
        if (context == null) {
            return;
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        applyLocale(config, locale);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(config, metrics);
    }

    /**
     * The locale of the saved code, or null for the system language (or when the prefs cannot
     * be read, as in a process without them).
     */
    private Locale getChosenLocale(Context context) {
        String code;
        try {
            code = SharePrefsUtils.getString(context, APP_LANGUAGE, "");
        } catch (Throwable t) {
            LogUtils.w("language not read: " + t);
            return null;
        }
        return toLocale(code);
    }

    static Locale toLocale(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        switch (code) {
            case "ua":
                return new Locale("uk");
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            default:
                return new Locale(code);
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        config.setLayoutDirection(locale);
    }
}
