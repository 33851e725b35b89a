// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key device. Every call needs the licence that setLicenseWithURL asks the licence server
 * for; until it is granted, and after a refusal, each call throws ScskResultException.
 * <p>
 * The "ucmKey" is the PIN-protected private key: base64 of a DER PKCS#8 EncryptedPrivateKeyInfo
 * (PBES2, AES-256-CBC) whose password is the PIN. The callers (PKIUtil) pass the key first and the
 * PIN second. An envelope is a base64 DER CMS EnvelopedData; the "cipher" that goes with it is the
 * encryption key (the enckeystore): a CMS EnvelopedData, addressed to the signing key, holding the
 * encryption key's PKCS#8, or empty when the signing key opens the envelope itself.
 */
public class AlderelCryptoDevice {

    /** Set only by a licence the server granted; a refusal clears it. */
    private static volatile boolean licensed;

    /** The private key that the last verifyUserPinWithUcmKey opened. */
    private PrivateKey key;

    public AlderelCryptoDevice() {
    }

    /**
     * Posts the device info (JSON, e.g. {"deviceID":...}) and the licence type to the licence
     * server at url. The licence is granted only by an HTTP 200 answer with "code" 0; any other
     * answer is a refusal, which stays in force and is thrown with the server's message.
     */
    public void setLicenseWithURL(String url, String deviceInfo, int type) throws JSONException, ScskResultException {
        JSONObject request = new JSONObject(deviceInfo);
        request.put("type", type);
        int status;
        String body;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : read(in);
            conn.disconnect();
        } catch (Exception e) {
            licensed = false;
            throw new ScskResultException(AlderelSecKit.ERR_LICENSE, "licence server not reached: " + e.getMessage(), e);
        }
        JSONObject answer;
        try {
            answer = new JSONObject(body);
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        if (status == 200 && answer.optInt("code", -1) == 0) {
            licensed = true;
            return;
        }
        licensed = false;
        throw new ScskResultException(AlderelSecKit.ERR_LICENSE,
                answer.optString("message", "licence refused (HTTP " + status + ")"));
    }

    static void checkLicence() throws ScskResultException {
        if (!licensed) {
            throw new ScskResultException(AlderelSecKit.ERR_LICENSE, "no licence");
        }
    }

    /** Opens the PIN-protected key with the PIN; later calls sign and decrypt with it. */
    public AlderelCryptoDeviceResponse verifyUserPinWithUcmKey(String ucmKey, String userPin) throws JSONException, ScskResultException {
        checkLicence();
        key = openKey(ucmKey, userPin);
        return new AlderelCryptoDeviceResponse(0, "");
    }

    /** The same key protected by the new PIN (base64, as ucmKey). */
    public AlderelCryptoDeviceResponse changeUserPinWithUcmKey(String ucmKey, String oldPin, String newPin) throws JSONException, ScskResultException {
        checkLicence();
        PrivateKey opened = openKey(ucmKey, oldPin);
        try {
            byte[] der = new JcaPKCS8Generator(opened,
                    new JceOpenSSLPKCS8EncryptorBuilder(org.bouncycastle.openssl.PKCS8Generator.AES_256_CBC)
                            .setProvider(AlderelSecKit.BC).setPassword(newPin.toCharArray()).build())
                    .generate().getContent();
            return new AlderelCryptoDeviceResponse(0, Base64.getEncoder().encodeToString(der));
        } catch (Exception e) {
            throw new ScskResultException(AlderelSecKit.ERR_KEY, "key not protected: " + e.getMessage(), e);
        }
    }

