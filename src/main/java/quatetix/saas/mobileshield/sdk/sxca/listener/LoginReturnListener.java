/*
 * Login result callback: user info string on success, message on error.
 */
package quatetix.saas.mobileshield.sdk.sxca.listener;

public interface LoginReturnListener extends IBaseListener {
    void onSuccess(String userInfo);
    /**
     * Same signature as the inherited hook, so one implementation satisfies both.
     */
    void onError(String errMsg);
}
