// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.json.JSONException;

/** Digests, certificate fields and checks, signature checks, and signing with a key-store key. */
public class AlderelSecKit {

    static final int ERR_PARAM = 10;
    static final int ERR_CERT = 11;
    static final int ERR_ALGORITHM = 12;
    static final int ERR_PIN = 13;
    static final int ERR_KEY = 14;
    static final int ERR_LICENSE = 15;
    static final int ERR_VERIFY = 16;
    static final int ERR_ENVELOPE = 17;

    /** verifyCertificateWithCertChain: valid, outside its validity period, not issued by the chain. */
    static final int CERT_OK = 0;
    static final int CERT_EXPIRED = 1;
    static final int CERT_UNTRUSTED = 2;

    /** An own instance, not registered by name: Android has its own, smaller "BC". */
    static final Provider BC = new BouncyCastleProvider();

    public static byte[] digestWithRawData(byte[] data, EnumGmAlgorithmID alg) throws JSONException, ScskResultException {
        if (data == null || alg == null) {
            throw new ScskResultException(ERR_PARAM, "no data");
        }
        try {
            return MessageDigest.getInstance(alg.jcaName).digest(data);
        } catch (Exception e) {
            throw new ScskResultException(ERR_ALGORITHM, e.getMessage(), e);
        }
    }

