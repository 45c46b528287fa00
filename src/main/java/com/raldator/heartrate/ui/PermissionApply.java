/*
 * Host-supplied hook that requests the given permissions and calls back on success.
 */
package com.raldator.heartrate.ui;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionApply {
    void onApply(BFYBaseActivity activity, String key, String declare, String[] permissions, PermissionCallback permissionCallback);
}
