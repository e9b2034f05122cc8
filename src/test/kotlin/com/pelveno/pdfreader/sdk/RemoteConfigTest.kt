package com.pelveno.pdfreader.sdk

import android.Manifest
import android.os.Looper
import com.google.gson.JsonParser
import com.pelveno.pdfreader.Screens
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.Prefs
import com.zenvoria.team.ad.topon.TopOnAdAdapter
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.SdkTestSetup
import com.zenvoria.team.sdk.utils.LogUploader
import com.zenvoria.team.server.ConfigServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * Jobs 41 and 42 from the app's start, against the config and event service stand-in: the app
 * stores the settings it serves and reads them where it uses them, its events reach the service,
 * and with the service gone it starts all the same. The settings name TopOn (ad_platform 2), whose
 * splash interstitial never fills.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    companion object {
        /**
         * The default settings with ad_platform set to 2.
         */
        private val server = ConfigServer(
            JsonParser.parseString(ConfigServer.defaultSettings()).asJsonObject.apply { addProperty("ad_platform", 2) }.toString(), ""
        )

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Class setup runs before the test's application is created, so the app's start-up
            // fetch finds the service up.
            server.start(SdkTestSetup.serverPort)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as PdfApplication

    /**
     * Waits on the wall clock, 10 s at most, because the fetch and the upload run on real threads.
     * Idling the main looper each pass lets their posted results run.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun startStoresServedSettingsAndSendsEventsAndGoesOnWithoutTheService() {
        // The platform id is compared as the string "2".
        waitFor("the served settings stored") { QRSDK.config?.adPlatformId == "2" }
        val stored = Prefs.getServiceConfig()!!
        assertEquals(30, stored.version) // switch_back_time, the resume splash's wait
        assertEquals(300, stored.pollIntervalSeconds)
        assertEquals("2", stored.adPlatform)
        // The ad ids as the screens ask for them (the stand-in serves "standin_<key>"; the keys are
        // written as Prefs.saveHttpConfig writes them); on a platform other than AdMob without the
        // "third" ids.
        fun served(key: String) = "standin_" + key.replace("@", "")
        val ads = app.adConfig
        assertEquals(served("p@ag@e_i@nt"), ads.adUnitId4Int)
        assertEquals(served("sp@la@sh_@i@nt"), ads.adUnitId4SplashInt)
        assertEquals(served("na@t"), ads.adUnitId4Native)
        assertEquals(served("na@t@iv@e_@l@is@t"), ads.adUnitId4NativeList)
        assertEquals(served("ba@n@ne@r"), ads.adUnitId4Banner)
        // ad_platform 2 selects the TopOn adapter.
        assertTrue(QRSDK.config!!.iAdManagerAdapter is TopOnAdAdapter)

        AdManager2.sendEvent("app_test_event", "from" to "app")
        waitFor("the event at the service") {
            // An upload is attempted on every pass rather than left to the uploader's own timing.
            runBlocking { LogUploader.maybeUpload(true) }
            server.events().any { it["event_id"] == "app_test_event" }
        }
        val event = server.events().first { it["event_id"] == "app_test_event" }
        // params reach the service as a JSON string inside the event and are parsed again here.
        assertEquals("app", JsonParser.parseString(event["params"] as String).asJsonObject["from"].asString)

        // The service goes down: a launch still gets through the splash (TopOn, no fill) to the
        // main screen, and the stored settings stay.
        server.stop()
        // The device as TestDevice.setUp gives it, but with the app's preferences kept: they hold
        // the settings this start stored (and this class runs in a JVM of its own).
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("sdcard").toPath())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screens = Screens()
        val language = screens.follow(screens.launch(), LanguageActivity::class.java)
        language.findViewById<android.view.View>(com.pelveno.pdfreader.R.id.title_right_view).performClick()
        screens.follow(language, MainActivity::class.java)
        // The failed start leaves the stored settings as they were.
        assertEquals(30, Prefs.getServiceConfig()!!.version)
    }
}