    /**
     * One field of a DER certificate as text: the version 0-based, the serial number in hex, the
     * signature algorithm's name, a name part ("" when absent), dates as yyyyMMddHHmmss local time.
     */
    public static byte[] certDetailWithCert(byte[] cert, EnumCertDetailNo item) throws JSONException, ScskResultException {
        X509CertificateHolder holder = holder(cert);
        String value;
        switch (item) {
            case EnumCertDetailNoVERSION:
                value = String.valueOf(holder.getVersionNumber() - 1);
                break;
            case EnumCertDetailNoSN:
                value = holder.getSerialNumber().toString(16);
                break;
            case EnumCertDetailNoSignAlgo:
                value = new DefaultAlgorithmNameFinder().getAlgorithmName(holder.getSignatureAlgorithm());
                break;
            case EnumCertDetailNoNotBefore:
                value = new SimpleDateFormat("yyyyMMddHHmmss").format(holder.getNotBefore());
                break;
            case EnumCertDetailNoNotAfter:
                value = new SimpleDateFormat("yyyyMMddHHmmss").format(holder.getNotAfter());
                break;
            default:
                String name = item.name().substring("EnumCertDetailNo".length());
                X500Name dn = name.startsWith("Issuer") ? holder.getIssuer() : holder.getSubject();
                value = namePart(dn, name.substring(name.startsWith("Issuer") ? 6 : 7));
        }
        return value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String namePart(X500Name dn, String part) {
        ASN1ObjectIdentifier oid;
        switch (part) {
            case "C": oid = BCStyle.C; break;
            case "O": oid = BCStyle.O; break;
            case "OU": oid = BCStyle.OU; break;
            case "ST": oid = BCStyle.ST; break;
            case "CN": oid = BCStyle.CN; break;
            case "L": oid = BCStyle.L; break;
            default: oid = BCStyle.EmailAddress;
        }
        RDN[] rdns = dn.getRDNs(oid);
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    /** The value of the extension with this OID as text, empty when the certificate has none. */
    public static byte[] certExtensionByOidWithCert(byte[] cert, String oid) throws JSONException, ScskResultException {
        X509CertificateHolder holder = holder(cert);
        Extension ext;
        try {
            ext = holder.getExtension(new ASN1ObjectIdentifier(oid));
        } catch (IllegalArgumentException e) {
            throw new ScskResultException(ERR_PARAM, "bad OID " + oid, e);
        }
        if (ext == null) {
            return new byte[0];
        }
        byte[] octets = ext.getExtnValue().getOctets();
        try {
            ASN1Primitive value = ASN1Primitive.fromByteArray(octets);
            while (value instanceof ASN1OctetString) {
                octets = ((ASN1OctetString) value).getOctets();
                value = ASN1Primitive.fromByteArray(octets);
            }
            if (value instanceof ASN1String) {
                return ((ASN1String) value).getString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException notDer) {
            // plain bytes, not DER
        }
        return octets;
    }

    /**
     * Checks a DER certificate against a chain (DER or PKCS#7, one or more CA certificates): 0 when
     * a chain certificate signed it and it is inside its validity period, 1 when it is outside the
     * period, 2 when no chain certificate signed it. The stand-in asks no OCSP responder.
     */
    public static int verifyCertificateWithCertChain(byte[] chain, byte[] cert, EnumCertVerifyMode mode) throws ScskResultException {
        X509Certificate x509 = x509(cert);
        java.util.Collection<? extends Certificate> cas;
        try {
            cas = CertificateFactory.getInstance("X.509", BC).generateCertificates(new ByteArrayInputStream(chain));
        } catch (Exception e) {
            throw new ScskResultException(ERR_CERT, "bad certificate chain", e);
        }
        boolean issued = false;
        for (Certificate ca : cas) {
            try {
                x509.verify(ca.getPublicKey(), BC);
                issued = true;
                break;
            } catch (Exception notThisOne) {
                // try the next one
            }
        }
        if (!issued) {
            return CERT_UNTRUSTED;
        }
        try {
            x509.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            return CERT_EXPIRED;
        }
        return CERT_OK;
    }

    /**
     * Checks a DER signature over raw data with the certificate's key: SM3withSM2 for an SM2 key,
     * for RSA SHA-1 when alg is EnumGmAlgorithmID.SHA1's ordinal, else SHA-256. 0 when it holds.
     */
    public static int verifySignWithCert(byte[] sign, byte[] raw, byte[] cert, int alg) throws ScskResultException {
        PublicKey key = x509(cert).getPublicKey();
        try {
            Signature verifier = Signature.getInstance(signAlgorithm(key.getAlgorithm(),
                    alg == EnumGmAlgorithmID.SHA1.ordinal() ? EnumGmAlgorithmID.SHA1 : EnumGmAlgorithmID.SHA256), BC);
            verifier.initVerify(key);
            verifier.update(raw);
            if (verifier.verify(sign)) {
                return 0;
            }
        } catch (Exception e) {
            throw new ScskResultException(ERR_VERIFY, "signature check failed: " + e.getMessage(), e);
        }
        throw new ScskResultException(ERR_VERIFY, "signature does not match");
    }

    /** Signs raw data with a key of the platform key store, found by its alias; needs the licence. */
    public static AlderelCryptoDeviceResponse fKeyDoSignature(byte[] data, EnumGmAlgorithmID alg, String alias) throws ScskResultException {
        AlderelCryptoDevice.checkLicence();
        PrivateKey key;
        try {
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);
            key = (PrivateKey) store.getKey(alias, null);
        } catch (Exception e) {
            throw new ScskResultException(ERR_KEY, "no key store", e);
        }
        if (key == null) {
            throw new ScskResultException(ERR_KEY, "no key " + alias);
        }
        return new AlderelCryptoDeviceResponse(0, sign(key, data, alg, null));
    }

    static String signAlgorithm(String keyAlgorithm, EnumGmAlgorithmID alg) {
        if ("RSA".equals(keyAlgorithm)) {
            return alg == EnumGmAlgorithmID.SHA1 ? "SHA1withRSA" : "SHA256withRSA";
        }
        return "SM3withSM2";
    }

    /** Base64 of the DER signature; the provider is the platform's for a key-store key. */
    static String sign(PrivateKey key, byte[] data, EnumGmAlgorithmID alg, Provider provider) throws ScskResultException {
        try {
            String name = signAlgorithm(key.getAlgorithm(), alg);
            Signature signer = provider == null ? Signature.getInstance(name) : Signature.getInstance(name, provider);
            signer.initSign(key);
            signer.update(data);
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new ScskResultException(ERR_KEY, "signing failed: " + e.getMessage(), e);
        }
    }

    static X509CertificateHolder holder(byte[] cert) throws ScskResultException {
        try {
            return new X509CertificateHolder(cert);
        } catch (Exception e) {
            throw new ScskResultException(ERR_CERT, "not a DER certificate", e);
        }
    }

    static X509Certificate x509(byte[] cert) throws ScskResultException {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                    .generateCertificate(new ByteArrayInputStream(cert));
        } catch (Exception e) {
            throw new ScskResultException(ERR_CERT, "not a DER certificate", e);
        }
    }
}
