package com.pelveno.pdfreader

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.pelveno.pdfreader.ui.splash.SpActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Runs the app's screens as Android does: the launcher intent resolved through the package manager,
 * each screen that a screen starts opened with the intent it was given, and a screen that finished
 * itself taken down. Each screen reached is printed and drawn to target/screens/<Activity>.png.
 */
class Screens {
    private val app = RuntimeEnvironment.getApplication()
    val running = mutableListOf<ActivityController<out Activity>>()

    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one launcher activity is declared.
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        assertEquals(SpActivity::class.java.name, info.name)
        // FLAG_ACTIVITY_NEW_TASK is set because that is how the launcher starts an app.
        intent.setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return open(SpActivity::class.java, intent)
    }

    /** Lets the current screen run (the splash's 15 s bar included) and opens the screen it starts. */
    fun <T : Activity> follow(from: Activity, next: Class<T>): T {
        // 16 s of looper time covers the splash's 15 s bar with 1 s to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(next.name, intent?.component?.className)
        // Screens that finished themselves are taken down before the next one opens. filter()
        // copies the list, so removing from running inside forEach is fine.
        running.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); running -= it }
        return open(next, intent)
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().also { running += it }.get()
        // Work posted during setup runs here, before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // createBitmap rejects a width or height of 0, which a view that was never laid out
        // reports.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // One file per activity class, so reaching the same screen again overwrites its picture.
        val file = File("target/screens/${cls.simpleName}.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Reached ${cls.simpleName} (screenshot ${file.path})")
        return activity
    }
}
