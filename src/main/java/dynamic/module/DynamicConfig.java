package dynamic.module;

/**
 * Defines constants that represent artifact baseInfo.
 *
 */
public final class DynamicConfig {

    /**
     * Compile-time constants are inlined into the code that uses them, so changing them requires
     * recompiling those callers.
     */
    public static final boolean IS_DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final String PACKAGE_NAME = "com.huawei.hms.mlsdk.dynamic";

    /**
     * Current version code.
     */
    public static final int VERSION_CODE = 20003300;

    /**
     * Version name.
     */
    public static final String VERSION_NAME = "2.0.3.300";

    /**
     * Build variant.
     */
    public static final String VARIANT = "";
}
