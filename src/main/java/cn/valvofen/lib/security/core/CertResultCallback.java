package cn.valvofen.lib.security.core;

import java.util.List;

import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.net.CAToken;
import cn.valvofen.lib.security.model.net.UserCA;

/**
 * Steps of the certificate jobs (config, token, CA calls, backend notifications); each reports
 * its result or a null value with the error message. StepCallbackAdapter ignores them all.
 */
public interface CertResultCallback {
    void onConfigRead(String caId, CACompany caCompany, String errorMsg);

    void onGetCATokenComplete(CAToken caToken, List<UserCA> userCAs, String errorMsg);

    void onNotifyCreateCAComplete(boolean success, String message);

    void onNotifyUpdateCADateComplete(boolean success, String message);

    void onNotifyCreateOrderComplete(boolean success, String message);

    /** exists: the CA answered that the certificate already exists. */
    void onApplyCertComplete(boolean success, boolean exists, String message, Cert cert);

    void onDelayCertComplete(boolean success, String message, Cert cert);

    void onParsePrivateKeyComplete(boolean success, String message, String privateKey);
}
