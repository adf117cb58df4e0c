// Stand-in for the ML kit core's application holder (HMS MLApplication, renamed here
// vision.camera.AppContext): the app's context, its key, the settings bundle that the detectors
// pass on (app id, package, API key), and the API key or access token for the cloud.
package vision.camera;

import android.content.Context;
import android.os.Bundle;

public class AppContext {
    private static AppContext instance;
    private final Context context;
    private String apiKey;
    private String accessToken;

    private AppContext(Context context) {
        this.context = context;
    }

    public static synchronized AppContext initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AppContext(app);
        }
        return instance;
    }

    public static AppContext getInstance(Context context) {
        return initialize(context);
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppContext.initialize(Context) must be called first");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** The app's id, which keys the cached detectors. */
    public String getKey() {
        return context.getPackageName();
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** The access token when one is set, else the API key: the bearer the cloud requests carry. */
    public String getAccessToken() {
        return accessToken != null ? accessToken : apiKey;
    }

    public ApiConfig getApiConfig() {
        return new ApiConfig(context, apiKey);
    }

    public BorderDetector getBorderDetector() {
        return new BorderDetector();
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("appid", getKey());
        bundle.putString("packagename", context.getPackageName());
        bundle.putString("apikey", apiKey);
        return bundle;
    }
}
