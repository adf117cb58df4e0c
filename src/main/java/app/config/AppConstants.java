/*
 * Groups app-wide constants: preference keys, storage directory names and paths, the FileProvider
 * authority, runtime permissions, web page URLs, app IDs and home entrance icon URLs. Most fields
 * are compile-time constants. EXTERNAL_STORAGE_ROOT, FILE_PROVIDER_AUTHORITY and
 * REQUIRED_PERMISSIONS are built when the class initializes, which happens on first use of any of
 * them. At that moment the class calls ServiceRegistry.getAppContext().getPackageName(), so
 * setAppContext must already have run. Otherwise the null context throws a NullPointerException
 * during initialization.
 */
package app.config;

import android.Manifest;
import android.os.Environment;

import app.registry.ServiceRegistry;

/**
 * Application constants: SharedPreferences keys, storage paths, URLs and permissions.
 */
public class AppConstants {

    // ==================== Keys ====================
    public static final String PULL_PICTURE_KEY = "pull_picture";

    public static final String PULL_BAIDU_KEY = "pull_baidu";

    public static final String HOME_TAB_INDEX_KEY = "home_tab_index";

    public static final String SCENE_KEY = "scene";

    public static final String EDIT_COLLAGE_AND_CLICK_TIMES_KEY = "edit_collage_and_click_times";

    // ==================== Storage paths ====================
    /**
     * Root directory name on external storage.
     */
    public static final String PHOTO_DIR = "Photo";

    /**
     * Collage directory name.
     */
    public static final String COLLAGE_DIR = "collage";

    /**
     * Sticker directory.
     */
    public static final String STICKER_DIR = "Photo/sticker/";

    /**
     * External storage root path, ending with "/".
     */
    public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";

    // ==================== FileProvider ====================
    /**
     * FileProvider authority: package name + ".app.fileprovider".
     */
    public static final String FILE_PROVIDER_AUTHORITY = ServiceRegistry.getAppContext().getPackageName() + ".app.fileprovider";

    // ==================== Permissions ====================
    /**
     * Required runtime permissions.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // ==================== Privacy policy URLs ====================
    public static final String PRIVACY_URL_PHOTO = "http://h5.photoapp.example/h5/Photo_camera/Photo-dahi-privacy.html";

    /**
     * Paired with PRIVACY_URL_PHOTO above. Both are different strings from the PRIVACY_URL and
     * USER_AGREEMENT_URL in AppConfig.
     */
    public static final String USER_AGREEMENT_URL_PHOTO = "http://h5.photoapp.example/h5/Photo_camera/Photo-dashi-use.html";

    // ==================== WeChat ====================
    public static final String PHOTO_WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    // ==================== App ID ====================
    public static final String PHOTO_APP_ID = "YOUR_PLATFORM_APP_ID";

    // ==================== Entrance icon URLs ====================
    public static final String ICON_ENTRANCE_ONE_URL = "https://gitee.com/example-user/Image/raw/master/gif/icon_home_entrance_one.gif";

    public static final String ICON_ENTRANCE_TWO_URL = "https://gitee.com/example-user/Image/raw/master/gif/icon_home_entrance_two.gif";

    public static final String ICON_ENTRANCE_THREE_URL = "https://gitee.com/example-user/Image/raw/master/gif/icon_home_entrance_three.gif";

}
