package com.pelveno.pdfreader.notify

import android.Manifest
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.services.PDFFirebaseMessagingService
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeActivity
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

/** Job 37: push messages post the typed reminder, whose tap leads on (job 3); the token is kept. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest {

    private val app = RuntimeEnvironment.getApplication()
    private val launch by lazy { Launch() }

    @Before
    fun device() {
        TestDevice.setUp(allFilesAccess = true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun mergeMessagePostsReminderThatOpensMerge() {
        val service = Robolectric.buildService(PDFFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("m1")
            .addData("intent", "106").addData("sid", "s1").build())
        shadowOf(Looper.getMainLooper()).idle()

        val reminder = launch.notifications().getNotification(11123)
        assertNotNull("merge reminder 11123 posted", reminder)
        assertNotNull("the missing resident notification 11180 posted too", launch.notifications().getNotification(11180))
        val main = launch.tap(reminder.contentIntent)
        assertEquals(PdfMergeActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun newTokenIsStored() {
        val service = Robolectric.buildService(PDFFirebaseMessagingService::class.java).create().get()
        service.onNewToken("token-1")
        // Stored where the SDK's config reads it.
        assertEquals("token-1", PdfApplication.instance.adConfig.FCMRegToken)
    }
}
