/*
 * Package-private base callback that reports failure only, as a message string.
 */
package quatetix.saas.mobileshield.sdk.sxca.listener;

interface IBaseListener {
    void onError(String msg);
}
