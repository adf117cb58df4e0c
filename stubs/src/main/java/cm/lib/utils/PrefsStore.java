// Stand-in for the cm framework's key-value helper (callers also name it KeyValueStore, UtilsMMkv,
// PrefsUtils): static reads and writes on the default MMKV store, so every spelling sees one store.
package cm.lib.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class PrefsStore {
    private PrefsStore() {
    }

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    public static MMKV getCustomMMkv(String name) {
        return MMKV.mmkvWithID(name);
    }

    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    public static String getString(String key) {
        return store().decodeString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return store().decodeString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        store().encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store().decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        store().encode(key, value);
    }

    public static int getInt(String key) {
        return store().decodeInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return store().decodeInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        store().encode(key, value);
    }

    public static long getLong(String key) {
        return store().decodeLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return store().decodeLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        store().encode(key, value);
    }
}
