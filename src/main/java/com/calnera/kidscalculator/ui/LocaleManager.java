/*
 * Chooses the app language, stores it in PreferenceApp, and applies it to the process default
 * Locale and to a Context's resources. setLocale reads the saved code, falling back to the device
 * language, and returns a Context configured for it, while setNewLocale saves a code and applies
 * it. A static isArabic flag tracks whether the active code is "ar". getDefaultDecimal and
 * getDefaultThousand derive the number separators from the same saved code.
 */
package com.calnera.kidscalculator.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calnera.kidscalculator.preferen.PreferenceApp;

import java.util.Locale;

public class LocaleManager {

    private final static String LANGUAGE_KEY = "Locale.Helper.Selected.Language";
    /**
     * Set from the saved language by setLocale at start, and by setNewLocale and setIsArabic.
     */
    private static boolean isArabic = false;
    /**
     * The caller must use the returned Context, because the passed Context's own configuration is
     * not changed here.
     */
    public static Context setLocale(Context c) {
        String language = getLanguage(c);
        isArabic = "ar".equalsIgnoreCase(language);
        return updateResources(c, language);
    }

    /**
     * The Context built by updateResources is not kept here. The saved code takes full effect the
     * next time setLocale runs.
     */
    public static void setNewLocale(Context c, String language) {
        persistLanguage(c, language);
        updateResources(c, language);
        isArabic = "ar".equalsIgnoreCase(language);
    }

    /**
     * When no code is saved, the default language at call time is used, which updateResources may
     * already have changed through Locale.setDefault.
     */
    private static String getLanguage(Context c) {
      return PreferenceApp.getInstance(c).getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    public static String getLanguage() {
        return PreferenceApp.getInstance().getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    private static void persistLanguage(Context c, String language) {
        PreferenceApp.getInstance(c).putValue(LANGUAGE_KEY, language);
    }

    /**
     * Copies the current Configuration so the original Resources are not modified.
     * Locale.setDefault changes the process-wide default, which also affects the fallback in
     * getLanguage.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Returns "," for the listed codes and "." for all others, ignoring case; for example, "vi"
     * gives "," and "en" gives ".".
     */
    public static String getDefaultDecimal(){
        String language = LocaleManager.getLanguage();
        return language.equalsIgnoreCase("vi")
                || language.equalsIgnoreCase("se")
                || language.equalsIgnoreCase("fi")
                || language.equalsIgnoreCase("no")
                || language.equalsIgnoreCase("is")
                || language.equalsIgnoreCase("lv")
                || language.equalsIgnoreCase("et")
                || language.equalsIgnoreCase("sk")
                || language.equalsIgnoreCase("uk")
                || language.equalsIgnoreCase("cs")
                || language.equalsIgnoreCase("be")
                || language.equalsIgnoreCase("el")
                || language.equalsIgnoreCase("sr")
                || language.equalsIgnoreCase("al")
                || language.equalsIgnoreCase("mk")
                || language.equalsIgnoreCase("sl")
                || language.equalsIgnoreCase("mt")
                || language.equalsIgnoreCase("ca")
                || language.equalsIgnoreCase("az")
                || language.equalsIgnoreCase("fa")
                || language.equalsIgnoreCase("bg")
                || language.equalsIgnoreCase("eu")
                || language.equalsIgnoreCase("ro")
                || language.equalsIgnoreCase("ka")
                || language.equalsIgnoreCase("kk")
                || language.equalsIgnoreCase("ky")
                || language.equalsIgnoreCase("lt")
                || language.equalsIgnoreCase("lo")
                ? ","
                : ".";

    }
    /**
     * Uses the same code list as getDefaultDecimal, so the separators pair as "," with " " or "."
     * with ","; for example, "de" is not listed and gets "." and ",".
     */
    public static String getDefaultThousand(){
        String language = LocaleManager.getLanguage();
        return language.equalsIgnoreCase("vi")
                || language.equalsIgnoreCase("se")
                || language.equalsIgnoreCase("fi")
                || language.equalsIgnoreCase("no")
                || language.equalsIgnoreCase("is")
                || language.equalsIgnoreCase("lv")
                || language.equalsIgnoreCase("et")
                || language.equalsIgnoreCase("sk")
                || language.equalsIgnoreCase("uk")
                || language.equalsIgnoreCase("cs")
                || language.equalsIgnoreCase("be")
                || language.equalsIgnoreCase("el")
                || language.equalsIgnoreCase("sr")
                || language.equalsIgnoreCase("al")
                || language.equalsIgnoreCase("mk")
                || language.equalsIgnoreCase("sl")
                || language.equalsIgnoreCase("mt")
                || language.equalsIgnoreCase("ca")
                || language.equalsIgnoreCase("az")
                || language.equalsIgnoreCase("fa")
                || language.equalsIgnoreCase("bg")
                || language.equalsIgnoreCase("eu")
                || language.equalsIgnoreCase("ro")
                || language.equalsIgnoreCase("ka")
                || language.equalsIgnoreCase("kk")
                || language.equalsIgnoreCase("ky")
                || language.equalsIgnoreCase("lt")
                || language.equalsIgnoreCase("lo")
                ? " "
                : ",";

    }


    /**
     * Reflects the last call to setLocale, setNewLocale or setIsArabic, and is false before any of
     * them.
     */
    public static boolean isArabic(){
        return isArabic;
    }

    public static void setIsArabic(boolean isArabic1){
        isArabic = isArabic1;
    }
}
