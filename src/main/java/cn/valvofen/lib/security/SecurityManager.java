/*
 * Acts as a singleton front for certificate work on the SANWEI platform, covering applying for
 * certificates, extending their dates, creating orders, and signing, verifying, encrypting and
 * decrypting data through one ISecurity instance. Most public flows chain asynchronous callbacks
 * in a fixed order. readConfig finds the CACompany entry for a caId in a JSON config. fetchCAToken
 * posts the order path and session token to get a CAToken and the user's existing certificates.
 * The ISecurity call does the key work, and a notify request reports the outcome to the server
 * before the caller's ISecurityResultHandler fires. Batch methods start one call per item and
 * count completions in shared arrays and a ResultHolder, so that one final callback reports the
 * whole batch.
 */
package cn.valvofen.lib.security;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.talrolor.lib.config.ConfigManager;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.ResultCode;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.util.annotation.Required;
import cn.talrolor.lib.util.date.DateUtils;
import cn.talrolor.lib.util.codec.DecodeUtils;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.model.CreatePayEvent;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.valvofen.lib.pay.polling.PollingConfig;
import cn.valvofen.lib.security.core.CertResultCallback;
import cn.valvofen.lib.security.core.ISecurity;
import cn.valvofen.lib.security.core.ISecurityResultHandler;
import cn.valvofen.lib.security.core.ResultHandlerAdapter;
import cn.valvofen.lib.security.core.StepCallbackAdapter;
import cn.valvofen.lib.security.model.AbstractConfiguration;
import cn.valvofen.lib.security.model.ApplyOrderResult;
import cn.valvofen.lib.security.model.CACompany;
import cn.valvofen.lib.security.model.CAConfig;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumExistStatus;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityConfiguration;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;
import cn.valvofen.lib.security.model.net.CAToken;
import cn.valvofen.lib.security.model.net.EnumCertAlgorithm;
import cn.valvofen.lib.security.model.net.GetCATokenParameter;
import cn.valvofen.lib.security.model.net.NotifyCAParameter;
import cn.valvofen.lib.security.model.net.UserCA;
import cn.valvofen.lib.security.sanwei.SanWeiConfiguration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Created once and never replaced; configuration comes from two places: init fills the
 * per-platform map used for the company id, while URLs and the config file name are read from
 * SecurityProvider's SANWEI configuration.
 */
public class SecurityManager {
    /**
     * Built eagerly at class initialisation, so the EventBus registration in the constructor
     * happens the first time the class is touched.
     */
    private static final SecurityManager instance = new SecurityManager();

    /**
     * Filled only through init; the payment event handler and applyCert read the SANWEI entry and
     * cast it to SanWeiConfiguration.
     */
    private final Map<EnumSecurityPlatform, SecurityConfiguration> configurations = new HashMap<>();
    /**
     * Fixed to the SANWEI implementation at construction; every signing, key and certificate call
     * in this class goes through it.
     */
    private final ISecurity security;
    /**
     * Static and keyed by CA user id, it marks users whose certificate application is currently
     * inside ISecurity.applyCert.
     */
    private static final Map<String, Boolean> inProgressCerts = new HashMap<>();

    /**
     * Each holds the most recently built request of its kind; a new call overwrites the field
     * before executing its own request.
     */
    private RequestConfig caTokenRequest;
    private RequestConfig notifyCreateCARequest;
    private RequestConfig notifyUpdateDateRequest;
    private RequestConfig notifyCreateOrderRequest;

    /**
     * Registering here makes this singleton receive CreatePayEvent posts on the default EventBus
     * for the life of the process.
     */
    private SecurityManager() {
        security = SecurityProvider.getSecurity(EnumSecurityPlatform.SANWEI);
        EventBus.getDefault().register(this);
    }

    /**
     * Handles a payment-completed event by pushing an SM2 order-type update to ISecurity with push
     * type "3", using the CA data carried in the event.
     */
    @Subscribe
    public void onReceiveCreatePinEvent(CreatePayEvent event) {
        Logger.info(LogModule.SECURITY, "支付成功回调: [%s]",
                event.getData().getOrderId());

        // Requires init(SANWEI, ...) with a SanWeiConfiguration before any event arrives: a
        // missing entry makes getCompanyID throw on null, and another configuration type fails the
        // cast.
        SecurityConfiguration configuration = configurations.get(EnumSecurityPlatform.SANWEI);
        SanWeiConfiguration config = (SanWeiConfiguration) configuration;
        // The user is keyed by the configured company id rather than a caId, and the CA user id
        // fills both the user name and the CA user id.
        SecurityUser user = new SecurityUser(config.getCompanyID());
        user.setEnvsn(event.getData().getEnvsn());
        user.setPin(event.getData().getCaPin());
        user.setUserName(event.getData().getCaUserId());
        user.setCaUserId(event.getData().getCaUserId());
        user.setPushType("3");
        user.setCaOrderId(event.getData().getTradeNo());
        security.pushCertOrderType(EnumAlgorithm.SM2, user, event.getData().getOrderId());
    }

    public static SecurityManager getInstance() {
        return instance;
    }

    /**
     * A later call for the same platform replaces the earlier configuration; nothing checks that
     * the configuration type matches the platform.
     */
    public void init(EnumSecurityPlatform platform, SecurityConfiguration configuration) {
        configurations.put(platform, configuration);
    }

    public SecurityConfiguration getConfiguration(EnumSecurityPlatform platform) {
        return configurations.get(platform);
    }

    /**
     * Ids never seen read as not in progress, since the map lookup returns null for them.
     */
    private boolean isInProgress(String caId) {
        Boolean value = inProgressCerts.get(caId);
        return value != null ? value : false;
    }

    /**
     * Entries are overwritten with false rather than removed, so the map keeps one entry per CA
     * user id that has ever applied.
     */
    private void setInProgress(String caId, boolean inProgress) {
        inProgressCerts.put(caId, inProgress);
    }

