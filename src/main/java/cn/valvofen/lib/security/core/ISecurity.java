/*
 * Declares what one security platform offers: its configuration and algorithms, CA order creation,
 * applying for and renewing certificates, querying them, and signing, verifying, encrypting and
 * decrypting data. Each void method takes an ISecurityResultHandler as its last argument to
 * receive the outcome. The three AES methods take no handler and return bytes directly.
 * SecurityProvider hands out instances of this interface.
 */
package cn.valvofen.lib.security.core;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityConfiguration;
import cn.valvofen.lib.security.model.SecurityUser;

/**
 * One security platform: the device-side certificate and crypto jobs.
 */
public interface ISecurity {
    SecurityConfiguration getConfiguration();

    List<EnumAlgorithm> getSupportAlgorithms(String caId);

    void pushCertOrderType(EnumAlgorithm algorithm, SecurityUser user, String orderId);

    void createApplyCertOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId, InvoiceTitle invoiceTitle,
                              ISecurityResultHandler handler);

    void createUpdateCertDateOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId, String envsn,
                                   ISecurityResultHandler handler);

    /**
     * Takes a list of algorithms, where the order methods take a single one. The matching handler
     * callback, onApplyCertComplete, carries a List of Cert.
     */
    void applyCert(List<EnumAlgorithm> algorithms, SecurityUser user, int validityDays, ISecurityResultHandler handler);

    void updateCertDate(List<EnumAlgorithm> algorithms, SecurityUser user, Date toDate, ISecurityResultHandler handler);

    void queryCert(EnumAlgorithm algorithm, SecurityUser user, ISecurityResultHandler handler);

    void signature(EnumAlgorithm algorithm, SecurityUser user, String dataHash, boolean isBankChannel,
                   ISecurityResultHandler handler);

    void verifySignature(EnumAlgorithm algorithm, SecurityUser user, String dataHash, String signature,
                         boolean isBankChannel, ISecurityResultHandler handler);

    void encData(EnumAlgorithm algorithm, SecurityUser user, String originalData, ISecurityResultHandler handler);

    void queryEncPrivateKey(EnumAlgorithm algorithm, SecurityUser user, int symKeyType, int encMode,
                            ISecurityResultHandler handler);

    /**
     * Unlike the other decrypt methods, this takes the private key string itself instead of a
     * SecurityUser.
     */
    void privateKeyDecryptData(EnumAlgorithm algorithm, String privateKey, String data, ISecurityResultHandler handler);

    void decryptData(EnumAlgorithm algorithm, SecurityUser user, int symKeyType, int encMode, String data,
                     ISecurityResultHandler handler);

    /**
     * These three run on the calling thread and block it until they return. getDecryptExecutor is
     * the executor this interface offers for running such work elsewhere.
     */
    byte[] decryptDataWithAES(EnumAESModel aesModel, String aesKey, String data);

    byte[] decryptByteDataWithAES(EnumAESModel aesModel, String aesKey, byte[] data);

    byte[] encDataWithAES(EnumAESModel aesModel, String aesKey, String data);

    Executor getDecryptExecutor();
}
