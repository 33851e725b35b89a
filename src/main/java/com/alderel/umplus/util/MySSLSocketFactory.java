/*
 * Apache HttpClient socket factory whose TLS sockets come from an SSLContext with a custom trust
 * manager. The server check accepts a handshake only when the leaf certificate's first subject
 * value names the expected API host and verifyCert matches it against
 * WebClientUtil.mCertChainList, and every certificate in the chain must also be within its
 * validity period. Sockets layered over an existing connection have the host name written into
 * their address and are then checked with the strict host name verifier.
 */
package com.alderel.umplus.util;

import codec.Base64Decoder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {

	/**
	 * Initialised in the constructor with the custom trust manager; both createSocket overloads
	 * draw their sockets from this context.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public MySSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		javax.net.ssl.TrustManager tm = new javax.net.ssl.X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				{
					// Only the validity period is enforced for client certificates; a date outside
					// it throws a CertificateException subclass.
					for (X509Certificate cert : chain) {
						String subejctCN = cert.getSubjectDN().toString();
						if (subejctCN.indexOf(",") != -1) {

							subejctCN = subejctCN.substring(0,
									subejctCN.indexOf(","));
						}
						String serialNo = subejctCN.substring(subejctCN
								.indexOf("=") + 1);

						// Make sure that it hasn't expired.
						cert.checkValidity();
					}
				}
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				Exception cause = null;
				boolean isCertValid = false;
				// An empty chain or auth type is recorded as the cause rather than thrown, but
				// isCertValid stays false, so the generic invalid-certificate exception below is
				// the one raised.
				if (chain == null || chain.length == 0)
					cause = new CertificateException("Certificate chain is invalid.");
				else if (authType == null || authType.length() == 0)
					cause = new CertificateException(
							"Authentication type is invalid.");
				else {
					try {
						for (X509Certificate certificate : chain) {
							String subejctCN = certificate.getSubjectDN()
									.toString();
							if (subejctCN.indexOf(",") != -1) {

								subejctCN = subejctCN.substring(0,
										subejctCN.indexOf(","));
							}
							// For a subject printed as CN=a.b,O=c, the text before the first comma
							// is CN=a.b and the value after the first '=' is a.b.
							String strServerName = subejctCN.substring(subejctCN
									.indexOf("=") + 1);
							// Only the leaf certificate, when its first subject value equals this
							// host, is checked against the stored chain. If it does not match,
							// isCertValid stays false and the handshake is rejected.
							if (certificate == chain[0]
									&& strServerName.equals("umapi.alderel.com")) {
								if (verifyCert(certificate))
									isCertValid = true;
							}

							// Runs for every certificate in the chain; the first one out of date
							// ends the loop and its exception is kept as the cause.
							certificate.checkValidity();
						}
					} catch (Exception ex) {
						cause = ex;
					}
				}
				// The leaf-match check comes first, so a validity or input error is reported only
				// once the leaf has matched.
				if (!isCertValid)// 如果证书验证不通过，故抛出异常
					throw new CertificateException("无效证书");
				if (cause != null)// 异常不为空，抛出原始异常
					throw new CertificateException(cause);

			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
		};
		// Installs the custom trust manager as the only trust manager for this context.
		sslContext.init(null, new TrustManager[] { tm }, null);
		// Used by createSocket(Socket, ...) once the layered socket is built.
		setHostnameVerifier(STRICT_HOSTNAME_VERIFIER);
	}

	@Override
	public Socket createSocket(Socket socket, String host,
			int port, boolean autoClose) throws IOException,
			UnknownHostException {
		// Writes the requested host into the socket's InetAddress before wrapping, so code that
		// reads that address's host name gets the requested name.
		injectHostname(socket, host);
		Socket SSL = sslContext.getSocketFactory().createSocket(socket, host,
				port, autoClose);
		// Throws an IOException when the host does not match the server certificate, so a
		// mismatched socket is never returned.
		getHostnameVerifier().verify(host, (SSLSocket) SSL);
		return SSL;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Unconnected socket from the same context, so the custom trust manager still applies;
		// this path skips injectHostname and the explicit verify call.
		Socket SSL = sslContext.getSocketFactory().createSocket();
		return SSL;
	}

	private void injectHostname(Socket socket, String host) {
		try {

			// Build.VERSION.SDK holds the API level as a string; a non-numeric value throws and is
			// swallowed below, leaving the address unchanged.
			int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK)
					.intValue();
			if (sdkVersion >= 4) {

				// Reflection on the private hostName field; any failure, such as an absent field
				// or denied access, is ignored and the address stays as it was.
				Field field = InetAddress.class.getDeclaredField("hostName");
				field.setAccessible(true);
				field.set(socket.getInetAddress(), host);
			}

		} catch (Exception ignored) {
		}
	}

	/**
	 * Encodes the certificate and checks it against each Base64-decoded stored entry. Null
	 * entries and the entry at index 1 are skipped. Returns true on the first result of 1, and
	 * false for an empty list.
	 */
	private boolean verifyCert(X509Certificate cert) {
		for (int i = 0; i < WebClientUtil.mCertChainList.size(); i++) {

			String b64Cert = WebClientUtil.mCertChainList.get(i);
			if (i != 1 && WebClientUtil.mCertChainList.get(i) != null) {
				// If decoding fails, this empty array is kept and still passed to
				// verifyCertificate, because only null is filtered out.
				byte[] bCerts = new byte[0];
				try {
					bCerts = new Base64Decoder()
							.decode(WebClientUtil.mCertChainList.get(i));
				} catch (IOException e2) {
					e2.printStackTrace();
				}

				if (bCerts != null) {

					byte[] bCert;
					try {
						bCert = cert.getEncoded();
					} catch (CertificateEncodingException e) {
						e.printStackTrace();
						// A failure to encode the presented certificate ends the search with a
						// rejection.
						return false;
					}

					int isSucc = PKIUtil.verifyCertificate(bCert, bCerts);

					if (isSucc == 1) {

						return true;
					}
				}
			}
		}
		return false;
	}

}
