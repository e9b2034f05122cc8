/*
 * Each test launches the app several times in one process and checks which prompt the main screen
 * shows on each launch. `launch` builds the splash from a launcher intent. `follow` advances the
 * main looper 16 s, past the splash's 15 s bar, then builds whatever the previous screen started.
 * `firstLaunch` adds the language screen's confirm, which the later launches here skip. `dialog`
 * and `click` find the one shown fragment of a type and tap a view in its dialog, idling after
 * each so the resulting fragment or started intent exists. State stored by earlier launches in the
 * same test is what makes the second and third launches differ.
 */
package com.pelveno.pdfreader.settings

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.ui.dialog.ExitDialog
import com.pelveno.pdfreader.ui.dialog.NotificationDialogFragment
import com.pelveno.pdfreader.ui.dialog.PDFReaderLauncherTipsADialogFragment
import com.pelveno.pdfreader.ui.dialog.PDFReaderLauncherTipsBDialogFragment
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The prompts of the main screen: back on the Home tab asks through the exit dialog; the
 * "set as default PDF viewer" tips show from the second launch on (once a day, with all-files
 * access, while the app is not the default viewer); the notification prompt shows on a later
 * launch when notifications are off, once.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchPromptsTest {

    /**
     * The application whose permissions and package manager the tests change.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun backOnHomeAsksAndItsConfirmClosesTheApp() {
        // Default device setup; the exit dialog does not need all-files access.
        TestDevice.setUp()
        // The main screen is built directly, without the splash, because only its back handling is
        // checked.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.onBackPressed()
        // After cancel, the second back must show a new dialog; `single()` fails if the cancelled
        // one were still attached.
        click(dialog(main, ExitDialog::class.java), R.id.cancel_btn_view)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        click(dialog(main, ExitDialog::class.java), R.id.exit_btn_view)
        assertTrue(main.isFinishing)
    }

    @Test
    fun launcherTipsShowOnTheSecondLaunchNotTheFirst() {
        TestDevice.setUp(allFilesAccess = true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Another PDF viewer is installed and none is the default: viewing a PDF asks which app.
        val pm = shadowOf(app.packageManager)
        val viewer = ComponentName("com.other.viewer", "com.other.viewer.ViewerActivity")
        pm.addActivityIfNotPresent(viewer)
        pm.addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("content")
        })
        pm.setShouldShowActivityChooser(true)

        val first = firstLaunch()
        // No tips on the first launch, even with all-files access and no default viewer.
        assertEquals(null, first.supportFragmentManager.fragments.firstOrNull { it is PDFReaderLauncherTipsADialogFragment })
        first.finish()

        val second = follow(launch(), MainActivity::class.java)
        // The setting button of the first tips dialog leads to the second, whose setting button
        // fires the view intent checked below.
        click(dialog(second, PDFReaderLauncherTipsADialogFragment::class.java), R.id.tvSetting)
        click(dialog(second, PDFReaderLauncherTipsBDialogFragment::class.java), R.id.tvSetting)
        // Consumes the intent that the second tips dialog started.
        val open = shadowOf(second).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        second.finish()

        val third = follow(launch(), MainActivity::class.java)
        // A third launch on the same day shows no tips.
        assertEquals(null, third.supportFragmentManager.fragments.firstOrNull { it is PDFReaderLauncherTipsADialogFragment })
    }

    @Test
    fun notificationPromptShowsOnALaterLaunchWhenNotificationsAreOffOnce() {
        TestDevice.setUp()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The first launch shows no notification prompt, while the permission is still granted.
        val first = firstLaunch()
        assertEquals(null, first.supportFragmentManager.fragments.firstOrNull { it is NotificationDialogFragment })
        first.finish()
        // The user turns the app's notifications off.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val second = follow(launch(), MainActivity::class.java)
        // Cancelling still counts as shown: the third launch, with notifications still off, must
        // not prompt again.
        click(dialog(second, NotificationDialogFragment::class.java), R.id.tvCancel)
        second.finish()

        val third = follow(launch(), MainActivity::class.java)
        assertEquals(null, third.supportFragmentManager.fragments.firstOrNull { it is NotificationDialogFragment })
    }

    /** The first launch: the splash, then the language screen's OK, then the main screen. */
    private fun firstLaunch(): MainActivity {
        val language = follow(launch(), LanguageActivity::class.java)
        language.findViewById<View>(R.id.title_right_view).performClick()
        return follow(language, MainActivity::class.java)
    }

    private fun launch(): Activity {
        // Builds the intent a home screen sends for the launcher icon, new-task flag included.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SpActivity::class.java.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return Robolectric.buildActivity(SpActivity::class.java, intent).setup().get()
    }

    /** Lets the current screen run (the splash's 15 s bar included) and opens the screen it starts. */
    private fun <T : Activity> follow(from: Activity, next: Class<T>): T {
        // `idleFor` also advances the clock, so timed steps such as the splash bar finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val intent = shadowOf(from).nextStartedActivity
        // With nothing started, `intent` is null and this fails showing null.
        assertEquals(next.name, intent?.component?.className)
        // Idling after setup lets posted work, such as showing a prompt dialog, run before the
        // caller looks.
        return Robolectric.buildActivity(next, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun dialog(activity: FragmentActivity, type: Class<out DialogFragment>): DialogFragment {
        // Pending fragment transactions commit first; `single()` fails on none or on more than
        // one.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance(type).single()
    }

    private fun click(dialog: DialogFragment, id: Int) {
        // `requireDialog` throws if the fragment has no dialog.
        dialog.requireDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
