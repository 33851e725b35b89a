/*
 * Runs the certificate, signing and cipher jobs of the SANWEI platform. Each call that needs a CA
 * reads the CA config through ConfigManager, finds the ticket for the user's caId, and builds a
 * new CertService or SanweiCryptoClient from it; nothing is cached here between calls.
 * Certificates from the apply and extend jobs are saved as JSON in app-private SharedPreferences
 * under caUserId plus the algorithm name, and signature checks, encryption and key queries read
 * them back from there. The AES helpers run locally on the JDK Cipher and report failure as null.
 */
package cn.valvofen.lib.security.sanwei;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.talrolor.lib.config.ConfigManager;
import cn.talrolor.lib.util.codec.DecodeUtils;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.security.core.ISecurity;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.core.ResultHandlerAdapter;
import cn.valvofen.lib.security.core.StepCallbackAdapter;
import cn.valvofen.lib.security.crypto.SanweiCryptoClient;
import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.CAConfig;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityConfiguration;
import cn.valvofen.lib.security.model.SecurityUser;

/**
 * The SANWEI platform: certificate jobs go to the CA's CertService (the CA config file's ticket of
 * the user's caId names the CA type and company credentials); the certificates applied are kept on
 * the device per CA user and algorithm; signatures use the device's signing key, encryption and
 * verification the kept certificates, decryption the encryption key opened from the CA's envelope.
 */
public class SanWeiSecurity implements ISecurity {
    /**
     * Supplies the CA config name and the company id used when no ticket matches.
     */
    private final SanWeiConfiguration configuration;
    /**
     * Two worker threads, created with each instance and exposed only through getDecryptExecutor.
     */
    private final Executor decryptExecutor = Executors.newFixedThreadPool(2);

    public SanWeiSecurity(SanWeiConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public SecurityConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Reads and parses the named config on every call; when parsing gives null, no ticket is
     * looked up and the result is null.
     */
    private CACompany findCACompany(String caId) {
        CAConfig config = JsonUtil.parseObject(ConfigManager.getInstance().getConfig(configuration.getCaConfigName()),
                CAConfig.class);
        return config == null ? null : config.findCATicket(caId);
    }

    /**
     * With no ticket the factory gets a null CA type, the configured company id and a null key;
     * with a ticket it gets that ticket's CA type, company id and key.
     */
    private CertService certService(String caId) {
        CACompany company = findCACompany(caId);
        if (company == null) {
            return CertServiceFactory.createCertService(null, configuration.getCompanyID(), null);
        }
        return CertServiceFactory.createCertService(company.getCaType(), company.getCompanyId(), company.getCompanyKey());
    }

    /**
     * Unlike certService, a missing ticket passes null for the company id as well, not the
     * configured one.
     */
    private SanweiCryptoClient crypto(EnumAlgorithm algorithm, String caId) {
        CACompany company = findCACompany(caId);
        return SanweiCryptoClient.create(algorithm, company == null ? null : company.getCompanyId(),
                company == null ? null : company.getCompanyKey());
    }

    /**
     * Certificates live in the app-private preferences file security_certs, so they outlast
     * restarts but not clearing the app's data.
     */
    private static SharedPreferences certStore() {
        return AppContextHolder.getContext().getSharedPreferences("security_certs", Context.MODE_PRIVATE);
    }

    /**
     * For caUserId CU1 and SM2 the key is CU1_SM2, so a user keeps one certificate per algorithm
     * and a new one for the same pair replaces the old.
     */
    private static String certKey(EnumAlgorithm algorithm, SecurityUser user) {
        return user.getCaUserId() + "_" + algorithm.name();
    }

    /**
     * getString gives the null default when nothing is stored; the callers treat a null Cert as a
     * missing certificate.
     */
    private static Cert storedCert(EnumAlgorithm algorithm, SecurityUser user) {
        return JsonUtil.parseObject(certStore().getString(certKey(algorithm, user), null), Cert.class);
    }

    @Override
    public List<EnumAlgorithm> getSupportAlgorithms(String caId) {
        // An unmatched caId yields whatever the factory's service for a null CA type reports.
        return certService(caId).getSupportedAlgorithms();
    }

    @Override
    public void pushCertOrderType(EnumAlgorithm algorithm, SecurityUser user, String orderId) {
        certService(user.getCaId()).updateCertStatus(algorithm, user, orderId);
    }

    @Override
    public void createApplyCertOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId, InvoiceTitle invoiceTitle,
                                     ISecurityResultHandler handler) {
        // The caller's handler goes straight to the CA service, which answers it directly.
        certService(user.getCaId()).createApplyCertOrder(algorithm, user, orderId, invoiceTitle, handler);
    }

