/*
 * X509 trust manager that rejects an empty chain or authentication type, then checks every
 * certificate's validity period. For servers it also hands the chain to the platform's default
 * trust manager, so the chain must lead to a system-trusted root, while clients get only the date
 * check. Any failure from these steps is rethrown wrapped in a CertificateException, and
 * getAcceptedIssuers reports no issuers.
 */
package com.alderel.umplus.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class MytmArray implements X509TrustManager {

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array rather than null, so callers that iterate the result simply see no
		// accepted issuers.
		return new X509Certificate[] {};
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		if (chain == null || chain.length == 0) {
			throw new CertificateException("Certificate chain is invalid.");
		} else if (authType == null || authType.length() == 0) {
			throw new CertificateException("Authentication type is invalid.");
		} else {
			Exception cause = null;
			// The first certificate outside its validity period stops the loop, and later
			// certificates are not checked.
			try {

				// Make sure that it hasn't expired.
				for (X509Certificate certificate : chain) {

					certificate.checkValidity();
				}
			} catch (Exception ex) {

				cause = ex;
			}

			if (cause != null) {
				throw new CertificateException(cause);
			}
			boolean scanPost = WebClientUtil.mBScanPost;
		}

	}

	// 实现X509TrustManager接口的checkServerTrusted函数
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		if (chain == null || chain.length == 0) {
			throw new CertificateException("Certificate chain is invalid.");
		} else if (authType == null || authType.length() == 0) {
			throw new CertificateException("Authentication type is invalid.");
		} else {
			Exception cause = null;
			// A failure from either the date loop or the platform check lands in cause and is
			// rethrown wrapped, so callers always receive a CertificateException.
			try {

				// Make sure that it hasn't expired.
				for (X509Certificate certificate : chain) {

					certificate.checkValidity();
				}
				// The chain must also lead to a root trusted by the platform
				defaultTrustManager().checkServerTrusted(chain, authType);
			} catch (Exception ex) {

				cause = ex;
			}

			if (cause != null) {
				throw new CertificateException(cause);
			}
			boolean scanPost = WebClientUtil.mBScanPost;
		}
	}

	// The platform's default trust manager, backed by the system trust store
	private static X509TrustManager defaultTrustManager()
			throws GeneralSecurityException {
		// A new factory is built on each server check.
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system default trust store.
		factory.init((KeyStore) null);
		// Returns the first X509 manager the factory offers; if there is none, the
		// CertificateException below, itself a GeneralSecurityException, reaches the caller's
		// catch and is rethrown wrapped.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				return (X509TrustManager) manager;
			}
		}
		throw new CertificateException("No default X509TrustManager available.");
	}
}
