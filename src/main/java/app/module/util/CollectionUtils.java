package app.module.util;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * 判断集合是否为空
     * @param c 这是一个输入参数，集合的一种
     * @return true:为空;false:不为空
     */
    public static boolean isEmpty(Collection<?> c) {
        // Null counts as empty, so callers need no separate null check.
        return c == null || c.isEmpty();
    }
}
