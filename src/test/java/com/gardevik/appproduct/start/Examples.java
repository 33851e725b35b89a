package com.gardevik.appproduct.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Examples (README, "Examples"): parts of the app that no screen calls, each run as a host program
 * would. With -Dstart.example=NAME the start runs that example on a plain host screen once the app
 * and the stand-ins are up, with -Dstart.input (a JSON object) as its input; it prints what each
 * call hands back, and the start then follows the screens it opens. One entry a job.
 */
final class Examples {

    /** The host's part, on the host's screen. */
    interface Example {
        void run(Activity host, JSONObject input) throws Exception;
    }

    /** A call whose answer comes to a listener. */
    interface Call {
        void run() throws Exception;
    }

    /** The start's part while an example runs: opens the screen the app started, closes finished ones. */
    interface Screens {
        Activity follow() throws Exception;
    }

    private static final Map<String, Example> ALL = new LinkedHashMap<>();

    static {
        ALL.put("postmodels", MobileShieldExamples::postModels);
        ALL.put("sxca", MobileShieldExamples::sxca);
        ALL.put("bjca", MobileShieldExamples::bjca);
        ALL.put("security", SecurityExample::run);
        ALL.put("pushmessages", PushMessagesExample::run);
        ALL.put("turingcam", TuringCamExample::run);
        ALL.put("unitrust", UniTrustExample::run);
        ALL.put("caauth", CaAuthExample::run);
        ALL.put("dyrz", DyrzExample::run);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final AtomicReference<Object> ANSWER = new AtomicReference<>();
    private static Screens screens;

    private Examples() {
    }

    static void run(String name, Activity host, Screens start) throws Exception {
        screens = start;
        Example example = ALL.get(name);
        if (example == null) {
            System.out.println("No example " + name + "; examples: " + ALL.keySet());
            return;
        }
        String text = System.getProperty("start.input", "");
        JSONObject input = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        System.out.println("Example " + name + " " + input);
        example.run(host, input);
    }

    /** What a listener got, for async(). */
    static void answer(Object value) {
        ANSWER.set(value == null ? "null" : value);
    }

    /** Runs the call and prints what its listener got (the main looper runs meanwhile, up to 20 s). */
    @SuppressWarnings("unchecked")
    static <T> T async(String name, Call call) throws InterruptedException {
        ANSWER.set(null);
        try {
            call.run();
        } catch (Exception e) {
            return (T) print(name, "refused: " + e);
        }
        for (int i = 0; i < 2000 && ANSWER.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object value = ANSWER.getAndSet(null);
        return (T) print(name, value == null ? "no answer" : value);
    }

    /** Lets the start follow the screens the app opens and closes until done holds for the current one (20 s at most). */
    static Activity follow(Predicate<Activity> done) throws Exception {
        Activity current = screens.follow();
        for (int i = 0; i < 2000 && !done.test(current); i++) {
            Thread.sleep(10);
            current = screens.follow();
        }
        return current;
    }

    /** Starts the call on a thread of its own, as a host calls a blocking SDK (done() follows the screens it opens). */
    static <T> FutureTask<T> start(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task;
    }

    /** Prints what the call started returned, once it is done. */
    static <T> T done(String name, FutureTask<T> task) throws Exception {
        follow(current -> task.isDone());
        return sync(name, () -> task.isDone() ? task.get() : "no answer");
    }

    /** Runs the call and prints what it returned or the error it threw. */
    @SuppressWarnings("unchecked")
    static <T> T sync(String name, Callable<?> call) {
        Object value;
        try {
            value = call.call();
        } catch (Exception e) {
            value = "error " + e.getMessage();
        }
        return (T) print(name, value);
    }

    static Object print(String name, Object value) {
        System.out.println("  " + name + " -> " + (value instanceof String ? value : GSON.toJson(value)));
        return value;
    }
}
