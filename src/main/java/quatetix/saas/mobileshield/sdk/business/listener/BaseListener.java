/*
 * A pair of callbacks for an outcome: a result string on success, a message on error.
 */
package quatetix.saas.mobileshield.sdk.business.listener;

public interface BaseListener {
    void onSuccess(String result);

    void onError(String errorMsg);
}
