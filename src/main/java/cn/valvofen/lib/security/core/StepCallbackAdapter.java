/*
 * Gives every CertResultCallback step an empty body, so a caller subclasses it and overrides only
 * the steps it follows. All other step reports are discarded, error messages included.
 */
package cn.valvofen.lib.security.core;

import java.util.List;

import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.net.CAToken;
import cn.valvofen.lib.security.model.net.UserCA;

/**
 * A CertResultCallback that ignores every step; callers override what they wait for.
 */
public class StepCallbackAdapter implements CertResultCallback {
    @Override
    public void onConfigRead(String caId, CACompany caCompany, String errorMsg) {
    }

    @Override
    public void onGetCATokenComplete(CAToken caToken, List<UserCA> userCAs, String errorMsg) {
    }

    @Override
    public void onNotifyCreateCAComplete(boolean success, String message) {
    }

    @Override
    public void onNotifyUpdateCADateComplete(boolean success, String message) {
    }

    @Override
    public void onNotifyCreateOrderComplete(boolean success, String message) {
    }

    /**
     * An override should read exists as well as success, because a certificate that already exists
     * is reported through that flag.
     */
    @Override
    public void onApplyCertComplete(boolean success, boolean exists, String message, Cert cert) {
    }

    @Override
    public void onDelayCertComplete(boolean success, String message, Cert cert) {
    }

    @Override
    public void onParsePrivateKeyComplete(boolean success, String message, String privateKey) {
    }
}
