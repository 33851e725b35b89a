package cn.valvofen.lib;

import java.net.InetAddress;

import cn.talrolor.lib.network.net.client.NetworkClient;
import cn.talrolor.lib.util.utils.DomainManager;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** Test side: a local HTTPS server that the app's API domain points at, trusted by the app's client. */
public final class LocalHttps {
    private LocalHttps() {
    }

    public static MockWebServer start() throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        HandshakeCertificates trust = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
        NetworkClient.initClient(new OkHttpClient.Builder().sslSocketFactory(trust.sslSocketFactory(), trust.trustManager()));
        DomainManager.setApiDomain("127.0.0.1:" + server.getPort());
        return server;
    }
}
