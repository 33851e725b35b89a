/*
 * Delivers either an error tip or a CertInfoDataBean, and onError is redeclared from the
 * package-private IBaseListener.
 */
package quatetix.saas.mobileshield.sdk.postinfo.listener;

import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;

/**
 * 获取用户正在使用的证书回调
 */
public interface ICertInfoReturnListener extends IBaseListener {
    @Override
    void onError(String tips);

    /**
     * 开发接口方法调用成功回调方法
     *
     * @param certInfo 证书信息
     */
    void onSuccess(CertInfoDataBean certInfo);
}
