/*
 * Gives the app one shared wrapper around the private SharedPreferences file named by NAME. Typed
 * getters fall back to a default, and a single putValue picks the editor method from the value's
 * runtime type. The wrapper is created lazily by either getInstance or directly by newInstance,
 * and key names live in the nested preferenKey class.
 */
package com.calnera.kidscalculator.preferen;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnera.kidscalculator.MainApplication;

public class PreferenceApp {
    private static PreferenceApp mInstance;
    private final SharedPreferences preferences;
    private static final String NAME = "referenapp";

    private PreferenceApp(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Always replaces any existing instance, unlike getInstance, which keeps the one already
     * there.
     */
    public static void newInstance(Context context) {
        mInstance = new PreferenceApp(context);
    }
    public static PreferenceApp getInstance() {
        if (mInstance == null) {
            mInstance = new PreferenceApp(MainApplication.getInstance().getContext());
        }
        return mInstance;
    }
    /**
     * The context is used only when no instance exists yet; otherwise it is ignored.
     */
    public static PreferenceApp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceApp(context);
        }
        return mInstance;
    }

    private SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * defValue is unboxed when passed on, so it must not be null.
     */
    public long getLong(String key, Long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Base address of the solution server; the stored "server" value replaces the built-in one.
     */
    public String getServer() {
        return preferences.getString(preferenKey.SERVER, "http://203.0.113.10:8080");
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = edit();

        // A null value removes the key. A type outside these five, such as Double, matches no
        // branch, so commit writes no change.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    /**
     * Saved data is found by these string values, not by the constant names, so renaming a
     * constant is harmless but changing a string leaves earlier saved values unread.
     */
    public static class preferenKey {
        public static final String LANGUAGE_SOLUTION = "language_solution";
        public static final String IS_SMALL_DEVICE = "is_small_device";
        public static final String SAVE_WORKING = "save_working";
        public static final String IS_SAVE_WORKING = "issaveworking";
        public static final String DEFAULT_OUTPUT = "default_result";
        public static final String THOUSAND_SEPARATOR = "thousand_secparator";
        public static final String DECIMALS_SECPARATOR = "decimals_secparator";
        public static final String DECIMALS_NUMBERS = "decimals_numbers";
        public static final String HEIGHT = "height_screen";
        public static final String WIDTH = "width_screen";
        public static final String BIEN_TEXT_SIZE = "biendotextsize";
        public static final String DENSITY = "density";
        public static final String HEIGHT_ROW_DOWN = "height_row_down";
        public static final String SAVE_LOCAL_CONTRO = "save_local_contro";
        public static final String SERVER = "server";
    }
}
