/*
 * Walks a user through applying for an electronic seal. Users with subType 3 or product JG only
 * get a notice. Everyone else first needs a usable certificate from CaManager. Next,
 * getNetSealStatus fetches existing seals for the company (role 2) or for the user. If their count
 * is within the limit, goMakeSeal shows a picker that either opens the signing page or generates a
 * seal image and opens the H5 application page. One loadingView per instance, laid over the
 * activity window, covers the network and seal steps.
 */
package com.gardevik.appproduct.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.shca.CaManager;
import cn.talrolor.lib.shca.activity.SignPageActivity;
import cn.talrolor.lib.shca.jsinterface.CaJSInterface;
import cn.talrolor.lib.shca.model.QueryCertJSParameter;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.dialog.StampCenterDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.shca.loading.LoadingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.constant.AppConstant;

import java.net.URLEncoder;
import java.util.List;

@Keep
public class SealDialog {

  /**
   * Created on the first stampDialog call and added to that activity's decor view. Later calls on
   * the same instance reuse it without adding it again.
   */
  LoadingView loadingView;

  /**
   * 申领印章弹框
   */
  public void stampDialog(String path, List<String> sealRight, String url,
      Activity activity) {

    try {
      // Cast to FrameLayout so the loading view can cover the whole window.
      FrameLayout mLayContent = (FrameLayout) activity.getWindow().getDecorView();
      if (loadingView == null) {
        loadingView = new LoadingView(activity);
        mLayContent.addView(loadingView);
      }
      loadingView.setVisibility(View.GONE);
      // Unparseable user info throws into the catch below. A null parse result does nothing at
      // all.
      JSONObject jsonObject = JSON.parseObject(UserSessionStore.getUserInfo());
      if (jsonObject != null) {
        Integer userRole = jsonObject.getInteger("subType");
        String product = UserSessionStore.getProduct();
        //subType为3或产品为JG时只提示，不能申领
        if (userRole != null && userRole == 3 || TextUtils.equals(product, "JG")) {
          String str =
              TextUtils.equals(product, "JG") ? "您好，该功能目前仅面向市场主体提供服务。"
                  : "专家您好，该功能目前仅面向市场主体提供服务。";
          new HintCenterDialog(activity, str,
              new HintCenterDialog.OnHintClickListener() {
                @Override
                public void onClick(Dialog dialog, boolean canceled) {
                  // Fast repeat taps are ignored; a normal tap closes the notice.
                  if (ToastUtils.isFastClick()) {
                    return;
                  }
                  dialog.cancel();
                }
              }).show();
        }
        else {
          //1、判断当前登录用户有无证书
          CaManager.getInstance().queryUsableCert(new CaJSInterface() {
            @Override
            public void onQueryCertDataComplete(boolean isSuccess, String msg,
                List<QueryCertJSParameter> resultList) {
              super.onQueryCertDataComplete(isSuccess, msg, resultList);

              AppContextHolder.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                  //2、有证书调用接口查询
                  if (isSuccess) {
                    getNetSealStatus(url, sealRight, activity);
                  }
                  //没证书弹框
                  else {
                    new HintCenterDialog(activity, "请先办理移动证书，再进行电子印章申请",
                        new HintCenterDialog.OnHintClickListener() {
                          @Override
                          public void onClick(Dialog dialog, boolean canceled) {
                            if (ToastUtils.isFastClick()) {
                              return;
                            }
                            dialog.cancel();
                          }
                        }).show();
                  }
                }
              });
            }
          });
        }
      }
    } catch (Exception e) {
      // Only exceptions thrown synchronously in this method land here. Failures inside the async
      // callbacks are not caught by this block.
      e.printStackTrace();
      loadingView.setVisibility(View.GONE);
      ToastUtils.showToast(activity, "印章查询出错", false);
    }

  }

  /**
   * 获取服务器印章状态
   */
  private void getNetSealStatus(String url, List<String> sealRight, Activity activity) {
    loadingView.setVisibility(View.VISIBLE);
    String key;
    if (getUserRole() != null && getUserRole() == 2) {
      key = AppConstant.HOMESEALTYPE + "?companyId=" + getUserCompanyName();
    } else {
      key = AppConstant.HOMESEALTYPE + "?userId=" + UserSessionStore.getUserId();
    }
    key = DomainManager.getApiUrl(key);

    Log.d("印章状态接口", key);
    new RequestConfig.Builder()
        .url(key).method(HttpMethod.HttpGet)
        .body(BodyHolder.create(BodyType.JSON, ""))
        .setShowLoading(true).setTag("getNetSealStatus").setCache(true)
        .callback(new RequestCallback() {
          @Override
          public void onDidCompleted(@NonNull RequestConfig config,
              @NonNull NetworkResult result) {
            super.onDidCompleted(config, result);
            // Hidden on every completion. A failed result shows nothing else.
            loadingView.setVisibility(View.GONE);
            if (result.isSuccess() && result != null) {
              try {
                Log.d("印章状态返回数据", result.body);
                //2、获取并解析原始数据
                String responseStr = result.body;
                JSONObject jsonObject = JSON.parseObject(responseStr);
                if (jsonObject != null) {
                  // The reply is read as success, data and message. success false shows the server
                  // message in a toast.
                  Boolean status = jsonObject.getBoolean("success");
                  //成功
                  if (status) {
                    //成功返回的data
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Role 2 may hold up to two entries; everyone else may hold one. Example: role
                    // 2 with 2 entries opens the picker, while 3 entries give the no-seal notice.
                    // Any other role with 2 entries also gets the notice.
                    boolean flag1 = false;//data数量超过上限
                    if (getUserRole() != null && getUserRole() == 2) {
                      if (jsonArray.size() > 2) {
                        flag1 = true;
                      }
                    } else {
                      if (jsonArray.size() > 1) {
                        flag1 = true;
                      }
                    }
                    //弹出印章申领框
                    if (!flag1) {
                      // The picker receives the raw response text, not the parsed array.
                      goMakeSeal(url, responseStr, sealRight, activity);
                    }
                    //没印章可申请
                    else {
                      new HintCenterDialog(activity, "暂无可申请的印章",
                          "您可在“全部订单”中关注印章申请的支付和发送状态，申请发送成功的印章可在“电子印章管理”中对印章进行综合管理。",
                          new HintCenterDialog.OnHintClickListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean canceled) {
                              if (ToastUtils.isFastClick()) {
                                return;
                              }
                              dialog.cancel();
                            }
                          }).show();
                    }
                  }
                  //返回失败，提示接口获取印章状态失败
                  else {
                    String massage = jsonObject.getString("message");
                    ToastUtils.showToast(activity, "接口获取印章状态失败[" + massage + "]", false);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(activity, "接口获取印章状态失败", false);
              }
            }
          }

        }).build().execute();

  }

  /**
   * Shows StampCenterDialog with the role, the raw seal data and the seal rights. Its listener
   * chooses between the signing page and generating a seal image.
   */
  private void goMakeSeal(String url, String sealDate, List<String> sealRight, Activity activity) {

    StampCenterDialog stampCenterDialog = new StampCenterDialog(activity,
        getUserRole(), sealDate, sealRight,
        new StampCenterDialog.StampSelectListener() {
          @Override
          public void onClick(Dialog dialog, boolean isJumpSign, String sealType) {
            // A fast repeat tap returns before dialog.cancel, so the picker stays open for that
            // tap.
            if (ToastUtils.isFastClick()) {
              return;
            }

            // isJumpSign opens SignPageActivity with type signPage instead of making a seal.
            if (isJumpSign) {
              Intent intent = new Intent(activity, SignPageActivity.class);
              intent.putExtra("type", "signPage");
              activity.startActivity(intent);
            } else {
              loadingView.setVisibility(View.VISIBLE);
              CaManager.getInstance().imageSeal(sealType, new CaJSInterface() {
                @Override
                public void onApplySealComplete(boolean success, String message,
                    String errorType) {
                  // The seal callback may not run on the main thread, so hiding the loading view
                  // and the error toasts go through ThreadHelper.runOnMain.
                  ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                      loadingView.setVisibility(View.GONE);
                    }
                  });
                  if (success) {
                    try {
                      // The client signature is read from preferences under the user id key, the
                      // same key UnloadingDialog writes its marker to. It is URL-encoded as UTF-8
                      // and is empty when absent.
                      String clientSign = PreferenceUtils
                          .getString(activity, UserSessionStore.getUserId(), "");
                      String client_sign_base64 =
                          URLEncoder.encode(clientSign, "utf-8");
                      // sealType maps to transType as follows: "0" gives "2", "3" gives "3", and
                      // "4" or any other value gives "1".
                      String transType = "1";
                      if (sealType.equals("0")) {
                        transType = "2";
                      } else if (sealType.equals("3")) {
                        transType = "3";
                      } else if (sealType.equals("4")) {
                        transType = "1";
                      }
                      // Joined with '&', so url must already contain a query. The result is
                      // resolved against the H5 domain and opened.
                      String finalStr =
                          url + "&signbase=" + client_sign_base64
                              + "&sealType=" + transType;
                      //打开H5页面
                      PageRouter.getInstance().openUrl(activity,
                          DomainManager.getH5Url(finalStr));
                    } catch (Exception e) {
                      // Encoding or routing failures are only printed; the user sees nothing.
                      e.printStackTrace();
                    }
                  } else {
                    ThreadHelper.runOnMain(new Runnable() {
                      @Override
                      public void run() {
                        // legalPerson errors show the server message; all other errors show fixed
                        // text.
                        if ("legalPerson".equals(errorType)) {
                          ToastUtils.showToast(activity, message, false);
                        } else {
                          ToastUtils.showToast(activity, "生成印章图片失败", false);
                        }
                      }
                    });
                  }
                }
              });
            }
            // Runs for both branches, so the picker closes as soon as a choice is made, without
            // waiting for the seal result.
            dialog.cancel();
          }
        });
    stampCenterDialog.show();
  }

  /**
   * Returns companyId from the stored user info. Gives "" when the info is empty or unparseable,
   * and null when the key is missing.
   */
  public String getUserCompanyName() {
    try {
      String userInfo = UserSessionStore.getUserInfo();
      if (!StringUtils.isEmpty(userInfo)) {
        JSONObject jsonObject = JSON.parseObject(userInfo);
        if (jsonObject != null) {
          return jsonObject.getString("companyId");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns subType from the stored user info, or null when the info is empty, unparseable or
   * lacks it. The info is parsed again on each call.
   */
  public Integer getUserRole() {
    try {
      String userInfo = UserSessionStore.getUserInfo();
      if (!StringUtils.isEmpty(userInfo)) {
        JSONObject jsonObject = JSON.parseObject(userInfo);
        if (jsonObject != null) {
          return jsonObject.getInteger("subType");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
