/*
 * Runs one payment flow through shared singleton state. startPay records the activity and
 * callback, then posts the order to the backend submitPay endpoint. From the response it builds a
 * platform-specific PayParameter and hands it to a handler from PayFactory, passing itself as the
 * PayAction. The handler reports back through startQuery. A successful result leads to a polling
 * POST with retries, and a failed one to a single GET lookup; every outcome ends in
 * PayCallback.onPayComplete. The platform, payRequest, payParameter, paying and querying fields
 * are shared across these calls, and retryPendingQuery (run when the paying activity resumes)
 * reads them to re-check a payment whose result never arrived.
 */
package cn.valvofen.lib.pay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.valvofen.lib.pay.alipay.AliPayParameter;
import cn.valvofen.lib.pay.base.PayAction;
import cn.valvofen.lib.pay.browser.BrowserPayParameter;
import cn.valvofen.lib.pay.base.PayCallback;
import cn.valvofen.lib.pay.base.PayHandler;
import cn.valvofen.lib.pay.model.ExtendedPayParameter;
import cn.valvofen.lib.pay.model.PayConfiguration;
import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;
import cn.valvofen.lib.pay.model.PayResult;
import cn.valvofen.lib.pay.polling.PollingConfig;
import cn.valvofen.lib.pay.wechatpay.WeChatPayParameter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 支付管理器
 */
public class PayManager implements PayAction {

  /**
   * Private so that INSTANCE stays the only manager and every caller shares the same flow state.
   */
  private PayManager() {

  }

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static final PayManager INSTANCE = new PayManager();

  public static PayManager getInstance() {
    return INSTANCE;
  }

  /**
   * 当前 Activity 弱引用
   */
  private WeakReference<Activity> activityRef;

  /**
   * 支付回调函数
   */
  private WeakReference<PayCallback> callbackRef;

  /**
   * 支付配置
   */
  private PayConfiguration platformConfig;

  /**
   * 当前支付平台
   */
  private PayPlatform platform;

  /**
   * 当前支付请求
   */
  private ExtendedPayParameter payRequest;

  /**
   * 调用支付返回参数
   */
  private PayParameter payParameter;

  /**
   * 是否正在请求支付中
   */
  private boolean paying = false;

  /**
   * 是否正在请求支付结果中
   */
  private boolean querying = false;

  /**
   * 获取第三方支付下单参数请求
   */
  private RequestConfig orderRequest;

  /**
   * 查询支付结果请求
   */
  private RequestConfig queryRequest;

  /**
   * Set from the trade_no of an Alipay app-pay response in doQueryPayResult, then passed on to
   * handleQueryResponse; it keeps its last value between payments.
   */
  private String tradeNo;

  /**
   * 设置支付平台配置
   *
   * @param config 平台配置
   */
  public void setPlatformConfig(PayConfiguration config) {
    this.platformConfig = config;
  }

  /**
   * 获取支付平台配置
   *
   * @return 支付平台配置
   */
  public PayConfiguration getPlatformConfig() {
    return platformConfig;
  }

  /**
   * 发起支付请求
   *
   * @param activity  发起的 Activity
   * @param platform  支付平台
   * @param parameter 请求参数
   * @param callback  支付回调
   */
  public void startPay(Activity activity, PayPlatform platform, ExtendedPayParameter parameter,
                       PayCallback callback) {
    // Weak references keep the manager from holding the activity or callback alive. If the
    // callback has been collected, results are silently dropped.
    this.activityRef = new WeakReference<>(activity);
    this.callbackRef = new WeakReference<>(callback);
    // Recording the activity lets PayNode recognise when this same activity resumes and schedule
    // retryPendingQuery.
    PayNode.setStartPayActivity(activity);

    requestPayOrder(platform, parameter);
  }

  /**
   * 获取回调函数
   *
   * @return 支付回调
   */
  private PayCallback getCallback() {
    // Null until the first startPay call.
    if (callbackRef != null) {
      return callbackRef.get();
    }
    return null;
  }

