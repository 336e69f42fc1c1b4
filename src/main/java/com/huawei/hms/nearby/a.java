package com.huawei.hms.nearby;

import android.util.Log;

/**
 * Log entry of the transfer payloads: a for progress, b for failures, c for detail.
 */
public final class a {
    private a() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