    /** Base64 of a CMS envelope of data for the certificate's key (SM2 or RSA). */
    public AlderelCryptoDeviceResponse encodeEnveloperWithCert(byte[] data, byte[] cert) throws JSONException, ScskResultException {
        checkLicence();
        X509Certificate x509 = AlderelSecKit.x509(cert);
        try {
            boolean rsa = "RSA".equals(x509.getPublicKey().getAlgorithm());
            JceKeyTransRecipientInfoGenerator recipient = rsa
                    ? new JceKeyTransRecipientInfoGenerator(x509)
                    : new JceKeyTransRecipientInfoGenerator(x509, new AlgorithmIdentifier(GMObjectIdentifiers.sm2encrypt_with_sm3));
            CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
            generator.addRecipientInfoGenerator(recipient.setProvider(AlderelSecKit.BC));
            CMSEnvelopedData envelope = generator.generate(new CMSProcessableByteArray(data),
                    new JceCMSContentEncryptorBuilder(rsa ? CMSAlgorithm.AES128_CBC : CMSAlgorithm.SM4_CBC)
                            .setProvider(AlderelSecKit.BC).build());
            return new AlderelCryptoDeviceResponse(0, Base64.getEncoder().encodeToString(envelope.getEncoded()));
        } catch (Exception e) {
            throw new ScskResultException(AlderelSecKit.ERR_ENVELOPE, "envelope not made: " + e.getMessage(), e);
        }
    }

    /** Opens an envelope with the encryption key in cipher (see the class comment); data is base64. */
    public AlderelCryptoDeviceResponse decodeEnveloperWithCipher(byte[] envelope, String cipher) throws JSONException, ScskResultException {
        checkLicence();
        PrivateKey opener = openedKey();
        if (cipher != null && cipher.length() > 0) {
            try {
                byte[] pkcs8 = open(Base64.getMimeDecoder().decode(cipher), opener);
                opener = new JcaPEMKeyConverter().setProvider(AlderelSecKit.BC).getPrivateKey(PrivateKeyInfo.getInstance(pkcs8));
            } catch (ScskResultException e) {
                throw e;
            } catch (Exception e) {
                throw new ScskResultException(AlderelSecKit.ERR_KEY, "no encryption key: " + e.getMessage(), e);
            }
        }
        return new AlderelCryptoDeviceResponse(0, Base64.getEncoder().encodeToString(open(envelope, opener)));
    }

    public AlderelCryptoDeviceResponse doSM2signatureWithRaw(byte[] data) throws JSONException, ScskResultException {
        checkLicence();
        return new AlderelCryptoDeviceResponse(0, AlderelSecKit.sign(openedKey(), data, EnumGmAlgorithmID.SHA256, AlderelSecKit.BC));
    }

    public AlderelCryptoDeviceResponse doRSAsignatureWithRaw(byte[] data, EnumGmAlgorithmID alg) throws JSONException, ScskResultException {
        checkLicence();
        return new AlderelCryptoDeviceResponse(0, AlderelSecKit.sign(openedKey(), data, alg, AlderelSecKit.BC));
    }

    private PrivateKey openedKey() throws ScskResultException {
        if (key == null) {
            throw new ScskResultException(AlderelSecKit.ERR_PIN, "PIN not verified");
        }
        return key;
    }

    private static PrivateKey openKey(String ucmKey, String pin) throws ScskResultException {
        if (ucmKey == null || pin == null) {
            throw new ScskResultException(AlderelSecKit.ERR_PARAM, "no key or PIN");
        }
        PKCS8EncryptedPrivateKeyInfo info;
        try {
            info = new PKCS8EncryptedPrivateKeyInfo(Base64.getMimeDecoder().decode(ucmKey));
        } catch (Exception e) {
            throw new ScskResultException(AlderelSecKit.ERR_KEY, "not a protected key", e);
        }
        try {
            PrivateKeyInfo plain = info.decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder()
                    .setProvider(AlderelSecKit.BC).build(pin.toCharArray()));
            return new JcaPEMKeyConverter().setProvider(AlderelSecKit.BC).getPrivateKey(plain);
        } catch (Exception e) {
            throw new ScskResultException(AlderelSecKit.ERR_PIN, "wrong PIN", e);
        }
    }

    private static byte[] open(byte[] envelope, PrivateKey opener) throws ScskResultException {
        try {
            CMSEnvelopedData data = new CMSEnvelopedData(envelope);
            RecipientInformation recipient = data.getRecipientInfos().getRecipients().iterator().next();
            return recipient.getContent(new JceKeyTransEnvelopedRecipient(opener).setProvider(AlderelSecKit.BC));
        } catch (Exception e) {
            throw new ScskResultException(AlderelSecKit.ERR_ENVELOPE, "envelope not opened: " + e.getMessage(), e);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
