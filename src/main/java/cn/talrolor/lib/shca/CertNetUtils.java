/*
 * Sends certificate, seal and QR-signing results to the backend as JSON HTTP requests and turns
 * each response into a callback on an ISHResultHandler or OrderResultHandler. Each public method
 * builds a RequestConfig that needs a token, starts it, and in the completion callback parses the
 * body with fastjson, reading its success flag and message. The QR signing path keeps state:
 * uploadCert stores the parameter and handler in fields, then getSignInfo and a main-looper
 * Handler ask for sign data every two seconds, uploadSealSign pushes each signature and schedules
 * the next poll, and canContinue(false) makes the next poll close the channel instead. These
 * fields and two flags sit on the one shared instance, so a new uploadCert replaces the session
 * the poll loop works on.
 */
package cn.talrolor.lib.shca;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.shca.core.ISHResultHandler;
import cn.talrolor.lib.shca.core.OrderResultHandler;
import cn.talrolor.lib.shca.model.ApplyCertJSParameter;
import cn.talrolor.lib.shca.model.EnumCertFunctionType;
import cn.talrolor.lib.shca.model.MakeSealJSParameter;
import cn.talrolor.lib.shca.model.NotifyCAParameter;
import cn.talrolor.lib.shca.model.NotifySealParameter;
import cn.talrolor.lib.shca.model.OrderReturnBean;
import cn.talrolor.lib.shca.model.QrSignJSParameter;
import cn.talrolor.lib.shca.model.SignJSListParameter;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton. The QR session fields and poll flags below are instance state, so
 * every caller works through the same object from getInstance.
 */
@Keep
public class CertNetUtils {
    /**
     * The single instance, created on the first getInstance call and kept for the process
     * lifetime.
     */
    private static CertNetUtils caNetManager;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private CertNetUtils() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static CertNetUtils getInstance() {
        if (caNetManager == null) {
            synchronized (CertNetUtils.class) {
                if (caNetManager == null) {
                    caNetManager = new CertNetUtils();
                }
            }
        }
        return caNetManager;
    }

    /**
     * Dispatches the result to the handler callback matching the function type.
     */
    private void handleCallBack(cn.talrolor.lib.shca.model.EnumCertFunctionType type, boolean success, ISHResultHandler certResultHandler, String msg) {
        // Only APPLICERT, RENEW, MODIFY and MAKESEAL lead to a handler call; any other function
        // type passes through the switch without one. A null type throws NullPointerException from
        // the enum switch.
        switch (type) {
            case APPLICERT:
                // The third argument is an empty string for the three certificate cases; only
                // success and msg vary.
                certResultHandler.onApplyCertComplete(success, msg, "");
                break;
            case RENEW:
                certResultHandler.onRenewCertComplete(success, msg, "");
                break;
            case MODIFY:
                certResultHandler.onModifyCertComplete(success, msg, "");
                break;
            case MAKESEAL:
                // MAKESEAL passes the fixed string "1" and a null last argument in every case,
                // with msg in third position rather than second.
                certResultHandler.onMakeSealComplete(success, "1", msg, null);
                break;
        }
    }

