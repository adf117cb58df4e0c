// Stand-in for the ML kit core's app settings for the cloud (HMS AGConnect options): app id,
// package, signing certificate fingerprint, kit version, API key and the cloud's base URLs.
package vision.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.List;

import common.network.UrlUtil;
import sdk.ml.kit.shared.core.BuildInfo;

public class ApiConfig {
    private final Context context;
    private final String apiKey;

    ApiConfig(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public static ApiConfig fromContext(Context context) {
        return new ApiConfig(context, null);
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getMlKitVersion() {
        return BuildInfo.versionName;
    }

    public List<String> getUrlList() {
        return UrlUtil.toUrlList(UrlUtil.getServiceUrls(context, false));
    }

    /** SHA-256 of the app's first signing certificate, as colon-separated hex; empty when unsigned. */
    public String getCertFingerprint() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray())) {
                hex.append(hex.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
