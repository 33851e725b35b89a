/*
 * Gives every caller the same PersonalVerifierImpl, created once when the class loads, so a
 * configuration set through it is visible to all callers.
 */
package cn.valvofen.lib.verify.personal.api;

import cn.valvofen.lib.verify.personal.impl.PersonalVerifierImpl;

/**
 * 实名认证执行器
 */
public class PersonalVerifierHolder {

    private static final PersonalVerifier verifier = new PersonalVerifierImpl();

    /**
     * 实名认证执行器
     *
     * @return 验证执行器
     */
    public static PersonalVerifier getVerifier() {
        return verifier;
    }
}
