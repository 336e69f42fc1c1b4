package com.huawei.hms.nearby;

import android.util.Log;

/**
 * Log entry of the option classes and the proxy activities.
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
}
