package com.tencent.turingcam;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Keeps the session's codes and costs until the next init reports them. */
public class StatsReporter {
    // The vendor's statistics service: none is set in this build
    public static String reportUrl = "";
    public static String attaId = "";
    public static String attaToken = "";

    public final SharedPreferences preferences;
    public final Executor executor = Executors.newSingleThreadExecutor();

    private StatsReporter() {
        Context context = ContextProvider.instance.context;
        preferences = context == null ? null : context.getSharedPreferences("turingcam_stats", Context.MODE_PRIVATE);
    }

    public static StatsReporter getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final StatsReporter INSTANCE = new StatsReporter();
    }
}
