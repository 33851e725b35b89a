package com.gardevik.appproduct;

import cn.talrolor.lib.network.net.client.NetworkClient;
import cn.talrolor.lib.util.utils.DomainManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Test side: an HTTPS MockWebServer on 127.0.0.1 as the app backend (the API is always https),
 * with the API domain setting pointed at it and the app's client trusting its certificate.
 * Answers JSON by API path (without /shapi/app); other paths get 404.
 */
public final class LocalBackend {
    private LocalBackend() {
    }

    public static MockWebServer start(final Map<String, String> answers) throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates client = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        MockWebServer backend = new MockWebServer();
        backend.useHttps(server.sslSocketFactory(), false);
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath().replace("/shapi/app", "");
                String body = answers.get(path);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        backend.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        DomainManager.setApiDomain("127.0.0.1:" + backend.getPort() + "/shapi/app");
        NetworkClient.initClient(new OkHttpClient.Builder().sslSocketFactory(client.sslSocketFactory(), client.trustManager()));
        return backend;
    }
}
