/*
 * Runs personal real-name verification as a chain of asynchronous HTTP requests, each started from
 * the previous request's completion callback, and reports the outcome through
 * PersonalVerifyJSInterface.onPersonalVerifyComplete. There are two entry points. getAuthToken
 * trades an authorization code for an access token and then fetches the person's name and ID
 * number with it. getNetPersonInfo gets the same two fields from the app's own API using the code.
 * Both paths compare the result with the current jsParameter, then go through checkBeiFaIdCard to
 * addUserCertification, which posts name, ID number and session user id. Each call to
 * onPersonalVerifyComplete here passes false as its first argument, and only a successful
 * addUserCertification passes true as its second.
 */
package cn.valvofen.lib.verify.personal;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.shca.loading.LoadingView;
import cn.valvofen.lib.verify.personal.jsinterface.PersonalVerifyJSInterface;
import cn.valvofen.lib.verify.personal.model.SubmitBeiFaDataBean;
import cn.valvofen.lib.verify.personal.model.js.CertVerifyJSParameter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@Keep
public class VerifyNetUtils {
    /**
     * The one shared instance, created lazily by getInstance and never reset.
     */
    private static VerifyNetUtils verifyNetManager = null;

    /**
     * The callback passed to the latest getAuthToken or getNetPersonInfo call; each new call
     * overwrites it, since the instance is shared.
     */
    PersonalVerifyJSInterface personalVerifyJSInterface;

    //单例模式，设置私有构造方法
    private VerifyNetUtils() {
    }

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static VerifyNetUtils getInstance() {
        if (verifyNetManager == null) {
            synchronized (VerifyNetUtils.class) {
                if (verifyNetManager == null) {
                    verifyNetManager = new VerifyNetUtils();
                }
            }
        }
        return verifyNetManager;
    }