    /**
     * 申请证书
     *
     * @param caId  证书Id
     * @param path  订单号路径
     * @param callback 结果回调
     */
    public void applyCert(final String caId, final String path, final ISecurityResultHandler callback) {
        // Steps run strictly in order: config lookup, CAToken fetch, in-progress check,
        // ISecurity.applyCert, server notification, order-type push, and only then the caller's
        // success callback. Each failure branch ends the chain with onApplyCertComplete(false,
        // ...) and that step's message.
        readConfig(caId, new StepCallbackAdapter() {
            @Override
            public void onConfigRead(final String caId, final CACompany caCompany,
                          final String errorMsg) {
                super.onConfigRead(caId, caCompany, errorMsg);
                if(caCompany != null){
                    fetchCAToken(path, new StepCallbackAdapter() {
                        @Override
                        public void onGetCATokenComplete(CAToken caToken, List<UserCA> userCAS, String errorMsg) {
                            if(caToken != null){
                                SecurityUser user = toSecurityUser(caId, caToken);
                                // The guard key is the CA user id from the token, so a second
                                // apply for the same user is refused while the first is still
                                // inside security.applyCert; the token request has already gone
                                // out by this point.
                                if(isInProgress(user.getCaUserId())) {
                                    Logger.error(LogModule.SECURITY,"Apply cert failed, In the process of application, you cannot repeat the application, user: [%s]", user);
                                    callback.onApplyCertComplete(false, "申请证书失败 [正在申请中，不能重复申请]", new ArrayList<Cert>());
                                    return;
                                }
                                setInProgress(user.getCaUserId(),true);
                                List<EnumAlgorithm> algorithms = security.getSupportAlgorithms(caId);
                                // getIndate is multiplied by 365 to get days; for example an
                                // indate of 2 gives 730 days, with no leap-day adjustment.
                                int validityDays = caCompany.getIndate() * 365;
                                security.applyCert(algorithms, user, validityDays, new ResultHandlerAdapter() {

                                    @Override
                                    public void onApplyCertComplete(boolean success, String message, List<Cert> certs) {
                                        super.onApplyCertComplete(success, message, certs);
                                        // Cleared as soon as the key work reports back, success or
                                        // not, so the notify step that follows does not block a
                                        // new application.
                                        setInProgress(user.getCaUserId(),false);
                                        if (success) {
                                            notifyCreateCA(path, certs, new StepCallbackAdapter() {
                                                @Override
                                                public void onNotifyCreateCAComplete(boolean success, String message) {
                                                    super.onNotifyCreateCAComplete(success, message);
                                                    if (success) {
                                                        // After a successful notify, a fresh user keyed by
                                                        // the configured company id, not the caId, is built
                                                        // from the CAToken and pushed with type "5" for the
                                                        // order path. It needs the same SANWEI init as the
                                                        // event handler.
                                                        SecurityConfiguration configuration = configurations.get(EnumSecurityPlatform.SANWEI);
                                                        SanWeiConfiguration config = (SanWeiConfiguration) configuration;
                                                        SecurityUser user = new SecurityUser(config.getCompanyID());
                                                        user.setEnvsn(caToken.getEnvsn());
                                                        user.setPin(caToken.getPin());
                                                        user.setUserName(caToken.getCaUserId());
                                                        user.setCaUserId(caToken.getCaUserId());
                                                        user.setPushType("5");
                                                        user.setCaOrderId(caToken.getTradeNo());
                                                        security.pushCertOrderType(EnumAlgorithm.SM2, user, path);
                                                        // pushCertOrderType takes no callback, so the caller
                                                        // is told of success without any result from the
                                                        // push.
                                                        callback.onApplyCertComplete(true, "", certs);
                                                    } else {
                                                        callback.onApplyCertComplete(false, message, certs);
                                                    }
                                                }
                                            });
                                        } else {
                                            // The certificate list from ISecurity is passed
                                            // through on failure as well, so it may be partly
                                            // filled.
                                            callback.onApplyCertComplete(false, message, certs);
                                        }
                                    }
                                });
                            }else {
                                // errorMsg here is already wrapped in fetchCAToken's message
                                // format.
                                callback.onApplyCertComplete(false, errorMsg, new ArrayList<Cert>());
                            }
                        }
                    });
                }else {
                    callback.onApplyCertComplete(false, errorMsg, new ArrayList<Cert>());
                }
            }
        });
    }

