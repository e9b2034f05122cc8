package com.pelveno.pdfreader.reader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.TestDevice
import com.pelveno.pdfreader.lists.ListsDevice
import com.pelveno.pdfreader.pdfcode.MuPDFPageView
import com.pelveno.pdfreader.pdfcode.MuPDFReaderView
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The reader as the tests see it: PDFs the user makes, the reader opened from the intent another
 * screen started, and what it shows (page label, thumbnails, the drawn page).
 */
object Reader {

    /** A PDF with one page per text, each written large at the top left; [password] encrypts it. */
    fun pdf(file: File, vararg pages: String, password: String? = null): File =
        TestDevice.pdf(file, *pages, password = password, fontSize = 36f)

    /** The screen [from] started (checked to be [next]), set up as Android would. */
    fun <T : Activity> follow(from: Activity, next: Class<T>): ActivityController<T> {
        // peekNextStartedActivity does not consume the intent, so the nextStartedActivity read
        // below still gets it.
        ListsDevice.waitFor("${next.simpleName} started") { shadowOf(from).peekNextStartedActivity() != null }
        // Reading nextStartedActivity consumes the intent, so a later follow from the same screen
        // sees only the screen started after this one.
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertEquals(next.name, intent?.component?.className)
        // setup() runs create, start, resume and makes the screen visible, and the screen gets the
        // intent that was actually started, extras included.
        return Robolectric.buildActivity(next, intent).setup()
    }

    /** Lets the reader load: its loading overlay stays at least 3 s, pages draw off the main thread. */
    fun loaded(reader: PDFReaderActivity): PDFReaderActivity {
        ListsDevice.waitFor("reader loaded") {
            // Each check moves the main looper's clock on by 500 ms, so the 3 s overlay is gone
            // after about six checks. The bitmap, drawn off the main thread, can take more checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            reader.findViewById<View>(R.id.loading_anim).visibility == View.GONE && page(reader).hasBitmap()
        }
        return reader
    }

    fun label(reader: Activity): String = reader.findViewById<TextView>(R.id.page_number_view).text.toString()

    fun page(reader: Activity): MuPDFPageView =
        reader.findViewById<MuPDFReaderView>(R.id.pdf_reader_view).displayedView as MuPDFPageView

    /**
     * width is checked first: a zero-width view cannot be drawn into a bitmap, and && skips the
     * pixel count then.
     */
    private fun MuPDFPageView.hasBitmap() = width > 0 && darkPixels(this, 0f, 1f) > 0

    private fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /**
     * Only nearly opaque pixels with every channel below 100 of 255 count, so light grey edges and
     * the page background do not.
     */
    private fun isDark(c: Int) = Color.alpha(c) > 200 && Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100

