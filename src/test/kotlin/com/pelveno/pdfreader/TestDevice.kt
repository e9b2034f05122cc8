package com.pelveno.pdfreader

import android.app.AppOpsManager
import android.content.Context
import com.pelveno.pdfreader.utils.Prefs
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The device a test runs on: an external storage folder of its own and, when asked, all-files
 * access. The app's preferences object outlives a test's application, so it is emptied here.
 */
object TestDevice {

    fun setUp(allFilesAccess: Boolean = false): File {
        val app = RuntimeEnvironment.getApplication()
        val storage = ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        Prefs.getPreferences().edit().clear().commit()
        // Robolectric answers MODE_ALLOWED for an op never set; a device leaves this one at its
        // default (off until the user turns it on).
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (allFilesAccess) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_DEFAULT
        )
        return storage
    }
}
