/*
 * Implements PersonalVerifier by storing the configuration passed to setConfiguration and
 * returning it from getConfiguration. setConfiguration also runs initSdk and then setupVerifier
 * when the member id looks configured. The two start methods log the transaction id, and
 * startIdVerify also keeps the listener in a field.
 */
package cn.valvofen.lib.verify.personal.impl;

import android.app.Activity;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.valvofen.lib.verify.personal.api.PersonalVerifier;
import cn.valvofen.lib.verify.personal.api.VerifyListener;
import cn.valvofen.lib.verify.personal.model.Configuration;

public class PersonalVerifierImpl implements PersonalVerifier {

    private Configuration configuration;
    private VerifyListener listener; // 身份证返回结果

    @Override
    public void setConfiguration(Configuration config) {
        configuration = config;
        // config must be non-null, since getMemberId is called on it. A member id containing "xxx"
        // counts as unset: initialization is skipped and only an error is logged, but the
        // configuration was already stored above, so getConfiguration still returns it.
        if (!config.getMemberId()
                .contains("xxx")) {
            // 判断成员id有没有设置呢
            initSdk();
            setupVerifier();
        }
        else {
            // 没有参数无效
            Logger.error(LogModule.VERIFY_PERSONAL,
                    "Please config memberId、terminalId、license for XinYan");
        }
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    @Override
    public void startIdVerify(Activity activity, String transId, VerifyListener listener) {
        // Only this start method keeps its listener.
        this.listener = listener;
        Logger.info(LogModule.VERIFY_PERSONAL, "Start idVerify, transId: [%s]", transId);
    }

    @Override
    public void startFaceVerify(Activity activity, String transId, String idName, String idNumber,
                                VerifyListener listener) {
        Logger.info(LogModule.VERIFY_PERSONAL, "Start face verify, transId: [%s], idName: [%s]",
                transId, idName);
    }

    private void initSdk() {
    }

    private void setupVerifier() {
    }
}
