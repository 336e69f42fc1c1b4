/*
 * Forwards info, error and debug messages with their tag to android.util.Log at the matching
 * priority, adding nothing of its own.
 */
package com.huawei.hms.nearby;

import android.util.Log;

/**
 * Log entry of the library.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
