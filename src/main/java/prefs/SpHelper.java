package prefs;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store (MMKV, initialised in CarDriverApplication). Kotlin callers use
 * {@code SpHelper.instance}, Java callers {@code SpHelper.getInstance()}.
 */
public class SpHelper {

    public static final SpHelper instance = new SpHelper();

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        return instance;
    }

    private MMKV store() {
        return MMKV.defaultMMKV();
    }

    /** A missing key reads as "". */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return store().decodeString(key, defaultValue);
    }

    /** A missing key reads as null. */
    public String get(String key) {
        return store().decodeString(key, null);
    }

    public void putString(String key, String value) {
        store().encode(key, value);
    }

    /** Stores the value's text; booleans and ints keep their type. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else {
            putString(key, value == null ? null : String.valueOf(value));
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store().encode(key, value);
    }

    public void putInt(String key, int value) {
        store().encode(key, value);
    }
}