    /** Pixels dark enough to be text in the band of [view] from [top] to [bottom] (fractions of its height). */
    fun darkPixels(view: View, top: Float, bottom: Float): Int {
        val bitmap = drawn(view)
        // The band runs from y0 up to but not including the bottom row. For example, a height of
        // 1000 with top 0.4 and bottom 1 gives y0 = 400 and 600 rows. With top equal to bottom, no
        // rows are read and the count is 0.
        val y0 = (bitmap.height * top).toInt()
        val rows = (bitmap.height * bottom).toInt() - y0
        val pixels = IntArray(bitmap.width * rows)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, y0, bitmap.width, rows)
        return pixels.count(::isDark)
    }

    /** Page 1's text is drawn: dark pixels where the line is (top of the page), none below it. */
    fun assertTextDrawnAtTop(reader: Activity) {
        val page = page(reader)
        // More than 20 dark pixels are needed, not just one stray pixel. The 0.35 to 0.4 band is
        // checked by neither assert.
        assertTrue(darkPixels(page, 0f, 0.35f) > 20)
        assertEquals(0, darkPixels(page, 0.4f, 1f))
    }

    /** Taps where the first-use edit guide leaves its hole (the edit button), which closes it. */
    fun closeEditGuide(reader: Activity) {
        val edit = reader.findViewById<View>(R.id.edit_view)
        // Window coordinates are what a touch dispatched to the decor view is measured in.
        val at = IntArray(2).also { edit.getLocationInWindow(it) }
        val x = at[0] + edit.width / 2f
        val y = at[1] + edit.height / 2f
        val decor = reader.window.decorView
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // The tap goes through the decor view, so whatever lies on top at that point gets it
            // first, the guide included, not the button alone.
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        ListsDevice.idle()
    }

    /** Saves a picture of [activity]'s window under target/screens/. */
    fun screenshot(activity: Activity, name: String): File {
        val bitmap = drawn(activity.window.decorView)
        // A relative path, so it resolves against the test JVM's working directory.
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The splash started with [intent] (resolved as Android does), then language and main screens. */
    fun throughSplash(intent: Intent): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Granted before the splash is built, so the screens see it from their first check.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Checks that the intent as given resolves to the splash. setClassName then makes it
        // explicit, so the build below starts that same screen.
        assertEquals(SpActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name)
        intent.setClassName(app, SpActivity::class.java.name)
        val splash = Robolectric.buildActivity(SpActivity::class.java, intent).setup().get()
        // 16 s on the looper clock covers the splash's 15 s bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val language = follow(splash, LanguageActivity::class.java).get()
        language.findViewById<View>(R.id.title_right_view).performClick()
        return follow(language, MainActivity::class.java).get().also { ListsDevice.idle() }
    }

    /** Taps the row of [name] in the Home tab's PDF list, once listed. */
    fun tapInHomeList(main: MainActivity, name: String) {
        val home = ListsDevice.tab(main)
        // The list fills after the screen shows. Once the name is listed, indexOf below cannot be
        // -1.
        ListsDevice.waitFor("$name listed") { name in ListsDevice.names(ListsDevice.pdfList(home)) }
        val list = ListsDevice.pdfList(home)!!
        // findViewHolderForAdapterPosition is null for rows not laid out, so the row must be on
        // screen.
        list.findViewHolderForAdapterPosition(ListsDevice.names(list).indexOf(name))!!.itemView.performClick()
        ListsDevice.idle()
    }

    /** Page 1 of a 3-page file is shown with its text, "1/3" and three thumbnails. */
    fun assertShowsFirstOfThree(reader: PDFReaderActivity) {
        assertEquals("1/3", label(reader))
        assertTextDrawnAtTop(reader)
        assertEquals(3, reader.findViewById<RecyclerView>(R.id.thumbnail_list_view).adapter!!.itemCount)
    }

    /** The back key, as the system delivers it to the activity. */
    fun pressBack(activity: Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ListsDevice.idle()
    }

    /** A finger dragged over [activity]'s window from (x0, y0) to (x1, y1), window coordinates. */
    fun drag(activity: Activity, x0: Float, y0: Float, x1: Float, y1: Float) {
        val decor = activity.window.decorView
        val steps = 8
        // i runs from 0 to 9. 0 is DOWN at the start, 1 to 8 are MOVEs at 1/8 to 8/8 of the way,
        // and 9 is UP, with f held at 1 so it lands on the end point.
        for (i in 0..steps + 1) {
            val f = i.coerceAtMost(steps) / steps.toFloat()
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                steps + 1 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // Event times are 16 ms apart, 0 to 144 ms, so the gesture has a speed.
            decor.dispatchTouchEvent(MotionEvent.obtain(0, i * 16L, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0))
        }
        // One second lets any scroll or fling the drag started settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Where the text of the shown page is drawn: the box of its dark pixels, window coordinates. */
    fun textBox(reader: Activity): RectF {
        val page = page(reader)
        val bitmap = drawn(page)
        var box: RectF? = null
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            if (!isDark(bitmap.getPixel(x, y))) continue
            // The first dark pixel starts a zero-size box and union widens it. right and bottom
            // are the last dark pixel's coordinates, not one past them.
            box = box?.apply { union(x.toFloat(), y.toFloat()) } ?: RectF(x.toFloat(), y.toFloat(), x.toFloat(), y.toFloat())
        }
        val at = IntArray(2).also { page.getLocationInWindow(it) }
        // box!! fails when the page has no dark pixel at all.
        return box!!.apply { offset(at[0].toFloat(), at[1].toFloat()) }
    }
}
