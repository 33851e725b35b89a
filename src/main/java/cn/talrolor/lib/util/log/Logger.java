/*
 * Thin wrappers over android.util.Log. Each level method either resolves the tag from a module or
 * takes a given tag, and builds the message through the shared format helper. Only the Throwable
 * overloads pass the exception on, so a stack trace is logged only through them.
 */
package cn.talrolor.lib.util.log;

import android.util.Log;

import cn.talrolor.lib.util.model.LogModule;

/**
 * Logcat output tagged by module (or by a free tag). Messages are String.format patterns; a
 * message without arguments is logged as it is.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Logger";

    public static void debug(LogModule module, String format, Object... args) {
        Log.d(tag(module), format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(LogModule module, String format, Object... args) {
        Log.i(tag(module), format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    /**
     * Same as info: logs at INFO level.
     */
    public static void log(LogModule module, String format, Object... args) {
        Log.i(tag(module), format(format, args));
    }

    public static void warn(LogModule module, String format, Object... args) {
        Log.w(tag(module), format(format, args));
    }

    public static void error(LogModule module, String format, Object... args) {
        Log.e(tag(module), format(format, args));
    }

    public static void error(LogModule module, Throwable t, String format, Object... args) {
        Log.e(tag(module), format(format, args), t);
    }

    public static void error(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void logException(LogModule module, Throwable t, String message) {
        Log.e(tag(module), String.valueOf(message), t);
    }

    private static String tag(LogModule module) {
        // A null module falls back to DEFAULT_TAG; otherwise the enum constant's name, e.g. PAY,
        // becomes the tag.
        return module == null ? DEFAULT_TAG : module.name();
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // With no arguments the text skips String.format, so a lone "%" in a plain message cannot
        // throw. With arguments, a bad pattern throws IllegalFormatException to the caller.
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(format, args);
    }
}
