/*
 * Builds Retrofit clients for the cloud service: each call to newRestClient sets up a fresh OkHttp
 * client with its own TLS settings, hostname verifier and timeouts, and binds it to a base URL.
 * The RequestContext made in the constructor supplies the Android context for TLS and the
 * configured URL list used when no URL is given.
 */
package ml.remote.restclient;

import android.content.Context;

import com.huawei.secure.mlkit.net.common.ssl.SecureX509TrustManager;

import sdk.ml.kit.shared.core.log.SafeLog;
import secure.common.ssl.SslUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import vision.camera.ApiConfig;
import vision.camera.AppContext;

public abstract class RestClientProvider {
    public RequestContext clientConfig;

    public RestClientProvider(AppContext appConfig) {
        clientConfig = new RequestContext(appConfig);
    }

    /**
     * Falls back to the first configured service URL; with no config or an empty list it returns
     * the fixed string below instead.
     */
    private String getDefaultUrl() {
        ApiConfig appConfig = clientConfig.getConfig();
        if (appConfig != null) {

            List<String> urlList = appConfig.getUrlList();
            if (urlList != null && !urlList.isEmpty()) {
                return urlList.get(0);
            }

        }

        return "Unkonwn";
    }

    private OkHttpClient buildHttpClient() {
        Context context = clientConfig.getContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            SSLSocketFactory factory = SslUtil.getSocketFactory(context);
            X509TrustManager trustManager = new SecureX509TrustManager(context);
            // If building the socket factory or trust manager throws any of the checked exceptions
            // below, the error is only logged and the builder keeps OkHttp's default TLS setup.
            builder.sslSocketFactory(factory, trustManager);
        } catch (IOException e) {
            SafeLog.warnMessage("AbstractRestClientProvider", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SafeLog.warnMessage("AbstractRestClientProvider", e.getMessage());
        } catch (CertificateException e) {
            SafeLog.warnMessage("AbstractRestClientProvider", e.getMessage());
        } catch (KeyStoreException e) {
            SafeLog.warnMessage("AbstractRestClientProvider", e.getMessage());
        } catch (IllegalAccessException e) {
            SafeLog.warnMessage("AbstractRestClientProvider", e.getMessage());
        } catch (KeyManagementException e) {
            SafeLog.warnMessage("AbstractRestClientProvider", e.getMessage());
        }

        // These apply whether or not the TLS setup above succeeded; each timeout is 20 seconds.
        builder.hostnameVerifier(SslUtil.HOSTNAME_VERIFIER);
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);

        return builder.build();
    }


    /**
     * Obtain the Retrofit client
     *
     * @return Retrofit
     */
    public RestClient newRestClient(String url) {

        try {
            if (url == null || "".equals(url)) {
                url = getDefaultUrl();
            }

            // ScalarsConverterFactory lets Retrofit send and receive plain String bodies, matching
            // the raw JSON string that RemoteLandmarkAnalyzer posts and its Call<String> replies.
            Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(buildHttpClient()).build();
            return new RestClient(retrofit);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {


            SafeLog.errorThrowable("AbstractRestClientProvider", "Failure to get rest client", ex);
            return null;
        }
    }
}
