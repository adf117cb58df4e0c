/*
 * Fixed build constants: the base SDK package name, the version name and code, a release build
 * type, and a debug flag set to false.
 */
package app.vision.config;

public final class SdkVersion {
    public static final String SDK_PACKAGE = "com.huawei.hms.mlsdk.base";
    public static final boolean IS_DEBUG = false;
    public static final String VERSION_NAME = "2.0.3.300";
    public static final int VERSION_CODE = 20003300;
    public static final String BUILD_TYPE = "release";

    public static final String BUILD_TAG = "";
}
