package com.pelveno.pdfreader

import android.Manifest
import android.os.Looper
import com.google.gson.Gson
import com.pelveno.pdfreader.net.AdSettings
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import com.pelveno.pdfreader.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Coming back to the app after the remote switch-back time reopens the splash over the screen. */
@RunWith(RobolectricTestRunner::class)
class ResumeSplashTest {

    @Test
    fun comingBackAfterTheSwitchBackTimeShowsTheSplashAgain() {
        TestDevice.setUp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The remote settings give a switch-back time of 3 s (AdSettings.version).
        Prefs.putString3("serviceConfig", Gson().toJson(AdSettings(3, pollIntervalSeconds = 300, adPlatform = "1")))
        val screens = Screens()
        val language = screens.follow(screens.launch(), LanguageActivity::class.java)
        language.findViewById<android.view.View>(R.id.title_right_view).performClick()
        screens.follow(language, MainActivity::class.java)
        val main = screens.running.last()

        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        main.start().resume()
        assertNull("back too soon", shadowOf(main.get()).nextStartedActivity)

        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(3100)
        main.start().resume()
        val resumed = shadowOf(main.get()).nextStartedActivity
        assertEquals(SpActivity::class.java.name, resumed?.component?.className)
        assertEquals("resumeApp", resumed?.getStringExtra("resumeApp"))
    }
}
