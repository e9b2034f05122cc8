/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which is not served here: the
 * result callback of XXPermissions.request, with the members the app implements.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The permissions Android granted; allGranted is true when they are all that was asked for.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions Android refused; doNotAskAgain is true when one of them can no longer be
     * asked for and only its settings page can grant it.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
