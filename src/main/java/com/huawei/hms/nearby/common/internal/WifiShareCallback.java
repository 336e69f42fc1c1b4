package com.huawei.hms.nearby.common.internal;

/**
 * Receives the answer to a Wi-Fi share prompt launched by {@link WifiShareAlertActivityProxy}.
 */
public interface WifiShareCallback {
    /**
     * @param isAllowed whether the user allowed the Wi-Fi share
     */
    void onResult(boolean isAllowed);
}
