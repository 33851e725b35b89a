/*
 * Holds one shared Android Context; StatsReporter reads it, and it stays null until assigned.
 */
package com.tencent.turingcam;

import android.content.Context;

public class ContextProvider {
    public static final ContextProvider instance = new ContextProvider();

    public Context context;
}
