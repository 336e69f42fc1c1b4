/*
 * Launches a caller's PendingIntent for a permission request and relays the granted and denied
 * lists to a PermissionCallback registered under an id. A caller registers the callback with
 * registerListener, then starts this activity with the same id and the PendingIntent as extras.
 * onCreate launches the intent with request code 0, and onActivityResult reads the answer, calls
 * the callback, unregisters it and finishes. When the extras are missing or the launch fails,
 * cancelRequest runs instead, so a registered callback is still answered rather than left waiting.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionActivityProxy extends Activity {

    /**
     * Shared by every instance and by the registering code, hence the concurrent map. Registering
     * the same id twice replaces the earlier callback.
     */
    private static final Map<String, PermissionCallback> listeners = new ConcurrentHashMap<>();
    private static final String TAG = "PermissionActivityProxy";

    private String launcherId;

    private static void dispatchResult(final String id, final List<String> grantedPermissions, List<String> deniedPermissions,
                                       int result) {
        // A missing entry means the id was never registered or its result was already delivered
        // and removed. In that case the result is only logged.
        PermissionCallback listener = listeners.get(id);
        if (listener != null) {
            listener.onResult(grantedPermissions, deniedPermissions, result);
        } else {
            Logger.info(TAG, "can't get listener");
        }
    }

    public static void registerListener(final String id, final PermissionCallback listener) {
        listeners.put(id, listener);
    }

    @Override
    public void finish() {
        try {
            super.finish();
            // Zero animations let the transparent proxy close without a visible transition. A
            // failure while finishing is logged and not rethrown.
            overridePendingTransition(0, 0);
            Logger.info(TAG, "finish");
        } catch (Exception e) {
            Logger.error(TAG, "finish Exception");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult");
        switch (requestCode) {
            case 0:
                SafeIntent safe = new SafeIntent(data);
                String[] permissions = safe.getStringArrayExtra("granted_permissions");
                String[] deniedPermissions = safe.getStringArrayExtra("denied_permissions");
                // Both arrays must be present for a result of 0. If either is missing, both lists
                // are sent empty with result -1. resultCode is never checked.
                if (permissions != null && deniedPermissions != null) {
                    dispatchResult(launcherId, Arrays.asList(permissions), Arrays.asList(deniedPermissions), 0);
                } else {
                    dispatchResult(launcherId, Collections.emptyList(), Collections.emptyList(), -1);
                }
                // The entry is removed only after dispatch, so the callback runs once; a later
                // result for the same id finds no listener.
                listeners.remove(launcherId);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCHABLE lets touches pass through this invisible host window while the
        // launched screen is shown.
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
        } catch (ClassCastException | BadParcelableException | IntentSender.SendIntentException e) {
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
