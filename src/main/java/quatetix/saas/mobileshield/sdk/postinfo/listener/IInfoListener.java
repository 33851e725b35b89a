/*
 * Callback for InfoBaseDataBean results, with onError redeclared from the package-private
 * IBaseListener.
 */
package quatetix.saas.mobileshield.sdk.postinfo.listener;

import quatetix.saas.mobileshield.sdk.postinfo.bean.InfoBaseDataBean;

/**
 *公钥上报历史记录回调
 */
public interface IInfoListener extends IBaseListener {
    @Override
    void onError(String tips);

    /**
     * 开放接口方法调用成功回调方法
     */
    void onSuccess(InfoBaseDataBean info);

}
