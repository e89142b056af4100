/*
 * Wraps one private SharedPreferences file named "advert", usually reached through a lazily
 * created static instance, with typed writes and reads that return an empty string for missing
 * keys. A single Editor is created in the constructor and reused, and put, remove and clear each
 * commit synchronously right away.
 */
package app.prize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class PreferenceStore {

    private static PreferenceStore instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("advert", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Not synchronized; the first caller's context is kept, and contexts passed on later calls are
     * ignored.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    // 读取键对应的值，不存在时返回空字符串
    public Object get(String name) {
        Map<String, ?> map = prefs.getAll();
        if (map.get(name) == null) {
            return "";
        }
        return map.get(name);
    }

    // 读取键对应的字符串值，不存在时返回空字符串
    public String getString(String name) {
        // Non-string values are turned into text, so a stored int 5 comes back as "5".
        return get(name).toString();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean put(String key, Object value) {
        boolean isSuccessful = true;
        try {
            // For a value of any other type, or null, nothing is written, but the commit still
            // runs and true is returned.
            if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Set<?>) {
                editor.putStringSet(key, (Set<String>) value);
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccessful = false;
        }
        return isSuccessful;
    }

    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

}
