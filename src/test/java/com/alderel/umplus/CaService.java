package com.alderel.umplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import umsp.UmspServer;

/**
 * Test support: the CA service stand-in with the CA SDK pointed at it (as the start does), and
 * UniTrust calls made off the main thread, as the app makes them, while the screens they start run.
 */
public class CaService {

    /** The screens opened by run and call, newest last. */
    public static final List<Activity> opened = new ArrayList<>();

    public static UmspServer start(Context context) throws Exception {
        UmspServer server = new UmspServer(0).start();
        context.getSharedPreferences("alderel_settings", 0).edit().putString("UMSP_SERVER_URL", server.getUrl()).commit();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, "");
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        return server;
    }

    /** Runs the call on a thread of its own (UniTrust waits there for its screen) and returns its answer. */
    public static <T> T call(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        runUntil(task::isDone);
        return task.get();
    }

    /** Lets the main looper run, opening each screen started, until done holds (30 s at most). */
    @SuppressWarnings("unchecked")
    public static void runUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) { // (one outside the app is not opened)
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                opened.add(Robolectric.buildActivity(type, next).setup().get());
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
