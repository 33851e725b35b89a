/*
 * Sets up app state for Robolectric tests. signIn writes a signed-in account to the preferences.
 * storeCert creates an RSA certificate and its encrypted private key and saves them through
 * CertDao under ACCOUNT. runUntil steps the main looper, and when the CA SDK starts its
 * MainActivity, it builds and sets up that activity as the system would.
 */
package com.gardevik.shhyz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alderel.umplus.dao.MainActivity;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.Cert;
import com.gardevik.shhyz.request.UserPrefs;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test data: a signed-in user with an RSA certificate (BouncyCastle) and its PIN-protected key. */
public class ShhyzTestCerts {

    /**
     * The account that signIn sets and under which storeCert files the certificate.
     */
    public static final String ACCOUNT = "13800000000";
    /**
     * The password that encrypts the stored key, and the one tests type as the certificate
     * password.
     */
    public static final String PIN = "12345678";
    /** The identity-code extension CertDetailActivity shows. */
    public static final String OID_IDENTITY = "1.2.156.10260.4.1.1";

    /**
     * The token is the Base64 of ACCOUNT plus "&t1", so the text "13800000000&t1" encoded without
     * line breaks. The name is written straight into the shhyz_user preferences, where mode 0
     * means private.
     */
    public static Context signIn() {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefs.setAccount(context, ACCOUNT);
        UserPrefs.setTokenId(context, Base64.encodeToString((ACCOUNT + "&t1").getBytes(), Base64.NO_WRAP));
        UserPrefs.setIdentifyNo(context, "310101199001011234");
        context.getSharedPreferences("shhyz_user", 0).edit().putString("name", "张三").commit();
        return context;
    }

    /** Stores a certificate (CN=张三, serial 0x1234) valid until notAfter; returns it as read back. */
    public static Cert storeCert(Context context, Date notAfter) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // The 2048-bit size is what the detail page is expected to show as the key size.
        gen.initialize(2048);
        KeyPair keys = gen.generateKeyPair();
        // The certificate is valid from one day (86400000 ms) before now until notAfter. Serial
        // 0x1234 is 4660 in decimal, and its hex form is the "1234" set as certsn below.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA,O=Test Org,C=CN"),
                BigInteger.valueOf(0x1234), new Date(System.currentTimeMillis() - 86400000L), notAfter,
                new X500Name("CN=张三,C=CN"), keys.getPublic());
        // A non-critical extension holding the ID number as a UTF8String, which the detail page
        // reads for its identity field.
        builder.addExtension(new ASN1ObjectIdentifier(OID_IDENTITY), false, new DERUTF8String("310101199001011234"));
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
        // The private key is written as PKCS#8 encrypted with AES-256-CBC under PIN, and
        // getContent gives the DER bytes with no PEM armour.
        byte[] key = new JcaPKCS8Generator(keys.getPrivate(), new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.AES_256_CBC)
                .setPassword(PIN.toCharArray()).build()).generate().getContent();

        Cert cert = new Cert();
        cert.setCertsn("1234");
        cert.setCertificate(Base64.encodeToString(der, Base64.NO_WRAP));
        cert.setPrivatekey(Base64.encodeToString(key, Base64.NO_WRAP));
        cert.setCerttype("个人移动证书_ALDEREL");
        cert.setSavetype(1);
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        CertDao dao = new CertDao(context);
        dao.addCert(cert, ACCOUNT);
        // Returns the row getOnlyCert reads back for ACCOUNT, not the object built above.
        return dao.getOnlyCert(ACCOUNT);
    }

    /**
     * Lets the main looper run until done holds, opening the CA SDK screen (dao.MainActivity) that a
     * UniTrust call on a worker thread starts, as the system would.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Checks done before each round and stops after 200 rounds of about 50 ms, some 10
        // seconds, without failing, so callers must assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Each started intent is taken off Robolectric's queue; only one for the SDK's
            // MainActivity is built and set up, and any other intent is dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(MainActivity.class, next).setup();
            }
            // The pause gives worker threads time to post their results, and idle then runs what
            // is queued on the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
