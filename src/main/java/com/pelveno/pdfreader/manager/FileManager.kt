package com.pelveno.pdfreader.manager

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.io.InputStream

/**
 * The file entry points of the main screen and the reader, held by AdManager2.
 */
object FileManager {

    /**
     * The context is nullable and is passed on unchanged.
     */
    fun hasAllFilesAccess(context: Context?): Boolean = AdManager2.hasAllFilesAccess(context)

    /**
     * Opens a file handed in from outside: a PDF in the reader (after its password, if it has
     * one), any other document in the Office preview.
     */
    fun openPdfWithPassword(activity: FragmentActivity, uri: Uri, onError: () -> Unit = {}) =
        AdManager2.openPdfFromIntent(activity, uri, onError = onError)

    /**
     * The stream may be null, and callers must check for it.
     */
    fun openInputStream(uri: Uri): InputStream? = AdManager2.openUriStream(uri)
}
