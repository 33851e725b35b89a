/*
 * Answers every call synchronously, on the caller's thread: getSupportedAlgorithms gives a fresh
 * empty list, updateCertStatus does nothing, and each callback job invokes its handler before
 * returning, with a failure flag and the UNSUPPORTED message. So when SanWeiSecurity.applyCert
 * loops over a non-empty list, every reply fails within the loop itself, and its count reaches the
 * list size before the loop ends.
 */
package cn.valvofen.lib.security.sanwei;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.valvofen.lib.security.core.CertResultCallback;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityUser;

/**
 * The service of a CA type that has no certificate service here (only BJCA, type 10002, has one):
 * it supports no algorithm and every job fails with that reason.
 */
public class DefaultCertService implements CertService {
    private static final String UNSUPPORTED = "不支持的CA类型";

    /**
     * Neither argument is stored or used.
     */
    public DefaultCertService(String companyId, String secretKey) {
    }

    @Override
    public List<EnumAlgorithm> getSupportedAlgorithms() {
        // A new list on each call, so a caller that adds to it changes no state here.
        return new ArrayList<>();
    }

    @Override
    public void updateCertStatus(EnumAlgorithm algorithm, SecurityUser user, String orderId) {
    }

    @Override
    public void createApplyCertOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId, InvoiceTitle invoiceTitle,
                                     ISecurityResultHandler handler) {
        // Order jobs fail with the string code "1" and a null third argument, unlike the boolean
        // flags of the certificate step callbacks.
        handler.onCreateApplyCertOrderComplete("1", UNSUPPORTED, null);
    }

    @Override
    public void applyCert(EnumAlgorithm algorithm, SecurityUser user, int certValidityPeriod, CertResultCallback callback) {
        // Both flags false (no success, no existing certificate) and a null Cert.
        callback.onApplyCertComplete(false, false, UNSUPPORTED, null);
    }

    @Override
    public void parseEnvelopePrivateKey(EnumAlgorithm algorithm, SecurityUser user, int keyPwLen, int keyPwType,
                                        String envelopedKeyPair, CertResultCallback callback) {
        callback.onParsePrivateKeyComplete(false, UNSUPPORTED, null);
    }

    @Override
    public void createUpdateCertDateOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId,
                                          String oldEnvsn, ISecurityResultHandler handler) {
        handler.onCreateUpdateCertDateOrderComplete("1", UNSUPPORTED, null);
    }

    @Override
    public void delayCert(EnumAlgorithm algorithm, String orderId, SecurityUser user, Date certEndDate,
                          CertResultCallback callback) {
        callback.onDelayCertComplete(false, UNSUPPORTED, null);
    }
}
