/*
 * Exercises UniTrust methods that answer from the local database and from certificates passed in,
 * with no service running. Most answers are JSON texts whose returnCode a helper reads, while the
 * cert item and extension calls return plain strings. Certs and seals are stored through the bulk
 * setters and read back by user name, cert serial and row id. setNewDb is shown to switch which
 * store is read. Calls given no key are shown to answer returnCode 10001.
 */
package com.alderel.umplus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.util.PKIUtil;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The UniTrust calls that answer from local data, without the service. */
@RunWith(RobolectricTestRunner.class)
public class UniTrustLocalTest {

    private Activity activity;
    private UniTrust uniTrust;

    @Before
    public void setUp() {
        // Each test gets a newly created activity and a UniTrust bound to it.
        activity = Robolectric.buildActivity(Activity.class).create().get();
        uniTrust = new UniTrust(activity);
    }

    /**
     * Reads returnCode from a JSON answer.
     */
    private static int code(String json) throws Exception {
        return new JSONObject(json).getInt("returnCode");
    }

    @Test
    public void certificatesAndSealsSetAreReadBack() throws Exception {
        Cert cert = new Cert();
        cert.setAccountname("alice");
        cert.setCertsn("0A1B");
        cert.setEnvsn("REQ1");
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        assertEquals(0, code(uniTrust.setAllCerts(Collections.singletonList(cert))));
        List<Cert> certs = uniTrust.GetSDKCertByUserName("alice");
        assertEquals(1, certs.size());
        // The row id comes from the read-back cert, because setAllCerts answers only with a code.
        assertEquals("REQ1", uniTrust.GetSDKCertByID(String.valueOf(certs.get(0).getId())).getEnvsn());

        SealInfo seal = new SealInfo();
        seal.setAccountname("alice");
        seal.setCertsn("0A1B");
        seal.setSealname("公章");
        assertEquals(0, code(uniTrust.setAllSealInfos(Collections.singletonList(seal))));
        // Seals are found by cert serial first, then again by their own row id.
        List<SealInfo> seals = uniTrust.getSealsByCertId("0A1B");
        assertEquals(1, seals.size());
        assertEquals("公章", uniTrust.GetSDKSealByID(String.valueOf(seals.get(0).getId())).getSealname());
    }

    @Test
    public void setNewDbSwitchesTheStoreAndSetSafeEngineUrlTheCryptoUrl() throws Exception {
        Cert cert = new Cert();
        cert.setAccountname("alice");
        cert.setEnvsn("REQ1");
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        uniTrust.setAllCerts(Collections.singletonList(cert));
        // Passing true switches to a store without the cert. Switching back finds it again, so the
        // switch neither moves nor drops rows.
        uniTrust.setNewDb(true);
        assertEquals(0, uniTrust.GetSDKCertByUserName("alice").size());
        uniTrust.setNewDb(false);
        assertEquals(1, uniTrust.GetSDKCertByUserName("alice").size());

        // The URL set on UniTrust is the one PKIUtil then reads for the same activity.
        uniTrust.setSafeEngineUrl("http://127.0.0.1:9/licence");
        assertEquals("http://127.0.0.1:9/licence", PKIUtil.getAlderelCryptoUrl(activity));
    }

    @Test
    public void certItemAndExtensionComeFromTheCertificate() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair keys = gen.generateKeyPair();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Issuer"),
                BigInteger.valueOf(0x1234), new Date(), new Date(System.currentTimeMillis() + 86400000L),
                new X500Name("CN=Alice,O=Acme"), keys.getPublic());
        builder.addExtension(new ASN1ObjectIdentifier("1.2.3.4"), false, new DERUTF8String("device-1"));
        byte[] der = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
        // The arguments travel as a query string, so the Base64 text is URL-encoded; otherwise any
        // + in it would decode back as a space.
        String cert = URLEncoder.encode(Base64.encodeToString(der, Base64.NO_WRAP), "UTF-8");

        // Item 17 answers this certificate's subject common name.
        assertEquals("Alice", uniTrust.GetCertItem("cert=" + cert + "&itemNo=17"));
        assertEquals("device-1", uniTrust.GetCertExt("cert=" + cert + "&oid=1.2.3.4"));
        // Without itemNo, the call answers an error message instead of JSON.
        assertEquals("证书基本项编号不能为空", uniTrust.GetCertItem("cert=" + cert));
    }

    @Test
    public void aMissingKeyIsAnswered10001() throws Exception {
        // Each call here lacks the key it needs, including VerifyCert given an empty string, and
        // each answers returnCode 10001.
        assertEquals(10001, code(uniTrust.LoadLicense("authKeyID=k1")));
        assertEquals(10001, code(uniTrust.getPersonalInfo("appID=a1")));
        assertEquals(10001, code(uniTrust.VerifyCert("")));
    }
}
