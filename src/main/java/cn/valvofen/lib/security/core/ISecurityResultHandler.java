package cn.valvofen.lib.security.core;

import java.io.File;
import java.util.List;

import cn.valvofen.lib.security.model.ApplyOrderResult;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;

/**
 * Receives the results of security jobs; ResultHandlerAdapter ignores all of them.
 */
public interface ISecurityResultHandler {
    /** code "0" with the PIN when it was entered and matched, "-1" when the user cancelled. */
    void onPinInputComplete(String code, String message, String pin);

    void onApplyCertComplete(boolean success, String message, List<Cert> certs);

    void onUpdateCertDateComplete(boolean success, String message, List<Cert> certs);

    /** retCode "0" on success, else "1". */
    void onCreateApplyCertOrderComplete(String retCode, String retFailMessage, ApplyOrderResult result);

    void onCreateUpdateCertDateOrderComplete(String retCode, String retFailMessage, ApplyOrderResult result);

    void onSignatureComplete(boolean success, String message, String signature);

    void onVerifySignatureComplete(boolean success, String message);

    void onEncDataComplete(boolean success, String message, String encData);

    void onQueryEncPrivateKey(boolean success, String message, String privateKey);

    void onDecryptDataComplete(boolean success, String message, String txt);

    void onBatchDecryptDatasComplete(boolean success, String message, List<DecryptResult> results);

    void onDecryptDigitalEnvelopeAndDataComplete(boolean success, String message, String aesKey, String txt);

    void onDecryptDataWithAESComplete(boolean success, String message, byte[] data);

    void onDecryptFileWithAESComplete(boolean success, String message, File file);

    void onQueryCertComplete(EnumExistStatus status, String message, Cert cert);

    void onQueryCertsComplete(EnumExistStatus status, String message, List<Cert> certs);

    void onQueryCertStatusComplete(List<GetCertStatusResult> results);

    /** A long job asks this between items and stops when true. */
    boolean isCanceled();
}
