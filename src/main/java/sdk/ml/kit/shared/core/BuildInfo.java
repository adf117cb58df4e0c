/*
 * Compile-time constants describing the build: its type, package name, version code and name,
 * suffix and debuggable flag.
 */
package sdk.ml.kit.shared.core;

public final class BuildInfo {
    public static final String buildType = "release";

    public static final String packageName = "com.huawei.hms.ml.common";

    public static final int versionCode = 20003300;

    public static final String versionName = "2.0.3.300";

    public static final String suffix = "";

    public static final boolean debuggable = false;
}
