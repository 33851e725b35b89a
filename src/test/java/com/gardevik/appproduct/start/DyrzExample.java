package com.gardevik.appproduct.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.DYRZSDKInit;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The dyrz SDK as a host sets it up and starts a check: DYRZSDK.init with the app id and the key the
 * service issued the merchant (the started stand-in's), then DYRZSDKInit.dyrzSDKAppInit for the auth
 * type. The host's listener prints each result; a screen the check opens is followed by the start.
 */
final class DyrzExample {
    private DyrzExample() {
    }

    static void run(Activity host, JSONObject in) throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        DYRZSDK.getInstance().init(in.getString("appID"), AppStart.dyrz.getAppKey(), DYRZSDK.BUILD_RELEASE,
                (code, message, token, authType, photoData) -> answered.set(Examples.print("dyrz result", "code " + code
                        + ", " + message + ", token " + token + ", auth type " + authType) != null));
        if (in.getBooleanValue("allowCamera")) {
            // the host asks for the camera and storage before a face check, and the user allows them
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            host.requestPermissions(permissions, 1);
            shadowOf(host).grantPermissions(permissions);
            System.out.println("  (camera and storage allowed)");
        }
        new DYRZSDKInit().dyrzSDKAppInit(host, host, in.getInteger("authType"), in.getString("name"), in.getString("idNo"),
                in.getString("mobileNo"), in.getString("bankNo"));
        Examples.follow(current -> answered.get() || current != host);
    }
}
