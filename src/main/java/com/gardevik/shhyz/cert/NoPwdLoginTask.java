/*
 * Logs in through UniTrust's no-password call on a new thread each time login is invoked. On
 * return code 0 it stores the token and credentials in UserPrefs. login returns at once with no
 * callback, so callers see the outcome only through UserPrefs or the toasts.
 */
package com.gardevik.shhyz.cert;

import android.app.Activity;
import android.widget.Toast;

import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.model.APPResponse;
import com.alderel.umplus.dao.UniTrust;

public class NoPwdLoginTask {
    public void login(final String account, final String password, final String identifyNo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UniTrust uniTrust = new UniTrust(activity, false);
                    String url = RequestBodyBuilder.buildRealNameParams(account, password, identifyNo);
                    String ret = uniTrust.LoginByNoPWD(url);
                    APPResponse response = new APPResponse(ret);

                    // Zero means success; any other code shows the server's message.
                    int retcode = response.getReturnCode();
                    // Declared final so the UI-thread Runnable can capture it.
                    final String retmsg = response.getReturnMsg();

                    if (retcode == 0) {
                        // tokenID is read before any preference is written, so if this read
                        // throws, nothing is stored and the generic failure toast shows.
                        String tokenid = response.getResult().getString("tokenID");
                        UserPrefs.setTokenId(activity, tokenid);
                        UserPrefs.setAccount(activity, account);
                        UserPrefs.setIdentifyNo(activity, identifyNo);
                        UserPrefs.setPassword(activity, password);
                    } else {
                        // 提示登陆失败

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, retmsg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } catch (Exception ex) {
                    // Any exception, from the request or from parsing the response, ends here and
                    // produces the "login failed" toast on the UI thread.
                    ex.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
