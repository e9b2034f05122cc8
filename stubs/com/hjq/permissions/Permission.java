/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which is not served here: the
 * permission names the app passes to XXPermissions.
 */
package com.hjq.permissions;

public final class Permission {

    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private Permission() {
    }
}