    @Override
    public void createUpdateCertDateOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId, String envsn,
                                          ISecurityResultHandler handler) {
        certService(user.getCaId()).createUpdateCertDateOrder(algorithm, user, orderId, envsn, handler);
    }

    /**
     * One certificate per algorithm; the job succeeds when all do (an empty list fails). Each
     * certificate obtained is kept on the device.
     */
    @Override
    public void applyCert(final List<EnumAlgorithm> algorithms, final SecurityUser user, int validityDays,
                          final ISecurityResultHandler handler) {
        // Without this exit no callback would ever arrive, so the count check below would never
        // fire and the handler would never hear back.
        if (algorithms.isEmpty()) {
            handler.onApplyCertComplete(false, "申请证书失败 [没有支持的算法]", new ArrayList<Cert>());
            return;
        }
        // Single-element arrays let the anonymous callbacks update the shared error and count,
        // which captured locals cannot be reassigned to do.
        final List<Cert> certs = new ArrayList<>();
        final String[] error = {null};
        final int[] count = {0};
        // One service built here serves every algorithm, so the config is read once per job.
        CertService service = certService(user.getCaId());
        for (final EnumAlgorithm algorithm : algorithms) {
            service.applyCert(algorithm, user, validityDays, new StepCallbackAdapter() {
                @Override
                public void onApplyCertComplete(boolean success, boolean exists, String message, Cert cert) {
                    if (success) {
                        // Each success is saved at once, so certificates already obtained stay
                        // stored even if a later algorithm fails.
                        certStore().edit().putString(certKey(algorithm, user), JsonUtil.toJSONString(cert)).apply();
                        certs.add(cert);
                    } else {
                        // Only the last failure message is kept; earlier ones are overwritten.
                        error[0] = message;
                    }
                    // Reports once, after the last reply: with RSA_2048 and SM2 the second reply
                    // brings the count to 2, equal to the size, and success is reported only if
                    // neither failed.
                    if (++count[0] == algorithms.size()) {
                        // On success the message is an empty string; certs holds only the
                        // certificates that succeeded, even on failure.
                        handler.onApplyCertComplete(error[0] == null, error[0] == null ? "" : error[0], certs);
                    }
                }
            });
        }
    }

    /** Extends each certificate to toDate through the CA; the certificates it sends back are kept. */
    @Override
    public void updateCertDate(final List<EnumAlgorithm> algorithms, final SecurityUser user, Date toDate,
                               final ISecurityResultHandler handler) {
        if (algorithms.isEmpty()) {
            handler.onUpdateCertDateComplete(false, "更新证书日期失败 [没有支持的算法]", null);
            return;
        }
        final List<Cert> certs = new ArrayList<>();
        final String[] error = {null};
        final int[] count = {0};
        CertService service = certService(user.getCaId());
        for (final EnumAlgorithm algorithm : algorithms) {
            // Every algorithm is extended under the same order id, the user's caOrderId.
            service.delayCert(algorithm, user.getCaOrderId(), user, toDate, new StepCallbackAdapter() {
                @Override
                public void onDelayCertComplete(boolean success, String message, Cert cert) {
                    if (success) {
                        certStore().edit().putString(certKey(algorithm, user), JsonUtil.toJSONString(cert)).apply();
                        certs.add(cert);
                    } else {
                        error[0] = message;
                    }
                    if (++count[0] == algorithms.size()) {
                        // Unlike applyCert, the message on success is null, since error[0] is
                        // passed as it is.
                        handler.onUpdateCertDateComplete(error[0] == null, error[0], certs);
                    }
                }
            });
        }
    }

    /** EXIST when the device keeps this user's certificate and signing key. */
    @Override
    public void queryCert(EnumAlgorithm algorithm, SecurityUser user, ISecurityResultHandler handler) {
        Cert cert = storedCert(algorithm, user);
        // Both the stored certificate and the device's signing key under caUserId must exist;
        // either one missing gives NOT_EXIST.
        if (cert != null && crypto(algorithm, user.getCaId()).getLocalPrivateKey(user.getCaUserId()) != null) {
            handler.onQueryCertComplete(EnumExistStatus.EXIST, "", cert);
        } else {
            handler.onQueryCertComplete(EnumExistStatus.NOT_EXIST, "证书不存在", null);
        }
    }

    /** Signs the text of dataHash (UTF-8) with the device's signing key; base64 signature. */
    @Override
    public void signature(EnumAlgorithm algorithm, SecurityUser user, String dataHash, boolean isBankChannel,
                          ISecurityResultHandler handler) {
        SanweiCryptoClient client = crypto(algorithm, user.getCaId());
        String key = client.getLocalPrivateKey(user.getCaUserId());
        // Without a key on the device no signing is tried.
        if (key == null) {
            handler.onSignatureComplete(false, "签名失败 [设备中没有密钥]", null);
            return;
        }
        try {
            // Any exception from sign becomes a failure whose message puts the exception text in
            // brackets after a fixed prefix.
            handler.onSignatureComplete(true, "", client.sign(key, dataHash.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            handler.onSignatureComplete(false, "签名失败 [" + e.getMessage() + "]", null);
        }
    }

    /** Checks the signature against the user's kept signing certificate. */
    @Override
    public void verifySignature(EnumAlgorithm algorithm, SecurityUser user, String dataHash, String signature,
                                boolean isBankChannel, ISecurityResultHandler handler) {
        Cert cert = storedCert(algorithm, user);
        if (cert == null) {
            handler.onVerifySignatureComplete(false, "验证签名失败 [证书不存在]");
            return;
        }
        boolean valid;
        try {
            // verify gets the stored signing certificate, the UTF-8 bytes of dataHash and the
            // signature string as given.
            valid = crypto(algorithm, user.getCaId()).verify(cert.getSignCert(),
                    dataHash.getBytes(StandardCharsets.UTF_8), signature);
        } catch (Exception e) {
            // An exception is reported like a mismatch: false with the generic message.
            valid = false;
        }
        handler.onVerifySignatureComplete(valid, valid ? "" : "验证签名失败");
    }

    /** Encrypts to the user's kept encryption certificate; base64 cipher text. */
    @Override
    public void encData(EnumAlgorithm algorithm, SecurityUser user, String originalData, ISecurityResultHandler handler) {
        Cert cert = storedCert(algorithm, user);
        if (cert == null) {
            handler.onEncDataComplete(false, "加密失败 [证书不存在]", null);
            return;
        }
        try {
            // Uses the encryption certificate, not the signing one.
            handler.onEncDataComplete(true, "", crypto(algorithm, user.getCaId()).encrypt(cert.getEncCert(), originalData));
        } catch (Exception e) {
            handler.onEncDataComplete(false, "加密失败 [" + e.getMessage() + "]", null);
        }
    }

    /** Opens the kept certificate's enveloped encryption key through the CA's service. */
    @Override
    public void queryEncPrivateKey(EnumAlgorithm algorithm, SecurityUser user, int symKeyType, int encMode,
                                   final ISecurityResultHandler handler) {
        Cert cert = storedCert(algorithm, user);
        if (cert == null) {
            handler.onQueryEncPrivateKey(false, "查询加密私钥失败 [证书不存在]", null);
            return;
        }
        // symKeyType and encMode fill the service's keyPwLen and keyPwType parameters, in that
        // order.
        certService(user.getCaId()).parseEnvelopePrivateKey(algorithm, user, symKeyType, encMode, cert.getEncPrivate(),
                new StepCallbackAdapter() {
                    @Override
                    public void onParsePrivateKeyComplete(boolean success, String message, String privateKey) {
                        handler.onQueryEncPrivateKey(success, message, privateKey);
                    }
                });
    }

    /** data is base64 cipher text; the text is reported as UTF-8. */
    @Override
    public void privateKeyDecryptData(EnumAlgorithm algorithm, String privateKey, String data,
                                      ISecurityResultHandler handler) {
        // Cancellation is checked once, before any work; a cancel after this point does not stop
        // the decryption.
        if (handler.isCanceled()) {
            handler.onDecryptDataComplete(false, "解密已取消", null);
            return;
        }
        try {
            // Built with null company id and key, as the private key comes from the caller and no
            // ticket is looked up.
            byte[] txt = SanweiCryptoClient.create(algorithm, null, null).decrypt(privateKey, DecodeUtils.decode(data));
            handler.onDecryptDataComplete(true, "", new String(txt, StandardCharsets.UTF_8));
        } catch (Exception e) {
            handler.onDecryptDataComplete(false, "解密失败 [" + e.getMessage() + "]", null);
        }
    }

    /**
     * Chains two steps: queryEncPrivateKey opens the enveloped key, then privateKeyDecryptData
     * decrypts and reports to the caller's handler; a failed key query is reported as a decrypt
     * failure with the query's message.
     */
    @Override
    public void decryptData(final EnumAlgorithm algorithm, SecurityUser user, int symKeyType, int encMode,
                            final String data, final ISecurityResultHandler handler) {
        queryEncPrivateKey(algorithm, user, symKeyType, encMode, new ResultHandlerAdapter() {
            @Override
            public void onQueryEncPrivateKey(boolean success, String message, String privateKey) {
                if (success) {
                    privateKeyDecryptData(algorithm, privateKey, data, handler);
                } else {
                    handler.onDecryptDataComplete(false, message, null);
                }
            }
        });
    }

    /** data is base64. */
    @Override
    public byte[] decryptDataWithAES(EnumAESModel aesModel, String aesKey, String data) {
        // Both failures end as null: aes returns null on its own errors, and this catch covers
        // runtime errors thrown while decoding data.
        try {
            return decryptByteDataWithAES(aesModel, aesKey, DecodeUtils.decode(data));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The key is the UTF-8 text of aesKey (16, 24 or 32 bytes); null when decryption fails. */
    @Override
    public byte[] decryptByteDataWithAES(EnumAESModel aesModel, String aesKey, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, aesModel, aesKey, data);
    }

    @Override
    public byte[] encDataWithAES(EnumAESModel aesModel, String aesKey, String data) {
        // The plain text is encoded as UTF-8 first; the result is raw cipher bytes, not base64.
        return aes(Cipher.ENCRYPT_MODE, aesModel, aesKey, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Shared by encryption and decryption, with mode choosing the direction; any failure, such as
     * a wrong key length or bad padding on decrypt, gives null.
     */
    private static byte[] aes(int mode, EnumAESModel aesModel, String aesKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(aesModel.getTransformation());
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
            // CBC needs an IV at init and ECB takes none; encryption and decryption use the same
            // IV, so their outputs pair up.
            if (aesModel == EnumAESModel.CBC) {
                cipher.init(mode, key, new IvParameterSpec(new byte[16]));
            } else {
                cipher.init(mode, key);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Executor getDecryptExecutor() {
        // The same pool on every call, shared by all callers of this instance.
        return decryptExecutor;
    }
}
