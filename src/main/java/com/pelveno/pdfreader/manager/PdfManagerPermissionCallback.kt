/*
 * Handles the storage permission result, and both outcomes call PdfApplication's enableResume
 * first.
 */
package com.pelveno.pdfreader.manager

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.pelveno.pdfreader.ui.base.PdfApplication

class PdfManagerPermissionCallback(private val grantedAction: () -> Unit, private val activity: Activity) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        PdfApplication.sInstance.enableResume()
        // Only a full grant copies the demo file, passing it grantedAction wrapped in
        // LaunchInitTabBroadcast.
        if (allGranted) {
            PdfManager.copyDemoFileToSD(LaunchInitTabBroadcast(grantedAction))
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        PdfApplication.sInstance.enableResume()
        // When the user has blocked further prompts, the permission screen for
        // MANAGE_EXTERNAL_STORAGE is opened so the permission can be granted by hand.
        if (doNotAskAgain) {
            XXPermissions.startPermissionActivity(activity, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }
    }
}
