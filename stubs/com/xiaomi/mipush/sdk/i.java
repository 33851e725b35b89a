// Stand-in for the Xiaomi push SDK's client (shrunk name com.xiaomi.mipush.sdk.i), written from its
// caller PushManager. No push server is reached: registering gives this install a local
// registration id (kept in the SDK's preferences) and reports it to the app's PushMessageReceiver as
// a "register" command result; h/i pause and resume push (messages are not delivered while paused).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class i {

    static final String PREFS = "mipush_stand_in";

    /** registerPush(context, appId, appKey) */
    public static void a(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("regId_" + appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId_" + appId, regId).apply();
        }
        h.info("register app " + appId + ", regId " + regId);
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand("register");
        message.setCommandArguments(Collections.singletonList(regId));
        message.setResultCode(0L);
        send(context, PushMessageReceiver.TYPE_REGISTER, message);
    }

    /** pausePush(context) */
    public static void h(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("paused", true).apply();
        h.debug("push paused");
    }

    /** resumePush(context) */
    public static void i(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("paused", false).apply();
        h.debug("push resumed");
    }

    static boolean isPaused(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("paused", false);
    }

    /** Hands a message to the app's receiver (declared for PushMessageReceiver.ACTION). */
    static void send(Context context, String type, java.io.Serializable message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