    /**
     * Fetches order info for orderId with a GET and reports an OrderReturnBean built from orderNo
     * and merchId in the response data plus the caller's own orderId. It reports success only when
     * the body parses, its success flag is true and a data object is present; every other case
     * reaches the failure report below.
     */
    public void getCAToken(final String orderId, final OrderResultHandler orderResultHandler) {
        // orderId is appended to the query string as given.
        String url = DomainManager.getApiUrl("/order/getOrderInfo?orderId=" + orderId);
        Logger.info(LogModule.SHCA, "上海获取订单信息: [%s]", url);
        new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpGet)
                .body(BodyHolder.create(
                        BodyType.JSON, ""
                ))
                .tag("getOrderInfo")
                .needToken(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                        super.onDidCompleted(request, ret);
                        Logger.info(LogModule.SHCA, "上海获取订单信息返回: [%s]", ret.getBody());
                        // The try also wraps the success callback, so an exception thrown from
                        // onGetCATokenComplete is swallowed and control continues to the failure
                        // report, giving the handler a second call.
                        try {
                            JSONObject rootJson = JSON.parseObject(ret.getBody());
                            // fastjson's getBooleanValue yields false when the key is absent, so a
                            // body without "success" counts as failure.
                            if (rootJson != null && rootJson.getBooleanValue("success")) {
                                JSONObject dataJson = rootJson.getJSONObject("data");
                                if (dataJson != null) {
                                    String orderNo = dataJson.getString("orderNo");
                                    String merchId = dataJson.getString("merchId");
                                    OrderReturnBean orderReturnBean = new OrderReturnBean();
                                    orderReturnBean.setMerchId(merchId);
                                    orderReturnBean.setOrderNo(orderNo);
                                    orderReturnBean.setOrderId(orderId);
                                    orderResultHandler.onGetCATokenComplete(orderReturnBean, true, "");
                                    // Returning here is what keeps the success case from also
                                    // running the failure report below.
                                    return;
                                }
                            }
                        } catch (Exception ignore) {
                        }
                        // Reached on a false flag, a missing data object, an unparseable body or
                        // any exception. Example: with an empty error message the text becomes
                        // 获取订单信息失败 [接口报错/order/getOrderInfo].
                        String errorMsg = ret.getErrorMessage();
                        if (StringUtils.isEmpty((CharSequence) errorMsg)) {
                            errorMsg = "接口报错/order/getOrderInfo";
                        }
                        errorMsg = String.format("获取订单信息失败 [%s]", errorMsg);
                        Logger.error(LogModule.SHCA, "Get CAToken failed, orderId: [%s], errorMsg: [%s]", orderId, errorMsg);
                        // Failure always passes a null bean, so handlers must check the flag
                        // before using it.
                        orderResultHandler.onGetCATokenComplete(null, false, errorMsg);
                    }
                })
                .build()
                .start()
        ;
    }

    /**
     * Posts the signed plain entries to the submit endpoint and reports the outcome through
     * onSignatureComplete, always with a new empty list as the third argument.
     */
    public void notifySignCert(SignJSListParameter smp, List<SignJSListParameter.signPlainBean> signPlainBeanList, final ISHResultHandler certResultHandler) {
        String url = DomainManager.getApiUrl("/alderel/psspSubmit");
        Map<String, Object> map = new HashMap<>();
        // The body is the JSON object {"psspSubmitList": [...]} built from signPlainBeanList.
        map.put("psspSubmitList", signPlainBeanList);

        String params = JsonUtil.toJSONString(map);
        Logger.info(LogModule.SECURITY, "上海通知签名值Start notify create CA, json: [%s]", params);

        new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(
                        BodyType.JSON, params
                ))
                .tag("notifySignCertApi")
                .retryCount(3)
                .retryCondition(new RetryInterceptor() {
                    @Override
                    public boolean shouldRetry(NetworkResult ret) {
                        return ret.getCode() != ResultCode.Success;
                    }
                })
                .needToken(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                        super.onDidCompleted(request, ret);
                        try {
                            // Two levels of outcome: the transport code first, then the body's
                            // success flag. A null parse result reports 解析数据失败, and the server
                            // message is used only when the flag is false.
                            if (ret.getCode() == ResultCode.Success) {
                                Logger.info(LogModule.SECURITY, "上海通知签名值返回Notify create CA success,response：[%s]", ret.getBody());
                                JSONObject json = JSON.parseObject(ret.getBody());
                                if (json != null) {
                                    boolean isSuccess = json.getBooleanValue("success");
                                    String msg = json.getString("message");
                                    if (isSuccess) {
                                        // Only the flag is taken from the response; the handler
                                        // receives the fixed text 授权成功.
                                        certResultHandler.onSignatureComplete(true, "授权成功", new ArrayList<>());
                                    } else {
                                        // The server message is passed as a format argument, so
                                        // a null message shows as "null".
                                        certResultHandler.onSignatureComplete(false, String.format("通知Server授权结果失败 [%s]", msg), new ArrayList<>());
                                    }
                                } else {
                                    // 解析失败
                                    certResultHandler.onSignatureComplete(false, "" + String.format("通知Server授权结果失败 [%s]", "解析数据失败"), new ArrayList<>());
                                }
                            } else {
                                // Non-Success transport code: the error message from the result,
                                // or 未知错误 when empty, wrapped in the notify-failure text.
                                String errorMsg = ret.getErrorMessage();
                                if (StringUtils.isEmpty((CharSequence) errorMsg)) {
                                    errorMsg = "未知错误";
                                }
                                errorMsg = String.format("通知Server授权结果失败 [%s]", errorMsg);
                                Logger.error(LogModule.SECURITY, "Notify create CA failed,  errorMsg: [%s]", errorMsg);
                                certResultHandler.onSignatureComplete(false, errorMsg, new ArrayList<>());
                            }
                        } catch (Exception e) {
                            // 解析失败
                            String msg = String.format("通知Server授权结果失败 [%s]", "未知错误");
                            // Any exception in the block, such as fastjson failing on malformed
                            // JSON, ends in the generic 未知错误 failure.
                            certResultHandler.onSignatureComplete(false, msg, new ArrayList<>());
                        }
                    }
                })
                .build()
                .start()
        ;
    }

    /**
     * Reports a freshly issued certificate to the create-CA endpoint for the order in cpj, then
     * routes the result through handleCallBack under functionType. Building the request sits
     * inside an outer try, so synchronous failures such as a null cpj or a serialisation error
     * still reach the handler as a failure instead of escaping to the caller.
     */
    public void notifyCreateCA(ApplyCertJSParameter cpj, final cn.talrolor.lib.shca.model.EnumCertFunctionType functionType, Cert resultCert, final ISHResultHandler certResultHandler) {

        try {
            // The single certificate is wrapped in a list because certs2NotifyCAParameter takes
            // one; the body therefore carries exactly one cert info.
            List<Cert> certs = new ArrayList<>();
            certs.add(resultCert);

            String url = DomainManager.getApiUrl("/ca/createCA");
            NotifyCAParameter caParameter = certs2NotifyCAParameter(cpj.getOrderId(), certs);
            String params = JsonUtil.toJSONString(caParameter);
            Logger.info(LogModule.SECURITY, "上海通知领取成功Start notify create CA, json: [%s]", params);

            new RequestConfig.Builder()
                    .url(url)
                    .method(HttpMethod.HttpPost)
                    .body(BodyHolder.create(
                            BodyType.JSON, params
                    ))
                    .tag("notifyCreateCAApi")
                    .retryCount(3)
                    .retryCondition(new RetryInterceptor() {
                        // Same retry rule as notifySignCert: retry on any non-Success code, never
                        // on a false body flag.
                        @Override
                        public boolean shouldRetry(NetworkResult ret) {
                            return ret.getCode() != ResultCode.Success;
                        }
                    })
                    .needToken(true)
                    .callback(new RequestCallback() {
                        @Override
                        public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                            super.onDidCompleted(request, ret);
                            try {
                                if (ret.getCode() == ResultCode.Success) {
                                    Logger.info(LogModule.SECURITY, "上海通知领取成功返回Notify create CA success,response：[%s]", ret.getBody());
                                    JSONObject json = JSON.parseObject(ret.getBody());
                                    if (json != null) {
                                        boolean isSuccess = json.getBooleanValue("success");
                                        String msg = json.getString("message");
                                        if (isSuccess) {
                                            // On confirmation, PreferenceUtils.putString is called
                                            // with the app context, the current user id and "1",
                                            // and UserSessionStore gets cert status "1". Both
                                            // happen before the handler callback, so code reacting
                                            // to it already sees the updated status.
                                            cn.talrolor.lib.util.storage.PreferenceUtils.putString(cn.talrolor.lib.util.context.AppContextHolder.getInstance().getContext(), UserSessionStore.getUserId(), "1");
                                            UserSessionStore.setCertStatus("1");
                                            // The same success text 领取成功 is used whatever
                                            // functionType is.
                                            handleCallBack(functionType, true, certResultHandler, "领取成功");
                                        } else {
                                            // A null server message appears as "null" inside the
                                            // brackets, because it is a format argument.
                                            handleCallBack(functionType, false, certResultHandler, String.format("通知Server创建CA失败 [%s]", msg));
                                        }
                                    } else {
                                        // 解析失败
                                        handleCallBack(functionType, false, certResultHandler, "" + String.format("通知Server创建CA失败 [%s]", "解析数据失败"));
                                    }
                                } else {
                                    // Transport failure: result error message, or 未知错误 when empty,
                                    // wrapped and logged before the callback.
                                    String errorMsg = ret.getErrorMessage();
                                    if (StringUtils.isEmpty((CharSequence) errorMsg)) {
                                        errorMsg = "未知错误";
                                    }
                                    errorMsg = String.format("通知Server创建CA失败 [%s]", errorMsg);
                                    Logger.error(LogModule.SECURITY, "Notify create CA failed,  errorMsg: [%s]", errorMsg);
                                    handleCallBack(functionType, false, certResultHandler, errorMsg);
                                }
                            } catch (Exception e) {
                                // 解析失败
                                String msg = String.format("通知Server创建CA失败 [%s]", "未知错误");
                                handleCallBack(functionType, false, certResultHandler, msg);
                            }
                        }
                    })
                    .build()
                    .start()
            ;
        } catch (Exception e) {
            // Catches exceptions thrown while preparing or starting the request, not those inside
            // the response callback, which has its own catch.
            e.printStackTrace();
            String msg = String.format("通知Server创建CA失败 [%s]", "未知错误");
            handleCallBack(functionType, false, certResultHandler, msg);
        }
    }

    /**
     * The argument named orderNo is stored as the order id; notifyCreateCA passes
     * cpj.getOrderId(). One BSCertInfo is added per Cert, in list order, and an empty list gives
     * an empty certInfos list rather than null.
     */
    private NotifyCAParameter certs2NotifyCAParameter(String orderNo, List<Cert> certs) {
        NotifyCAParameter caParameter = new NotifyCAParameter();
        caParameter.setOrderId(orderNo);
        // The list is created before the loop so getCertInfos().add has a target.
        caParameter.setCertInfos(new ArrayList<NotifyCAParameter.BSCertInfo>());
        for (Cert cert : certs) {
            NotifyCAParameter.BSCertInfo bsCertInfo = cert2BSCertInfo(cert);
            caParameter.getCertInfos().add(bsCertInfo);
        }

        return caParameter;
    }

    /**
     * Maps a Cert to the server's cert info: sign certificate, algorithm type, id and serial come
     * from the Cert, and the device id comes from UserSessionStore. Algorithm length is the
     * constant 256 for every cert, and the encryption certificate and encryption private key
     * fields are sent as empty strings.
     */
    private NotifyCAParameter.BSCertInfo cert2BSCertInfo(Cert cert) {
        NotifyCAParameter.BSCertInfo bsCertInfo = new NotifyCAParameter.BSCertInfo();
        bsCertInfo.setAlgorithmLength(256);
        bsCertInfo.setAlgorithmType(cert.getAlgtype());
        bsCertInfo.setEncCert("");
        bsCertInfo.setEncPrivate("");
        bsCertInfo.setSignCert(cert.getCertificate());
        bsCertInfo.setDeviceId(UserSessionStore.getDeviceId());
        // Concatenating with "" turns the id into its string form.
        bsCertInfo.setCertId("" + cert.getId());
        bsCertInfo.setCertsn(cert.getCertsn());
        return bsCertInfo;
    }

    /**
     * Follows the same request, retry and error pattern as notifyCreateCA, but posts seal info to
     * the apply-stamp endpoint and leaves stored cert status untouched on success. Results go
     * through handleCallBack, so only the four handled function types produce a callback.
     */
    public void notifyCreateSeal(MakeSealJSParameter msp, final cn.talrolor.lib.shca.model.EnumCertFunctionType functionType, SealInfo msj, final ISHResultHandler certResultHandler) {

        try {
            List<SealInfo> msjs = new ArrayList<>();
            msjs.add(msj);

            String url = DomainManager.getApiUrl("/stamp/applyStamp");
            // Order, cert and company ids come from msp; device and user ids come from the
            // session.
            NotifySealParameter sealParameter = sealNotifyCAParameter(msp, msjs);
            String params = JsonUtil.toJSONString(sealParameter);
            Logger.info(LogModule.SECURITY, "上海通知申请印章参数json: [%s]", params);

            new RequestConfig.Builder()
                    .url(url)
                    .method(HttpMethod.HttpPost)
                    .body(BodyHolder.create(
                            BodyType.JSON, params
                    ))
                    .tag("notifyUrl")
                    .retryCount(3)
                    .retryCondition(new RetryInterceptor() {
                        @Override
                        public boolean shouldRetry(NetworkResult ret) {
                            return ret.getCode() != ResultCode.Success;
                        }
                    })
                    .needToken(true)
                    .callback(new RequestCallback() {
                        @Override
                        public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                            super.onDidCompleted(request, ret);
                            try {
                                if (ret.getCode() == ResultCode.Success) {
                                    Logger.info(LogModule.SECURITY, "上海通知申请印章返回：[%s]", ret.getBody());
                                    JSONObject json = JSON.parseObject(ret.getBody());
                                    if (json != null) {
                                        boolean isSuccess = json.getBooleanValue("success");
                                        String msg = json.getString("message");
                                        if (isSuccess) {
                                            // The success text is the same 领取成功 used for
                                            // certificates.
                                            handleCallBack(functionType, true, certResultHandler, "领取成功");
                                        } else {
                                            handleCallBack(functionType, false, certResultHandler, String.format("通知Server申请印章失败 [%s]", msg));
                                        }
                                    } else {
                                        // 解析失败
                                        handleCallBack(functionType, false, certResultHandler, "" + String.format("通知Server申请印章失败 [%s]", "解析数据失败"));
                                    }
                                } else {
                                    String errorMsg = ret.getErrorMessage();
                                    if (StringUtils.isEmpty((CharSequence) errorMsg)) {
                                        errorMsg = "未知错误";
                                    }
                                    errorMsg = String.format("通知Server申请印章失败 [%s]", errorMsg);
                                    Logger.error(LogModule.SECURITY, "Notify create SEAL failed,  errorMsg: [%s]", errorMsg);
                                    handleCallBack(functionType, false, certResultHandler, errorMsg);
                                }
                            } catch (Exception e) {
                                // 解析失败
                                String msg = String.format("通知Server申请印章失败 [%s]", "未知错误");
                                handleCallBack(functionType, false, certResultHandler, msg);
                            }
                        }
                    })
                    .build()
                    .start()
            ;
        } catch (Exception e) {
            // Synchronous failures before the request starts are reported as a generic 未知错误 seal
            // failure.
            e.printStackTrace();
            String msg = String.format("通知Server申请印章失败 [%s]", "未知错误");
            handleCallBack(functionType, false, certResultHandler, msg);
        }
    }

    /**
     * Combines ids from msp with the device and user id from UserSessionStore, then adds each
     * SealInfo after setting its vid to an empty string. The caller's SealInfo objects are changed
     * in place, not copied.
     */
    private NotifySealParameter sealNotifyCAParameter(MakeSealJSParameter msp, List<SealInfo> msjs) {
        NotifySealParameter sealParameter = new NotifySealParameter();
        sealParameter.setOrderId(msp.getOrderId());
        sealParameter.setCertId(msp.getCertId());
        sealParameter.setDeviceId(UserSessionStore.getDeviceId());
        sealParameter.setUserId(UserSessionStore.getUserId());
        sealParameter.setCompanyId(msp.getCompanyId());
        sealParameter.setSealInfos(new ArrayList<SealInfo>());
        for (SealInfo msj : msjs) {
            msj.setVid("");
            sealParameter.getSealInfos().add(msj);
        }

        return sealParameter;
    }

    /**
     * Poll gate. True lets getSignInfo request data; false makes its next call close the channel
     * and stop. uploadCert sets it to true after a successful upload, and canContinue sets it from
     * outside.
     */
    private boolean isCan = true;

    /**
     * Cancels neither a request in flight nor a scheduled poll message; the effect comes when the
     * next getSignInfo runs. Example: canContinue(false) while a poll waits out its 2000 ms delay
     * leads, when the delay ends, to closeChannel for the stored bizSn and no further polling.
     */
    public void canContinue(boolean isCan) {
        this.isCan = isCan;
    }

    /**
     * Parameter of the current QR session, set by uploadCert. The poll Handler and uploadSealSign
     * read it instead of their own arguments.
     */
    QrSignJSParameter qrSignJSParameter;
    /**
     * Holds the most recent upload request; each uploadCert call replaces it.
     */
    private RequestConfig uploadSignCertApi;

    Activity activity;

    /**
     * Starts a QR signing session. It stores smcj and the handler for the poll loop, posts smcj as
     * JSON to the upload endpoint, and after a confirmed upload re-enables polling and starts it
     * with getSignInfo. Transport, parse and false-flag failures all end in
     * onQrcodeDataComplete(false, ...) with no poll started. The fields are written before the
     * request, so calling this again while a session polls redirects that loop.
     */
    public void uploadCert(final QrSignJSParameter smcj, final ISHResultHandler certResultHandler) {

        qrSignJSParameter = smcj;
        handler = certResultHandler;

        String url = DomainManager.getApiUrl("/signStamp/uploadPic");
        String params = JsonUtil.toJSONString(smcj);
        Logger.info(LogModule.SHCA, "上海上传印章数据:api:[%s], paramter [%s]", url, params);
        uploadSignCertApi = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(
                        BodyType.JSON, params
                ))
                .tag("uploadPic")
                .needToken(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                        super.onDidCompleted(request, ret);
                        try {
                            Logger.info(LogModule.SHCA, "上海上传印章数据返回: [%s]", ret.getBody());
                            // Uses ret.isSuccess() here, while the notify methods compare
                            // getCode() with ResultCode.Success.
                            if (ret.isSuccess()) {
                                JSONObject json = JSON.parseObject(ret.getBody());
                                if (json != null) {
                                    boolean isSuccess = json.getBooleanValue("success");
                                    String msg = json.getString("message");
                                    if (isSuccess) {
                                        // Reset before polling, so a session stopped earlier
                                        // through canContinue(false) can poll again.
                                        isCan = true;
                                        getSignInfo(smcj, certResultHandler);
                                    } else {
                                        String errorMsg = String.format("上传证书及印章信息失败 [%s]", msg);
                                        certResultHandler.onQrcodeDataComplete(false, errorMsg, "");
                                    }
                                } else {
                                    certResultHandler.onQrcodeDataComplete(false, String.format("上传证书及印章信息失败 [%s]", "解析数据失败"), "");
                                }
                            } else {
                                String errorMsg = ret.getErrorMessage();
                                if (StringUtils.isEmpty((CharSequence) errorMsg)) {
                                    errorMsg = "未知错误";
                                }
                                errorMsg = String.format("上传证书及印章信息失败 [%s]", errorMsg);
                                certResultHandler.onQrcodeDataComplete(false, errorMsg, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            certResultHandler.onQrcodeDataComplete(false, "上传证书及印章信息失败[接口错误]", "");
                        }
                    }
                })
                .build();

        uploadSignCertApi.start();
    }

    /**
     * Set while a getSignData request is outstanding, so a getSignInfo call made before its
     * response is ignored rather than starting a parallel poll. Each exit path of the response
     * callback clears it.
     */
    private boolean isGetSignInfo = false;

    /**
     * Polls the server for sign data; retries every 2 seconds until data arrives or polling is stopped.
     */
    public void getSignInfo(final QrSignJSParameter qrsp, final ISHResultHandler certResultHandler) {
        // Polling was stopped: close the channel instead of requesting again
        if (!isCan) {
            isCan = false;
            // Closes the channel named by the bizSn of the parameter passed to this call.
            closeChannel(qrsp.getBizSn());
            return;
        }
        if (isGetSignInfo) {
            return;
        } else {
            isGetSignInfo = true;
        }

        // The request body carries only actionName and bizSn from qrsp.
        String url = DomainManager.getApiUrl("/signStamp/getSignData");
        Map<String, Object> map = new HashMap<>();
        map.put("actionName", qrsp.getActionName());
        map.put("bizSn", qrsp.getBizSn());

        String params = JsonUtil.toJSONString(map);
        Logger.info(LogModule.SHCA, "上海获取签名数据:api:[%s], paramter [%s]", url, params);

        new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(
                        BodyType.JSON, params
                ))
                .tag("getSignInfoApi")
                .needToken(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                        super.onDidCompleted(request, ret);
                        try {
                            Logger.info(LogModule.SHCA, "上海获取签名数据返回:[%s]", ret.body);

                            if (ret.getCode() == ResultCode.Success) {
                                JSONObject json = JSON.parseObject(ret.getBody());
                                if (json != null) {
                                    boolean isSuccess = json.getBooleanValue("success");
                                    String msg = json.getString("message");
                                    if (isSuccess) {
                                        JSONObject dataJson = json.getJSONObject("data");
                                        // data is not null-checked. A success body without a data
                                        // object throws here, the exception is swallowed, and the
                                        // code below schedules another poll.
                                        String hash = dataJson.getString("hash");
                                        Integer count = dataJson.getInteger("count");
                                        // Needs both a count and a non-empty hash, and treats
                                        // anything less as not ready yet. Example: data
                                        // {"count":3,"hash":""} falls through and is polled again
                                        // after 2 s. Count 3 with a non-empty hash stores both on
                                        // qrsp and hands it to CaManager.qrSealSign under QRCERT.
                                        if (count != null && !CharSequenceUtils.isEmpty((CharSequence) hash)) {
                                            qrsp.setCount(count);
                                            qrsp.setHash(hash);
                                            CaManager.getInstance().qrSealSign(count, qrsp, cn.talrolor.lib.shca.model.EnumCertFunctionType.QRCERT, certResultHandler);
                                            // No poll is scheduled on this path; the loop resumes
                                            // when uploadSealSign's push succeeds.
                                            isGetSignInfo = false;
                                            return;
                                        }
                                    } else {
                                        Integer code = json.getInteger("code");
                                        // Code 2 and the timeout message are terminal. They report
                                        // failure and return without scheduling another poll; the
                                        // busy flag is cleared so a later session can poll.
                                        if (code != null && code == 2) {
                                            isGetSignInfo = false;
                                            certResultHandler.onQrcodeDataComplete(false, msg, "");
                                            return;
                                        } else if (msg != null && msg.equals("超时结束本次业务员操作")) {
                                            isGetSignInfo = false;
                                            certResultHandler.onQrcodeDataComplete(false, msg, "");
                                            return;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignore) {
                        }

                        // Fallback for everything not returned above: transport failure, null
                        // parse, a false flag with another code, data not ready, or any exception.
                        // A what=1 message reaches getSignInfoHandler after 2000 ms and polls with
                        // the stored parameter and handler, not the qrsp and certResultHandler of
                        // this call.
                        Message message = new Message();
                        message.what = 1;
                        getSignInfoHandler.sendMessageDelayed(message, 2000);
                        // Cleared after scheduling; the 2 s delay means the flag is already false
                        // when the next poll runs, so the busy guard does not block it.
                        isGetSignInfo = false;
                    }
                })
                .build()
                .start()
        ;
    }


    /**
     * Result handler of the current QR session, set by uploadCert and passed by the poll Handler
     * to each scheduled getSignInfo.
     */
    ISHResultHandler handler;

    /**
     * Bound to the main looper, so each delayed poll calls getSignInfo on the main thread. Only
     * what == 1 triggers a poll. No queued message is removed anywhere here, so a pending poll
     * still fires after canContinue(false) and then takes the close-channel branch.
     */
    @SuppressLint("HandlerLeak")
    private Handler getSignInfoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                getSignInfo(qrSignJSParameter, handler);
            }
        }
    };

    /**
     * Pushes one signature for the current QR session and, once the server accepts it, schedules
     * the next poll after 2000 ms, which drives the next round of the loop. bizSn and actionName
     * come from the field stored by uploadCert, so uploadCert must have run on this instance
     * first, or this throws before any request is built.
     */
    public void uploadSealSign(Integer count, String signValue, final QrSignJSParameter qrSignJSParameter, final ISHResultHandler certResultHandler) {
        String url = DomainManager.getApiUrl("/signStamp/pushSign");

        Map<String, Object> smap = new HashMap<>();
        smap.put("bizSn", this.qrSignJSParameter.getBizSn());
        smap.put("signValue", signValue);
        smap.put("actionName", this.qrSignJSParameter.getActionName());

        String params = JsonUtil.toJSONString(smap);
        Logger.info(LogModule.SHCA, "上传印章签名数据:api:[%s], paramter [%s]", url, params);

        new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(
                        BodyType.JSON, params
                ))
                .tag("pushSign")
                .needToken(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                        super.onDidCompleted(request, ret);
                        try {
                            if (ret.isSuccess()) {
                                Logger.info(LogModule.SHCA, "上海上传印章签名数据返回: [%s]", ret.getBody());
                                JSONObject json = JSON.parseObject(ret.getBody());
                                if (json != null) {
                                    boolean isSuccess = json.getBooleanValue("success");
                                    String msg = json.getString("message");
                                    if (isSuccess) {
                                        // The handler gets no call on success; the outcome
                                        // surfaces through the next poll.
                                        Message message = new Message();
                                        message.what = 1;
                                        getSignInfoHandler.sendMessageDelayed(message, 2000);
                                    } else {
                                        String errorMsg = String.format("上传签章数据失败 [%s]", msg);
                                        certResultHandler.onQrcodeDataComplete(false, errorMsg, "");
                                    }
                                } else {
                                    // A null parse result reports 解析数据失败 and does not schedule a
                                    // poll, which ends the loop.
                                    certResultHandler.onQrcodeDataComplete(false, String.format("上传签章数据失败 [%s]", "解析数据失败"), "");
                                }
                            } else {
                                // Transport failure: result error message or 未知错误, reported once
                                // with no further poll.
                                String errorMsg = ret.getErrorMessage();
                                if (StringUtils.isEmpty((CharSequence) errorMsg)) {
                                    errorMsg = "未知错误";
                                }
                                errorMsg = String.format("上传签名数据失败 [%s]", errorMsg);
                                certResultHandler.onQrcodeDataComplete(false, errorMsg, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            certResultHandler.onQrcodeDataComplete(false, "上传签名数据失败 [接口错误]", "");
                        }
                    }
                })
                .build()
                .start()
        ;
    }

    /**
     * Asks the server, with a GET, to close the QR signing channel for bizSn, appended to the
     * query string as given. The response is only logged, so callers receive no completion or
     * error.
     */
    public void closeChannel(String bizSn) {
        String url = DomainManager.getApiUrl("/signStamp/closeBizSn?bizSn=" + bizSn);
        Logger.info(LogModule.SHCA, "上海关闭通道:api:[%s]", url);
        new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpGet)
                .tag("closeBizSn")
                .needToken(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult ret) {
                        super.onDidCompleted(request, ret);
                        Logger.info(LogModule.SHCA, "上海关闭通道返回:api:[%s]", ret.getBody());
                    }
                })
                .build()
                .start()
        ;
    }
}