  /**
   * 获取第三方支付参数
   */
  private void requestPayOrder(PayPlatform platform, ExtendedPayParameter parameter) {

    Logger.info(LogModule.PAY, "获取支付类型参数 platform: [%s], parameter: [%s]", platform, parameter);

    // Platform and request are stored for retryPendingQuery. paying is cleared here and set to
    // true only by startQuery, so a resume-triggered retry is allowed until the handler reports
    // back.
    this.platform = platform;
    this.payRequest = parameter;
    this.paying = false;

    String url = DomainManager.getApiUrl("/shecapay/submitPay");

    Map<String, String> params = new HashMap<>();
    params.put("orderId", parameter.getOrderId());
    // The platform's numeric value is sent as a string; for example, a value of 2 becomes "2".
    params.put("payType", parameter.getPayPlatform().getValue() + "");
    String json = JsonUtil.toJSONString(params);

    Logger.info(LogModule.PAY, "获取支付类型接口参数 json: [%s], url: [%s]", json, url);

    // The original request is attached as the request's extra; the callback reads the captured
    // parameter directly.
    orderRequest = new RequestConfig.Builder()
        .url(url)
        .method(HttpMethod.HttpPost)
        .body(BodyHolder.create(BodyType.JSON, json))
        .tag("getThirdPartyOrderApi")
        .extra(parameter)
        .callback(new RequestCallback() {
          @Override
          public void onDidCompleted(@NonNull RequestConfig request,
                                     @NonNull NetworkResult response) {
            super.onDidCompleted(request, response);
            try {
              Logger.info(LogModule.PAY, "获取支付类型接口返回 json: [%s]", response.getBody());

              JSONObject object = JSON.parseObject(response.getBody());
              PayCallback callback = getCallback();
              // A null parse result, e.g. from an empty body, is handled as an order without parameters.
              if (object != null) {
                // getBooleanValue yields false when the key is absent, so a body without "success"
                // goes to the error branch.
                boolean success = object.getBooleanValue("success");

                if (success) {
                  PayPlatform thirdPartyPlatform = parameter.getPayPlatform();
                  String orderInfo;

                  PayParameter payParam = null;
                  // Alipay needs only the data.orderInfo string, which is wrapped with empty
                  // values for the last two constructor arguments. A missing data object throws
                  // here and ends in the catch below.
                  if (payRequest.getPayPlatform() == PayPlatform.ALIPAY) {
                    orderInfo = object.getJSONObject("data").getString("orderInfo");
                    // 调用支付宝参数
                    payParam = new AliPayParameter(payRequest.getOrderId(), payRequest.getGoodsType(), orderInfo, "", "");
                  } else if (payRequest.getPayPlatform() == PayPlatform.WECHAT) {
                    // 调用微信支付参数
                    payParam = object.getObject("data", WeChatPayParameter.class);
                    // WeChat's appId from the response overwrites the one loaded from assets, so
                    // the handler uses the server's appId for this payment.
                    if (payParam != null) {
                      platformConfig.setAppId(PayPlatform.WECHAT, payParam.getAppId());
                      ((WeChatPayParameter) payParam).setOrderId(payRequest.getOrderId());
                      ((WeChatPayParameter) payParam).setGoodsType(payRequest.getGoodsType());
                    }
                  } else if (payRequest.getPayPlatform() == PayPlatform.BROWSER) {
                    // 浏览器支付参数: data.payUrl
                    payParam = new BrowserPayParameter(payRequest.getOrderId(), payRequest.getGoodsType(),
                            object.getJSONObject("data").getString("payUrl"));
                  }
                  // For any other platform payParam stays null, so handleOrderResult takes its
                  // no-parameter branch.
                  handleOrderResult(response, callback, thirdPartyPlatform, payParam);
                } else {
                  // Concatenating "" turns a missing message into the text "null" rather than
                  // passing null to the callback.
                  String errorMsg = object.getString("message");
                  if (callback != null) {
                    callback.onPayComplete(false, errorMsg + "");
                  }
                }
              } else {
                handleOrderResult(response, callback, parameter.getPayPlatform(), null);
              }
            } catch (Exception e) {
              PayCallback callback = getCallback();
              if (callback != null) {
                callback.onPayComplete(false, "支付解析数据出错");
              }
            }
          }
        })
        .build();
    orderRequest.execute();
  }

