/*
 * Delivers either an error tip or a CertBaseDataBean holding one Cert, and onError is redeclared
 * from the package-private IBaseListener.
 */
package quatetix.saas.mobileshield.sdk.postinfo.listener;

import quatetix.saas.mobileshield.sdk.postinfo.bean.CertBaseDataBean;

/**
 * 获取公私钥对对应的证书上传历史记录回调
 */
public interface ICertListReturnListener extends IBaseListener {
    @Override
    void onError(String tips);

    /**
     * 开放接口方法调用成功回调方法
     *
     * @param certList 证书信息
     */
    void onSuccess(CertBaseDataBean certList);

}
