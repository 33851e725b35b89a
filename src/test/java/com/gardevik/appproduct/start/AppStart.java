package com.gardevik.appproduct.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appbackend.AppBackendServer;
import mobileshield.MobileShieldServer;
import quatetix.saas.mobileshield.sdk.AddressConfig;

import cn.valvofen.lib.LocalApi;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric (see README, "Start the app"): the application from the
 * manifest (the container runs the nodes), then the launcher activity or -Dstart.activity with
 * -Dstart.extras (a JSON object), then -Dstart.steps: "click:idName", "tap:text" or
 * "js:name.method[:json]", separated by "|". Each screen is printed and saved as target/screens/NN-Class.png.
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
    }

    private Activity current;
    private int screens;
    private int logged;
    private int toasts;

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
            Thread.sleep(300); // a user's taps are further apart than the screens' double-tap guard
            if (step.startsWith("click:")) {
                String id = step.substring(6);
                int viewId = current.getResources().getIdentifier(id, "id", app.getPackageName());
                Dialog dialog = showingDialog();
                View view = dialog != null ? dialog.findViewById(viewId) : null;
                if (view == null) view = current.findViewById(viewId);
                System.out.println("Click " + id + (view == null ? ": no such view" : ""));
                if (view != null) view.performClick();
            } else if (step.startsWith("tap:")) {
                String text = step.substring(4);
                Dialog dialog = showingDialog();
                View view = dialog != null ? withText(dialog.getWindow().getDecorView(), text) : null;
                if (view == null) view = withText(current.getWindow().getDecorView(), text);
                System.out.println("Tap " + text + (view == null ? ": no such text" : ""));
                if (view != null) view.performClick();
            } else if (step.startsWith("drag:")) {
                String[] texts = step.substring(5).split(">");
                View root = current.getWindow().getDecorView();
                View from = withText(root, texts[0]), to = texts.length > 1 ? withText(root, texts[1]) : null;
                System.out.println("Drag " + step.substring(5) + (from == null || to == null ? ": no such text" : ""));
                if (from != null && to != null) drag(from, to);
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
        ResolveInfo resolved = intent.getComponent() != null ? null : app().getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() == null && resolved == null) {
            System.out.println("Start " + intent + ": no activity of the app resolves it");
            return;
        }
        String cls = resolved == null ? intent.getComponent().getClassName() : resolved.activityInfo.name;
        System.out.println("Start " + cls + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
        current = Robolectric.buildActivity(type, intent).setup().get();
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
                // the argument in the parameter's type (boolean, int) from its JSON text
                Class<?> type = arg == null ? null : m.getParameterTypes()[0];
                Object out = arg == null ? m.invoke(target) : m.invoke(target, type == String.class ? arg : JSON.parseObject(arg, type));
                System.out.println("JS " + call + " -> " + out);
                return;
            }
        }
        System.out.println("JS " + name + " has no method " + method);
    }

    /** Presses on one row, holds it past the long press, moves it over the other and lets go. */
    private static void drag(View from, View to) {
        View list = from;
        while (!(list instanceof RecyclerView) && list.getParent() instanceof View) list = (View) list.getParent();
        int[] base = new int[2], a = new int[2], b = new int[2];
        list.getLocationInWindow(base);
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float x0 = a[0] - base[0] + from.getWidth() / 2f, y0 = a[1] - base[1] + from.getHeight() / 2f;
        float x1 = b[0] - base[0] + to.getWidth() / 2f, y1 = b[1] - base[1] + to.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The dialog showing over the current screen, if any. */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void printScreen() throws Exception {
        if (ShadowToast.shownToastCount() > toasts) { // the toasts since the last screen, the latest
            toasts = ShadowToast.shownToastCount();
            System.out.println("Toast " + ShadowToast.getTextOfLatestToast());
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

    /** The shown view with this text, or the nearest of its parents that takes clicks. */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
