/*
 * X509 trust manager that refuses a null or empty chain or auth type, then checks every
 * certificate's validity dates, and finally hands the chain to the platform's default trust
 * manager, which must accept it as well. Client and server checks follow the same steps. The
 * default manager is looked up afresh on each check from a TrustManagerFactory that is initialised
 * with the system key store. The constructor is package-private, so only code in this package can
 * create one.
 */
package com.alderel.caauth;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MytmArray implements X509TrustManager {
    MytmArray() {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array, so no issuer list is offered; the chain checks below do not
        // consult it.
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain != null && chain.length != 0) {
            if (authType != null && authType.length() != 0) {
                // Holds the first validity failure so it can be rethrown as a CertificateException
                // after the loop.
                Exception error = null;

                try {
                    for (X509Certificate certificate : chain) {
                        // checkValidity compares against the current time; the first expired or
                        // not-yet-valid certificate ends the loop through the catch.
                        certificate.checkValidity();
                    }
                } catch (Exception e) {
                    error = e;
                }

                // Wraps the failure in CertificateException, the only checked exception this
                // method may throw, keeping the original as its cause.
                if (error != null) {
                    throw new CertificateException(error);
                }
                // 证书链需由系统信任的根证书签发
                defaultTrustManager().checkClientTrusted(chain, authType);
            } else {
                throw new CertificateException("Authentication type is invalid.");
            }
        } else {
            throw new CertificateException("Certificate chain is invalid.");
        }

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain != null && chain.length != 0) {
            if (authType != null && authType.length() != 0) {
                Exception error = null;

                try {
                    for (X509Certificate certificate : chain) {
                        // Same date check as the client path; an out-of-date server certificate
                        // fails before the default manager runs.
                        certificate.checkValidity();
                    }
                } catch (Exception e) {
                    error = e;
                }

                if (error != null) {
                    throw new CertificateException(error);
                }
                // 证书链需由系统信任的根证书签发
                defaultTrustManager().checkServerTrusted(chain, authType);
            } else {
                throw new CertificateException("Authentication type is invalid.");
            }
        } else {
            throw new CertificateException("Certificate chain is invalid.");
        }

    }

    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default set of trusted CA
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                // The first X509TrustManager in the factory's list is used; managers of other
                // types are skipped.
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or key store errors from the factory surface as CertificateException, so
            // callers see one exception type.
            throw new CertificateException(e);
        }
        // Reached only when none of the factory's managers is an X509TrustManager.
        throw new CertificateException("No default X509TrustManager available.");
    }
}
