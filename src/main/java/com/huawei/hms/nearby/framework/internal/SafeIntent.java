/*
 * Wraps an Intent so that reading its extras cannot crash the caller. The constructor copies the
 * given intent, or an empty one when it is null. Each overridden getter calls the Intent version
 * and, on any RuntimeException, logs the message under the SafeIntent tag and returns null or the
 * caller's default.
 */
package com.huawei.hms.nearby.framework.internal;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hms.nearby.Logger;

/**
 * An Intent whose extras getters never throw: a null intent reads as one without extras, and
 * extras that cannot be read give null or the default.
 */
public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getStringExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public String[] getStringArrayExtra(String name) {
        try {
            return super.getStringArrayExtra(name);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getStringArrayExtra exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getBooleanExtra exception: " + e.getMessage());
            // The caller's default is also what an absent key gives, so the caller cannot tell a
            // failed read from a missing extra.
            return defaultValue;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException e) {
            Logger.error(TAG, "getParcelableExtra exception: " + e.getMessage());
            return null;
        }
    }
}
