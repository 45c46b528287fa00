/*
 * Invoked by a PermissionApply implementation to continue after the permission request succeeds.
 */
package com.raldator.heartrate.ui;

public interface PermissionCallback {
    void onSuccess();
}
