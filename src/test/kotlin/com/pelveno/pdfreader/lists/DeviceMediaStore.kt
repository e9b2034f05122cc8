package com.pelveno.pdfreader.lists

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/**
 * The device's media store, which Robolectric does not have: the "media" provider over one table
 * of files, and (through [ShadowMediaScanner]) the media scanner that fills it. On a device a file
 * becomes visible to MediaStore queries only once it is indexed: files the user puts on storage are
 * indexed by the system, files the app writes are indexed when it calls
 * MediaScannerConnection.scanFile. [put] does the first, the shadow the second; both index the file
 * as the scanner does (path, name, MIME type from the extension, size, mtime in seconds).
 */
class DeviceMediaStore : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path makes an in-memory database, so each install starts with an empty index.
        db = SQLiteDatabase.create(null)
        // _data is UNIQUE, and insert replaces on conflict, so scanning a path again replaces its
        // row (with a new _id) and never adds a second one.
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, " +
                "title TEXT, mime_type TEXT, _size INTEGER, date_modified INTEGER)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(FILES, db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update("files", values, where(uri, selection), selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        db.delete("files", where(uri, selection), selectionArgs)

    /** A row's MIME type, as the media provider reports it. */
    override fun getType(uri: Uri): String? = uri.lastPathSegment?.toLongOrNull()?.let {
        // Only row uris get a type; a collection uri has no numeric last segment and gives null.
        query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null).use { c -> if (c.moveToFirst()) c.getString(0) else null }
    }

    /** A row uri (…/file/<id>) narrows the selection to that row. */
    private fun where(uri: Uri, selection: String?): String? {
        // The collection uri ends in "file", which is not a number, so the selection passes
        // through unchanged.
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection
        // "…/file/7" with "mime_type = ?" gives "_id = 7 AND (mime_type = ?)"; the parentheses
        // keep an OR in the selection inside the id filter.
        return if (selection == null) "_id = $id" else "_id = $id AND ($selection)"
    }

    private fun scan(path: String): Uri? {
        val file = File(path)
        // A path that is no longer a file (moved or deleted) leaves the index, so after a rename
        // the old name drops out of queries.
        if (!file.isFile) {
            db.delete("files", "_data = ?", arrayOf(path))
            return null
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
            // An extension not in the map stores a null MIME type.
            put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPES[file.extension.lowercase()])
            put(MediaStore.MediaColumns.SIZE, file.length())
            // lastModified is in milliseconds and the column in seconds: 90_500 ms is stored as
            // 90.
            put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000)
        }
        return insert(FILES, values)
    }

    companion object {
        private val FILES: Uri = MediaStore.Files.getContentUri("external")

        private val MIME_TYPES = mapOf(
            "pdf" to "application/pdf",
            "doc" to "application/msword",
            "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "xls" to "application/vnd.ms-excel",
            "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "ppt" to "application/vnd.ms-powerpoint",
            "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "jpg" to "image/jpeg",
            "png" to "image/png",
        )

        /**
         * One provider per test; install replaces it. put before install fails on the !!, scanned
         * returns null.
         */
        private var current: DeviceMediaStore? = null

        /** Installs the provider for this test's application (call in @Before). */
        fun install() {
            // Registers under the MediaStore authority, so the app's MediaStore uris reach this
            // provider.
            current = Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        }

        /** The user puts files on storage: the system indexes them. */
        fun put(vararg files: File) = files.forEach { current!!.scan(it.absolutePath) }

        internal fun scanned(path: String): Uri? = current?.scan(path)
    }
}

/** The media scanner: indexes each path in [DeviceMediaStore] and reports it, as Android does. */
@Implements(MediaScannerConnection::class)
class ShadowMediaScanner {
    companion object {
        /**
         * JvmStatic is needed for Robolectric to match the static scanFile it replaces.
         */
        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>?, mimeTypes: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            // Runs on the caller's thread: the callback fires once per path before scanFile
            // returns, with a null uri for a path that is not a file. Null paths do nothing and
            // never call back.
            paths?.forEach { path ->
                val uri = DeviceMediaStore.scanned(path)
                callback?.onScanCompleted(path, uri)
            }
        }
    }
}
