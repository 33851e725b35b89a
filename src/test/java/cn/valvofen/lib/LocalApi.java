package cn.valvofen.lib;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import cn.talrolor.lib.network.net.client.NetworkClient;
import cn.talrolor.lib.util.utils.DomainManager;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/** Test side: a MockWebServer on 127.0.0.1 over TLS as the app's API domain (the API is https). */
public final class LocalApi {

    private LocalApi() {
    }

    public static MockWebServer start() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates client = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        MockWebServer web = new MockWebServer();
        web.useHttps(server.sslSocketFactory(), false);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkClient.initClient(new OkHttpClient.Builder().sslSocketFactory(client.sslSocketFactory(), client.trustManager()));
        DomainManager.setApiDomain("127.0.0.1:" + web.getPort() + "/shapi/app");
        return web;
    }

    /** Runs the main looper until the condition holds (about 10 s at most; the clock here is Robolectric's). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
