/*
 * Checks PKIUtil's certificate parsing, digests, validity and chain checks on SM2 certificates
 * built fresh in each test with Bouncy Castle. sm2Keys makes key pairs, cert builds and signs a
 * DER certificate from them, and hex gives the expected digest text. The first test reads fields,
 * extensions and digests back; the second compares certificates with different lifetimes and
 * issuers against one self-signed CA.
 */
package com.alderel.umplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import codec.HexEncoder;

@RunWith(RobolectricTestRunner.class)
public class PKIUtilTest {

    /**
     * Passed explicitly to each lookup, so the provider never has to be registered globally.
     */
    static final Provider BC = new BouncyCastleProvider();
    /**
     * 86 400 000 ms; the 24L keeps the product in long arithmetic.
     */
    static final long DAY = 24L * 3600 * 1000;

    static KeyPair sm2Keys() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("EC", BC);
        // A key pair on the sm2p256v1 curve.
        gen.initialize(new ECGenParameterSpec("sm2p256v1"));
        return gen.generateKeyPair();
    }

    /** A DER certificate for subject, signed by the issuer's key, valid from notBefore for days. */
    static byte[] cert(String subject, String issuer, KeyPair keys, KeyPair issuerKeys, long serial,
                       Date notBefore, int days, String idNumberHash) throws Exception {
        // notAfter is notBefore plus days * DAY, computed in long, so 3650 days is 315 360 000 000
        // ms without int overflow.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(new X500Name(issuer), BigInteger.valueOf(serial),
                notBefore, new Date(notBefore.getTime() + days * DAY), new X500Name(subject), keys.getPublic());
        // The extension is added, non-critical and as a UTF8String, only when a hash is given.
        if (idNumberHash != null) {
            b.addExtension(new ASN1ObjectIdentifier("1.2.156.112570.12.103"), false, new DERUTF8String(idNumberHash));
        }
        // Signed with the issuer's private key; passing the same pair twice makes a self-signed
        // certificate.
        return b.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(issuerKeys.getPrivate())).getEncoded();
    }

    static String hex(String alg, byte[] data) throws Exception {
        // Hex text of the digest, the form PKIUtil's digest methods are compared with.
        return HexEncoder.encode(MessageDigest.getInstance(alg).digest(data));
    }

    @Test
    public void readsTheCertificateFieldsAndDigests() throws Exception {
        KeyPair ca = sm2Keys();
        KeyPair user = sm2Keys();
        // Cut to whole seconds, since certificate times hold no milliseconds, so the formatted
        // notBefore below matches; starting a day back makes it valid now.
        Date from = new Date(System.currentTimeMillis() / 1000 * 1000 - DAY);
        // SHA-1 hex of the paper number, stored in the extension; isAccountCert matches it for
        // that number only.
        String idHash = hex("SHA-1", "310101199001011234".getBytes());
        byte[] der = cert("C=CN,ST=Shanghai,L=Pudong,O=Alderel,OU=Test,CN=Zhang San,E=zs@example.com",
                "C=CN,O=Alderel CA,CN=Alderel SM2 CA", user, ca, 0x1a2bL, from, 365, idHash);
        String b64 = Base64.getEncoder().encodeToString(der);

        // Each item code picks one field, as the expected values show: 3 signature algorithm in
        // upper case, 8 issuer CN, 5 issuer O, 11 notBefore as yyyyMMddHHmmss, 17, 16 and 19
        // subject CN, ST and E.
        assertEquals("2", PKIUtil.getCertDetail(der, "1"));
        // Serial 0x1a2b is read back as hex "1a2b" from the Base64 text.
        assertEquals("1a2b", PKIUtil.getCertSNFromCertificate(b64));
        assertEquals("SM3WITHSM2", PKIUtil.getCertDetail(der, "3"));
        assertEquals("Alderel SM2 CA", PKIUtil.getCertDetail(der, "8"));
        assertEquals("Alderel CA", PKIUtil.getCertDetail(der, "5"));
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").format(from), PKIUtil.getCertDetail(der, "11"));
        assertEquals("Zhang San", PKIUtil.getCertDetail(der, "17"));
        assertEquals("Shanghai", PKIUtil.getCertDetail(der, "16"));
        assertEquals("zs@example.com", PKIUtil.getCertDetail(der, "19"));
        // An item code with no field answers the not-found text rather than throwing.
        assertEquals("未找到此项", PKIUtil.getCertDetail(der, "20"));
        assertEquals(idHash, PKIUtil.getCertExtInfo(der, "1.2.156.112570.12.103"));
        // An extension the certificate lacks gives an empty string.
        assertEquals("", PKIUtil.getCertExtInfo(der, "1.2.156.112570.12.102"));

        // Without an algorithm name getDigest uses SHA-1; getPWDHash is the SHA-256 hex of the
        // password.
        assertEquals(hex("SHA-1", "abc".getBytes()), PKIUtil.getDigest("abc".getBytes()));
        assertEquals(hex("SHA-256", "abc".getBytes()), PKIUtil.getDigest("abc".getBytes(), "SHA-256"));
        assertEquals(hex("SHA-256", "123456".getBytes()), PKIUtil.getPWDHash("123456"));
        assertTrue(PKIUtil.isAccountCert(b64, "310101199001011234"));
        assertFalse(PKIUtil.isAccountCert(b64, "310101199001019999"));
    }

    @Test
    public void certificateValidityAndChain() throws Exception {
        KeyPair ca = sm2Keys();
        KeyPair other = sm2Keys();
        KeyPair user = sm2Keys();
        Date now = new Date();
        // Self-signed CA valid ten years, used as the chain for every check below.
        String chain = Base64.getEncoder().encodeToString(cert("CN=CA", "CN=CA", ca, ca, 1, new Date(now.getTime() - DAY), 3650, null));
        String yearLeft = Base64.getEncoder().encodeToString(cert("CN=U", "CN=CA", user, ca, 2, new Date(now.getTime() - DAY), 365, null));
        // 31 days from yesterday leaves 30 days, valid but too close to expiry for
        // isCertUpdateValid, while yearLeft's 364 days pass it.
        String monthLeft = Base64.getEncoder().encodeToString(cert("CN=U", "CN=CA", user, ca, 3, new Date(now.getTime() - DAY), 31, null));
        // 30 days from 40 days ago ended 10 days ago.
        String expired = Base64.getEncoder().encodeToString(cert("CN=U", "CN=CA", user, ca, 4, new Date(now.getTime() - 40 * DAY), 30, null));
        // Names CN=CA as issuer but is signed by another key.
        String foreign = Base64.getEncoder().encodeToString(cert("CN=U", "CN=CA", user, other, 5, new Date(now.getTime() - DAY), 365, null));

        assertTrue(PKIUtil.isCertValid(yearLeft));
        assertTrue(PKIUtil.isCertUpdateValid(yearLeft));
        assertTrue(PKIUtil.isCertValid(monthLeft));
        assertFalse(PKIUtil.isCertUpdateValid(monthLeft));
        assertFalse(PKIUtil.isCertValid(expired));

        // 0 for a certificate the chain signed, 1 for an expired one, 2 for a signature the
        // chain's key does not match.
        assertEquals(0, PKIUtil.verifyCertificate(yearLeft, chain));
        assertEquals(1, PKIUtil.verifySM2Certificate(expired, chain));
        assertEquals(2, PKIUtil.verifyCertificate(foreign, chain));
    }
}
