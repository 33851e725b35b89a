// Stand-in for the Xiaomi push SDK's logger holder (shrunk name com.xiaomi.mipush.sdk.h), written from
// its caller PushManager: a(context, logger) sets the logger the SDK writes to.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.a.a.a.a_2;

public class h {

    private static volatile a_2 logger;

    public static void a(Context context, a_2 newLogger) {
        logger = newLogger;
    }

    static void info(String content) {
        a_2 current = logger;
        if (current != null) {
            current.b(content);
        }
    }

    static void debug(String content) {
        a_2 current = logger;
        if (current != null) {
            current.a(content);
        }
    }
}
