// Stand-in for the Tencent face verification SDK (com.tencent.authsdk), see AuthConfig.
package com.tencent.authsdk;

import android.app.Activity;
import android.content.Intent;

import com.tencent.authsdk.callback.IdentityCallback;

/**
 * Opens the vendor's face capture page. This build has no face engine, so the page ends at once
 * as when the user leaves it: the callback gets "index_back" true and no capture is sent.
 */
public class AuthSDKApi {

    public static void startMainPage(Activity activity, AuthConfig config, IdentityCallback callback) {
        Intent data = new Intent();
        data.putExtra("index_back", true);
        callback.a(data);
    }
}
