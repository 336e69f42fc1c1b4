package com.huawei.hms.nearby;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet closing of streams and descriptors.
 */
public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Closes each one given; a null one is skipped and a failure to close is ignored.
     */
    public static void closeQuietly(Closeable... closeables) {
        // A null element is skipped, but a null array itself throws NullPointerException when the
        // loop starts.
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more can be done with a stream that fails to close
            }
        }
    }
}
