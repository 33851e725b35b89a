package com.garlator.dyrz.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The service's message security: RSA (PKCS#1 v1.5, in blocks as long as the key allows) to the
 * service's certificate and back with the app's private key, and SHA256withRSA signatures.
 * Certificates are PEM X.509; the private key is PKCS#8, PEM or plain base64.
 */
public class SSLUtils {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String SIGN_ALG = "SHA256withRSA";

    public static byte[] publicKeyEnc(String cert, byte[] data) throws Exception {
        PublicKey key = readCert(cert).getPublicKey();
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return blocks(cipher, data, keyBytes(key) - 11);
    }

    public static byte[] privateKeyDec(byte[] data, String key) throws Exception {
        PrivateKey privateKey = readKey(key);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return blocks(cipher, data, keyBytes(privateKey));
    }

    public static byte[] sign(byte[] data, String key) throws Exception {
        Signature signature = Signature.getInstance(SIGN_ALG);
        signature.initSign(readKey(key));
        signature.update(data);
        return signature.sign();
    }

    public static boolean verifySign(String cert, byte[] sign, byte[] data) throws Exception {
        Signature signature = Signature.getInstance(SIGN_ALG);
        signature.initVerify(readCert(cert).getPublicKey());
        signature.update(data);
        return signature.verify(sign);
    }

    private static X509Certificate readCert(String cert) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(
                new ByteArrayInputStream(cert.getBytes(StandardCharsets.US_ASCII)));
    }

    private static PrivateKey readKey(String key) throws Exception {
        String base64 = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.getDecoder().decode(base64);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    private static int keyBytes(Object key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] blocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += blockSize) {
            out.write(cipher.doFinal(data, i, Math.min(blockSize, data.length - i)));
        }
        return out.toByteArray();
    }
}
