/*
 * Delegates all three X509TrustManager methods to the first X509TrustManager produced by the
 * default TrustManagerFactory. The factory is initialized with a null KeyStore, so the system's
 * default trust anchors apply. The delegate is looked up once per instance, when its field is
 * initialized.
 */
package app.network.request;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust manager, so a forged or self-signed server
 * certificate is refused.
 */
public final class TrustAllManager implements X509TrustManager {
    private final X509TrustManager platform = platformManager();

    /**
     * Throws IllegalStateException when the factory cannot be created or initialized, or offers no
     * X509TrustManager. In either case constructing this class fails, rather than producing a
     * manager without a delegate.
     */
    private static X509TrustManager platformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        platform.checkClientTrusted(x509CertificateArr, str);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        platform.checkServerTrusted(x509CertificateArr, str);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
