/*
 * Launches a PendingIntent handed in by a caller and turns its result into one boolean for a
 * WifiShareCallback registered under an id. A caller registers the callback, then starts this
 * activity with the id and PendingIntent as extras. onCreate launches the intent with request code
 * 0, and onActivityResult answers, unregisters and finishes. If the extras are missing or the
 * launch fails while an id is present, cancelRequest makes the callback receive false.
 */
package com.huawei.hms.nearby.common.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.framework.internal.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WifiShareAlertActivityProxy extends Activity {
    private static final String TAG = "WifiShareAlertActivityProxy";
    /**
     * Static and concurrent, so registration from other code and lookups in the activity share one
     * map. A repeated id overwrites the older callback.
     */
    private static final Map<String, WifiShareCallback> listeners = new ConcurrentHashMap<>();
    private String launcherId;

    public static void registerListener(String id, WifiShareCallback listener) {
        listeners.put(id, listener);
    }

    private static void dispatchResult(final String id, boolean isAllowed) {
        WifiShareCallback listener = listeners.get(id);
        if (listener != null) {
            listener.onResult(isAllowed);
        } else {
            Logger.info(TAG, "can't get listener");
        }
    }

    @Override
    public void finish() {
        try {
            super.finish();
            // Suppresses the closing animation of the transparent proxy. A failure here is logged,
            // not thrown.
            overridePendingTransition(0, 0);
            Logger.info(TAG, "finish");
        } catch (Exception e) {
            Logger.error(TAG, "finish Exception");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with data can yield true, read from request_wifi_share with false as
        // the default. resultCode is ignored. Any other code, or null data as sent by
        // cancelRequest, reports false.
        if (requestCode == 0 && data != null) {
            SafeIntent safeIntent = new SafeIntent(data);
            boolean isAllowed = safeIntent.getBooleanExtra("request_wifi_share", false);
            Logger.info(TAG, "onActivityResult isAllowed : " + isAllowed);
            dispatchResult(launcherId, isAllowed);
        } else {
            Logger.info(TAG, "requestCode is not 0 or data is null");
            dispatchResult(launcherId, false);
        }
        // Every result, including one with an unexpected request code, unregisters the id and ends
        // the proxy. A second result for the same id therefore only logs.
        listeners.remove(launcherId);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        try {
            SafeIntent safe = new SafeIntent(getIntent());
            launcherId = safe.getStringExtra("activity_proxy_id");
            PendingIntent pendingIntent = safe.getParcelableExtra("pending_intent");
            // Without an id or a PendingIntent nothing is launched and the request is cancelled.
            if (TextUtils.isEmpty(launcherId) || pendingIntent == null) {
                Logger.error(TAG, "pendingIntent == null or mLauncherId == null");
                cancelRequest();
                return;
            }
            startIntentSenderForResult(pendingIntent.getIntentSender(), 0, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | ClassCastException | BadParcelableException e) {
            Logger.error(TAG, e.getMessage());
            cancelRequest();
        }
    }

    /**
     * Answers the registered callback as a request without data, which removes it and finishes;
     * without an id there is no callback to answer, so the proxy only finishes.
     */
    private void cancelRequest() {
        if (TextUtils.isEmpty(launcherId)) {
            finish();
        } else {
            onActivityResult(0, RESULT_CANCELED, null);
        }
    }
}
