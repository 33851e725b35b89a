/*
 * Runs SyncPostModelimpl against a local MobileShieldServer whose URL is placed in the static
 * AddressConfig.post_url. The test registers a user, records a certificate, reads it back, deletes
 * the key and then expects the model to throw. The certificate is made on the spot with an SM2 key
 * and signed with SM3withSM2 through BouncyCastle. Failures arrive as SyncMobileShieldException
 * carrying the service code as the message.
 */
package quatetix.saas.mobileshield.sdk.postinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;

import mobileshield.MobileShieldServer;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;
import quatetix.saas.mobileshield.sdk.postinfo.define.PostModel;
import quatetix.saas.mobileshield.sdk.postinfo.sync.define.SyncPostModelimpl;

/** The post models against the mobile-shield stand-in (stubs/mobileshield). */
@RunWith(RobolectricTestRunner.class)
public class PostModelTest {
    private MobileShieldServer shield;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port. post_url is static and is cleared in tearDown before the
        // server stops.
        shield = new MobileShieldServer(0).start();
        AddressConfig.post_url = shield.getUrl();
    }

    @After
    public void tearDown() {
        AddressConfig.post_url = null;
        shield.stop();
    }

    /**
     * Returns the Base64 DER encoding. The issuer is CN=Device, the subject is CN=user1,C=CN, the
     * serial is 10 and the validity is 86400000 ms (one day) from now, all signed with the pair's
     * own private key.
     */
    private static String certificate(KeyPair key) throws Exception {
        return Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(new X500Name("CN=Device"), BigInteger.TEN,
                new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=user1,C=CN"), key.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(new BouncyCastleProvider()).build(key.getPrivate()))
                .getEncoded());
    }

    private static KeyPair sm2() throws Exception {
        // The BouncyCastle provider supplies the named curve sm2p256v1, which the certificate
        // signature in certificate() needs.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    @Test
    public void syncModelReturnsTheBeanOrThrowsTheCode() throws Exception {
        // Company id and secret, passed along with the application context.
        SyncPostModelimpl model = new SyncPostModelimpl(app, "company1", "secret1");
        String cert = certificate(sm2());
        model.register("user1", "pwd1", "示例公司", "13800000000", "a@b.cn");
        model.recordCert("user1", 2048, "RSA", PostModel.OPERATE_TYPE_C32_SIGN_CERT__ENC_CERT, cert, cert, null);
        assertEquals(cert, model.getCert("user1", 2048, "RSA").info.encCert);
        assertEquals("user1", model.getCertInfo("user1", 2048, "RSA").cert.user);
        // After deleteKey, the next two calls must throw. The exception message is the service's
        // hex code.
        model.deleteKey("user1", 2048, "RSA");
        try {
            model.canRegisterUser("user1");
            fail("no exception");
        } catch (SyncMobileShieldException e) {
            assertEquals("0X00000011", e.getMessage());
        }
        try {
            model.getCert("user1", 2048, "RSA");
            fail("no exception");
        } catch (SyncMobileShieldException e) {
            assertEquals("0X00000020", e.getMessage());
        }
    }
}
