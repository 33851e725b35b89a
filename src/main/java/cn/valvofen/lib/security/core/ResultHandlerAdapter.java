/*
 * Base class for an ISecurityResultHandler with every callback left empty. A caller subclasses it
 * and overrides only the results it waits for, and the rest are dropped silently, failures
 * included. Because isCanceled returns false, a long job using this handler runs to its end unless
 * that method is overridden too.
 */
package cn.valvofen.lib.security.core;

import java.io.File;
import java.util.List;

import cn.valvofen.lib.security.model.ApplyOrderResult;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;

/**
 * An ISecurityResultHandler that ignores every result; callers override what they wait for.
 */
public class ResultHandlerAdapter implements ISecurityResultHandler {
    /**
     * With this empty default, the outcome of a PIN prompt goes nowhere, whether it is the entered
     * PIN or a cancel. A caller that starts a PIN step has to override this method.
     */
    @Override
    public void onPinInputComplete(String code, String message, String pin) {
    }

    @Override
    public void onApplyCertComplete(boolean success, String message, List<Cert> certs) {
    }

    @Override
    public void onUpdateCertDateComplete(boolean success, String message, List<Cert> certs) {
    }

    @Override
    public void onCreateApplyCertOrderComplete(String retCode, String retFailMessage, ApplyOrderResult result) {
    }

    @Override
    public void onCreateUpdateCertDateOrderComplete(String retCode, String retFailMessage, ApplyOrderResult result) {
    }

    @Override
    public void onSignatureComplete(boolean success, String message, String signature) {
    }

    @Override
    public void onVerifySignatureComplete(boolean success, String message) {
    }

    @Override
    public void onEncDataComplete(boolean success, String message, String encData) {
    }

    @Override
    public void onQueryEncPrivateKey(boolean success, String message, String privateKey) {
    }

    @Override
    public void onDecryptDataComplete(boolean success, String message, String txt) {
    }

    @Override
    public void onBatchDecryptDatasComplete(boolean success, String message, List<DecryptResult> results) {
    }

    @Override
    public void onDecryptDigitalEnvelopeAndDataComplete(boolean success, String message, String aesKey, String txt) {
    }

    @Override
    public void onDecryptDataWithAESComplete(boolean success, String message, byte[] data) {
    }

    @Override
    public void onDecryptFileWithAESComplete(boolean success, String message, File file) {
    }

    /**
     * Single and multiple certificate queries report through separate methods, each with an
     * EnumExistStatus instead of a success flag. Overriding only one drops the other's results.
     */
    @Override
    public void onQueryCertComplete(EnumExistStatus status, String message, Cert cert) {
    }

    @Override
    public void onQueryCertsComplete(EnumExistStatus status, String message, List<Cert> certs) {
    }

    @Override
    public void onQueryCertStatusComplete(List<GetCertStatusResult> results) {
    }

    /**
     * Returning false here means a job is never asked to stop. To make it stoppable, override this
     * to return true, for instance from a flag the user sets.
     */
    @Override
    public boolean isCanceled() {
        return false;
    }
}
