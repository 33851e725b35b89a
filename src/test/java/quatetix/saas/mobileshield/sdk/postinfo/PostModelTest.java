package quatetix.saas.mobileshield.sdk.postinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;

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
import org.robolectric.Shadows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import mobileshield.MobileShieldServer;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;
import quatetix.saas.mobileshield.sdk.core.common.CommonUtils;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.InfoBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.define.PostModel;
import quatetix.saas.mobileshield.sdk.postinfo.define.PostModelimpl;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertInfoReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertListReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.IInfoListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ILoginReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ISecretKeyListener;
import quatetix.saas.mobileshield.sdk.postinfo.sync.define.SyncPostModelimpl;

/** The post models against the mobile-shield stand-in (stubs/mobileshield). */
@RunWith(RobolectricTestRunner.class)
public class PostModelTest {
    private MobileShieldServer shield;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        shield = new MobileShieldServer(0).start();
        AddressConfig.post_url = shield.getUrl();
    }

    @After
    public void tearDown() {
        AddressConfig.post_url = null;
        shield.stop();
    }

    /** Runs an async call and waits for what its listener got. */
    private <T> Object call(Consumer<T> call, T listener) throws InterruptedException {
        got.set(null);
        call.accept(listener);
        for (int i = 0; i < 500 && got.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    private final ILoginReturnListener done = new ILoginReturnListener() {
        @Override public void onError(String tips) { got.set("error " + tips); }
        @Override public void onSuccess() { got.set("ok"); }
    };

    private final ISecretKeyListener key = new ISecretKeyListener() {
        @Override public void onError(String tips) { got.set("error " + tips); }
        @Override public void onSuccess(String secretKey) { got.set(secretKey); }
    };

    private static String certificate(KeyPair key) throws Exception {
        return Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(new X500Name("CN=Device"), BigInteger.TEN,
                new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=user1,C=CN"), key.getPublic())
                .build(new JcaContentSignerBuilder("SM3withSM2").setProvider(new BouncyCastleProvider()).build(key.getPrivate()))
                .getEncoded());
    }

    private static KeyPair sm2() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    @Test
    public void accountCommandsTellAWrongPasswordApart() throws Exception {
        PostModelimpl model = new PostModelimpl(app, "company1", "secret1");
        assertEquals("ok", call(l -> model.canRegisterUser("user1", l), done));
        assertEquals("ok", call(l -> model.register("user1", "pwd1", "示例公司", "13800000000", "a@b.cn", l), done));
        assertEquals("error 0X00000011", call(l -> model.canRegisterUser("user1", l), done));
        assertEquals("ok", call(l -> model.login("user1", "pwd1", l), done));
        assertEquals("error 0X00000012", call(l -> model.login("user1", "wrong", l), done));
        assertEquals("error 0X00000010", call(l -> model.login("user9", "pwd1", l), done));

        String secret = (String) call(l -> model.register("user2", "pwd1", "示例公司", "13800000000", "a@b.cn", l), key);
        assertEquals(32, secret.length());
        assertEquals("error 0X00000012", call(l -> model.changePassword("user2", "wrong", "pwd2", l), key));
        assertEquals(secret, call(l -> model.changePassword("user2", "pwd1", "pwd2", l), key));
        assertEquals(secret, call(l -> model.getSecretKey1("user2", "pwd2", l), key));
        assertEquals("error 0X00000012", call(l -> model.login("user2", "pwd1", l), done));
    }

    @Test
    public void certificateCommandsAnswerWhatWasRecorded() throws Exception {
        PostModelimpl model = new PostModelimpl(app, "company1", "secret1");
        KeyPair device = sm2();
        String cert = certificate(device);
        call(l -> model.register("user1", "pwd1", "示例公司", "13800000000", "a@b.cn", l), done);
        assertEquals("ok", call(l -> model.recordCert("user1", 256, "SM2",
                PostModel.OPERATE_TYPE_C32_SIGN_CERT__ENC_PRIVATE, null, cert, "PRIV", l), done));

        CertInfoDataBean.Info info = ((CertInfoDataBean) call(l -> model.getCert("user1", 256, "SM2", l),
                new ICertInfoReturnListener() {
                    @Override public void onError(String tips) { got.set("error " + tips); }
                    @Override public void onSuccess(CertInfoDataBean certInfo) { got.set(certInfo); }
                })).info;
        assertEquals(cert, info.signCert);
        assertEquals("PRIV", info.encPrivate);
        assertNull(info.encCert);
        CertBaseDataBean.Cert fields = ((CertBaseDataBean) call(l -> model.getCertInfo("user1", 256, "SM2", l),
                new ICertListReturnListener() {
                    @Override public void onError(String tips) { got.set("error " + tips); }
                    @Override public void onSuccess(CertBaseDataBean certList) { got.set(certList); }
                })).cert;
        assertEquals("user1", fields.user);
        assertEquals("CN", fields.country);
        assertEquals("a", fields.seriealNum);
        assertEquals("SM3", fields.hashAlg);
        InfoBaseDataBean.Info about = ((InfoBaseDataBean) call(l -> {
            try {
                model.getInfo("user1", 256, "SM2", l);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, new IInfoListener() {
            @Override public void onError(String tips) { got.set("error " + tips); }
            @Override public void onSuccess(InfoBaseDataBean info) { got.set(info); }
        })).info;
        assertEquals("示例公司", about.comname);
        assertEquals(Base64.getEncoder().encodeToString(device.getPublic().getEncoded()), about.publicKey);

        CommonUtils.saveLocalKey(app, "user1", "SM2", 256, "KEY");
        assertEquals("ok", call(l -> model.deleteKey("user1", 256, "SM2", l), done));
        assertNull(CommonUtils.getLocalKey(app, "user1", "SM2", 256));
        assertEquals("error 0X00000020", call(l -> model.deleteKey("user1", 256, "SM2", l), done));
        assertEquals("error 0X00000002", call(l -> model.recordCert("user1", 256, "SM2",
                PostModel.OPERATE_TYPE_C31_SIGN_CERT, null, null, null, l), done));
    }

    @Test
    public void syncModelReturnsTheBeanOrThrowsTheCode() throws Exception {
        SyncPostModelimpl model = new SyncPostModelimpl(app, "company1", "secret1");
        String cert = certificate(sm2());
        model.register("user1", "pwd1", "示例公司", "13800000000", "a@b.cn");
        model.recordCert("user1", 2048, "RSA", PostModel.OPERATE_TYPE_C32_SIGN_CERT__ENC_CERT, cert, cert, null);
        assertEquals(cert, model.getCert("user1", 2048, "RSA").info.encCert);
        assertEquals("user1", model.getCertInfo("user1", 2048, "RSA").cert.user);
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
