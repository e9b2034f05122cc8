/*
 * Watches the external MediaStore files collection and posts notifications while the app is in the
 * background. addObserver registers a main-thread observer. Each change URI goes through a repeat
 * check on oldUri, then a display-name lookup in getFileNameFromUri. PDF names trigger a
 * notification limited to one per second through lastSendPdfMesTime. .jpg or .png names that
 * contain a screenshot keyword trigger a separate notification with no such limit.
 */
package com.pelveno.pdfreader.utils

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.notification.NotificationManager
import com.pelveno.pdfreader.ui.base.PdfApplication

object FileChangeObserverHelp {

    /**
     * Matched as case-insensitive substrings of the display name, so any name containing "snap"
     * counts.
     */
    private val imageNameKeywords = listOf(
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
     * Last URI that passed the background check; a change repeating it is ignored.
     */
    private var oldUri: Uri? = null
    private fun getPdfFileNotificationMsg(fileName: String): Pair<String, String> {
        return arrayListOf(
            Pair(
                PdfApplication.sInstance.getString(R.string.notification_pdf_title),
                PdfApplication.sInstance.getString(R.string.notification_pdf_body)
            ),
            Pair(
                PdfApplication.sInstance.getString(R.string.notification_pdf_title_1),
                PdfApplication.sInstance.getString(R.string.notification_pdf_body_1)
            ),
            Pair(
                PdfApplication.sInstance.getString(R.string.notification_pdf_title_1),
                fileName
            ),
        ).random()

    }


    fun addObserver() {
        val contentResolver = PdfApplication.sInstance.contentResolver
        // notifyForDescendants is true, so changes to individual rows under the collection also
        // reach onChange.
        contentResolver.registerContentObserver(
            MediaStore.Files.getContentUri("external"),
            true,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    super.onChange(selfChange, uri)
                    // Foreground changes return before oldUri is set, so they never affect repeat
                    // detection.
                    if (!PdfApplication.sInstance.inBackground) return
                    "file change selfChange $selfChange uri = $uri ${uri?.scheme}"
                    // Comparing before the null check means a null URI also becomes oldUri:
                    // repeated nulls collapse, and a null lets the next real URI through again.
                    if (oldUri == uri) return
                    oldUri = uri
                    if (uri == null) return
                    // Runs a content-resolver query on the main thread for each new URI.
                    val fileNameFromUri = getFileNameFromUri(uri)
                    "file change name $fileNameFromUri"
                    if (fileNameFromUri.isNullOrEmpty()) return
                    // Case-insensitive, so "Report.PDF" counts as a PDF.
                    val isDocFile =
                        fileNameFromUri.endsWith(".pdf", true)

                    if (isDocFile) {
                        // Send at most one PDF notification per second
                        if (System.currentTimeMillis() - lastSendPdfMesTime < 1000) return
                        // Set only when a notification is sent. Events at 0, 400 and 1100 ms
                        // therefore post at 0 and 1100.
                        lastSendPdfMesTime = System.currentTimeMillis()
                        val (title, body) = Pair(
                            PdfApplication.sInstance.getString(R.string.notification_pdf_title_1),
                            fileNameFromUri
                        )
                        NotificationManager.postNotificationMsgFromFindPDFFile(title, body, uri)
                    }
                    // Checked independently of the PDF branch, and with no throttle.
                    val isImage =
                        (fileNameFromUri.endsWith(".jpg", true) || fileNameFromUri.endsWith(
                            ".png",
                            true
                        ))
                    if (isImage && containsAnyKeyword(fileNameFromUri, imageNameKeywords)) {
                        val body = PdfApplication.sInstance.getString(R.string.notification_image_body)
                        // The file name is used as the title, and no URI is passed.
                        NotificationManager.postNotificationMsgFromScreenShot(
                            fileNameFromUri,
                            body,
                            null
                        )
                    }
                }
            })
    }

    /**
     * Starts at 0, so the first PDF always clears the one-second check.
     */
    private var lastSendPdfMesTime = 0L

    /**
     * Returns false for null or empty input, and also for an empty keyword list, because any is
     * false on an empty list.
     */
    fun containsAnyKeyword(input: String?, keywords: List<String>): Boolean {
        if (input.isNullOrEmpty()) return false
        return keywords.any { keyword -> input.contains(keyword, ignoreCase = true) }
    }

    fun getFileNameFromUri(uri: Uri): String? {
        // runCatching turns any exception from the query or cursor into null via getOrNull.
        return PdfApplication.sInstance.contentResolver.runCatching {
            // use closes the cursor when the block exits, and also handles a null cursor.
            query(uri, null, null, null, null).use { cursor ->
                if (cursor?.moveToFirst() == true) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // Reads only the first row; -1 means the result has no DISPLAY_NAME column.
                    if (nameIndex != -1) cursor.getString(nameIndex) else null
                } else null
            }
        }.getOrNull()
    }
}
