/*
 * Delivers either an error tip or a SignInfoListDataBean of signing records, and onError is
 * redeclared from IBaseListener.
 */
package quatetix.saas.mobileshield.sdk.postinfo.listener;

import quatetix.saas.mobileshield.sdk.postinfo.bean.SignInfoListDataBean;

public interface ISignInfoListReturnListener extends IBaseListener {
    @Override
    void onError(String tips);

    /**
     * 开放接口方法调用成功回调方法
     *
     * @param signInfoList 签名记录列表对象
     */
    void onSuccess(SignInfoListDataBean signInfoList);
}
