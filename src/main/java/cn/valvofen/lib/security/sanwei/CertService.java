/*
 * Declares the certificate jobs of one CA-specific service; SanWeiSecurity routes each job to the
 * instance CertServiceFactory builds from the ticket that the user's caId finds. Results come back
 * through callbacks instead of return values: order creation reports to ISecurityResultHandler,
 * certificate steps to CertResultCallback, and updateCertStatus to nothing. DefaultCertService
 * answers each reported job with a failure.
 */
package cn.valvofen.lib.security.sanwei;

import java.util.Date;
import java.util.List;

import cn.valvofen.lib.security.core.CertResultCallback;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityUser;

/**
 * The certificate jobs of one CA (CertServiceFactory picks it by CA type).
 */
public interface CertService {
    /**
     * An empty list means no algorithm is supported, as DefaultCertService returns.
     */
    List<EnumAlgorithm> getSupportedAlgorithms();

    /** Pushes the order's business status to the CA; the outcome is not reported. */
    void updateCertStatus(EnumAlgorithm algorithm, SecurityUser user, String orderId);

    void createApplyCertOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId, InvoiceTitle invoiceTitle,
                              ISecurityResultHandler handler);

    void applyCert(EnumAlgorithm algorithm, SecurityUser user, int certValidityPeriod, CertResultCallback callback);

    void parseEnvelopePrivateKey(EnumAlgorithm algorithm, SecurityUser user, int keyPwLen, int keyPwType,
                                 String envelopedKeyPair, CertResultCallback callback);

    void createUpdateCertDateOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId,
                                   String oldEnvsn, ISecurityResultHandler handler);

    void delayCert(EnumAlgorithm algorithm, String orderId, SecurityUser user, Date certEndDate,
                   CertResultCallback callback);
}
