package com.pelveno.pdfreader

import android.app.AppOpsManager
import android.content.Context
import android.os.Looper
import com.pelveno.pdfreader.utils.Prefs
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/**
 * The device a test runs on: an external storage folder of its own and, when asked, all-files
 * access. The app's preferences object outlives a test's application, so it is emptied here.
 */
object TestDevice {

    fun setUp(allFilesAccess: Boolean = false): File {
        val app = RuntimeEnvironment.getApplication()
        // Each test gets a folder of its own, so files from one test never show up in another.
        val storage = ShadowEnvironment.addExternalDir("sdcard")
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        // commit() rather than apply(), so the preferences are empty before the app reads them.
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

    /**
     * A PDF the user makes: one page per text, written at the top left in [fontSize] points, locked
     * with [password] if given, last modified [minutesAgo] minutes ago.
     */
    fun pdf(file: File, vararg pages: String, password: String? = null, fontSize: Float = 12f, minutesAgo: Long = 0): File {
        file.parentFile?.mkdirs()
        PDDocument().use { doc ->
            for (text in pages) {
                val page = PDPage()
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    it.beginText()
                    it.setFont(PDType1Font.HELVETICA, fontSize)
                    // 72 pt is one inch in. A default PDPage is 792 pt high, so a baseline at 700
                    // pt sits 92 pt below the top edge.
                    it.newLineAtOffset(72f, 700f)
                    it.showText(text)
                    it.endText()
                }
            }
            // The owner and the user password are the same, so every open needs it. The default
            // AccessPermission allows everything.
            if (password != null) doc.protect(StandardProtectionPolicy(password, password, AccessPermission()))
            // The file is saved before its time is set, because writing it would reset its
            // last-modified time.
            doc.save(file)
        }
        // For example, minutesAgo = 90 sets the time 5,400,000 ms before now. Older files sort
        // below newer ones.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000)
        return file
    }

    /**
     * The user waits until [done]: the main looper runs, its clock moving 100 ms a round, while
     * background work goes on.
     */
    fun waitFor(what: String, done: () -> Boolean) {
        // The limit is measured in real time (60 s), whatever the looper clock says.
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // done() is checked before the timeout, so a condition met on the last round still
            // passes.
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for: $what")
            // The short real sleep lets background threads make progress between rounds.
            Thread.sleep(20)
        }
    }
}
