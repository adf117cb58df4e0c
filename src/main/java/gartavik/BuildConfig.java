package gartavik;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.huawei.hms.mlsdk.gartavik";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20004300;
  public static final String VERSION_NAME = "2.0.4.300";
}
