/*
 * Static helpers that build the portal H5 URL from the configured domain and register or
 * unregister receivers with the app-local LocalBroadcastManager.
 */
package com.gardevik.appproduct.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.talrolor.lib.util.text.UrlUtils;
import cn.talrolor.lib.util.utils.DomainManager;

@Keep
public class ConfigUtil {

  public static String getPortalUrl() {
    // The route carries fixed, already percent-encoded web view parameters, and UrlUtils.wrapUrl
    // is applied to the full URL.
    return UrlUtils.wrapUrl(DomainManager.getH5Url(
        "/#/distribute?wv_style=%7B%22navbar%22%3A%20%7B%22visiable%22%3A%20false%7D%7D&wv_immersive=true"));
  }

  public static void registerReceiver(Context context, BroadcastReceiver receiver,
      IntentFilter filter) {
    // Both helpers ignore a null receiver, so callers can pass one that was never created.
    if (null != receiver) {
      LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }
  }

  public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
    if (null != receiver) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
  }

}
