package cn.valvofen.lib;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Shadows;

import appbackend.AppBackendServer;

import cn.talrolor.lib.network.net.client.NetworkClient;
import cn.talrolor.lib.util.utils.DomainManager;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Test side: a MockWebServer on 127.0.0.1 over TLS as the app's API domain (the API is https),
 * with the API domain setting pointed at it and the app's client trusting its certificate.
 */
public final class LocalApi {

    /** The path the app's API lives under on the backend. */
    private static final String API_PATH = "/shapi/app";

    private LocalApi() {
    }

    /** A server as the API domain 127.0.0.1:port/shapi/app. */
    public static MockWebServer start() throws IOException {
        return start(new MockWebServer(), API_PATH);
    }

    /** A server as the API domain 127.0.0.1:port followed by apiPath ("" for none). */
    public static MockWebServer start(String apiPath) throws IOException {
        return start(new MockWebServer(), apiPath);
    }

    /** A server as the API domain 127.0.0.1:port/shapi/app answering JSON by API path (without /shapi/app); other paths get 404. */
    public static MockWebServer start(final Map<String, String> answers) throws IOException {
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getRequestUrl().encodedPath().replace(API_PATH, ""));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        return start(web, API_PATH);
    }

    private static MockWebServer start(MockWebServer web, String apiPath) throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        web.useHttps(server.sslSocketFactory(), false);
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        use("127.0.0.1:" + web.getPort() + apiPath, certificate.certificate());
        return web;
    }

    /** The app backend stand-in (stubs/appbackend) as the API domain, as the start command runs it. */
    public static AppBackendServer backend() throws Exception {
        AppBackendServer backend = new AppBackendServer(0).start();
        use(backend.getApiDomain(), backend.getCertificate());
        return backend;
    }

    /**
     * Points the API domain setting at apiDomain, with the app's client trusting the server's
     * certificate (and the platform's connections, which the file downloader uses).
     */
    public static void use(String apiDomain, X509Certificate certificate) {
        HandshakeCertificates client = new HandshakeCertificates.Builder().addTrustedCertificate(certificate).build();
        NetworkClient.initClient(new OkHttpClient.Builder().sslSocketFactory(client.sslSocketFactory(), client.trustManager()));
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
        DomainManager.setApiDomain(apiDomain);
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
