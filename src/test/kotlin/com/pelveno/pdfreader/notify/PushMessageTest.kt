/*
 * Feeds push messages straight into the messaging service, built through Robolectric, and checks
 * what follows. A data message with intent "106" posts reminder 11123 alongside resident
 * notification 11180. Tapping the reminder leads, through ToolsDevice.follow, to the merge screen,
 * which lists the single PDF indexed during setup. A new token ends up in the app's ad config.
 * Each test builds its own service with create(), so onCreate has run before any message or token
 * arrives.
 */
package com.pelveno.pdfreader.notify

import android.Manifest
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.DeviceMediaStore
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.services.PDFFirebaseMessagingService
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeActivity
import com.pelveno.pdfreader.tools.ToolsDevice
import com.pelveno.pdfreader.ui.base.PdfApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Push messages post the typed reminder, whose tap leads on; the token is kept. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so it is created inside the test, after device() has run.
     */
    private val launch by lazy { Launch() }

    @Before
    fun device() {
        val sdcard = ListsDevice.setUp(allFilesAccess = true)
        // Exactly one PDF is indexed, which is why the merge list's wait below expects an item
        // count of 1.
        DeviceMediaStore.put(TestDevice.pdf(File(sdcard, "Download/one.pdf"), "one"))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun mergeMessagePostsReminderThatOpensMerge() {
        val service = Robolectric.buildService(PDFFirebaseMessagingService::class.java).create().get()
        // The message carries only data entries; "intent" set to "106" is the case under test, and
        // sender and message id make the message complete.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m1")
            .addData("intent", "106").addData("sid", "s1").build())
        // Runs any main-thread work the service queued, so both notifications can be looked up
        // straight after.
        shadowOf(Looper.getMainLooper()).idle()

        val reminder = launch.notifications().getNotification(11123)
        assertNotNull("merge reminder 11123 posted", reminder)
        assertNotNull("the missing resident notification 11180 posted too", launch.notifications().getNotification(11180))
        val main = launch.tap(reminder.contentIntent)
        // The app was not running: the merge screen opens before the lists have loaded the files,
        // and lists the device's PDFs.
        val merge = ToolsDevice.follow(main, PdfMergeActivity::class.java)
        val list = merge.findViewById<RecyclerView>(R.id.pdf_merge_list)
        // Polled rather than asserted at once, because the merge list fills only after the
        // device's files have loaded.
        TestDevice.waitFor("the device's PDF to merge") { list.adapter!!.itemCount == 1 }
    }

    @Test
    fun newTokenIsStored() {
        val service = Robolectric.buildService(PDFFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        // Stored where the SDK's config reads it.
        assertEquals("token-1", PdfApplication.instance.adConfig.FCMRegToken)
    }
}
