/*
 * Grants the notification permission, runs a first launch and then the services that launch
 * started, and checks resident notification 11180. Its three buttons must be visible, and it must
 * be posted again 300 seconds of main-looper time after being cancelled. Its bookmarks button must
 * open the main screen on the Bookmarks tab. Setup here is only TestDevice.setUp(); the permission
 * is granted inside the test, before the launch.
 */
package com.pelveno.pdfreader.notify

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The resident notification 11180 and where its buttons lead. */
@RunWith(RobolectricTestRunner::class)
class ResidentNotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    private val launch by lazy { Launch() }

    @Before
    fun device() {
        TestDevice.setUp()
    }

    @Test
    fun startPostsMainNotificationAndBookmarksOpensBookmarksTab() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launch.firstLaunch()
        // Robolectric does not run started services by itself; without this step 11180 would never
        // be posted.
        launch.runStartedServices()
        val notification = launch.notifications().getNotification(11180)
        assertNotNull("11180 posted", notification)
        // The RemoteViews are inflated into a throwaway parent so that their buttons can be
        // inspected and clicked like ordinary views.
        val views = notification.contentView.apply(app, FrameLayout(app))
        for (button in listOf(R.id.llApp, R.id.rlDocment, R.id.llBookmarks)) {
            assertEquals(View.VISIBLE, views.findViewById<View>(button).visibility)
        }
        // Cleared, it is posted again at the service's next check (every 300 s without remote settings).
        app.getSystemService(NotificationManager::class.java).cancel(11180)
        // Advances the main looper's clock by the whole interval so that the service's timed check
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300))
        assertNotNull("11180 posted again", launch.notifications().getNotification(11180))

        // Clicking the applied view sends the button's pending intent, and followTap turns what
        // that started into the screen checked below.
        views.findViewById<View>(R.id.llBookmarks).performClick()
        val main = launch.followTap()
        assertEquals(R.id.navigation_bookmarks, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }
}
