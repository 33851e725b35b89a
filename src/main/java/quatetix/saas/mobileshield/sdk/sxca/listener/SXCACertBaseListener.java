/*
 * Certificate request callbacks: successes arrive as an SXCACertResponseStr, failures as the
 * generic CertResponse, in addition to whatever ICertBaseListener declares.
 */
package quatetix.saas.mobileshield.sdk.sxca.listener;

import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.base.listener.ICertBaseListener;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseStr;

public interface SXCACertBaseListener extends ICertBaseListener {
    void onReqSuccess(SXCACertResponseStr response);
    void onReqError(CertResponse response);
}
