package ml.remote.restclient;

import android.content.Context;

import com.huawei.secure.mlkit.net.common.ssl.SecureX509TrustManager;

import ml.common.util.Logger;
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

import m.z;

import app.types.t;

import vision.camera.ApiConfig;
import vision.camera.AppContext;

/**
 * Builds RestClient instances from one shared RequestContext. The concrete subclass's class name
 * becomes part of the RestClientManager cache key.
 */
public abstract class RestClientProvider {
    public RequestContext clientConfig;

    public RestClientProvider(AppContext appConfig) {
        clientConfig = new RequestContext(appConfig);
    }

    /**
     * Uses the first configured URL. With no config, a null list or an empty list, it returns the
     * literal "Unkonwn".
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

    private z buildRetrofit() {
        Context context = clientConfig.getContext();
        z.b builder = new z.b();
        // Any failure while setting up the socket factory or trust manager is only logged. The
        // client is still built, just without that step.
        try {
            SSLSocketFactory factory = SslUtil.getSocketFactory(context);
            X509TrustManager securityManager = new SecureX509TrustManager(context);
            builder.I(factory, securityManager);
        } catch (IOException e) {
            Logger.warn("AbstractRestClientProvider", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.warn("AbstractRestClientProvider", e.getMessage());
        } catch (CertificateException e) {
            Logger.warn("AbstractRestClientProvider", e.getMessage());
        } catch (KeyStoreException e) {
            Logger.warn("AbstractRestClientProvider", e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.warn("AbstractRestClientProvider", e.getMessage());
        } catch (KeyManagementException e) {
            Logger.warn("AbstractRestClientProvider", e.getMessage());
        }

        builder.t(SslUtil.HOSTNAME_VERIFIER);
        builder.i(20L, TimeUnit.SECONDS);
        builder.f(20L, TimeUnit.SECONDS);
        builder.C(20L, TimeUnit.SECONDS);

        return builder.d();
    }


    /**
     * Obtain the Retrofit client
     *
     * @return Retrofit
     */
    public RestClient newRestClient(String url) {

        // Unchecked exceptions reach the caller unchanged. Any checked exception is logged and
        // null is returned instead of a client.
        try {
            // A null or empty URL means the default from the configuration.
            if (url == null || "".equals(url)) {
                url = getDefaultUrl();
            }

            t retrofit = new t.b()
                .c(url)
                .b(p.w.a.c_2.f())
                .i(buildRetrofit()).e();
            return new RestClient(retrofit);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {


            Logger.error("AbstractRestClientProvider", "Failure to get rest client", ex);
            return null;
        }
    }
}