    /**
     * 发送json类型数据
     * 获取请求令牌
     */
    public void getAuthToken(final LoadingView loading, final CertVerifyJSParameter jsParameter, final Activity activity, final String serviceType, final String authCode, final PersonalVerifyJSInterface verifyJSInterface) {
        // Step one of the token path; its callback calls getPersonInfo, so the caller only starts
        // this and waits for verifyJSInterface.
        this.personalVerifyJSInterface = verifyJSInterface;

        //地址
        String url = "https://unitrust.alderel.com/api/authn/token";

        // The client credentials are sent as request headers, not in the body; the debug branch
        // below swaps both of them together with the host.
        String client_id = "YOUR_CLIENT_ID";
        String client_secret = "YOUR_CLIENT_SECRET";
        //证书测试版
        if (EnvConfigUtils.isDebugStatus()) {

            // EnvConfigUtils.isDebugStatus() switches the URL and the credentials to the test
            // environment, so the URL and credentials always come from the same environment.
            url = "https://unitrust.uat.alderel.com/api/authn/token";

            client_id = "YOUR_UAT_CLIENT_ID";
            client_secret = "YOUR_UAT_CLIENT_SECRET";
        }

        Log.d("上海获取authToken地址", url);


        // A POST with an empty JSON body; grant_type, code and redirect_uri go through param(...)
        // instead.
        RequestConfig authConfig =  new RequestConfig.Builder().url(url)
                .header("client_id",client_id)
                .header("client_secret",client_secret)
                .param("grant_type", "authorization_code")
                .param("code", authCode)
                .param("redirect_uri", "mobile")
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, ""))
                .tag("submitDataApi")
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        try {
                            // Only a non-empty access_token moves on to getPersonInfo, and the
                            // return stops the failure callback below from also running. A body
                            // that is not an object, a missing token, or any exception falls
                            // through.
                            JSONObject jsonObject = JSON.parseObject(result.getBody());
                            if (jsonObject != null) {
                                String access_token = jsonObject.getString("access_token");

                                if (access_token != null && !CharSequenceUtils.isEmpty(access_token)) {
                                    //获取用户信息
                                    getPersonInfo(loading, access_token, jsParameter, activity, serviceType, authCode, verifyJSInterface);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }

                        // The shared failure exit for this request; any exception thrown above has
                        // been swallowed without logging.
                        verifyJSInterface.onPersonalVerifyComplete(false, false, "authn/token获取请求令牌接口报错");
                    }
                })
                .build();
        authConfig.execute();
    }


    //获取用户身份证名称和号码
    private void getPersonInfo(final LoadingView loading, final String access_token, final CertVerifyJSParameter jsParameter, final Activity activity, final String serviceType, final String authCode, final PersonalVerifyJSInterface jsInterface) {

        //地址
        String url = "https://unitrust.alderel.com/api/id/person?access_token=" + access_token;

        //证书测试版
        if (EnvConfigUtils.isDebugStatus()) {
            // The test host is chosen in the same way as in getAuthToken; the token is appended
            // unencoded as a query value.
            url = "https://unitrust.uat.alderel.com/api/id/person?access_token=" + access_token;
        }

        // The token is replaced by asterisks in the logged URL, so the log line carries no access
        // token.
        Logger.info(LogModule.VERIFY_PERSONAL, "上海获取用户信息地址: [%s] token: [%s]", url.replace("access_token=" + access_token, "access_token=***"), "***");

        // A GET request whose response holds name and id_no at the top level of the JSON, not
        // under a data object.
        RequestConfig config =  new RequestConfig.Builder().url(url)
                .method(HttpMethod.HttpGet)
                .tag("person")
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        try {
                            Log.d("上海获取用户信息地址返回", "***::");
                            JSONObject jsonObject = JSON.parseObject(result.getBody());
                            if (jsonObject != null) {
                                String name = jsonObject.getString("name");
                                String cardNum = jsonObject.getString("id_no");

                                //如果名称以及身份证号和当前的一致，则提示不用变更
                                if (jsParameter != null && jsParameter.getName().equals(name) && jsParameter.getCardNum().equals(cardNum)) {
                                    if (loading != null) {
                                        loading.setVisibility(View.GONE);
                                    }
                                    //提示不需要重新签
                                    HintCenterDialog hintCenterDialog = new HintCenterDialog(activity, "您的身份证信息未变更，无需做证书变更", new HintCenterDialog.ClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean isYesClick) {
                                        }
                                    });
                                    hintCenterDialog.show();
                                    return;
                                }
                                // Name and ID number are passed on here without the non-empty
                                // check that getNetPersonInfo makes.
                                checkBeiFaIdCard(cardNum, serviceType, name, activity, jsInterface);
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Reached when the body is not a JSON object or when an exception was
                        // swallowed.
                        jsInterface.onPersonalVerifyComplete(false, false, "id/person获取认证信息接口报错");
                    }
                })
                .build();
        config.execute();
    }

    /**
     * 用户获取自己的身份证信息
     */
    public void getNetPersonInfo(final LoadingView loading, final CertVerifyJSParameter jsParameter, final Activity activity, final String serviceType, final String authCode, final PersonalVerifyJSInterface jsInterface) {
        // The second entry point: the app's API resolves the code on its side, so no client
        // credentials are sent. Like getAuthToken, it stores the callback in the shared field.
        this.personalVerifyJSInterface = jsInterface;

        //地址
        String url = DomainManager.getApiUrl("/user/getCAUserInfo?code=" + authCode);

        // The code is masked in the logged URL in the same way the token is masked in
        // getPersonInfo.
        Logger.info(LogModule.VERIFY_PERSONAL, "上海获取用户信息地址: [%s] token: [%s]", url.replace("code=" + authCode, "code=***"), "***");

        RequestConfig config =  new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpGet)
                .tag("getCAUserInfo")
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        try {
                            Log.d("上海获取用户信息地址返回", "***::");
                            JSONObject jsonObject = JSON.parseObject(result.getBody());
                            if (jsonObject != null) {
                                // Here the person's fields are read from the nested data object.
                                JSONObject object = jsonObject.getJSONObject("data");
                                if (object != null) {
                                    String name = object.getString("name");
                                    String cardNum = object.getString("id_no");


                                    //名称和身份证号都不为空时才继续，否则回调失败
                                    if (name != null && !CharSequenceUtils.isEmpty(name) && cardNum != null && !CharSequenceUtils.isEmpty(cardNum)) {

                                        //如果名称以及身份证号和当前的一致，则提示不用变更
                                        if (jsParameter != null) {
                                            // There are three outcomes. Same name and ID gives the
                                            // dialog and returns with no callback. A different ID
                                            // gives a toast and a failure callback, whatever the
                                            // name is. The same ID with a different name falls
                                            // through to checkBeiFaIdCard. Example: current
                                            // ("A","1") against a response of ("B","1") proceeds,
                                            // while ("A","2") is rejected.
                                            if (jsParameter.getName().equals(name) && jsParameter.getCardNum().equals(cardNum)) {
                                                if (loading != null) {
                                                    loading.setVisibility(View.GONE);
                                                }
                                                //提示不需要重新签
                                                HintCenterDialog hintCenterDialog = new HintCenterDialog(activity, "您的身份证信息未变更，无需做证书变更", new HintCenterDialog.ClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, boolean isYesClick) {
                                                    }
                                                });
                                                hintCenterDialog.show();
                                                return;
                                            } else if (!jsParameter.getCardNum().equals(cardNum)) {
                                                if (loading != null) {
                                                    loading.setVisibility(View.GONE);
                                                }
                                                // The user sees the toast, and the JS side gets the
                                                // same text through the failure callback.
                                                ToastUtils.show(AppContextHolder.getInstance().getContext(), "身份证号与当前用户信息不符，无法变更证书", false);
                                                jsInterface.onPersonalVerifyComplete(false, false, "身份证号与当前用户信息不符，无法变更证书");
                                                return;
                                            }
                                        }

                                        // Also reached when jsParameter is null, so no comparison
                                        // is made.
                                        checkBeiFaIdCard(cardNum, serviceType, name, activity, jsInterface);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The failure exit for a missing data object, empty fields, a body that is
                        // not an object, or a swallowed exception.
                        jsInterface.onPersonalVerifyComplete(false, false, "获取认证信息接口报错/user/getCAUserInfo");
                    }
                })
                .build();
        config.execute();
    }


    /**
     * 检测是否已经认证过了
     */
    private void checkBeiFaIdCard(final String cardNum, final String serviceType, final String name, final Activity activity, final PersonalVerifyJSInterface jsInterface) {
        UserSessionStore.getUserId();

        //地址
        String url = "/user/checkIdNumberExist?idNumber=" + cardNum + "&realName=" + (serviceType.equals("2") ? name : "");
        url = DomainManager.getApiUrl(url);

        // The realName replace repeats the serviceType test, so its search text is exactly what
        // went into the URL. When realName is empty, "realName=" still becomes "realName=***".
        Logger.info(LogModule.VERIFY_PERSONAL, "上海身份证检测path: [%s] token: [%s]", url.replace("idNumber=" + cardNum, "idNumber=***").replace("realName=" + (serviceType.equals("2") ? name : ""), "realName=***"), "***");

        RequestConfig config =  new RequestConfig.Builder().url(url)
                .method(HttpMethod.HttpGet)
                .tag("checkIdCardApi")
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        try {
                            Log.d("上海身份证检测结果", "***::");
                            JSONObject jsonObject = JSON.parseObject(result.getBody());

                            // Starts as false, so a null object or a missing success field counts
                            // as failure.
                            boolean success = false;

                            if (jsonObject != null) {
                                success = jsonObject.getBooleanValue("success");
                            }

                            if (success) {

                                // Only success true leads on to recording the certification.
                                addUserCertification(name, cardNum, jsInterface);

                            } else {
                                // The server's message is forwarded as the failure reason; with a
                                // null jsonObject this call throws, and the catch gives the
                                // generic message instead.
                                String message = jsonObject.getString("message");
                                jsInterface.onPersonalVerifyComplete(false, false, message);
                            }

                        } catch (Exception e) {
                            // Any parsing or callback exception reports this fixed message.
                            jsInterface.onPersonalVerifyComplete(false, false, "检查身份证号失败[接口错误:user/checkIdNumberExist]");
                        }
                    }
                })
                .build();
        config.execute();
    }


    /**
     * 添加用户认证
     */
    private void addUserCertification(String name, String cardNo, PersonalVerifyJSInterface jsInterface) {

        // The session user id goes into the body along with the ID number and the name.
        String userId = UserSessionStore.getUserId();

        SubmitBeiFaDataBean dataBean = new SubmitBeiFaDataBean(cardNo, name, userId);
        // The serialized bean becomes the JSON body of the POST.
        String params = JsonUtil.toJSONString(dataBean);


        //地址
        String url = "/user/addUserCertification";
        url = DomainManager.getApiUrl(url);

        // The request parameters are logged only as asterisks.
        Logger.info(LogModule.VERIFY_PERSONAL, "上海认证数据, parameterJson: [%s],path", "***", url);

        RequestConfig config =  new RequestConfig.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, params))
                .tag("submitDataApi")
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig config, @NonNull NetworkResult result) {
                        super.onDidCompleted(config, result);
                        try {
                            Logger.info(LogModule.VERIFY_PERSONAL, "上海认证数据返回 [%s]", "***");

                            JSONObject jsonObject = JSON.parseObject(result.getBody());
                            if (jsonObject != null) {
                                //通知实名认证成功
                                if (jsonObject.getBooleanValue("success")) {
                                    jsInterface.onPersonalVerifyComplete(false, true, "个人实名认证成功");
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // The exception is printed and not rethrown, so the failure callback
                            // below still runs.
                            e.printStackTrace();
                        }

                        // The failure exit for a body that is not an object, success false, or an
                        // exception.
                        jsInterface.onPersonalVerifyComplete(false, false, "同步认证信息失败[接口报错]");
                    }
                })
                .build();
        config.execute();
    }

}
