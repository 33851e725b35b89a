/*
 * Issues and manages mobile SM2 certificates through the mobile-shield SDK's BJCA request model.
 * Each operation first checks the SecurityUser fields it needs. It then builds a BaseMSInfo from
 * the user's CA user id and pin, the algorithm, and the company id and secret key held by the
 * instance. That BaseMSInfo goes to the model together with a request, and the listener results
 * are forwarded to the caller's handler or callback. Issuance is split across calls:
 * createApplyCertOrder opens an order whose result carries a trade serial, envSn and envSnCode,
 * and applyCert requires envsn and envSnCode on the user, then chains a key upload and a
 * certificate fetch. Envelope parsing goes through SanweiCryptoClient instead of the BJCA model.
 */
package cn.valvofen.lib.security.sanwei;

import android.util.Log;

import cn.talrolor.lib.util.codec.DecodeUtils;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.date.DateUtils;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.security.core.CertResultCallback;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.crypto.SanweiCryptoClient;
import cn.valvofen.lib.security.model.ApplyOrderResult;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import quatetix.saas.mobileshield.sdk.business.listener.BaseListener;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.ObtainCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UpdateBusStatusRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UploadKeyRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.apply.NewCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.response.BJCACertResponseData;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.define.IBJCACertRequestModelImpl;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.listener.IBJCACertBaseListener;

/**
 * 北京证书服务
 *
 */
public class BjcaCertService implements CertService {
    /**
     * Set only by the constructor; copied into every BaseMSInfo built by buildMsInfo and passed to
     * SanweiCryptoClient.create, so all requests from one instance use the same company
     * credentials.
     */
    private String companyId;
    private String secretKey;

    public BjcaCertService(String companyId, String secretKey){
        this.companyId = companyId;
        this.secretKey = secretKey;
    }

    /**
     * Builds a new list on every call, and it holds only SM2.
     */
    @Override
    public List<EnumAlgorithm> getSupportedAlgorithms() {
        List<EnumAlgorithm> list = new ArrayList<EnumAlgorithm>();
        list.add(EnumAlgorithm.SM2);
        return list;
    }

