/*
 * Starts the app through Screens, which opens each screen the previous one starts, and follows it
 * from the splash through the language screen to the main screen. TestDevice.setUp empties the
 * preferences before each test, so each test begins with a first launch. The second test then
 * launches again in the same test and expects the splash to go straight to the main screen.
 */
package com.pelveno.pdfreader

import android.Manifest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app from its launcher intent (PdfApplication, then the splash) and follows it screen
 * by screen to the main screen; `mvn -B test -Dtest=AppStartTest` is the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication() as PdfApplication
    private val screens = Screens()

    @Before
    fun device() {
        TestDevice.setUp()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun firstLaunchGoesThroughLanguageToMain() {
        val language = screens.follow(screens.launch(), LanguageActivity::class.java)
        language.findViewById<android.view.View>(R.id.title_right_view).performClick()
        val main = screens.follow(language, MainActivity::class.java)
        assertEquals(R.id.navigation_home, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }

    @Test
    fun secondLaunchGoesStraightToMain() {
        val language = screens.follow(screens.launch(), LanguageActivity::class.java)
        language.findViewById<android.view.View>(R.id.title_right_view).performClick()
        // Finishing marks the main screen, so the next follow takes it down before it opens the
        // new screen.
        screens.follow(language, MainActivity::class.java).finish()
        // A second launch skips the language screen; follow fails if the splash starts anything
        // other than MainActivity.
        screens.follow(screens.launch(), MainActivity::class.java)
    }
}
