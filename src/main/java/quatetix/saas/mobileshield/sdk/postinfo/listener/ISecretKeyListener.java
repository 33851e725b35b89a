/*
 * Success passes the secret key as a string, and failure passes a tip to onError.
 */
package quatetix.saas.mobileshield.sdk.postinfo.listener;

public interface ISecretKeyListener extends IBaseListener {
    @Override
    void onError(String tips);

    /**
     * 开发接口方法调用成功回调方法
     *
     * @param secretKey 密钥
     */
    void onSuccess(String secretKey);
}
