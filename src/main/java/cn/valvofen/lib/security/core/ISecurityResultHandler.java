package cn.valvofen.lib.security.core;

/**
 * Receives the results of security jobs.
 */
public interface ISecurityResultHandler {
    /** code "0" with the PIN when it was entered and matched, "-1" when the user cancelled. */
    void onPinInputComplete(String code, String message, String pin);
}
