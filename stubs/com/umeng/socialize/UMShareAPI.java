/*
 * Stand-in for the UMeng share and login SDK (com.umeng.socialize), an outside service that no
 * registry serves. Only the members this project calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Platform login. Without the SDK and its app keys no platform can authorize: the listener is
 * told so.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new UnsupportedOperationException("No " + platform + " login available"));
    }

    /** Nothing is waiting for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
