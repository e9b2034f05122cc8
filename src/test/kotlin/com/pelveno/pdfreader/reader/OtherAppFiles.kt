package com.pelveno.pdfreader.reader

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import org.robolectric.Robolectric
import java.io.File

/**
 * Another app's file provider (a file manager, a mail app, the system picker): it hands out
 * content: uris to its files with their name, size and type, and nothing else (no path).
 */
class OtherAppFiles : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // getValue throws for a uri that was never shared, so an unexpected lookup fails the test.
        val file = files.getValue(uri)
        // Only name and size are served; any other requested column, a path column included, is
        // dropped.
        val columns = (projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            .filter { it == OpenableColumns.DISPLAY_NAME || it == OpenableColumns.SIZE }
        return MatrixCursor(columns.toTypedArray()).apply {
            // Values follow the order of the columns, so each cell matches its heading.
            addRow(columns.map { if (it == OpenableColumns.SIZE) file.length() else file.name })
        }
    }

    /**
     * Only .pdf files get a type; anything else gets null.
     */
    override fun getType(uri: Uri) = if (files[uri]?.extension == "pdf") "application/pdf" else null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        private const val AUTHORITY = "com.example.files.provider"
        /**
         * Kept in the companion, so files shared earlier stay reachable when a new provider
         * instance is set up.
         */
        private val files = mutableMapOf<Uri, File>()

        /** The other app shares [file]: its content: uri. */
        fun share(file: File): Uri {
            Robolectric.setupContentProvider(OtherAppFiles::class.java, AUTHORITY)
            // The uri is keyed by file name alone, so sharing a second file with the same name
            // replaces the first.
            return Uri.parse("content://$AUTHORITY/files/${file.name}").also { files[it] = file }
        }
    }
}
