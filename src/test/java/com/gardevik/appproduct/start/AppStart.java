package com.gardevik.appproduct.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import appbackend.AppBackendServer;
import dyrz.DyrzServer;
import cn.talrolor.lib.qrcode.PlatformMediaImages;
import mobileshield.MobileShieldServer;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import umsp.UmspServer;

import cn.talrolor.lib.shca.CaNodeInitializer;
import cn.talrolor.lib.webview.core.jsinterface.login.LoginJSInterface;
import com.alderel.scsk.LicenceServer;

import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.verify.personal.VerifyNode;

import com.alibaba.fastjson.JSON;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.gardevik.shhyz.cert.NoPwdLoginTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric (see README, "Start the app"): the application from the
 * manifest (the container runs the nodes), then the launcher activity or -Dstart.activity with
 * -Dstart.extras (a JSON object), then -Dstart.steps: "click:idName", "tap:text", "drag:text>text",
 * "js:name.method[:json]", "frame:pictureFile" (the open camera's preview frame), "swipe",
 * "type:idName:text", "allow", "pick:file" or "wait", separated by "|". Each screen is printed and saved
 * as target/screens/NN-Class.png. -Dstart.login (the login page's answer) logs the user in first.
 * -Dstart.example=NAME runs that example of Examples on a plain host screen first.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = PlatformMediaImages.class)
public class AppStart {

    /**
     * Stand-in servers of stubs/: each starts one on 127.0.0.1 and points the app's setting at it.
     * They run after the container (whose EnvNode resets the domains) and before any activity.
     */
    private static final List<Runnable> SERVERS = new ArrayList<>();
    /** The dyrz stand-in started, whose merchant key the dyrz example hands the SDK. */
    static DyrzServer dyrz;

    static {
        // The app backend (stubs/appbackend): the API domain setting points at it, and the app's
        // HTTP client trusts its certificate.
        SERVERS.add(() -> {
            try {
                AppBackendServer backend = new AppBackendServer(Integer.getInteger("start.backend.port", 0)).start();
                LocalApi.use(backend.getApiDomain(), backend.getCertificate());
                // VerifyNode took the verifier's addresses from the API domain before it pointed here
                new VerifyNode().onCreate(RuntimeEnvironment.getApplication(), "", true);
                System.out.println("App backend stand-in on https://" + backend.getApiDomain());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The mobile-shield service (stubs/mobileshield, every command of the SDK): the SDK's address
        // setting points at it.
        SERVERS.add(() -> {
            try {
                AddressConfig.post_url = new MobileShieldServer(0).start().getUrl();
                System.out.println("Mobile shield stand-in on " + AddressConfig.post_url);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The identity service of the dyrz SDK (stubs/dyrz): the SDK's service and certificate settings
        // point at it; the host's set-up of the SDK, with the merchant key it issued, is the dyrz example's.
        SERVERS.add(() -> {
            try {
                dyrz = new DyrzServer(0).start();
                Config.server_url = dyrz.getUrl();
                Constants.server_cert = Constants.server_cert_t = dyrz.getCertificate();
                System.out.println("Identity service stand-in on " + Config.server_url + " (merchant " + DyrzServer.APP_ID + ")");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The crypto SDK's licence server (stubs/com/alderel/scsk, refuses every licence): the CA
        // SDK's engine setting and the one shca hands on point at it.
        SERVERS.add(() -> {
            try {
                CaNodeInitializer.ENGINEURL = "http://127.0.0.1:" + new LicenceServer(0).start().getPort() + "/licence";
                app().getSharedPreferences("alderel_settings", 0).edit().putString("safeEngineUrl", CaNodeInitializer.ENGINEURL).commit();
                System.out.println("Licence server stand-in on " + CaNodeInitializer.ENGINEURL);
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
    private Toast toast;
    private int screens;
    private int logged;
    /** Screens started for a result of the screen under them. */
    private final Set<Activity> startedForResult = new HashSet<>();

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
        // Robolectric binds no service by itself: the file downloader's (DownFileActivity) is handed over.
        Intent downloads = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(downloads.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, downloads).create().get().onBind(downloads));
        // Robolectric's media player plays a source only when told what it holds (the scan beep).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        String name = System.getProperty("start.activity", "");
        String account = System.getProperty("shhyz.account", "");
        if (!account.isEmpty()) {
            // the host's part for shhyz: sign in (-Dshhyz.account/password/idNumber), then its main screen
            current = Robolectric.buildActivity(Activity.class).setup().get();
            new NoPwdLoginTask().login(account, System.getProperty("shhyz.password", ""), System.getProperty("shhyz.idNumber", ""), current);
            settle();
            name = com.gardevik.shhyz.activity.MainActivity.class.getName();
        }
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            // the user logs in first: the login page's answer, then the start screen over the home it opens
            new LoginJSInterface().loginComplete(login);
            shadowOf(Looper.getMainLooper()).idle();
            Intent home = shadowOf(app).getNextStartedActivity();
            if (home != null) {
                open(home);
                settle();
            }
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
        String example = System.getProperty("start.example", "");
        if (!example.isEmpty()) intent = new Intent(app, Activity.class); // the host's own screen (Examples)
        open(intent);
        if (!example.isEmpty()) Examples.run(example, current, this::follow);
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
                System.out.println("Click " + id + (view == null ? ": no such view" : view.isEnabled() ? "" : ": not enabled"));
                if (view != null && view.isEnabled()) view.performClick();
            } else if (step.startsWith("tap:")) {
                String text = step.substring(4);
                Dialog dialog = showingDialog();
                View view = dialog != null ? withText(dialog.getWindow().getDecorView(), text) : null;
                if (view == null) view = withText(current.getWindow().getDecorView(), text);
                System.out.println("Tap " + text + (view == null ? ": no such text" : view.isEnabled() ? "" : ": not enabled"));
                if (view != null && view.isEnabled()) view.performClick();
            } else if (step.startsWith("drag:")) {
                String[] texts = step.substring(5).split(">");
                View root = current.getWindow().getDecorView();
                View from = withText(root, texts[0]), to = texts.length > 1 ? withText(root, texts[1]) : null;
                System.out.println("Drag " + step.substring(5) + (from == null || to == null ? ": no such text" : ""));
                if (from != null && to != null) drag(from, to);
            } else if (step.startsWith("js:")) {
                callJs(step.substring(3));
            } else if (step.startsWith("frame:")) {
                frame(step.substring(6));
            } else if (step.equals("swipe")) {
                swipe();
            } else if (step.startsWith("type:")) {
                String[] idAndText = step.substring(5).split(":", 2);
                View view = current.findViewById(current.getResources().getIdentifier(idAndText[0], "id", app.getPackageName()));
                EditText edit = view == null ? null : find(view, EditText.class);
                System.out.println("Type " + step.substring(5) + (edit == null ? ": no such text field" : ""));
                if (edit != null) edit.setText(idAndText[1]);
            } else if (step.startsWith("pick:")) {
                // the picture chosen in the album (or the app) that the screen asked for; a camera writes it where asked
                System.out.println("Pick " + step.substring(5));
                Intent request = shadowOf(current).getNextStartedActivityForResult().intent;
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        Files.copy(new File(step.substring(5)).toPath(), out);
                    }
                }
                shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(step.substring(5)))));
            } else if (step.equals("allow")) {
                // the user allows what the platform's permission dialog asks for (the camera)
                Intent request = shadowOf(current).getNextStartedActivityForResult().intent;
                String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                System.out.println("Allow " + Arrays.toString(names));
                shadowOf(app).grantPermissions(names);
                shadowOf(current).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            } else if (step.equals("wait")) {
                Thread.sleep(1000); // lets work off the main thread go on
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

    /** Opens the activity started; one of another app (browser, album, camera): the screen pauses and comes back. */
    private void follow(Intent next) throws Exception {
        if (next.getComponent() == null && app().getPackageManager().resolveActivity(next, 0) == null) {
            System.out.println("Outside the app: " + next);
            opened.peek().pause().resume();
        } else {
            ShadowActivity.IntentForResult started = shadowOf(current).peekNextStartedActivityForResult();
            boolean forResult = started != null && started.requestCode >= 0 && started.intent.filterEquals(next);
            if (forResult) shadowOf(current).getNextStartedActivityForResult();
            open(next);
            if (forResult) startedForResult.add(current);
        }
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
            follow(next);
        }
        close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the screen's own timers (loading views)
        printScreen();
    }

    /** While an example runs: opens the screen the app started, if any, closes finished ones; the current screen. */
    private Activity follow() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null) follow(next);
        close();
        return current;
    }

    /** Closes the finished screens on top: the one under each comes back, with the result of one started for a result. */
    private void close() {
        while (current.isFinishing() && opened.size() > 1) {
            Activity done = opened.pop().get();
            current = opened.peek().pause().get();
            // a screen started for a result hands it to the one under it, as the platform does
            if (startedForResult.remove(done)) {
                shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            opened.peek().resume();
        }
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
                // on a thread of its own with a looper, as a web view's bridge calls it; the screens it starts run meanwhile
                Thread bridge = new Thread(() -> {
                    try {
                        Looper.prepare();
                        System.out.println("JS " + call + " -> " + (arg == null ? m.invoke(target) : m.invoke(target, type == String.class ? arg : JSON.parseObject(arg, type))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                bridge.start();
                while (bridge.isAlive()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Intent next = shadowOf(app()).getNextStartedActivity();
                    if (next != null) follow(next);
                    bridge.join(50);
                }
                return;
            }
        }
        System.out.println("JS " + name + " has no method " + method);
    }

    /** Hands the picture in the file to the screen's open camera as its preview frame (NV21). */
    private void frame(String path) throws Exception {
        Camera camera = camera(current);
        SurfaceView surface = find(current.getWindow().getDecorView(), SurfaceView.class);
        if (camera == null && surface != null) {
            // the platform creates the shown preview's surface (Robolectric does not): the screen opens its camera then
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
            }
            camera = camera(current);
        }
        if (camera == null) {
            System.out.println("Frame " + path + ": no open camera on this screen");
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap picture = BitmapFactory.decodeFile(path);
        Bitmap scene = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.WHITE);
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()), new RectF(0, 0, size.width, size.height), Matrix.ScaleToFit.CENTER);
        new Canvas(scene).drawBitmap(picture, fit, null);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < size.width * size.height; i++) {
            int c = scene.getPixel(i % size.width, i / size.width);
            frame[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        System.out.println("Frame " + path + " (" + size.width + "x" + size.height + ")");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The open camera held by the screen or one of its views (a field of type Camera), or null. */
    private static Camera camera(Object owner) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == Camera.class) {
                    f.setAccessible(true);
                    if (f.get(owner) != null) return (Camera) f.get(owner);
                }
            }
        }
        View view = owner instanceof Activity ? ((Activity) owner).getWindow().getDecorView() : (View) owner;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Camera camera = camera(((ViewGroup) view).getChildAt(i));
            if (camera != null) return camera;
        }
        return null;
    }

    /** Drags a finger up the screen, as to see what is below. */
    private void swipe() {
        View root = current.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f, from = root.getHeight() * 0.8f, to = root.getHeight() * 0.1f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
        System.out.println("Swipe up");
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
        // a little past the middle of the other row, as the list swaps once the row's edge passes the other's
        x1 += Math.signum(x1 - x0) * to.getWidth() / 3f;
        y1 += Math.signum(y1 - y0) * to.getHeight() / 3f;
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
        if (current == null) return;
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("Toast " + ShadowToast.getTextOfLatestToast());
        }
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
