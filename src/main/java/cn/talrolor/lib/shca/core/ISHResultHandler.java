/*
 * Declares the callback contract that returns the results of certificate and seal operations to
 * the caller, with one method per operation. Most methods take a success flag, an error code and a
 * payload for that operation, such as an ID, a list of parsed records or JSON text. The PIN-update
 * and CA-query callbacks carry only JSON. @Keep stops code shrinking from removing or renaming the
 * interface and its methods, so implementations that are looked up by name still resolve.
 */
package cn.talrolor.lib.shca.core;

import androidx.annotation.Keep;

import cn.talrolor.lib.shca.model.QueryCertJSParameter;
import cn.talrolor.lib.shca.model.QuerySealJSParameter;
import cn.talrolor.lib.shca.model.SignJSListParameter;

import java.util.List;

@Keep
public interface ISHResultHandler {

    void onApplyCertComplete(boolean success, String errorCode, String message);

    void onQuerySealDataComplete(boolean success, String errorCode, List<QuerySealJSParameter> sealList);

    void onQueryCertDataComplete(boolean success, String errorCode, List<QueryCertJSParameter> certList);

    void onSealInfoComplete(boolean success, String errorCode, String jsonInfo);

    void onQrcodeDataComplete(boolean success, String errorCode, String qrCodeData);

    void onRenewCertComplete(boolean success, String errorCode, String newCertId);

    void onModifyCertComplete(boolean success, String errorCode, String newCertId);

    void onRevokeCertComplete(boolean success, String errorCode, String newCertId);

    /**
     * The list uses the same element type that SignJSListParameter carries as its data, so results
     * come back in the request's own item type.
     */
    void onSignatureComplete(boolean success, String errorCode, List<SignJSListParameter.signPlainBean> list);

    void onApplySealComplete(boolean success, String errorCode, String sealID);

    void onMakeSealComplete(boolean success, String errorCode, String sealID, String bs64ImgData);

    void onDownSealComplete(boolean success, String errorCode, String sealID);

    void onRevokeSealComplete(boolean success, String errorCode, String sealID);

    // 更新pin成功会调用
    void onUpdatePinComplete(boolean success, String json);

    void onCaQueryCallback(String json);
}
