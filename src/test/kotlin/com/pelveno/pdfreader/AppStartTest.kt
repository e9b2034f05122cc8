package com.pelveno.pdfreader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android does from the launcher: the application, then the activity that the
 * manifest names for MAIN/LAUNCHER, and follows it screen by screen. Prints each screen it reaches
 * and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val app: PdfApplication = RuntimeEnvironment.getApplication() as PdfApplication

    @Before
    fun device() {
        TestDevice.setUp()
    }

    @Test
    fun firstLaunchGoesThroughLanguageToMain() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = launch()
        val language = follow(splash, LanguageActivity::class.java)
        language.findViewById<android.view.View>(R.id.title_right_view).performClick()
        val main = follow(language, MainActivity::class.java)
        assertEquals(R.id.navigation_home, main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }

    @Test
    fun secondLaunchGoesStraightToMain() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        follow(follow(launch(), LanguageActivity::class.java).also {
            it.findViewById<android.view.View>(R.id.title_right_view).performClick()
        }, MainActivity::class.java).finish()
        follow(launch(), MainActivity::class.java)
    }

    /** The launcher intent, resolved through the package manager as the home screen does. */
    private fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        assertEquals(SpActivity::class.java.name, info.name)
        intent.setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return reached(Robolectric.buildActivity(SpActivity::class.java, intent).setup().get())
    }

    /** Lets the current screen run (the splash's 15 s bar included) and opens the screen it starts. */
    private fun <T : Activity> follow(from: Activity, next: Class<T>): T {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(next.name, intent?.component?.className)
        return reached(Robolectric.buildActivity(next, intent).setup().get())
    }

    private fun <T : Activity> reached(activity: T): T {
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${activity.javaClass.simpleName}.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached ${activity.javaClass.simpleName} (screenshot ${file.path})")
        assertTrue(file.length() > 0)
        return activity
    }
}
