/*
 * Declares the certificate and e-seal operations that EsealModelimpl provides. Four certificate
 * lifecycle calls and two lookups report their results through an ICertBaseListener. login and
 * eseal post a JSON body and report through a LoginReturnListener. Two methods read and write
 * locally stored strings addressed by a path and a key.
 */
package quatetix.saas.mobileshield.sdk.sxca.define;

import androidx.annotation.NonNull;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;
import quatetix.saas.mobileshield.sdk.cert.base.listener.ICertBaseListener;
import quatetix.saas.mobileshield.sdk.sxca.bean.LoginInfo;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseCert;
import quatetix.saas.mobileshield.sdk.sxca.bean.SynchroInfo;
import quatetix.saas.mobileshield.sdk.sxca.listener.LoginReturnListener;

public interface EsealModel {
    void SXCAgenerateCert(BaseMSInfo baseMSInfo, @NonNull BaseRequestData requestData,
                          ICertBaseListener certBaseListener);

    void SXCAdelayCert(@NonNull BaseMSInfo baseMSInfo, @NonNull BaseRequestData requestData,
                       ICertBaseListener certBaseListener);

    void SXCAchangeCert(@NonNull BaseMSInfo baseMSInfo, @NonNull BaseRequestData requestData,
                        ICertBaseListener certBaseListener);

    void SXCArevokeCert(@NonNull BaseMSInfo baseMSInfo, @NonNull BaseRequestData requestData,
                        ICertBaseListener certBaseListener);

    void SXCAGetServerRandom(ICertBaseListener certBaseListener);

    void SXCAGetBusinessData(SXCACertResponseCert certBusiness, ICertBaseListener certBaseListener);

    void login(String url, LoginInfo info, LoginReturnListener loginReturnListener);

    /**
     * The implementation rejects an empty token and sends it as the X-AUTH-TOKEN request header.
     */
    void eseal(String url, SynchroInfo info, String token, String userSerial,
               LoginReturnListener loginReturnListener);

    /**
     * Returns the value stored under pathStr followed directly by key, or null when there is no
     * such entry.
     */
    String readYMDATA(String pathStr, String key);

    boolean saveYMDATA(String pathStr, String key, String datatoJson);
}
