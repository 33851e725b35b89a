package quatetix.saas.mobileshield.sdk.business.listener;

import quatetix.saas.mobileshield.sdk.business.bean.responsebean.SocketResponseForm;

/**
 * Result of a certificate service call: a(reply) on success, a(error) otherwise.
 */
public interface ResultCallback {
    void a(Object reply);

    void a(SocketResponseForm.SocketResponseData error);
}
