package app.module.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>一个精简版{@link java.util}包下的{@link java.util.Objects}工具类
 * Helper methods for generating and testing object equality <br/>and consolidating common formatting
 * patterns like {@link Object#toString} and {@link Object#hashCode()}.<br/>
 */
public class ObjectHelper {

    /**
     * <p>比较两个对象是否相等
     *
     * @param o1 这是一个对象
     * @param o2 这是另一个对象
     * @return 如果两个对象相等返回{@code true}，否则返回{@code false}
     */
    public static boolean equal(Object o1, Object o2) {
        // True for two nulls or the same reference. A null o1 with a non-null o2 gives false
        // without calling equals.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * <p>为多个对象按顺序计算一个组合的哈希值</p>
     *
     * @param objects 这些对象参与计算，其顺序会影响结果
     * @return 一个组合后的hashCode
     */
    public static int hash(Object... objects) {
        // Order matters: hash(a, b) usually differs from hash(b, a). With no arguments the result
        // is 1.
        return Arrays.hashCode(objects);
    }

    /**
     * <p>返回类的字符串形式表示<br/>
     * 例如：{@code ObjectHelper.toStringHelper(this).add("x", 1).toString();}
     * 将产生一个类似于{@code "包名.YourApp{x={1}}"}的字符串</p>
     *
     * @param obj 这是一个对象
     * @return 一个ToStringHelper用来构建字符串
     */
    public static ToStringHelper toStringHelper(Object obj) {
        return new ToStringHelper(obj);
    }

    /**
     * <p>构建一个{@code toString}结果通过累积这些字段名和字段值到{@code StringBuffer}中<br/></p>
     */
    public static final class ToStringHelper {

        public Object instance;//这是一个对象实例

        /**
         * Insertion order is kept, so output follows the add() calls. Re-adding a name replaces
         * its value but keeps its first position.
         */
        public Map<String, Object> values = new LinkedHashMap<>();//这是一个存放属性的集合

        /**
         * @param instance 这是一个对象实例
         */
        private ToStringHelper(Object instance) {
            this.instance = instance;
        }

        /**
         * <p>添加一个对象引用的属性，值可以为null</p>
         *
         * @param name  对象属性名称
         * @param value 对象属性值
         * @return 返回ToStringHelper实例
         */
        public ToStringHelper add(String name, Object value) {
            values.put(name, value);
            return this;
        }

        /**
         * <p>把累积的属性拼接成字符串</p>
         *
         * @return 类的字符串形式表示
         */
        @Override
        public String toString() {

            // 71 is only the starting capacity; the buffer grows as needed.
            StringBuffer buffer = new StringBuffer(71);

            // instance must be non-null.
            buffer.append(instance.getClass().getName());
            buffer.append("{");

            String key;
            Object value;
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();

                if (value == null) {
                    buffer.append(key + "=null");
                } else {
                    // getClass() never returns a primitive class, so this is always false and
                    // every non-null value is wrapped, e.g. add("x", 1) gives "pkg.Cls{x={1}}".
                    if (instance.getClass().isPrimitive()) {
                        buffer.append(key + "=" + value.toString());
                    } else {
                        buffer.append(key + "={" + value.toString() + "}");
                    }
                }

                buffer.append(",");
            }

            // Drops the trailing comma. With no fields the last char is '{', nothing is removed,
            // and the result is "pkg.Cls{}".
            if (buffer.charAt(buffer.length() - 1) == ',') {
                buffer.deleteCharAt(buffer.length() - 1);
            }

            buffer.append("}");

            return buffer.toString();
        }
    }

}
