/*
 * Drives a first launch and a move to the background, then makes a PDF appear by indexing it in
 * the media store and notifying content observers. It checks that notification 11140 is posted and
 * that its content intent starts the PDF reader with report.pdf as the app's current item. Before
 * each test, setup grants all-files access and the notification permission so that the notice can
 * be posted. The main looper is idled after the change so that queued observer work runs before
 * any assertion.
 */
package com.pelveno.pdfreader.notify

import android.Manifest
import android.os.Looper
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** A PDF that appears while the app is in the background is announced (11140); the tap opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewFileNotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so Launch is built at first use inside a test, after device() has prepared storage and
     * permissions.
     */
    private val launch by lazy { Launch() }
    private lateinit var sdcard: File

    @Before
    fun device() {
        sdcard = ListsDevice.setUp(allFilesAccess = true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** A file lands on storage and the media store indexes it, telling its observers as Android does. */
    private fun appears(file: File) {
        // The `!!` fails the test at once if the scan yields no row for the path.
        val row = DeviceMediaStore.scanned(file.absolutePath)!!
        app.contentResolver.notifyChange(row, null)
        // Runs the main-thread work that the change notification queued, so the app has reacted
        // before the test reads its notifications.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun newPdfInBackgroundPostsNoticeThatOpensIt() {
        launch.firstLaunch()
        launch.toBackground()
        appears(TestDevice.pdf(File(sdcard, "Download/report.pdf"), "Report"))

        val notice = launch.notifications().getNotification(11140)
        assertNotNull("11140 posted", notice)
        val main = launch.tap(notice.contentIntent)
        // The reader may start only after asynchronous work, so the test polls for the next
        // started activity instead of reading it at once.
        ListsDevice.waitFor("the reader started") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(PDFReaderActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // Besides the activity class, the test checks the app-wide view model's current item,
        // which the tap must have set to report.pdf.
        assertEquals("report.pdf", PdfApplication.instance.appViewModel.currentItem.value?.fileName)
    }
}
