package com.pelveno.pdfreader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Coming back to the app after the remote switch-back time reopens the splash over the screen. */
@RunWith(RobolectricTestRunner::class)
class ResumeSplashTest {

    // One test: the process lifecycle (ProcessLifecycleOwner) follows only the first application
    // that a test JVM starts.
    private val screens = Screens()

    @Test
    fun comingBackAfterTheSwitchBackTimeShowsTheSplashAgainAlsoAfterACancelledPick() {
        val main = mainScreen()
        // 300 ms is well under the 3 s switch-back time, so no screen may start.
        assertNull("back too soon", awayAndBack(main, 300))
        // 3100 ms is just over the 3 s switch-back time.
        val resumed = awayAndBack(main, 3100)
        assertEquals(SpActivity::class.java.name, resumed?.component?.className)
        // The extra marks the splash as opened on a return to the app, not by a fresh launch.
        assertEquals("resumeApp", resumed?.getStringExtra("resumeApp"))

        // Tools → "File Manager", and the system picker cancelled.
        val activity = main.get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tools
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<RecyclerView>(R.id.top_tools_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The picker is started asynchronously after the tap, so the test polls for it.
        TestDevice.waitFor("picker opened") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // A cancelled pick returns to the app too; the check below makes sure that return does not
        // stop the next away-and-back from reopening the splash.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)
        assertEquals(SpActivity::class.java.name, awayAndBack(main, 3100)?.component?.className)
    }

    /** The main screen after a first launch, with remote settings giving a switch-back time of 3 s. */
    private fun mainScreen(): ActivityController<out Activity> {
        TestDevice.setUp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The remote settings give a switch-back time of 3 s (AdSettings.version).
        Prefs.putString3("serviceConfig", Gson().toJson(AdSettings(3, pollIntervalSeconds = 300, adPlatform = "1")))
        val language = screens.follow(screens.launch(), LanguageActivity::class.java)
        language.findViewById<android.view.View>(R.id.title_right_view).performClick()
        screens.follow(language, MainActivity::class.java)
        // The main screen's controller, which awayAndBack needs to drive pause, stop and restart.
        return screens.running.last()
    }

    /** The user leaves the app for [millis] ms and comes back; the screen the app then starts. */
    private fun awayAndBack(main: ActivityController<out Activity>, millis: Long): Intent? {
        main.pause().stop()
        // ProcessLifecycleOwner reports the app as stopped only after a delay of 700 ms on the
        // main looper; 1 s of looper time lets that happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The time away passes as real time, not as looper time.
        Thread.sleep(millis)
        main.restart().resume()
        // Null when coming back started no screen.
        return shadowOf(main.get()).nextStartedActivity
    }
}
