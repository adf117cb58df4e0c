/*
 * Holds build settings as static final constants: debug and test flags, application ID, build
 * type, version code and name, app IDs, an access key, legal page URLs and the API host. The
 * primitive and String fields are compile-time constants, so their values are inlined into the
 * code that reads them, and changing one needs those readers rebuilt.
 */
package app.config;

/**
 * Build configuration constants.
 */
public final class AppConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.bramerel.app";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0.1";

    public static final String PLATFORM_APP_ID = "YOUR_PLATFORM_APP_ID";

    public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";

    /**
     * Privacy policy URL.
     */
    public static final String PRIVACY_URL = "https://h5.photoapp.example/h5/Privacy/apsj/dazi_privacy_C1.html";

    /**
     * User agreement URL.
     */
    public static final String USER_AGREEMENT_URL = "https://h5.photoapp.example/h5/User/apsj/dazi_use_C1.html";

    /**
     * WeChat AppID.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * API host.
     */
    public static final String API_HOST = "api1.photoapp.example";

    public static final boolean IS_TEST = false;
}