  /**
   * 处理下单接口返回
   *
   * @param response 下单接口返回
   */
  private void handleOrderResult(@NonNull NetworkResult response, PayCallback callback,
                                 PayPlatform platform, PayParameter payParameter) {

    // 下单成功，尝试调用第三方支付
    if (payParameter != null) {
      // Keeping payParameter lets retryPendingQuery re-query this payment if no result comes back.
      Logger.info(LogModule.PAY, "Get third party order success, platform: [%s], payParameter: [%s]",
              platform, payParameter);
      this.payParameter = payParameter;

      PayHandler handler = PayFactory.createHandler(platform);
      // If the handler reports it is unavailable, the payment stops with a "not installed" failure
      // and the handler is never invoked.
      if (handler.isAvailable()) {
        // Passing this as the PayAction lets the handler call getActivity and later startQuery.
        handler.pay(payParameter, this);
      } else {
        Logger.warn(LogModule.PAY, "Calling third-party pay fail, payment platform not installed, " +
                "platform: [%s], errorMsg: [%s]", platform, "支付平台未安装");
        if (callback != null) {
          callback.onPayComplete(false, "支付平台未安装");
        }
      }

    } else {
      // This specific error code is treated as an order that has already been paid, so the
      // callback gets success with an empty message.
      if (response.getErrorCode() == 4303557231610L) {
        Logger.warn(LogModule.PAY, "Get third party order success, already pay successfully, " +
                "platform: [%s]", platform);
        if (callback != null) {
          callback.onPayComplete(true, "");
        }
      } else {
        // For example, an error message of "timeout" gives "支付失败 [timeout]"; an empty message
        // falls back to the default order-creation failure text.
        String errorMsg = String.format(
                "支付失败 [%s]", StringUtils.isNotEmpty(response.getErrorMessage()) ?
                        response.getErrorMessage() : "创建第三方支付订单失败");
        Logger.warn(LogModule.PAY, "Get third party order failed, platform: [%s], errorMsg: [%s]",
                platform, errorMsg);
        if (callback != null) {
          callback.onPayComplete(false, errorMsg);
        }
      }
    }
  }

  @Override
  public void startQuery(PayParameter payParameter, PayResult result, String json) {
    // Setting paying stops retryPendingQuery from firing while this result is being handled.
    paying = true;
    // A handler-reported success goes straight to the polling query. A failure is first checked
    // with one GET lookup, which may still lead to polling.
    if (result.isSuccess()) {
      doQueryPayResult(payParameter, result, json, false);
    } else {
      queryPayResult(payParameter, result);
    }
  }

