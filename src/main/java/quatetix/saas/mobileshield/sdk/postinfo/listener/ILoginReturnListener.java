/*
 * Success carries no data, and failure reports a tip through onError.
 */
package quatetix.saas.mobileshield.sdk.postinfo.listener;

/**
 * 登录接口结果回调方法
 */
public interface ILoginReturnListener extends IBaseListener{
    @Override
    void onError(String tips);

    /**
     * 开发接口方法调用成功回调方法
     *
     */
    void onSuccess();
}
