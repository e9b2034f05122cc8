/*
 * Watches the external MediaStore files collection and, while the app is in the background, turns
 * newly changed entries into notifications. The observer runs on the main looper and looks up each
 * changed URI's display name. PDFs go to a file-task notification, and JPG or PNG images with
 * screenshot-like names go to a file-action notification. Two shared fields, the last URI and the
 * last notify time, suppress repeats.
 */
package com.pelveno.pdfreader.utils

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import app.notification.NotificationHelper
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.ui.base.PdfApplication

object ScreenshotMonitor {

    fun registerObserver() {
        val context = PdfApplication.instance
        val resolver = context.contentResolver
        val uri = MediaStore.Files.getContentUri("external")
        val handler = Handler(Looper.getMainLooper())
        // With notifyForDescendants set to true, changes to any item URI under the collection
        // arrive here, and each call registers another observer.
        resolver.registerContentObserver(
            uri,
            true,
            object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    super.onChange(selfChange, uri)
                    val app = PdfApplication.instance
                    if (!app.inBackground) return

                    // This comparison runs before the null check, so a null URI also becomes
                    // lastUri, and the same URI reported twice in a row is handled once.
                    if (lastUri == uri) return
                    lastUri = uri

                    if (uri == null) return
                    val name = queryDisplayName(uri)
                    if (name.isNullOrEmpty()) return

                    if (name.endsWith(".pdf", ignoreCase = true)) {
                        // Ignore repeated PDF events arriving within one second
                        val now = System.currentTimeMillis()
                        // For example, events at 5000 ms and 5600 ms are 600 ms apart, under 1000,
                        // so the second is dropped; lastNotifyTime only advances when a
                        // notification is sent.
                        if (now - lastNotifyTime < 1000L) return
                        lastNotifyTime = now
                        val (title, body) = app.getString(R.string.notification_pdf_title_1) to name
                        NotificationHelper.showFileTaskNotification(title, body, uri)
                        return
                    }

                    val isImage =
                        name.endsWith(".jpg", ignoreCase = true) || name.endsWith(
                            ".png",
                            ignoreCase = true
                        )
                    if (!isImage) return
                    // Substrings match without regard to case, so a name like IMG_snapshot.png
                    // passes through "snap".
                    if (!containsKeyword(name, screenshotKeywords)) return
                    val body = app.getString(R.string.notification_image_body)
                    NotificationHelper.showFileActionNotification(name, body, null)
                }
            }
        )

    }

    private var lastNotifyTime: Long = 0L
    private var lastUri: Uri? = null

    private val screenshotKeywords = listOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap",
        "snap",
        "截屏"
    )

    /**
     * Returns false for null or empty names; otherwise true if any keyword occurs anywhere in the
     * name, ignoring case.
     */
    fun containsKeyword(name: String?, keywords: List<String>): Boolean {
        if (name.isNullOrEmpty()) return false
        return keywords.any { name.contains(it, ignoreCase = true) }
    }

    fun queryDisplayName(uri: Uri): String? {
        // Any exception from the query becomes null through runCatching, and an empty cursor or a
        // missing DISPLAY_NAME column also yields null.
        return runCatching {
            PdfApplication.instance.contentResolver.query(uri, null, null, null, null)
                ?.use { cursor ->
                    if (!cursor.moveToFirst()) return@use null
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    return@use if (index == -1) null else cursor.getString(index)
                }
        }.getOrNull()
    }

    fun pickNotificationText(name: String): Pair<String, String> {
        val app = PdfApplication.instance
        val choices = listOf(
            app.getString(R.string.notification_pdf_title) to app.getString(R.string.notification_pdf_body),
            app.getString(R.string.notification_pdf_title_1) to app.getString(R.string.notification_pdf_body_1),
            app.getString(R.string.notification_pdf_title_1) to name
        )
        // Picks one of three title and body pairs at random; the third uses the file name as its
        // body.
        return choices.random()
    }
}
