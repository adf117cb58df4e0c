// Stand-in for Huawei's secure SSL helper of the ML cloud client: a TLS socket factory over the
// secure trust manager, and the platform's host-name check.
package secure.common.ssl;

import android.content.Context;

import com.huawei.secure.mlkit.net.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SslUtil {
    public static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private SslUtil() {
    }

    public static SSLSocketFactory getSocketFactory(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[]{new SecureX509TrustManager(context)}, null);
        return ssl.getSocketFactory();
    }
}