    /**
     * Sends a business-status update for the user's envelope serial; ext1 is always "Y", ext2 is
     * the push type and ext3 the user's CA order id. The outcome is only logged and nothing is
     * reported back to the caller.
     */
    @Override
    public void updateCertStatus(EnumAlgorithm algorithm, final SecurityUser user, String orderId) {
        // Built outside the try block, so a null algorithm or user throws straight to the caller
        // here instead of being printed below.
        final BaseMSInfo baseMSInfo = buildMsInfo(algorithm, user);

        IBJCACertRequestModelImpl model = new IBJCACertRequestModelImpl(AppContextHolder.getContext());

        UpdateBusStatusRequest request = new UpdateBusStatusRequest();
        request.setEnvSn(user.getEnvsn());
        request.setExt1("Y");
        request.setExt2(user.getPushType());
        request.setExt3(user.getCaOrderId());

        // baseMSInfo carries the pin and secret key, so only the request is logged
        Log.d("北京CA支付回调" , JsonUtil.toJSONString(request));

        try {
            model.updateBusStatus(baseMSInfo, request, new IBJCACertBaseListener() {
                @Override
                public void onReqSuccess(BJCACertResponseData data) {
                    Logger.info(LogModule.SECURITY, "北京CA通知成功结果返回" , JsonUtil.toJSONString(data));
                }

                @Override
                public void onReqError(CertResponse result) {
                    Logger.info(LogModule.SECURITY,"北京CA通知失败结果返回" ,JsonUtil.toJSONString(result));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; they are printed and
            // swallowed, while asynchronous failures arrive through onReqError.
            e.printStackTrace();
        }
    }

    /**
     * Reports through the handler with "0", an empty message and an ApplyOrderResult on success,
     * or "1", a message and null on any validation, business, request or exception failure.
     */
    @Override
    public void createApplyCertOrder(EnumAlgorithm algorithm, final SecurityUser user, final String orderId, InvoiceTitle invoiceTitle,
                                     final ISecurityResultHandler handler) {
        Logger.info(LogModule.SECURITY, "Start create apply cert order, orderId: [%s], algorithm: [%s], user: [%s]",
                orderId, algorithm, user.getCaUserId());

        // The user-id check runs after checkUserInfo and overwrites its message, so a user lacking
        // both a pin and a user id is reported only as missing the user id.
        String errorMsg = checkUserInfo(user);
        if (StringUtils.isEmpty(user.getUserId())) {
            errorMsg = "用户ID不能为空";
        }

        if (StringUtils.isNotEmpty(errorMsg)) {
            String failedMsg = String.format("创建申请证书订单失败 [%s]", errorMsg);
            Logger.warn(LogModule.SECURITY, "Create apply cert order failed, orderId: [%s], algorithm: [%s], user: [%s], errorMsg: [%s]",
                    orderId, algorithm, user.getCaUserId(), failedMsg);
            handler.onCreateApplyCertOrderComplete("1", failedMsg, null);
            return;
        }

        try {
            BaseMSInfo baseMSInfo = buildMsInfo(algorithm, user);

            NewCertRequest request = new NewCertRequest();
            request.setUserId(user.getUserId());
            request.setTradeid(orderId);
            request.setPaperType("JJ");
            request.setPaperId(user.getLicenseNumber());
            request.setUnitName(user.getCompanyName());
            request.setCommonName(user.getUserName());
            // invoiceTitle is dereferenced without a check; a null title throws inside the try
            // block and is reported as the generic "1" exception failure.
            request.setCompany(invoiceTitle.getCompanyName());
            request.setTaxserialno(invoiceTitle.getInvoiceNum());
            request.setEmail(invoiceTitle.getEmail());

            IBJCACertRequestModelImpl model = new IBJCACertRequestModelImpl(AppContextHolder.getContext());
            model.newCert(baseMSInfo, request, new IBJCACertBaseListener() {
                @Override
                public void onReqSuccess(BJCACertResponseData data) {
                    // A successful request can still carry a business failure, so isSuccess
                    // decides the branch and the error code goes into the message.
                    if (data.isSuccess()) {
                        String tradeId = data.getTradeSn();
                        String envSn = data.getEnvSn();
                        String envSnCode = data.getEnvSnCode();

                        // These three values come back to the caller; applyCert later refuses to
                        // run unless the user carries an envsn and an envSnCode.
                        ApplyOrderResult result = new ApplyOrderResult(tradeId, envSn, envSnCode);
                        Logger.info(LogModule.SECURITY, "Create apply cert order success, orderId: [%s], algorithm: [%s], user: [%s], result: [%s]",
                                orderId, algorithm, user.getCaUserId(), result);

                        handler.onCreateApplyCertOrderComplete("0", "", result);
                    } else {
                        String failedMsg = String.format("创建申请证书订单失败 [%s]", data.getErrorCode());
                        Logger.warn(LogModule.SECURITY, "Create apply cert order failed, orderId: [%s], algorithm: [%s], user: [%s], errorMsg: [%s]",
                                orderId, algorithm, user.getCaUserId(), failedMsg);

                        handler.onCreateApplyCertOrderComplete("1", failedMsg, null);
                    }
                }

                @Override
                public void onReqError(CertResponse result) {
                // Request-level failures report the SDK message; the raw result code appears only
                // in the log.
                String failedMsg = String.format("创建申请证书订单失败 [%s]", result.getMsg());
                Logger.warn(LogModule.SECURITY, "Create apply cert order failed, orderId: [%s], algorithm: [%s], user: [%s], errorMsg: [%s], result: [%s]",
                        orderId, algorithm, user.getCaUserId(), failedMsg, result.getResult());

                handler.onCreateApplyCertOrderComplete("1", failedMsg, null);
                }
            });

        } catch (Exception e) {
            Logger.error(LogModule.SECURITY, e, "Create apply cert order error, orderId: [%s]", orderId);
            handler.onCreateApplyCertOrderComplete("1", "创建申请证书订单失败 [发生异常]", null);
        }
    }

    /**
     * Callback arguments are (success, certificate already exists, message, cert). A key upload
     * must succeed before the certificate is fetched, and certValidityPeriod appears only in the
     * log lines.
     */
    @Override
    public void applyCert(EnumAlgorithm algorithm, final SecurityUser user, final int certValidityPeriod, final CertResultCallback callback) {
        Logger.info(LogModule.SECURITY, "Start apply cert, algorithm: [%s], certValidityPeriod: [%s], user: [%s]",
                algorithm, certValidityPeriod, user.getCaUserId());

        // The later checks overwrite earlier messages, so the envSnCode message wins over the
        // envsn message, which wins over any checkUserInfo message; for example, a user missing
        // both envsn and envSnCode is reported with the envSnCode message only.
        String errorMsg = checkUserInfo(user);
        if (StringUtils.isEmpty(user.getEnvsn())) {
            errorMsg = "密码卡号不能为空";
        }
        if (StringUtils.isEmpty(user.getEnvSnCode())) {
            errorMsg = "管理密码不能为空";
        }
        if (StringUtils.isNotEmpty(errorMsg)) {
            String failedMsg = String.format("申请证书失败 [%s]", errorMsg);
            Logger.warn(LogModule.SECURITY, "Apply cert failed, algorithm: [%s], certValidityPeriod: [%s], user: [%s], errorMsg: [%s]",
                    algorithm, certValidityPeriod, user.getCaUserId(), failedMsg);
            callback.onApplyCertComplete(false, false, failedMsg, null);
            return;
        }
        try {
            // Declared final because the nested listeners capture them; obtainCert reuses the same
            // model instance and credentials as uploadKey.
            final IBJCACertRequestModelImpl model = new IBJCACertRequestModelImpl(AppContextHolder.getContext());

            final BaseMSInfo baseMSInfo = buildMsInfo(algorithm, user);

            UploadKeyRequest request = new UploadKeyRequest();
            request.setEnvSn(user.getEnvsn());
            request.setEnvSnCode(user.getEnvSnCode());

            model.uploadKey(baseMSInfo, request, new IBJCACertBaseListener() {

                @Override
                public void onReqSuccess(BJCACertResponseData data) {
                    if (data.isSuccess()) {
                        // This request shadows the outer upload request; fetching the certificate
                        // needs only the envelope serial.
                        ObtainCertRequest request = new ObtainCertRequest();
                        request.setEnvSn(user.getEnvsn());

                        model.obtainCert(baseMSInfo, request, new IBJCACertBaseListener() {
                            @Override
                            public void onReqSuccess(BJCACertResponseData data) {
                                if (data.isSuccess()) {
                                    String signCert = data.getSignCert();
                                    String encCert = data.getEncCert();
                                    // The private key from the response is stored with
                                    // setEncPrivate, next to the sign and encryption certificates.
                                    String keyPair = data.getPrivateKey();

                                    Cert cert = new Cert();
                                    cert.setAlgorithm(algorithm);
                                    cert.setEncCert(encCert);
                                    cert.setSignCert(signCert);
                                    cert.setEncPrivate(keyPair);

                                    Logger.info(LogModule.SECURITY, "Apply cert success, algorithm: [%s], certValidityPeriod: [%s], user: [%s], cert: [%s]",
                                            algorithm, certValidityPeriod, user.getCaUserId(), cert);

                                    callback.onApplyCertComplete(true, false, "", cert);
                                } else {
                                    String failedMsg = String.format("获取证书失败 [%s]", data.getErrorCode());
                                    Logger.warn(LogModule.SECURITY, "Apply cert failed, algorithm: [%s], certValidityPeriod: [%s], user: [%s], errorMsg: [%s]",
                                            algorithm, certValidityPeriod, user.getCaUserId(), failedMsg);

                                    callback.onApplyCertComplete(false, false, failedMsg, null);
                                }
                            }

                            @Override
                            public void onReqError(CertResponse result) {
                                // Request errors from both uploadKey and obtainCert go through the
                                // same handleCertError, which is declared on the enclosing
                                // anonymous listener and so is reachable from this inner one.
                                handleCertError(result);
                            }
                        });
                    } else {
                        // A business failure of the upload ends the flow here, so obtainCert never
                        // runs.
                        String failedMsg = String.format("上传公钥失败 [%s]", data.getErrorCode());

                        Logger.warn(LogModule.SECURITY, "Apply cert failed, algorithm: [%s], certValidityPeriod: [%s], user: [%s], errorMsg: [%s]",
                                        algorithm, certValidityPeriod, user.getCaUserId(), failedMsg);
                        callback.onApplyCertComplete(false, false, failedMsg, null);
                    }
                }

                @Override
                public void onReqError(CertResponse result) {
                    handleCertError(result);
                }

                // The result code is normalized before the comparison. The one code matched here
                // is logged as an existing certificate and reported as (false, true, message,
                // null), so callers can tell it apart from a plain failure. Any other code gives
                // (false, false) with the SDK message.
                private void handleCertError(CertResponse result) {
                    String errorCode = StringUtils.normalize(result.getResult());
                    if ("0X00000057".equals(errorCode)) {
                        String failedMsg = "获取证书失败 [证书已存在]";
                        Logger.info(LogModule.SECURITY, "Apply cert success, cert exist, algorithm: [%s], certValidityPeriod: [%s], user: [%s], errorMsg: [%s]",
                                algorithm, certValidityPeriod, user.getCaUserId(), failedMsg);
                        callback.onApplyCertComplete(false, true, failedMsg, null);
                    } else {
                        String failedMsg = String.format("获取证书失败 [%s]", result.getMsg());
                        Logger.warn(LogModule.SECURITY, "Apply cert failed, algorithm: [%s], certValidityPeriod: [%s], user: [%s], errorMsg: [%s]",
                                algorithm, certValidityPeriod, user.getCaUserId(), failedMsg);
                        callback.onApplyCertComplete(false, false, failedMsg, null);
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or starting the upload; failures of later
            // asynchronous steps come through the listeners instead.
            String failedMsg = "申请证书失败 [发生异常]";
            Logger.error(LogModule.SECURITY, e, "Apply cert error, algorithm: [%s], certValidityPeriod: [%s], user: [%s],"
                            + " errorMsg: [%s]", algorithm, certValidityPeriod, user.getCaUserId(), failedMsg);
            callback.onApplyCertComplete(false, false, failedMsg, null);
        }
    }

    /**
     * Decodes the enveloped key pair string to bytes. It then has a SanweiCryptoClient, built with
     * this instance's company credentials, decrypt it with the user's CA user id and pin. keyPwLen
     * and keyPwType are passed on unchanged, and the result goes to onParsePrivateKeyComplete.
     */
    @Override
    public void parseEnvelopePrivateKey(EnumAlgorithm algorithm, SecurityUser user, int keyPwLen, int keyPwType,
                                        String envelopedKeyPair, final CertResultCallback callback) {
        Logger.info(LogModule.SECURITY, "Start parse Digital envelope private key, algorithm: [%s], user: [%s]",
                algorithm, user);
        try {
            byte[] keyPwBase64Der = DecodeUtils.decode(envelopedKeyPair);

            SanweiCryptoClient.create(algorithm, companyId, secretKey)
                    .decDataAndGetEncKeyGLD(user.getCaUserId(), user.getPin(), keyPwBase64Der, keyPwLen, keyPwType,
                    null, new BaseListener() {
                        @Override
                        public void onSuccess(String privateKey) {
                            // An empty or null key is routed through onError, so the caller gets
                            // the same prefixed failure message as for an SDK error.
                            if (StringUtils.isNotEmpty(privateKey)) {
                                Logger.info(LogModule.SECURITY, "Parse Digital envelope private key success, algorithm: [%s], user: [%s]",
                                        algorithm, user);
                                callback.onParsePrivateKeyComplete(true, null, privateKey);
                            } else {
                                onError("私钥为空");
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // The parameter is reassigned with a prefix, so both SDK errors and
                            // the empty-key case reach the callback in one message format.
                            errorMsg = String.format("解析数字信封失败: [%s]", errorMsg);
                            Logger.warn(LogModule.SECURITY, "Parse Digital envelope private key fail, algorithm: [%s], user: [%s], errorMsg: [%s]",
                                    algorithm, user, errorMsg);
                            callback.onParsePrivateKeyComplete(false, errorMsg, (String) null);
                        }
                    });
        } catch (Exception e) {
            Logger.error(LogModule.SECURITY, e, "Parse Digital envelope private key error, algorithm: [%s], user: [%s]",
                    algorithm, user);
            // In this exception path a null callback is skipped instead of being called.
            if (callback != null) {
                callback.onParsePrivateKeyComplete(false, "解析数字信封失败 [发生异常]", (String) null);
            }
        }
    }


    @Override
    public void createUpdateCertDateOrder(EnumAlgorithm algorithm, SecurityUser user, String orderId,
                                          String oldEnvsn, ISecurityResultHandler handler) {
        Logger.info(LogModule.SECURITY, "Start create update cert date order, orderId: [%s], envsn: [%s]", orderId, oldEnvsn);
    }

    @Override
    public void delayCert(EnumAlgorithm algorithm, String orderId, SecurityUser user, Date certEndDate,
                          CertResultCallback callback) {
        Logger.info(LogModule.SECURITY, "Start delay cert, algorithm: [%s], user: [%s], endDate: [%s]",
                algorithm, user, DateUtils.formatDateTime(certEndDate.getTime()));
    }

    /**
     * Runs its checks in a fixed order and each failure overwrites the message, so the last
     * failing check is returned, or null when all fields are present; for example, a user with an
     * empty pin and an empty user name gets the user-name message.
     */
    private String checkUserInfo(SecurityUser user) {
        String errorMsg = null;
        if (StringUtils.isEmpty(user.getPin())) {
            errorMsg = "移动证书密码不能为空";
        }

        if (StringUtils.isEmpty(user.getCaUserId())) {
            errorMsg = "caUserId不能为空";
        }

        if (StringUtils.isEmpty(user.getLicenseNumber())) {
            errorMsg = "组织机构代码不能为空";
        }

        if (StringUtils.isEmpty(user.getCompanyName())) {
            errorMsg = "公司名不能为空";
        }

        if (StringUtils.isEmpty(user.getUserName())) {
            errorMsg = "姓名不能为空";
        }
        return errorMsg;
    }

    /**
     * Assembles the per-request identity for the SDK: the CA user id and pin of the user, the
     * algorithm's key length and key type, and the instance's company id and secret key.
     */
    private BaseMSInfo buildMsInfo(EnumAlgorithm algorithm, SecurityUser user) {
        BaseMSInfo baseMSInfo = new BaseMSInfo();
        baseMSInfo.username = user.getCaUserId();
        baseMSInfo.pin = user.getPin();
        baseMSInfo.algLength = algorithm.getLength();
        baseMSInfo.keyType = algorithm.getKeyType();
        baseMSInfo.companyId = companyId;
        baseMSInfo.secretKey = secretKey;
        return baseMSInfo;
    }
}
