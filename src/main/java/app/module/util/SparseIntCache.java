/*
 * Reads int values from a SparseArray under a LOCK that all instances share; get returns -1 for an
 * absent key, the same as for a stored -1.
 */
package app.module.util;

import android.util.SparseArray;

/**
 * int 缓存工具类
 */
public class SparseIntCache {
    public SparseArray<Integer> backup = new SparseArray<>();

    public SparseArray<Integer> cache = new SparseArray<>();

    public static final Object LOCK = new Object();

    public static int count;

    public int get(int key) {
        synchronized (LOCK) {
            if (cache.get(key) != null) {
                return cache.get(key);
            }
        }
        return (-1);
    }
}
