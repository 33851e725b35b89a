package cn.valvofen.lib.verify.personal;

import android.app.Activity;

import java.util.UUID;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.valvofen.lib.verify.personal.api.PersonalVerifierHolder;
import cn.valvofen.lib.verify.personal.api.VerifyHost;
import cn.valvofen.lib.verify.personal.api.VerifyListener;
import cn.valvofen.lib.verify.personal.model.VerifyType;

/**
 * Runs one verification of the given type for its host: the face check of the typed name and ID
 * number through the personal verifier, its result handed to the host unless it cancelled.
 */
public class PersonalVerifyProcessor implements VerifyListener {
    private final VerifyType verifyType;
    private final VerifyHost host;

    public PersonalVerifyProcessor(VerifyType verifyType, VerifyHost host) {
        this.verifyType = verifyType;
        this.host = host;
    }

    public void startVerify(String name, String idCard) {
        String transId = UUID.randomUUID().toString();
        Logger.info(LogModule.VERIFY_PERSONAL, "Start verify, type: [%s], transId: [%s]", verifyType, transId);
        Activity activity = host.getActivity();
        PersonalVerifierHolder.getVerifier().startFaceVerify(activity, transId, name, idCard, this);
    }

    @Override
    public void onIdVerifyResult(String idCard, boolean result, String errMsg) {
    }

    @Override
    public void onFaceVerifyResult(boolean isCancel, boolean result, String errMsg) {
        if (!host.isVerifyCanceled()) {
            host.onFaceVerifyComplete(verifyType, result, errMsg);
        }
    }
}
