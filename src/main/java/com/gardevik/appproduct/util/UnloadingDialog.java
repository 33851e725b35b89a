/*
 * Checks whether a company staff user's mobile certificate on this device is gone, tells the user
 * and reports it to the server. getCaList proceeds only when four things hold: the user is logged
 * in, has subType 2 and an accountType other than 1, has a device id, and has no marker under the
 * user id key. It POSTs to the certificate list endpoint. If the response text contains this
 * device id, it calls isUnloading. The marker written there makes later getCaList calls return
 * early.
 */
package com.gardevik.appproduct.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.shca.CaManager;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.constant.AppConstant;

import java.util.HashMap;
import java.util.Map;

@Keep
public class UnloadingDialog {

  /**
   * Lazily created shared instance; getInstance takes the class lock only while it is still null.
   */
  private static UnloadingDialog unloadingDialog;

  private boolean isLoding = false;

  public static UnloadingDialog getInstance() {
    if (unloadingDialog == null) {
      synchronized (UnloadingDialog.class) {
        if (unloadingDialog == null) {
          unloadingDialog = new UnloadingDialog();
        }
      }
    }
    return unloadingDialog;
  }

  private UnloadingDialog() {
  }

  public void getCaList(final Activity activity) {
    //用户未登录，返回
    if (StringUtils.isEmpty(UserSessionStore.getAuthToken())) {
      return;
    }
    //判断是否卸载过认证证书
    String deleState = PreferenceUtils
        .getString(ActivityStack.getInstance().getTopActivity(), UserSessionStore.getUserId(),
            "");
    //没卸载认证证书，返回
    if (!StringUtils.isEmpty(deleState)) {
      Log.d("上海App是否卸载", "没有卸载");
      return;
    }
    //1、判断当前卸载的设备是不是当前申请证书的设备然后再判断上海本地是否存在证书
    JSONObject jsonObject = getUserInfo();
    if (jsonObject != null) {
      Integer userRole = jsonObject.getInteger("subType");
      Integer subLevel = jsonObject.getInteger("accountType");
      //员工账号才走流程
      if (userRole != null && userRole == 2) {
        //accountType为1时不走流程
        if (subLevel != null && subLevel == 1) {
          return;
        }
        if (StringUtils.isEmpty(UserSessionStore.getDeviceId())) {
          return;//如果没有获取到设备ID，不走流程
        }
        String companyId = jsonObject.getString("companyId");
        final String licenseNumber = jsonObject.getString("licenseNumber");
        //接口调用
        String key = DomainManager.getApiUrl(AppConstant.CALIST);
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("deviceId", UserSessionStore.getDeviceId());
        params.put("userId", UserSessionStore.getUserId());
        String jsonData = JsonUtil.toJSONString(params);
        Log.d("上海获取ca集合", key + "::" + jsonData);
        // POST with a JSON body of companyId, deviceId and userId. The callback decides whether
        // this device holds a certificate.
        new RequestConfig.Builder()
            .url(key).method(HttpMethod.HttpPost)
            .body(BodyHolder.create(BodyType.JSON, jsonData))
            .setShowLoading(true).setTag("caList").setCache(true).callback(new RequestCallback() {
          @Override
          public void onDidCompleted(@NonNull RequestConfig config,
              @NonNull NetworkResult result) {
            super.onDidCompleted(config, result);
            Log.d("上海ca集合返回", "" + result.body);
            // Any exception in this callback is swallowed.
            try {
              if (result.isSuccess() && result != null) {
                //员工账号 查找集合里有我的设备证书
                if (result.getContent().contains(UserSessionStore.getDeviceId())) {
                  //当前设备领取证书了
                  Log.d("上海ca集合返回", "当前设备领取过证书");
                  isUnloading(activity, licenseNumber);
                }
                //当前设备没领取证书
                else {
                  Log.d("上海ca集合返回", "当前设备没领取过证书");
                }
              }
            } catch (Exception e) {
              //获取异常，不做处理
            }
          }
        }).build().execute();
      }
    }
  }

  //判断当前设备是否卸载过证书
  private void isUnloading(final Activity activity, final String licenseNumber) {
    //判断本地是否存在移动证书
    boolean unloading = CaManager.getInstance().isUnloading();
    Log.d("上海本地是否存在证书", unloading + "");
    //直接保存本地
    if (unloading) {
      PreferenceUtils.putString(ActivityStack.getInstance().getTopActivity(), UserSessionStore.getUserId(),
          "1");
    }
    //判断是否卸载过认证证书
    String deleState = PreferenceUtils
        .getString(ActivityStack.getInstance().getTopActivity(), UserSessionStore.getUserId(),
            "");
    //没卸载认证证书，返回
    if (!StringUtils.isEmpty(deleState)) {
      Log.d("上海App是否卸载", "没有卸载");
      return;
    }
    //保存逻辑，防止频繁判断本地设备证书
    PreferenceUtils.putString(ActivityStack.getInstance().getTopActivity(), UserSessionStore.getUserId(),
        "1");
    //弹出提示证书卸载的提示框
    AppContextHolder.getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        new HintCenterDialog(ActivityStack.getInstance().getTopActivity(),
            "系统提示", "因当前设备卸载过本软件，导致移动证书删除，请重新进行移动证书办理及授权操作。",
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
    }, 200);
    //接口调用
    String key = DomainManager.getApiUrl(AppConstant.ISUNLOADING);
    Map<String, String> params = new HashMap<>();
    params.put("licenseNumber", licenseNumber);
    params.put("deviceId", UserSessionStore.getDeviceId());
    params.put("userId", UserSessionStore.getUserId());
    String jsonData = JsonUtil.toJSONString(params);
    Log.d("上海查询授权证书路径", key + "::" + jsonData);
    // Reports licenseNumber, deviceId and userId; the response is only logged.
    new RequestConfig.Builder()
        .url(key).method(HttpMethod.HttpPost)
        .body(BodyHolder.create(BodyType.JSON, jsonData))
        .setShowLoading(true).setTag("isUnloading").setCache(true).callback(new RequestCallback() {
      @Override
      public void onDidCompleted(@NonNull RequestConfig config,
          @NonNull NetworkResult result) {
        super.onDidCompleted(config, result);
        try {
          Log.d("上海查询授权证书返回", "" + result.body);
        } catch (Exception e) {
          //获取异常，不做处理
        }
      }
    }).build().execute();
  }

  /**
   * Returns the parsed stored user info, or null when it is empty or cannot be parsed.
   */
  public JSONObject getUserInfo() {
    try {
      String userInfo = UserSessionStore.getUserInfo();
      if (!StringUtils.isEmpty(userInfo)) {
        JSONObject jsonObject = JSON.parseObject(userInfo);
        if (jsonObject != null) {
          return jsonObject;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
