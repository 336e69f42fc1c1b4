package com.huawei.hms.nearby.common.internal;

import java.util.List;

/**
 * Receives the answer to a permission prompt launched by {@link PermissionActivityProxy}.
 */
public interface PermissionCallback {
    /**
     * @param grantedPermissions permissions the user granted
     * @param deniedPermissions permissions the user denied
     * @param result 0 when the prompt answered, -1 when it gave no answer
     */
    void onResult(List<String> grantedPermissions, List<String> deniedPermissions, int result);
}
