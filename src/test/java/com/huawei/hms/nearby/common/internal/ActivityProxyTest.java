/*
 * Drives PermissionActivityProxy and WifiShareAlertActivityProxy under Robolectric. Each test
 * registers a callback under an id, starts the proxy from an Intent that carries that id and a
 * pending intent, and then feeds activity results through the shadow. Every callback appends one
 * line to results, so the tests can assert what arrived and how often.
 */
package com.huawei.hms.nearby.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityProxyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same pending intent goes into every start Intent, so a test can compare the IntentSender
     * the proxy launched against it.
     */
    private final PendingIntent prompt =
        PendingIntent.getActivity(context, 0, new Intent("prompt"), PendingIntent.FLAG_IMMUTABLE);
    private final List<String> results = new ArrayList<>();

    /**
     * Starts the proxy the way Android does, from an Intent with the id and the pending intent.
     */
    private <T extends Activity> T start(Class<T> proxy, String id) {
        // The tests depend on the proxies reading the pending intent and the id from these extra
        // keys; a null id leaves the id extra out, which exercises the path with no id.
        Intent intent = new Intent(context, proxy).putExtra("pending_intent", prompt);
        if (id != null) {
            intent.putExtra("activity_proxy_id", id);
        }
        // Only create() runs, and the launch request is already recorded when it returns.
        return Robolectric.buildActivity(proxy, intent).create().get();
    }

    private PermissionActivityProxy startPermission(String id) {
        // The callback is registered before the activity starts, so it is in place under the id
        // when the result arrives; it joins granted, denied and result with spaces, for example
        // "[CAMERA] [WIFI] 0".
        PermissionActivityProxy.registerListener(id,
            (granted, denied, result) -> results.add(granted + " " + denied + " " + result));
        return start(PermissionActivityProxy.class, id);
    }

    private WifiShareAlertActivityProxy startWifiShare(String id) {
        WifiShareAlertActivityProxy.registerListener(id, isAllowed -> results.add(String.valueOf(isAllowed)));
        return start(WifiShareAlertActivityProxy.class, id);
    }

    private static Intent permissions(String[] granted, String[] denied) {
        return new Intent().putExtra("granted_permissions", granted).putExtra("denied_permissions", denied);
    }

    @Test
    public void permissionResultReachesCallbackOnce() {
        PermissionActivityProxy proxy = startPermission("perm-1");
        ShadowActivity shadow = shadowOf(proxy);
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        assertEquals(prompt.getIntentSender(), request.intentSender);
        assertEquals(0, request.requestCode);

        // Request code 0 matches the launch; the granted and denied arrays reach the callback as
        // lists.
        shadow.callOnActivityResult(0, Activity.RESULT_OK, permissions(new String[] {"CAMERA"}, new String[] {"WIFI"}));
        assertEquals("[CAMERA] [WIFI] 0", results.get(0));
        assertTrue(proxy.isFinishing());

        // A second result for the same id adds nothing, so results keeps its single entry.
        shadow.callOnActivityResult(0, Activity.RESULT_OK, permissions(new String[0], new String[0]));
        assertEquals(1, results.size());
    }

    @Test
    public void permissionResultWithoutBothArraysGivesMinusOne() {
        // Only the granted array is present; with one array missing, the callback gets empty lists
        // and -1, the same as a cancelled prompt with no data.
        shadowOf(startPermission("perm-2")).callOnActivityResult(0, Activity.RESULT_OK,
            permissions(new String[] {"CAMERA"}, null));
        PermissionActivityProxy noData = startPermission("perm-3");
        shadowOf(noData).callOnActivityResult(0, Activity.RESULT_CANCELED, null);

        assertEquals("[] [] -1", results.get(0));
        assertEquals("[] [] -1", results.get(1));
        assertTrue(noData.isFinishing());
    }

    @Test
    public void wifiShareAllowedReachesCallbackOnce() {
        WifiShareAlertActivityProxy proxy = startWifiShare("wifi-1");
        ShadowActivity shadow = shadowOf(proxy);
        assertEquals(0, shadow.getLastIntentSenderRequest().requestCode);

        shadow.callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("request_wifi_share", true));
        // The repeated result is ignored, which leaves one "true" entry.
        shadow.callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("request_wifi_share", true));

        assertEquals(List.of("true"), results);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void wifiShareWithoutAnswerIsRefused() {
        // There are three refusals: an Intent without "request_wifi_share", a cancelled result
        // with no data, and request code 5 instead of the launch's 0, even with true in the
        // extras.
        shadowOf(startWifiShare("wifi-2")).callOnActivityResult(0, Activity.RESULT_OK, new Intent());
        shadowOf(startWifiShare("wifi-3")).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
        WifiShareAlertActivityProxy otherCode = startWifiShare("wifi-4");
        shadowOf(otherCode).callOnActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("request_wifi_share", true));

        assertEquals(List.of("false", "false", "false"), results);
        assertTrue(otherCode.isFinishing());
    }

    @Test
    public void startWithoutIdLaunchesNothing() {
        PermissionActivityProxy permission = start(PermissionActivityProxy.class, null);
        WifiShareAlertActivityProxy wifiShare = start(WifiShareAlertActivityProxy.class, null);

        assertNull(shadowOf(permission).getLastIntentSenderRequest());
        assertNull(shadowOf(wifiShare).getLastIntentSenderRequest());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void manifestDeclaresBothProxies() {
        for (Class<?> proxy : new Class<?>[] {PermissionActivityProxy.class, WifiShareAlertActivityProxy.class}) {
            // resolveActivity returns null for an activity the manifest does not declare, so this
            // fails if either proxy declaration is missing.
            assertNotNull(context.getPackageManager().resolveActivity(new Intent(context, proxy), 0));
        }
        assertEquals("com.huawei.hms.nearby", context.getPackageName());
    }
}
