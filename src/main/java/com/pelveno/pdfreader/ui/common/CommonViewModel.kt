/*
 * Decides from stored preferences whether the main screen should offer a notification-permission
 * prompt or a once-a-day launcher prompt. Both checks require the stored launch count to be above
 * 1, so the first launch never shows either prompt. shouldShowTodayLauncher also records today's
 * stamp whenever it returns true, so the call itself uses up that day's chance.
 */
package com.pelveno.pdfreader.ui.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.notification.NotificationHelper
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.PrefsHelper
import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

class CommonViewModel : BaseViewModel() {

    /**
     * true asks MainActivity to offer the review prompt: the shared refreshFiles, which the
     * preview and the reader post after ReviewPrompter when the user leaves a document.
     */
    val reviewEvent: MutableLiveData<Boolean> get() = PdfApplication.instance.appViewModel.refreshFiles

    fun shouldShowDialog(): Boolean {
        val prefsHelper = PrefsHelper
        val count = prefsHelper.getInt("app.launcher.count")
        // The prompt stays eligible only while this flag is 0, or absent, since 0 is the default.
        val isExitGuideTime = prefsHelper.getInt("dialog.notification.show.flag", 0) == 0
        return count > 1
                && !NotificationHelper.hasNotificationPermission()
                && isExitGuideTime
    }

    @SuppressLint("SimpleDateFormat")
    fun shouldShowTodayLauncher(context: Context): Boolean {
        val prefsHelper = PrefsHelper
        val launcherCount = prefsHelper.getInt("app.launcher.count")
        return if (launcherCount > 1
            && AdManager2.hasAllFilesAccess(context)
            && !AdItemUtils.isPdfViewerDefault()
        ) {
            // Any stored value that differs from today's text, including one never written, counts
            // as a new day.
            val lastTime = prefsHelper.getString("app.setting.launcher.time")
            // The eight-digit day stamp is compared as text, so at most one true per calendar day
            // in the device's time zone.
            val currentTime = SimpleDateFormat("yyyyMMdd").format(Date())
            val isLauncherTime = currentTime != lastTime
            if (isLauncherTime) {
                // Writing before returning makes the result one-shot: a second call the same day
                // returns false even if the caller showed nothing.
                prefsHelper.putString3("app.setting.launcher.time", currentTime)
            }
            isLauncherTime
        } else {
            false
        }
    }
}
