package quatetix.saas.mobileshield.sdk.cert.gld.bjca.listener;

import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.base.listener.ICertBaseListener;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.response.BJCACertResponseData;

/**
 * Answer of a BJCA call, on the main thread: the CA's data, or the result code and message of a
 * failed call.
 */
public interface IBJCACertBaseListener extends ICertBaseListener {
    void onReqSuccess(BJCACertResponseData data);

    void onReqError(CertResponse result);
}
