package com.gardevik.appproduct.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import appbackend.AppBackendServer;
import mobileshield.MobileShieldServer;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import umsp.UmspServer;

import cn.talrolor.lib.shca.CaNodeInitializer;

import cn.valvofen.lib.LocalApi;

import com.alibaba.fastjson.JSON;
import com.gardevik.shhyz.cert.NoPwdLoginTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric (see README, "Start the app"): the application from the
 * manifest (the container runs the nodes), then the launcher activity or -Dstart.activity with
 * -Dstart.extras (a JSON object), then -Dstart.steps: "click:idName" or "js:name.method[:json]",
 * separated by "|". Each screen is printed and saved as target/screens/NN-Class.png.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Stand-in servers of stubs/: each starts one on 127.0.0.1 and points the app's setting at it.
     * They run after the container (whose EnvNode resets the domains) and before any activity.
     */
    private static final List<Runnable> SERVERS = new ArrayList<>();

    static {
        // The app backend (stubs/appbackend): the API domain setting points at it, and the app's
        // HTTP client trusts its certificate.
        SERVERS.add(() -> {
            try {
                AppBackendServer backend = new AppBackendServer(0).start();
                LocalApi.use(backend.getApiDomain(), backend.getCertificate());
                System.out.println("App backend stand-in on https://" + backend.getApiDomain());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The mobile shield's BJCA certificate commands (stubs/mobileshield): the SDK's address
        // setting points at it.
        SERVERS.add(() -> {
            try {
                AddressConfig.post_url = new MobileShieldServer(0).start().getUrl();
                System.out.println("Mobile shield stand-in on " + AddressConfig.post_url);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The CA's UMSP service (stubs/umsp): the CA SDK's service setting and the one shca hands
        // to LoadLicense point at it. The SDK reads its caller's package from the task list.
        SERVERS.add(() -> {
            try {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = new ComponentName(app(), "");
                shadowOf(app().getSystemService(ActivityManager.class)).setTasks(List.of(task));
                CaNodeInitializer.UMSPURL = new UmspServer(0).start().getUrl();
                app().getSharedPreferences("alderel_settings", 0).edit().putString("UMSP_SERVER_URL", CaNodeInitializer.UMSPURL).commit();
                System.out.println("UMSP stand-in on " + CaNodeInitializer.UMSPURL);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private Activity current;
    /** The screens opened, newest first: when one closes, the one under it comes back. */
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();
    private int screens;
    private int logged;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        printLogs();
        for (Runnable server : SERVERS) {
            server.run();
        }
        String name = System.getProperty("start.activity", "");
        String account = System.getProperty("shhyz.account", "");
        if (!account.isEmpty()) {
            // the host's part for shhyz: sign in (-Dshhyz.account/password/idNumber), then its main screen
            current = Robolectric.buildActivity(Activity.class).setup().get();
            new NoPwdLoginTask().login(account, System.getProperty("shhyz.password", ""), System.getProperty("shhyz.idNumber", ""), current);
            settle();
            name = com.gardevik.shhyz.activity.MainActivity.class.getName();
        }
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("No launcher activity in the manifest yet");
                return;
            }
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        String extras = System.getProperty("start.extras", "");
        if (!extras.isEmpty()) {
            for (Map.Entry<String, Object> e : JSON.parseObject(extras).entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) v);
                else if (v instanceof Integer) intent.putExtra(e.getKey(), (Integer) v);
                else intent.putExtra(e.getKey(), String.valueOf(v));
            }
        }
        open(intent);
        settle();
        for (String step : System.getProperty("start.steps", "").split("\\|")) {
            step = step.trim();
            if (step.startsWith("click:")) {
                String id = step.substring(6);
                int viewId = current.getResources().getIdentifier(id, "id", app.getPackageName());
                Dialog dialog = showingDialog();
                View view = dialog != null ? dialog.findViewById(viewId) : null;
                if (view == null) view = current.findViewById(viewId);
                System.out.println("Click " + id + (view == null ? ": no such view" : ""));
                if (view != null) view.performClick();
            } else if (step.startsWith("js:")) {
                callJs(step.substring(3));
            } else {
                continue;
            }
            settle();
        }
    }

    /** Starts the activity for the intent and makes it the current screen. */
    private void open(Intent intent) throws Exception {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        System.out.println("Start " + cls + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        opened.push(Robolectric.buildActivity(type, intent).setup());
        current = opened.peek().get();
    }

    /** Runs the main looper, follows each activity started, and prints the screen. */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the app's timers run
            Thread.sleep(200); // lets work off the main thread post its results
            shadowOf(Looper.getMainLooper()).idle();
            printLogs();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next == null) break;
            open(next);
        }
        while (current.isFinishing() && opened.size() > 1) {
            opened.pop();
            current = opened.peek().pause().resume().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the screen's own timers (loading views)
        printScreen();
    }

    private void callJs(String call) throws Exception {
        int dot = call.indexOf('.');
        int colon = call.indexOf(':');
        String name = call.substring(0, dot);
        String method = call.substring(dot + 1, colon < 0 ? call.length() : colon);
        String arg = colon < 0 ? null : call.substring(colon + 1);
        WebView web = find(current.getWindow().getDecorView(), WebView.class);
        Object target = web == null ? null : shadowOf(web).getJavascriptInterface(name);
        if (target == null) {
            System.out.println("JS " + name + ": no such interface on this page");
            return;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == (arg == null ? 0 : 1)) {
                // on a thread of its own, as a web view's bridge calls it; the screens it starts run meanwhile
                Thread bridge = new Thread(() -> {
                    try {
                        System.out.println("JS " + call + " -> " + (arg == null ? m.invoke(target) : m.invoke(target, arg)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                bridge.start();
                while (bridge.isAlive()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Intent next = shadowOf(app()).getNextStartedActivity();
                    if (next != null) open(next);
                    bridge.join(50);
                }
                return;
            }
        }
        System.out.println("JS " + name + " has no method " + method);
    }

    /** The dialog showing over the current screen, if any. */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void printScreen() throws Exception {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("Toast " + toast);
            ShadowToast.reset();
        }
        if (current == null) return;
        save(current.getWindow().getDecorView(), current.getClass().getSimpleName(),
                "Screen " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        Dialog dialog = showingDialog();
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName(), "Dialog " + dialog.getClass().getName());
        }
    }

    private void save(View root, String name, String title) throws Exception {
        System.out.println(title);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) System.out.println("  text: " + text);
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the app's log lines written since the last call. */
    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logged < logs.size(); logged++) {
            ShadowLog.LogItem item = logs.get(logged);
            System.out.println("  log " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
