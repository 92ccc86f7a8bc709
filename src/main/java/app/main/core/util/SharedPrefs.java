package app.main.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.main.util.AppContext;

/**
 * A named SharedPreferences file ("spNameApp", "spNameUser" ...). Values keep their type when it
 * is int, long, float or boolean; anything else is stored as its String form. Getters convert
 * between String and number forms and give "" / -1 / false for a missing key. The other
 * preference classes (SpUtils, SpHelper, PrefsHelper ...) are this class under the factory names
 * their callers use.
 */
public class SharedPrefs {

    private final SharedPreferences sp;

    protected SharedPrefs(String name) {
        sp = AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(String name) {
        return new SharedPrefs(name);
    }

    /** True for an unset int value (stored ids are positive). */
    public static boolean isEmpty(int value) {
        return value <= 0;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isInvalid(int value) {
        return isEmpty(value);
    }

    /** Stores the value (a null value removes the key). */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        Object value = sp.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /** The value as an int, -1 when missing or not a number. */
    public int getInt(String key) {
        Object value = sp.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return -1;
    }

    public boolean getBoolean(String key) {
        Object value = sp.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
