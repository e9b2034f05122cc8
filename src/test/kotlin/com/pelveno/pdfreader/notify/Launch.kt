package com.pelveno.pdfreader.notify

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.os.Looper
import android.view.View
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.Screens
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import com.pelveno.pdfreader.ui.splash.StartActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationManager
import java.time.Duration

/**
 * The app started from the launcher and from a notification tap, with the screens ([Screens]) and
 * the services it starts followed as Android runs them.
 */
class Launch {

    private val app = RuntimeEnvironment.getApplication()
    private val screens = Screens()

    fun notifications(): ShadowNotificationManager =
        shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The first launch from the launcher icon: splash, language (OK), main screen. */
    fun firstLaunch(): MainActivity = toMain(screens.launch() as SpActivity)

    /** A tap on a notification: its [tap] opens the trampoline, then the splash and the main screen. */
    fun tap(tap: PendingIntent): MainActivity {
        tap.send()
        return followTap()
    }

    /** Follows a tap from the trampoline it started (StartActivity) to the main screen. */
    fun followTap(): MainActivity {
        // PendingIntent.send starts the activity through the application, so the start is read
        // there.
        val trampoline = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, trampoline?.component?.className)
        return toMain(screens.follow(screens.open(StartActivity::class.java, trampoline), SpActivity::class.java))
    }

    /** The splash runs (its 15 s bar); on the first run the language screen (OK) comes next. */
    private fun toMain(splash: SpActivity): MainActivity {
        // Peeks so the start stays queued for follow to consume.
        if (peekNext(splash) != LanguageActivity::class.java.name) return screens.follow(splash, MainActivity::class.java)
        val language = screens.follow(splash, LanguageActivity::class.java)
        language.findViewById<View>(R.id.title_right_view).performClick()
        return screens.follow(language, MainActivity::class.java)
    }

    private fun peekNext(splash: SpActivity): String? {
        // 16 s covers the splash's 15 s bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        return shadowOf(splash).peekNextStartedActivity()?.component?.className
    }

    /** Creates and starts the services the app asked to start, as Android does. */
    fun runStartedServices() {
        // Loops until none are left, so services started while others are created or started also
        // run. startCommand passes flags 0 and start id 1.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user leaves the app (home button): its screens stop and the process goes to the background. */
    fun toBackground() {
        // Pause comes before stop, as Android orders them; the idle runs callbacks posted within
        // that second.
        screens.running.forEach { it.pause().stop() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