    /**
     * Posts the order path and the new certificates as JSON to the notify-create URL. Success
     * needs both a Success transport result and a body whose code field is 0; every other outcome
     * becomes onNotifyCreateCAComplete(false, message).
     */
    private void notifyCreateCA(final String path, final List<Cert> certs,
                                final CertResultCallback callback) {
        // The URL comes from the SecurityProvider configuration, not from the map filled by init.
        AbstractConfiguration configuration = (AbstractConfiguration) SecurityProvider.getSecurity(EnumSecurityPlatform.SANWEI).getConfiguration();
        String url = configuration.getNotifyCreateCAUrl();

        NotifyCAParameter param = buildNotifyCAParameter(path, certs);
        String content = JsonUtil.toJSONString(param);
        Logger.info(LogModule.SECURITY, "通知Server创建CA, path: [%s]",
                path);

        notifyCreateCARequest = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, content))
                .apiName("notifyCreateCAApi")
                .retryCount(3)
                .retryCondition(new RetryInterceptor() {
                    @Override
                    public boolean shouldRetry(NetworkResult result) {
                        return result.getResultCode() != ResultCode.Success;
                    }
                })
                .callbackOnMainThread(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        // The try covers parsing. A body that is not JSON, or a missing code whose
                        // null Integer fails to unbox in the comparison below, lands in the catch
                        // and is reported with the unknown-error text.
                        try{
                            ResultCode resultCode = result.getResultCode();
                            if (resultCode == ResultCode.Success) {
                                Logger.info(LogModule.SECURITY, "通知Server创建response：[%s], orderId: [%s]",
                                        result.getResponseString(), path);
                                JSONObject jsonResult = JSON.parseObject(result.getResponseString());
                                // parseObject can return null, for example on an empty response
                                // string, which is reported as a parse failure.
                                if (jsonResult != null) {
                                    Integer code = jsonResult.getInteger("code");
                                    String message = jsonResult.getString("message");
                                    if (code == 0) {
                                        callback.onNotifyCreateCAComplete(true, null);
                                    } else {
                                        callback.onNotifyCreateCAComplete(false, "" + String.format("通知Server创建CA失败 [%s]", message));
                                    }
                                } else {
                                    callback.onNotifyCreateCAComplete(false, "" + String.format("通知Server创建CA失败 [%s]", "解析数据失败"));
                                }
                            } else {
                                // Falls back to an unknown-error text when the network layer gave
                                // no message, so the callback never gets an empty reason.
                                String errorMsg = result.getErrorMsg();
                                errorMsg = String.format("通知Server创建CA失败 [%s]",
                                        StringUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);

                                Logger.error(LogModule.SECURITY, "Notify create CA failed, " +
                                        "orderId: [%s], errorMsg: [%s]", path, errorMsg);

                                callback.onNotifyCreateCAComplete(false, errorMsg);
                            }
                        }catch (Exception e){
                            String errorMsg = String.format("通知Server创建CA失败 [%s]", "未知错误");
                            callback.onNotifyCreateCAComplete(false, errorMsg);
                        }
                    }
                })
                .build();

        // Runs the request just stored in the field; the callback on the main thread drives the
        // next step of applyCert.
        notifyCreateCARequest.execute();
    }

    /**
     * Each Cert becomes one BSCertInfo in list order, under the path used as order id; an empty
     * list gives an empty certInfos list.
     */
    private NotifyCAParameter buildNotifyCAParameter(String path, List<Cert> certs) {
        NotifyCAParameter param = new NotifyCAParameter();
        param.setOrderId(path);
        param.setCertInfos(new ArrayList<NotifyCAParameter.BSCertInfo>());
        for (Cert cert : certs) {
            NotifyCAParameter.BSCertInfo certInfo = toBSCertInfo(cert);
            param.getCertInfos().add(certInfo);
        }
        return param;
    }

    private NotifyCAParameter.BSCertInfo toBSCertInfo(Cert cert) {
        NotifyCAParameter.BSCertInfo certInfo = new NotifyCAParameter.BSCertInfo();
        // Key length comes from the algorithm enum itself and the type from toCertAlgorithm, so an
        // unmapped algorithm gives a null type.
        certInfo.setAlgorithmLength(cert.getAlgorithm().getLength());
        certInfo.setAlgorithmType(toCertAlgorithm(cert.getAlgorithm()));
        certInfo.setEncCert(cert.getEncCert());
        certInfo.setEncPrivate(cert.getEncPrivate());
        certInfo.setSignCert(cert.getSignCert());
        return certInfo;
    }

    /**
     * Maps the three supported local algorithms to server codes, SM2 becoming SM2_256; any other
     * constant falls through to null.
     */
    private EnumCertAlgorithm toCertAlgorithm(EnumAlgorithm algorithm) {
        switch (algorithm){
            case RSA_1024:
                return EnumCertAlgorithm.RSA_1024;
            case RSA_2048:
                return EnumCertAlgorithm.RSA_2048;
            case SM2:
                return EnumCertAlgorithm.SM2_256;
        }
        return null;
    }

    /**
     * 更新证书日期
     *
     * @param caId 证书id
     * @param path     订单号路径
     */
    public void updateCertDate(String caId, String path, String envsn,
                               String envSnCode, final ISecurityResultHandler callback) {

        // Same chain shape as applyCert, with no in-progress guard. It needs at least one existing
        // certificate from the token response to compute the new end date, then runs
        // ISecurity.updateCertDate and notifies the server before the caller hears success.
        readConfig(caId, new StepCallbackAdapter() {
            @Override
            public void onConfigRead(final String caId, final CACompany caCompany,
                          final String errorMsg) {
                super.onConfigRead(caId, caCompany, errorMsg);
                if(caCompany != null){
                    fetchCAToken(path, new StepCallbackAdapter() {
                        @Override
                        public void onGetCATokenComplete(CAToken caToken, List<UserCA> userCAs, String errorMsg) {
                            super.onGetCATokenComplete(caToken, userCAs, errorMsg);
                            if(caToken != null){
                                // With no existing certificates there is no end date to extend, so
                                // the flow stops here and reports null certs.
                                if(userCAs.size() == 0){
                                    String message = "更新证书日期失败 [userCAs不能为空]";
                                    Logger.error(LogModule.SECURITY, "Update cert date failed, " +
                                            "orderId: [%s], errorMsg: [%s]", path, message);
                                    callback.onUpdateCertDateComplete(false, message, null);
                                    return;
                                }

                                // Computed once and used both for the ISecurity update and, as
                                // milliseconds, for the notify call.
                                final Date date = calculateToDate(userCAs);
                                SecurityUser user = toSecurityUser(caId, caToken);
                                // The envsn and envSnCode passed in replace the values copied from
                                // the token by toSecurityUser.
                                user.setEnvsn(envsn);
                                user.setEnvSnCode(envSnCode);
                                List<EnumAlgorithm> algorithms = security.getSupportAlgorithms(caId);
                                security.updateCertDate(algorithms, user, date, new ResultHandlerAdapter() {

                                    @Override
                                    public void onUpdateCertDateComplete(boolean success, String message, List<Cert> certs) {
                                        super.onUpdateCertDateComplete(success, message, certs);
                                        if (success) {
                                            // On any failure after this point the caller gets null
                                            // certs, even though ISecurity returned some.
                                            notifyUpdateCADate(path, date.getTime(), certs, new StepCallbackAdapter() {
                                                @Override
                                                public void onNotifyUpdateCADateComplete(boolean success, String message) {
                                                    super.onNotifyUpdateCADateComplete(success, message);
                                                    if (success) {
                                                        callback.onUpdateCertDateComplete(true, null, certs);
                                                    } else {
                                                        callback.onUpdateCertDateComplete(false, message, null);
                                                    }
                                                }
                                            });
                                        } else {
                                            callback.onUpdateCertDateComplete(false, message, null);
                                        }
                                    }
                                });
                            }else {
                                callback.onUpdateCertDateComplete(false, errorMsg, null);
                            }
                        }

                        // Latest expiry among the user's certs, extended by the company's renew days
                        private Date calculateToDate(List<UserCA> userCAs) {
                            // Example: certificates ending at 1000 ms and 5000 ms since the epoch
                            // with a renew date of 30 give new Date(5000) plus 30 days. maxDate
                            // starts at 0, so if every toTime is zero or negative the base is the
                            // epoch itself.
                            int validityDays = caCompany.getRenewDate();
                            long maxDate = 0;
                            for (UserCA ca: userCAs) {
                                long tempMaxDate = ca.getToTime();
                                if(tempMaxDate > maxDate){
                                    maxDate = tempMaxDate;
                                }
                            }
                            return DateUtils.addDays(new Date(maxDate), validityDays);
                        }
                    });
                }else {
                    callback.onUpdateCertDateComplete(false, errorMsg, null);
                }
            }
        });

    }

    /**
     * toTime is only logged; the posted body has the same NotifyCAParameter shape as
     * notifyCreateCA, built from path and certs.
     */
    private void notifyUpdateCADate(final String path, Long toTime, List<Cert> certs,
                                    final CertResultCallback callback) {

        Logger.info(LogModule.SECURITY, "Start notify update CA date," +
                " orderId: [%s], toTime: [%s]", path, toTime);

        AbstractConfiguration config = (AbstractConfiguration) SecurityProvider.getSecurity(EnumSecurityPlatform.SANWEI)
                .getConfiguration();
        String url = config.getNotifyUpdateCADateUrl();

        NotifyCAParameter param = buildNotifyCAParameter(path, certs);
        String content = JsonUtil.toJSONString(param);

        notifyUpdateDateRequest = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, content))
                .apiName("notifyUpdateCAExpireDateApi")
                .retryCount(3)
                .callbackOnMainThread(true)
                .retryCondition(new RetryInterceptor() {
                    @Override
                    public boolean shouldRetry(NetworkResult result) {
                        return result.getResultCode() != ResultCode.Success;
                    }
                })
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);

                        // Unlike notifyCreateCA, success depends only on the transport result
                        // code; the response body is not read.
                        ResultCode resultCode = result.getResultCode();
                        if (resultCode == ResultCode.Success) {
                            Logger.info(LogModule.SECURITY, "Notify update CA date success, " +
                                    "orderId: [%s]", path);
                            callback.onNotifyUpdateCADateComplete(true, null);
                        } else {
                            String errorMsg = result.getErrorMsg();
                            errorMsg = String.format("通知Server更新CA日期失败 [%s]",
                                    StringUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);

                            Logger.error(LogModule.SECURITY, "Notify update CA date failed, " +
                                    "orderId: [%s], errorMsg: [%s]", path, errorMsg);

                            callback.onNotifyUpdateCADateComplete(false, errorMsg);
                        }
                    }
                })
                .build();

        notifyUpdateDateRequest.execute();

    }

    /**
     * 签名
     *
     * @param algorithm     算法
     * @param user          用户
     * @param dataHash      签名源数据
     * @param isBankChannel 是否银样
     * @param callback      结果回调
     */
    public void signature(EnumAlgorithm algorithm, SecurityUser user, String dataHash, boolean isBankChannel, ISecurityResultHandler callback) {
        // Straight delegation with no config lookup or token fetch, so the caller must supply a
        // filled SecurityUser.
        security.signature(algorithm, user, dataHash, isBankChannel, callback);
    }

    /**
     * 验证签名
     *
     * @param algorithm 算法
     * @param user      用户
     * @param dataHash  签名源数据
     * @param signature 签名
     * @param callback  结果回调
     */
    public void verifySignature(EnumAlgorithm algorithm, SecurityUser user, String dataHash, String signature, boolean isBankChannel, ISecurityResultHandler callback) {
        // Straight delegation to ISecurity, with the same bank-channel flag as signature.
        security.verifySignature(algorithm, user, dataHash, signature, isBankChannel, callback);
    }

    /**
     * 解密多个数据
     *
     * @param caId       证书id
     * @param algorithm 算法
     * @param user      用户信息
     * @param datas     数据
     * @param callback  结果回调
     */
    public void batchDecryptDatas(String caId, EnumAlgorithm algorithm, final SecurityUser user, final List<String> datas, final ISecurityResultHandler callback) {

        // Used only to report the total cost time in the final log line.
        final long startTime = System.currentTimeMillis();
        // Shared by every per-item callback; results are appended in completion order, which need
        // not match the order of datas.
        final List<DecryptResult> results = new ArrayList<>();

        readConfig(caId, new StepCallbackAdapter() {
            @Override
            public void onConfigRead(final String caId, final CACompany caCompany,
                          final String errorMsg) {
                super.onConfigRead(caId, caCompany, errorMsg);
                if(caCompany != null){
                    // The key type and mode from the CACompany entry are passed to
                    // queryEncPrivateKey, which fetches the encryption private key once for the
                    // whole batch.
                    int symKeyType = caCompany.getAndroidSymKeyType();
                    int encMode = caCompany.getAndroidEncModel();
                    security.queryEncPrivateKey(algorithm, user, symKeyType,
                            encMode, new ResultHandlerAdapter() {
                                @Override
                                public void onQueryEncPrivateKey(boolean success, String message, final String existPrivateKey) {
                                    super.onQueryEncPrivateKey(success, message, existPrivateKey);
                                    if (success) {
                                        // ResultHolder starts as success. A failed item sets it to
                                        // false and overwrites errorMsg, so the final callback
                                        // carries the message of the last failure to arrive. The
                                        // one-element array lets the anonymous callbacks increment
                                        // a counter from this scope.
                                        final ResultHolder result = new ResultHolder();
                                        final int totalCount = datas.size();
                                        final int[] completeCount = {0};
                                        // Every item is decrypted with the same private key. If
                                        // datas is empty the loop never runs and this path makes
                                        // no final callback.
                                        for (final String data : datas) {
                                            security.privateKeyDecryptData(algorithm, existPrivateKey, data, new ResultHandlerAdapter() {
                                                @Override
                                                public boolean isCanceled() {
                                                    return callback.isCanceled();
                                                }

                                                @Override
                                                public void onDecryptDataComplete(boolean success, String message, String txt) {
                                                    super.onDecryptDataComplete(success, message, txt);
                                                    completeCount[0]++;
                                                    if (!success) {
                                                        result.success = false;
                                                        result.errorMsg = message;
                                                    }
                                                    // A DecryptResult is recorded for every item, failed
                                                    // or not, pairing the input with its text and
                                                    // message.
                                                    DecryptResult decryptResult = new DecryptResult(data, txt, message);
                                                    results.add(decryptResult);

                                                    // Example with three items: completions one and two
                                                    // log progress, and the third fires
                                                    // onBatchDecryptDatasComplete with all three
                                                    // results.
                                                    if (completeCount[0] >= totalCount) {
                                                        long costTime = System.currentTimeMillis() - startTime;
                                                        Logger.info(LogModule.SECURITY,
                                                                "All data is decrypted, caId: [%s], " +
                                                                        "algorithm: [%s], user: [%s], totalCount: [%s], costTime: [%s]",
                                                                caId, algorithm, user, totalCount, costTime);
                                                        callback.onBatchDecryptDatasComplete(result.success, result.errorMsg, results);
                                                    } else {
                                                        Logger.info(LogModule.SECURITY,
                                                                "Batch decrypt, caId: [%s], " +
                                                                        "algorithm: [%s], user: [%s], totalCount: [%s], completeCount: [%s]",
                                                                caId, algorithm, user, totalCount, completeCount[0]);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // When the key query fails, every item still gets a result
                                        // with null text and the query's message, so the caller
                                        // sees one entry per input.
                                        for (final String data : datas) {
                                            DecryptResult decryptResult = new DecryptResult(data, null, message);
                                            results.add(decryptResult);
                                        }
                                        callback.onBatchDecryptDatasComplete(false, message, results);
                                    }
                                }
                            });
                }else {
                    // Same per-item filling when no CACompany entry exists for caId, using the
                    // config error.
                    for (final String data : datas) {
                        DecryptResult decryptResult = new DecryptResult(data, null, errorMsg);
                        results.add(decryptResult);
                    }
                    callback.onBatchDecryptDatasComplete(false, errorMsg, results);
                }
            }
        });

    }

    /**
     * 解密数据
     *
     * @param caId       证书id
     * @param algorithm 算法
     * @param user      用户信息
     * @param data      加密数据
     * @param callback  结果回调
     */
    public void decryptData(String caId, EnumAlgorithm algorithm, final SecurityUser user, final String data, final ISecurityResultHandler callback) {
        // Looks up the caId's key type and mode, then hands the single item and the caller's
        // callback straight to ISecurity.
        readConfig(caId, new StepCallbackAdapter() {
            @Override
            public void onConfigRead(final String caId, final CACompany caCompany,
                          final String errorMsg) {
                super.onConfigRead(caId, caCompany, errorMsg);
                if(caCompany != null){
                    int symKeyType = caCompany.getAndroidSymKeyType();
                    int encMode = caCompany.getAndroidEncModel();
                    // The caller's handler receives ISecurity's result directly, with no extra
                    // wrapping.
                    security.decryptData(algorithm, user, symKeyType, encMode, data, callback);
                }else {
                    callback.onDecryptDataComplete(false, errorMsg, null);
                }
            }
        });
    }

    /**
     * 使用CA解密AES密钥，成功后再使用AES密钥解密
     *
     * @param aesModel   AES模式
     * @param user       用户信息
     * @param algorithm  算法
     * @param aesKey     AES密钥
     * @param callback   结果回调
     */
    public void decryptDigitalEnvelopeAndData(String caId, EnumAlgorithm algorithm, final SecurityUser user,
                                              final EnumAESModel aesModel, String aesKey, String data,
                                              final ISecurityResultHandler callback) {

        // The CA private key decrypts the wrapped aesKey, not the data; the recovered text then
        // serves as the AES key for data.
        decryptData(caId, algorithm, user, aesKey, new ResultHandlerAdapter() {
            @Override
            public void onDecryptDataComplete(boolean success, String message, final String txt) {
                super.onDecryptDataComplete(success, message, txt);
                if (success) {
                    // The AES step runs synchronously on whatever thread delivers this callback.
                    byte[] decryptedData = decryptDataWithAES(aesModel, txt, data);
                    String resultTxt = null;
                    // Success needs a non-empty decoded string; for example, a zero-length byte
                    // array leaves resultTxt null and reports the fixed decrypt-failure message.
                    if (decryptedData != null && decryptedData.length > 0) {
                        resultTxt = DecodeUtils.bytesToString(decryptedData);
                    }
                    if (StringUtils.isNotEmpty(resultTxt)) {
                        // Both the recovered AES key text and the plaintext are returned.
                        callback.onDecryptDigitalEnvelopeAndDataComplete(true, message, txt, resultTxt);
                    } else {
                        callback.onDecryptDigitalEnvelopeAndDataComplete(false, "解密数据失败", "", "");
                    }
                } else {
                    // On a failed CA decrypt, key and plaintext are both empty strings rather than
                    // null.
                    callback.onDecryptDigitalEnvelopeAndDataComplete(false, message, "", "");
                }
            }
        });

    }

    /**
     * 加密数据
     *
     * @param algorithm    算法
     * @param user         用户信息
     * @param originalData 原始数据
     * @param callback     结果回调
     */
    public void encData(EnumAlgorithm algorithm, SecurityUser user, String originalData, ISecurityResultHandler callback) {
        // Delegates directly to ISecurity; the result arrives through the caller's handler.
        security.encData(algorithm, user, originalData, callback);
    }

    /**
     * Queries the SM2 certificate of each user in parallel, turns each outcome into a
     * GetCertStatusResult with a message, and calls back once every user has answered. With an
     * empty list no callback is made.
     */
    public void queryCertStatus(List<SecurityUser> users, final ISecurityResultHandler callback) {
        final List<GetCertStatusResult> results = new ArrayList<>();
        final int userSize = users.size();
        final int[] completeCount = {0};
        for (final SecurityUser user : users) {
            queryCerts(new EnumAlgorithm[]{EnumAlgorithm.SM2}, user, new ResultHandlerAdapter() {
                @Override
                public void onQueryCertsComplete(EnumExistStatus status, String message, List<Cert> certs) {
                    super.onQueryCertsComplete(status, message, certs);
                    // Uses the date strings already on the user, independent of the certificate
                    // query.
                    boolean overDate = isOverDate(user.getNowDate(), user.getToTime());
                    GetCertStatusResult result = null;

                    // Each status picks a set of four messages; the overDate flag and the user's
                    // status then choose one in buildCertStatusResult. Any status not listed
                    // leaves result null.
                    switch (status) {
                        case EXIST:
                            result = buildCertStatusResult(status, overDate, user, "无效 (用户已离开证书所属单位)", "有效", "无效 (已过期、用户已离开证书所属单位)", "无效 (已过期)");
                            break;
                        case NOT_EXIST:
                            result = buildCertStatusResult(status, overDate, user, "无效 (用户更换手机设备,导致无法获取原设备中的密钥、用户已离开证书所属单位)", "无效 (用户更换手机设备,导致无法获取原设备中的密钥)", "无效 (用户更换手机设备,导致无法获取原设备中的密钥、已过期、用户已离开证书所属单位)", "无效 (用户更换手机设备,导致无法获取原设备中的密钥、已过期)");
                            break;
                        case EXCEPTION:
                        case UNKNOWN:
                            result = buildCertStatusResult(status, overDate, user, "无效 (查询失败、用户已离开证书所属单位)", "无效 (查询失败)", "无效 (查询失败、已过期、用户已离开证书所属单位)", "无效 (查询失败、已过期)");
                            break;
                    }

                    // This tests the query status, not the result's status. So for EXIST, any
                    // message other than the plain valid one becomes MORE, including a NOUNIT
                    // result built for a status-5 user.
                    if (status == EnumExistStatus.EXIST && !result.getErrorMsg().equals("有效")) {
                        result.setStatus(EnumExistStatus.MORE);
                    }

                    results.add(result);
                    completeCount[0]++;

                    // Results are in completion order, not in the order of users.
                    if (completeCount[0] >= userSize) {
                        callback.onQueryCertStatusComplete(results);
                        Logger.info(LogModule.SECURITY, "Query cert status, results: [%s]", results);
                    }
                }
            });
        }
    }

    @NonNull
    private GetCertStatusResult buildCertStatusResult(EnumExistStatus status, boolean overDate, SecurityUser user, String noUnitValidMsg, String validMsg, String noUnitExpiredMsg, String expiredMsg) {
        GetCertStatusResult result;
        if (overDate) {
            if (user.getStatus() == 5) {
                result = new GetCertStatusResult(user.getCaUserId(), EnumExistStatus.NOUNIT, noUnitValidMsg);
            } else {
                result = new GetCertStatusResult(user.getCaUserId(), status, validMsg);
            }
        } else {
            if (user.getStatus() == 5) {
                result = new GetCertStatusResult(user.getCaUserId(), EnumExistStatus.NOUNIT, noUnitExpiredMsg);
            } else {
                result = new GetCertStatusResult(user.getCaUserId(), status, expiredMsg);
            }
        }
        return result;
    }

    /**
     * 判断证书过期
     */
    public boolean isOverDate(String nowDate, String toTime) {
        // Missing dates count the same as the not-expired result below.
        if (CharSequenceUtils.isEmpty(nowDate) || CharSequenceUtils.isEmpty(toTime)) {
            return true;
        }

        // Both strings must use this exact pattern; a fresh formatter is built per call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date1 = simpleDateFormat.parse(nowDate);
            Date date2 = simpleDateFormat.parse(toTime);
            Log.d("系统时间", date1.getTime() + "::" + date2.getTime() + "::");
            // Returns false only when toTime is strictly earlier than nowDate; equal instants
            // return true.
            if (date2.getTime() < date1.getTime()) {
                return false;//过期
            }
        } catch (ParseException e) {
            // A parse failure is only logged and falls through to the final true.
            e.printStackTrace();
        }

        return true;//没过期
    }
    /**
     * 查询证书
     *
     * @param algorithms 算法数组
     * @param user       用户信息
     * @param callback   结果回调
     */
    public void queryCerts(EnumAlgorithm[] algorithms, final SecurityUser user, final ISecurityResultHandler callback) {
        // Queries each algorithm for the user in parallel and calls back once all have answered,
        // with the found certificates and an overall status.
        final int[] completeCount = {0};
        final int totalCount = algorithms.length;
        final List<Cert> certs = new ArrayList<>();
        // Status starts as EXIST and keeps that value only if every query finds a certificate.
        final ResultHolder result = new ResultHolder();

        for (EnumAlgorithm algorithm : algorithms) {
            security.queryCert(algorithm, user, new ResultHandlerAdapter() {
                @Override
                public void onQueryCertComplete(EnumExistStatus status, String message, Cert cert) {
                    super.onQueryCertComplete(status, message, cert);
                    completeCount[0]++;
                    // The last non-EXIST answer wins. For example, SM2 EXIST plus RSA NOT_EXIST
                    // reports NOT_EXIST with the RSA message while certs still holds the SM2
                    // certificate.
                    if (status != EnumExistStatus.EXIST) {
                        result.status = status;
                        result.errorMsg = message;
                    } else {
                        certs.add(cert);
                    }
                    // An empty algorithms array never reaches this check, so no callback is made.
                    if (completeCount[0] >= totalCount) {
                        callback.onQueryCertsComplete(result.status, result.errorMsg, certs);
                    }
                }
            });
        }
    }

    /**
     * 使用AES密钥解密数据
     *
     * @param aesModel AES模式
     * @param aesKey   AES密钥
     * @param data     加密数据
     * @return 解密数据
     */
    public byte[] decryptDataWithAES(EnumAESModel aesModel, String aesKey, String data) {
        // Synchronous; it runs on the caller's thread and returns ISecurity's result unchanged.
        return security.decryptDataWithAES(aesModel, aesKey, data);
    }

    /**
     * 使用AES密钥解密数据
     *
     * @param aesModel AES模式
     * @param aesKey   AES密钥
     * @param data     加密数据
     * @param callback 结果回调
     */
    @SuppressLint("StaticFieldLeak")
    public void decryptDataWithAES(final EnumAESModel aesModel, final String aesKey, final byte[] data, final ISecurityResultHandler callback) {
        // Decryption runs on ISecurity's decrypt executor, and the handler is called from
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                return security.decryptByteDataWithAES(aesModel, aesKey, data);
            }

            @Override
            protected void onPostExecute(byte[] decryptedData) {
                super.onPostExecute(decryptedData);
                // A null or empty result counts as failure and is still passed to the handler.
                boolean success = decryptedData != null && decryptedData.length > 0;
                String message = success ? "" : "AES解密失败";
                callback.onDecryptDataWithAESComplete(success, message, decryptedData);
            }
        }.executeOnExecutor(security.getDecryptExecutor());
    }

    @SuppressLint("StaticFieldLeak")
    public void decryptFileWithAES(final EnumAESModel aesModel, final String aesKey, final File sourceFile, final File targetFile, final ISecurityResultHandler callback) {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                // Reads the source, decrypts and writes the target in the background; an empty or
                // unreadable source, failed decryption or failed write each give null.
                byte[] data = AssetReader.readBytes(sourceFile);
                if (data != null && data.length > 0) {
                    byte[] decryptedData = security.decryptByteDataWithAES(aesModel, aesKey, data);
                    if (decryptedData != null && decryptedData.length > 0) {
                        boolean success = AssetReader.writeBytes(decryptedData, targetFile.getAbsolutePath());
                        // The target must also exist after the write for the file to be returned.
                        if (success && targetFile.exists()) {
                            return targetFile;
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(File decryptedData) {
                super.onPostExecute(decryptedData);
                if (decryptedData != null) {
                    callback.onDecryptFileWithAESComplete(true, "", decryptedData);
                } else {
                    callback.onDecryptFileWithAESComplete(false, "解密失败", null);
                }
            }
        }.executeOnExecutor(security.getDecryptExecutor());
    }

    /**
     * 使用AES密钥加密数据
     *
     * @param aesModel AES模式
     * @param aesKey   AES密钥
     * @param data     原始数据
     * @return 加密数据
     */
    public byte[] encDataWithAES(EnumAESModel aesModel, String aesKey, String data) {
        // Synchronous; it runs on the caller's thread and returns ISecurity's result unchanged.
        return security.encDataWithAES(aesModel, aesKey, data);
    }

    /**
     * 读取是否配置
     *
     * @param caId caId
     * @param certResultCallback 结果回调
     */
    private void readConfig(String caId, final CertResultCallback certResultCallback) {
        // Runs synchronously, so onConfigRead fires before readConfig returns, with either the
        // entry or a config-missing message.
        Logger.info(LogModule.SECURITY, "Start read config, caId: [%s]", caId);
        CACompany caCompany = findCACompany(caId);

        if(caCompany == null){
            Logger.error(LogModule.SECURITY, "Read config fail, " +
                    "can not find caTicket, caId: [%s]", caId);
            String errorMsg = String.format("读取配置文件失败 [%s]", "配置文件不存在");
            certResultCallback.onConfigRead(caId, null, errorMsg);
        }else {
            Logger.info(LogModule.SECURITY, "Read config success, " +
                    "caId: [%s], caCompany: [%s]", caId, caCompany);
            certResultCallback.onConfigRead(caId, caCompany, null);
        }
    }

    /**
     * 根据caId获取当前CATicket信息
     */
    private CACompany findCACompany(String caId) {
        // The config file name comes from the SecurityProvider configuration.
        AbstractConfiguration cfg = (AbstractConfiguration) SecurityProvider.getSecurity(EnumSecurityPlatform.SANWEI)
                .getConfiguration();
        String jsonName = cfg.getCaConfigName();

        ConfigManager cm = ConfigManager.getInstance();
        String content = cm.getConfig(jsonName);
        // Empty content triggers a reload and returns null for this call; a later call may then
        // find the config.
        if (!StringUtils.isNotEmpty(content)) {
            cm.reload();
            return null;
        }

        JSONObject caJson;
        try {
            // The JSON is parsed to a generic object and then serialised again to map it onto
            // CAConfig; any parse exception yields null.
            caJson = JSON.parseObject(content);
            if (caJson == null) {
                return null;
            } else {
                CAConfig caConfig = JsonUtil.parseObject(caJson.toString(), CAConfig.class);
                if (caConfig == null) {
                    return null;
                } else {
                    // findCATicket may also return null, which readConfig reports as missing
                    // config.
                    return caConfig.findCATicket(caId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取CAToken
     *
     * @param path       订单号路径
     * @param callback    结果回调
     */
    private void fetchCAToken(String path, final CertResultCallback callback) {

        // The session token goes both into the request body and into the Authorization header.
        final String token = UserSessionStore.getToken();

        Logger.info(LogModule.SECURITY, "Start get CAToken, orderId: [%s]", path);

        AbstractConfiguration configuration = (AbstractConfiguration) SecurityProvider.getSecurity(EnumSecurityPlatform.SANWEI).getConfiguration();
        String url = configuration.getCaTokenUrl();

        String content = JsonUtil.toJSONString(new GetCATokenParameter(path, token));
        // No retry is set for this request, unlike the notify requests.
        caTokenRequest = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, content))
                .apiName("getCATokenApi")
                .callbackOnMainThread(true)
                .header("Authorization", token )
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);

                        CAToken caToken = null;
                        List<UserCA> userCAList = null;
                        // Parsing is attempted only for a Success result with a non-empty body; a
                        // parse exception leaves caToken null.
                        if (result.getResultCode() == ResultCode.Success && StringUtils.isNotEmpty(result.getResponseString())) {
                            try{
                                // The CAToken comes from the "data" object, while "userCAList" is
                                // read as a string at the top level beside data.
                                JSONObject json = JSON.parseObject(result.body);
                                caToken = json.getObject("data", CAToken.class);

                                String caList = json.getString("userCAList");
                                if(StringUtils.isNotEmpty(caList)){
                                    userCAList = JSON.parseArray(caList, UserCA.class);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // A token without a pin counts as failure, so every success callback
                        // carries a token with a pin.
                        if (caToken != null && StringUtils.isNotEmpty(caToken.getPin())) {
                            Logger.info(LogModule.SECURITY, "Get CAToken success, " +
                                    "orderId: [%s]", path);
                            // A missing list is turned into an empty one, so callers such as
                            // updateCertDate can call size on it.
                            if(userCAList == null){
                                userCAList = new ArrayList<>();
                            }
                            callback.onGetCATokenComplete(caToken, userCAList, null);
                        } else {
                            String errorMsg = result.getErrorMsg();
                            // An empty pin replaces the network error text with a specific
                            // message.
                            if(caToken != null && StringUtils.isEmpty(caToken.getPin())){
                                errorMsg = "移动证书密码为空";
                            }
                            errorMsg = String.format("获取CAToken失败 [%s]",
                                    StringUtils.isEmpty(errorMsg) ? "未知错误" : errorMsg);

                            Logger.error(LogModule.SECURITY, "Get CAToken failed, orderId: [%s]," +
                                    " errorMsg: [%s]", path, errorMsg);
                            // Failure passes an empty list rather than null.
                            callback.onGetCATokenComplete(null,new ArrayList<UserCA>(), errorMsg);
                        }
                    }
                })
                .build();

        caTokenRequest.execute();
    }

    /**
     * 创建申请证书订单
     *
     * @param caId   证书id
     * @param algorithm     算法
     * @param path          订单号路径
     * @param invoiceTitle  发票抬头
     * @param callback      结果回调
     */
    public void createApplyCertOrder(final String caId, final EnumAlgorithm algorithm, final String path, final InvoiceTitle invoiceTitle, final ISecurityResultHandler callback) {
        // Unlike applyCert there is no readConfig step; the token fetch comes first.
        fetchCAToken(path, new StepCallbackAdapter() {

            @Override
            public void onGetCATokenComplete(CAToken caToken, List<UserCA> userCAS, String errorMsg) {
                super.onGetCATokenComplete(caToken, userCAS, errorMsg);
                if(caToken != null){
                    SecurityUser user = toSecurityUser(caId, caToken);
                    security.createApplyCertOrder(algorithm, user, path, invoiceTitle, new ResultHandlerAdapter() {
                        @Override
                        public void onCreateApplyCertOrderComplete(String retCode, String retFailMessage, final ApplyOrderResult result) {
                            super.onCreateApplyCertOrderComplete(retCode, retFailMessage, result);
                            // Only the string "0" counts as success, and only then is the server
                            // told about the new order.
                            if ("0".equals(retCode)) {
                                notifyCreateOrder(path, result, invoiceTitle, new StepCallbackAdapter() {
                                    @Override
                                    public void onNotifyCreateOrderComplete(boolean success, String message) {
                                        super.onNotifyCreateOrderComplete(success, message);
                                        if (success) {
                                            callback.onCreateApplyCertOrderComplete("0", "", result);
                                        } else {
                                            // A failed server notification is reported as code "1"
                                            // with no result, even though ISecurity created the
                                            // order.
                                            callback.onCreateApplyCertOrderComplete("1", message, null);
                                        }
                                    }
                                });
                            } else {
                                // Passes ISecurity's own code and message through unchanged.
                                callback.onCreateApplyCertOrderComplete(retCode, retFailMessage, null);
                            }
                        }
                    });
                }else {
                    callback.onCreateApplyCertOrderComplete("1", errorMsg, null);
                }
            }
        });
    }

    /**
     * 创建更新证书日期订单
     *
     * @param caId      证书id
     * @param algorithm 算法
     * @param path      订单号路径
     * @param envsn     证书序列号
     * @param callback  结果回调
     */
    public void createUpdateCertDateOrder(final String caId, final EnumAlgorithm algorithm, final String path, String envsn, final ISecurityResultHandler callback) {
        // Same chain as createApplyCertOrder, but the order carries the envsn to extend and no
        // invoice title.
        fetchCAToken(path, new StepCallbackAdapter() {
            @Override
            public void onGetCATokenComplete(CAToken caToken, List<UserCA> userCAS, String errorMsg) {
                super.onGetCATokenComplete(caToken, userCAS, errorMsg);
                if(caToken != null){
                    SecurityUser user = toSecurityUser(caId, caToken);
                    security.createUpdateCertDateOrder(algorithm, user, path, envsn, new ResultHandlerAdapter() {
                        @Override
                        public void onCreateUpdateCertDateOrderComplete(String retCode, String retFailMessage, final ApplyOrderResult result) {
                            super.onCreateUpdateCertDateOrderComplete(retCode, retFailMessage, result);
                            if ("0".equals(retCode)) {
                                // With a null invoice title, both invoiceTitle and email are null
                                // in the posted body.
                                notifyCreateOrder(path, result, null, new StepCallbackAdapter() {
                                    @Override
                                    public void onNotifyCreateOrderComplete(boolean success, String message) {
                                        super.onNotifyCreateOrderComplete(success, message);
                                        if (success) {
                                            callback.onCreateUpdateCertDateOrderComplete("0", "", result);
                                        } else {
                                            callback.onCreateUpdateCertDateOrderComplete("1", message, null);
                                        }
                                    }
                                });
                            } else {
                                callback.onCreateUpdateCertDateOrderComplete(retCode, retFailMessage, null);
                            }
                        }
                    });
                }else {
                    callback.onCreateUpdateCertDateOrderComplete("1", errorMsg, null);
                }
            }
        });

    }

    /**
     * Copies the token's identity, contact and certificate fields onto a user keyed by caId.
     */
    private SecurityUser toSecurityUser(String caId, CAToken caToken) {
        SecurityUser user = new SecurityUser(caId);
        user.setPin(caToken.getPin());
        user.setCaUserId(caToken.getCaUserId());
        user.setDn(caToken.getDn());
        user.setToken(caToken.getToken());
        user.setUserId(caToken.getUserId());
        user.setTelephone(caToken.getTelephone());
        user.setIdCardNumber(caToken.getIdCardNumber());
        user.setLicenseNumber(caToken.getLicenseNumber());
        user.setUserName(caToken.getUserName());
        user.setEnvsn(caToken.getEnvsn());
        user.setEnvSnCode(caToken.getEnvSnCode());
        user.setCompanyName(caToken.getCompanyName());
        // Bank fields are set only when the token carries a bank account; otherwise they keep the
        // SecurityUser defaults.
        if (caToken.getBankAccount() != null) {
            user.setAccount(caToken.getBankAccount().getAccount());
            user.setAccountName(caToken.getBankAccount().getAccountName());
            user.setAccountBank(caToken.getBankAccount().getAccountBank());
            user.setAccountAddressCode(caToken.getBankAccount().getAccountAddressCode());
        }
        return user;
    }

    /**
     * Posts the order id, the CA order data and the invoice details as JSON, retrying until the
     * transport succeeds and the error code is 0.
     */
    private void notifyCreateOrder(final String path, final ApplyOrderResult result,
                                   @Required final InvoiceTitle invoiceTitle,
                                   final CertResultCallback certResultCallback) {

        Logger.info(LogModule.SECURITY, "Start notify create order, " +
                "orderId: [%s], result: [%s]", path, result);
        AbstractConfiguration config = (AbstractConfiguration) SecurityProvider.getSecurity(EnumSecurityPlatform.SANWEI)
                .getConfiguration();

        String url = config.getNotifyCreateOrderUrl();

        // email is copied out of invoiceTitle as a separate top-level field.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", path);
        map.put("caOrderId", result.getCaOrderId());
        map.put("envsn", result.getEnvsn());
        map.put("envSnCode", result.getEnvSnCode());
        map.put("invoiceTitle", invoiceTitle);
        map.put("email", invoiceTitle != null ? invoiceTitle.getEmail() : null);
        String content = JsonUtil.toJSONString(map);

        notifyCreateOrderRequest = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, content))
                .apiName("notifyCreateOrderApi")
                .callbackOnMainThread(true)
                .retryCount(3)
                .retryCondition(new RetryInterceptor() {
                    // Counts calls to shouldRetry for the log line only; it does not limit the
                    // retries.
                    private int retryCount = 0;

                    @Override
                    public boolean shouldRetry(NetworkResult response) {
                        retryCount++;
                        // Unlike the other two notify calls, this also retries when the transport
                        // succeeded but the body code is not 0. Before returning true it sleeps
                        // for PollingConfig.getPollingInterval() seconds on the thread running this check. For
                        // example, a delay of 1.5 sleeps 1500 ms.
                        if (!response.isSuccess() || response.getErrorCode() != 0L) {
                            Logger.error(LogModule.VERIFY_PERSONAL, "Notify create order, retry [%s] time, errorMsg: [%s]",
                                    retryCount, response.getErrorMsg());
                            float delay = PollingConfig.getPollingInterval();
                            try {
                                TimeUnit.MILLISECONDS.sleep((long) (1000 * delay));
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult response) {
                        super.onDidCompleted(config, response);
                        Logger.error(LogModule.SECURITY, "Notify create order success, rawstring: [%s]", response.body);

                        // Success uses the same test as the retry condition: transport success and
                        // error code 0.
                        if (response.isSuccess() && response.getErrorCode() == 0L) {
                            Logger.info(LogModule.SECURITY, "Notify create order success, " +
                                    "orderId: [%s], result: [%s]", path, result);
                            certResultCallback.onNotifyCreateOrderComplete(true, "");
                        } else {
                            // The failure text comes from infoMsg rather than the error message
                            // used in the retry log.
                            String error = response.infoMsg;
                            error = String.format("通知创建订单失败 [%s]", StringUtils.isEmpty(error) ? "未知错误" : error);
                            Logger.error(LogModule.SECURITY, "Notify create order success, " +
                                    "orderId: [%s], result: [%s], errorMsg: [%s]", path, result, error);
                            certResultCallback.onNotifyCreateOrderComplete(false, error);
                        }
                    }
                })
                .build();
        // The callback on the main thread drives the final result of the two order-creation flows.
        notifyCreateOrderRequest.execute();
    }

    /**
     * Mutable state shared by the per-item callbacks of the batch methods, read when the last item
     * completes.
     */
    private static class ResultHolder {
        private boolean success = true;
        private String errorMsg;
        /**
         * EXIST is the starting value, so queryCerts reports EXIST unless some query reports
         * otherwise.
         */
        private EnumExistStatus status = EnumExistStatus.EXIST;
    }

}