  private void queryPayResult(PayParameter payParameter, PayResult result) {
    // The orderId is appended to the query string as is, without encoding.
    String queryUrl = DomainManager.getApiUrl("/shecapay/seachPay?orderId=" + payParameter.getOrderId());
    Log.d("支付查询获取路径", queryUrl + "::");
    new RequestConfig.Builder()
            .url(queryUrl)
            .method(HttpMethod.HttpGet)
            .setShowLoading(true)
            .tag("getPayResult")
            .setCancelable(true)
            .callback(new RequestCallback() {
              @Override
              public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult response) {
                super.onDidCompleted(request, response);
                Log.d("支付查询订单结果", ":::" + response.body);
                try {
                  if (response.isSuccessful() && response != null) {
                    JSONObject object = JSON.parseObject(response.body);
                    if (object != null) {
                      JSONObject info =  object.getJSONObject("data");
                      boolean isSuccess = object.getBooleanValue("success");
                      // Any occurrence of the substring "FAIL" anywhere in the body counts as a
                      // failed payment.
                      if (response.body.contains("FAIL")) {
                        // 支付失败
                        notifyFailure(result);
                        return;
                      }
                      // The empty json makes doQueryPayResult send a body of just {"orderId": ...}
                      // to the polling endpoint.
                      doQueryPayResult(payParameter, result, "", false);
                      return;
                    }
                  }
                  // An unsuccessful response or an unparseable body reports the handler's own
                  // error message from result.
                  notifyFailure(result);
                } catch (Exception e) {
                  notifyFailure(result);
                }
              }
            })
            .build().execute();
  }

  /**
   * The message comes from the handler's PayResult, not from the query response.
   */
  private void notifyFailure(PayResult result) {
    PayCallback callback = getCallback();
    if (callback != null) {
      callback.onPayComplete(false, result.getErrorMsg());
    }
  }

  /**
   * Returns null before any startPay call or once the activity has been collected.
   */
  @Override
  public Activity getActivity() {
    if (activityRef != null) {
      return activityRef.get();
    }
    return null;
  }

  /**
   * 尝试发起 未收到支付结果情况下的 再次查询
   */
  public void retryPendingQuery() {
    // Skipped while a poll is running or after the handler has already reported through
    // startQuery.
    if (querying || paying) {
      return;
    }

    // Nothing to retry before an order exists, or after doQueryPayResult has cleared payRequest
    // and payParameter.
    if (platform == null || payRequest == null || payParameter == null) {
      return;
    }

    // Alipay payments are never re-queried from here.
    if (payParameter.getPayPlatform() == PayPlatform.ALIPAY) {
      return;
    }

    // The provider builds a PayResult from the stored request. This needs PayProviderHolder to
    // have been set, which PayNode.onCreate does.
    PayResult result = PayProviderHolder.getProvider().getService().queryOrder(payRequest);
    queryPayResult(payParameter, result);
  }

  /**
   * 执行查询支付结果
   */
  private void doQueryPayResult(PayParameter payParameter, PayResult result, String json, boolean alipayClient) {
    Logger.info(LogModule.PAY, "Start query pay result, platform: [%s], result: [%s]", payParameter.getPayPlatform(), result);

    // Clearing these fields makes later resume-triggered retries return early, so each payment is
    // polled only once. querying stays true until handleQueryResponse.
    payRequest = null;
    this.payParameter = null;
    querying = true;
    // Browser payments with goods type 0 get 6 attempts instead of 3.
    int maxRetries = 3;
    if (payParameter.getPayPlatform() == PayPlatform.BROWSER) {
      if (payParameter.getGoodsType() == 0) {
        maxRetries = 6;
      }
    }
    // The provider chooses the query endpoint for this parameter, and the orderId is appended as a
    // query string.
    String queryUrl = PayProviderHolder.getProvider().getService().getQueryUrl(payParameter) + "?orderId=" + payParameter.getOrderId();
    try {

      // 构造查询请求体
      if (!alipayClient) {
        // An Alipay app-pay result becomes a body of {outTradeNo, tradeNo, orderId}. JSON without
        // alipay_trade_app_pay_response, or one that parses to null, becomes an empty body. Empty
        // input becomes {"orderId": ...}.
        if (!CharSequenceUtils.isEmpty(json)) {
          JSONObject jsonObject = JSON.parseObject(json);
          if (jsonObject != null) {
            JSONObject response = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            if (response != null) {
              Map<String, Object> params = new HashMap<>();
              tradeNo = response.getString("trade_no");
              params.put("outTradeNo", response.getString("out_trade_no"));
              params.put("tradeNo", tradeNo);
              params.put("orderId", payParameter.getOrderId());
              json = JsonUtil.toJSONString(params);
            } else {
              json = "";
            }
          } else {
            json = "";
          }
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("orderId", payParameter.getOrderId());
          json = JsonUtil.toJSONString(params);
        }
      }

      Logger.info(LogModule.PAY, "支付地址 [%s],json:[%s]", queryUrl, json);
      queryRequest = new RequestConfig.Builder()
          .url(queryUrl)
          .method(HttpMethod.HttpPost)
          .tag("queryPayResultApi")
          .extra(payParameter)
          .body(BodyHolder.create(BodyType.JSON, json))
          .maxRetries(maxRetries)
          .setCancelable(true)
          .retryStrategy(new RetryInterceptor() {

            // The counter belongs to this interceptor instance, so it restarts at 0 for each query
            // request.
            private int retryCount = 0;

            @Override
            public boolean shouldRetry(NetworkResult response) {
              // The provider's success check is applied to every response. A successful body stops
              // retrying, and any other body waits and then asks for another attempt, up to the
              // maxRetries set above.
              retryCount += 1;
              boolean success = PayProviderHolder.getProvider().getService().isQuerySuccess(payParameter,
                      response.getBody());
              if (success) {
                return false;
              }
              Logger.warn(LogModule.PAY, "Query pay result, retry [%s] time, errorMsg: [%s]", retryCount,
                      response.getErrorMessage());

              // The interval is in seconds: 1.5 becomes a sleep of 1500 ms, which blocks the
              // thread that calls shouldRetry.
              float interval = PollingConfig.getPollingInterval();
              try {
                TimeUnit.MILLISECONDS.sleep((long) (interval * 1000));
              } catch (InterruptedException e) {
                // An interruption only cuts the wait short; a retry is still requested.
                e.printStackTrace();
              }

              return true;
            }
          })
          .callback(new RequestCallback() {
            @Override
            public void onDidCompleted(@NonNull RequestConfig request,
                                       @NonNull NetworkResult response) {
              super.onDidCompleted(request, response);
              Log.d("支付结果查询", "" + JsonUtil.toJSONString(response.getBody()));
              // The tradeNo field is passed along so the handler for this response uses the value
              // captured from this request's Alipay result.
              handleQueryResponse(request, response, tradeNo, alipayClient);
            }
          })
          .build();
      queryRequest.execute();
    } catch (Exception e) {
      ToastUtils.show(AppContextHolder.getContext(), "支付参数错误", false);
    }
  }

  /**
   * 处理查询支付结果请求返回
   *
   * @param response 查询支付结果接口返回
   */
  private void handleQueryResponse(@NonNull RequestConfig request,
                                   @NonNull NetworkResult response, String tradeNo, boolean alipayClient) {

    // The parameter is read back from the request's extra because doQueryPayResult has already
    // cleared the payParameter field.
    PayParameter payParameter = (PayParameter) request.getExtra();
    // This uses the same provider check as shouldRetry, so the final response is judged the same
    // way as each polled one.
    boolean success = PayProviderHolder.getProvider().getService().isQuerySuccess(payParameter,
            response.getBody());

    PayCallback callback = getCallback();
    if (success) {
      String json = request.getCacheStrategy().getContent();
      Log.d("支付请求参数",json);
      Logger.info(LogModule.PAY, "Query  pay result success, platform: [%s], result: [%s]",
              payParameter.getPayPlatform(), response.getBody());
      if (callback != null) {
        // The alipayClient flag only changes the success message: empty for true, "支付成功"
        // otherwise.
        if (alipayClient) {
          callback.onPayComplete(true, "");
        } else {
          callback.onPayComplete(true, "支付成功");
        }
      }
    } else {
      String message = response.getErrorMessage();
      String errorMsg;
      // For example, an error message of "timeout" gives "支付失败 [timeout]", and an empty one gives
      // plain "支付失败".
      if (StringUtils.isNotEmpty(message)) {
        errorMsg = String.format("支付失败 [%s]", message);
      } else {
        errorMsg = "支付失败";
      }
      Logger.warn(LogModule.PAY, "Query pay result failed, platform: [%s], errorMsg: [%s]",
              payParameter.getPayPlatform(), errorMsg);
      if (callback != null) {
        callback.onPayComplete(false, errorMsg);
      }
    }
    // Cleared on both outcomes so a later payment can query again.
    querying = false;
  }
}
