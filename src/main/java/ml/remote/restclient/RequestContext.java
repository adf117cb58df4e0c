/*
 * Holds the Android context and API configuration for outgoing requests, and fills a header
 * builder with the headers each cloud call sends.
 */
package ml.remote.restclient;

import android.content.Context;

import ml.common.util.CountryUtil;

import vision.camera.ApiConfig;
import vision.camera.AppContext;

import java.util.Map;
import java.util.UUID;

public final class RequestContext {
    public final Context context;
    public final ApiConfig config;


    public RequestContext(AppContext appConfig) {
        this.context = appConfig.getContext();
        // Prefers the configuration already on the AppContext and reads one from the Android
        // context only when none is set, so the final field is assigned on both paths.
        if (appConfig.getApiConfig() != null) {
            this.config = appConfig.getApiConfig();
        } else {
            this.config = ApiConfig.fromContext(context);
        }
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> buildHeaders(RequestHeaders.HeaderBuilder builder) {
        // A new random UUID on each call gives every header set its own request id.
        UUID requestId = UUID.randomUUID();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-Request-ID", String.valueOf(requestId));
        builder.addHeader("X-User-Agent", "X-User-Agent");
        builder.addHeader("appId", config.getAppId());
        // The app id goes out under two header names; RemoteLandmarkAnalyzer's header check reads
        // the appId one.
        builder.addHeader("HMS-APPLICATION-ID", config.getAppId());
        builder.addHeader("X-Package-Name", config.getPackageName());
        CountryUtil countryUtil = new CountryUtil(context, false);
        builder.addHeader("X-Country-Code", countryUtil.getCountryCode());
        builder.addHeader("supplierId", "supplierId");
        builder.addHeader("accept", "application/json");
        builder.addHeader("certFingerprint", config.getCertFingerprint());
        // The token is read from the AppContext singleton when headers are built, so a header map
        // built before a token change still carries the old token.
        builder.addHeader("Authorization", "Bearer " + AppContext.getInstance().getAccessToken());
        builder.addHeader("X-Mlkit-Version", config.getMlKitVersion());
        return builder.build().getHeaders();
    }

    public ApiConfig getConfig() {
        return config;
    }
}
