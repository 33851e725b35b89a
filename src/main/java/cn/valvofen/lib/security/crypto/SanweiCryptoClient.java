package cn.valvofen.lib.security.crypto;

import android.util.Base64;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import quatetix.saas.mobileshield.sdk.business.listener.BaseListener;
import quatetix.saas.mobileshield.sdk.core.common.CommonUtils;

/**
 * Device-side crypto of one algorithm over the keys the mobile shield keeps (BouncyCastle):
 * SM3withSM2 or SHA256withRSA signatures, SM2 or RSA (PKCS#1) encryption, and the opening of the
 * CA's envelope of the encryption private key (the key encrypted to the device's signing key).
 * Keys and certificates are base64 DER.
 */
public class SanweiCryptoClient {
    static final Provider BC = new BouncyCastleProvider();

    private final EnumAlgorithm algorithm;

    private SanweiCryptoClient(EnumAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    /** The company's id and secret identify it to the mobile shield; the local crypto needs neither. */
    public static SanweiCryptoClient create(EnumAlgorithm algorithm, String companyId, String secretKey) {
        return new SanweiCryptoClient(algorithm);
    }

    /** The device's signing key of this CA user, or null when the device has none. */
    public String getLocalPrivateKey(String caUserId) {
        return CommonUtils.getLocalKey(AppContextHolder.getContext(), caUserId, algorithm.getKeyType(),
                algorithm.getLength());
    }

    /**
     * Opens the enveloped encryption key with the user's signing key on the device and reports the
     * encryption private key (base64 PKCS#8). keyPwLen, keyPwType and the extra argument describe
     * the CA's symmetric envelope layers, which this envelope does not have.
     */
    public void decDataAndGetEncKeyGLD(String caUserId, String pin, byte[] envelope, int keyPwLen, int keyPwType,
                                       Object extra, BaseListener listener) {
        String signKey = getLocalPrivateKey(caUserId);
        if (signKey == null) {
            listener.onError("设备中没有密钥");
            return;
        }
        try {
            listener.onSuccess(Base64.encodeToString(decrypt(signKey, envelope), Base64.NO_WRAP));
        } catch (Exception e) {
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    public String sign(String privateKey, byte[] data) throws Exception {
        Signature signer = Signature.getInstance(signatureName(), BC);
        signer.initSign(privateKey(privateKey));
        signer.update(data);
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    public boolean verify(String cert, byte[] data, String signature) throws Exception {
        Signature verifier = Signature.getInstance(signatureName(), BC);
        verifier.initVerify(publicKey(cert));
        verifier.update(data);
        return verifier.verify(Base64.decode(signature, Base64.NO_WRAP));
    }

    public String encrypt(String cert, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(cipherName(), BC);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(cert));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public byte[] decrypt(String privateKey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(cipherName(), BC);
        cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
        return cipher.doFinal(data);
    }

    private boolean isSM2() {
        return algorithm == EnumAlgorithm.SM2;
    }

    private String signatureName() {
        return isSM2() ? "SM3withSM2" : "SHA256withRSA";
    }

    private String cipherName() {
        return isSM2() ? "SM2" : "RSA/ECB/PKCS1Padding";
    }

    private PrivateKey privateKey(String base64) throws Exception {
        return KeyFactory.getInstance(isSM2() ? "EC" : "RSA", BC)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64, Base64.NO_WRAP)));
    }

    private PublicKey publicKey(String cert) throws Exception {
        return CertificateFactory.getInstance("X.509", BC)
                .generateCertificate(new ByteArrayInputStream(Base64.decode(cert, Base64.NO_WRAP))).getPublicKey();
    }
}
