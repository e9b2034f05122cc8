/*
 * A single object collects the file operations of a PDF reader. It lists documents from a folder
 * or from MediaStore, deletes, renames and moves files and rescans them, adds or removes PDF
 * passwords with PDFBox, and opens or unlocks documents with MuPDF. It also shares files through a
 * FileProvider, copies the bundled example assets and asks for all-files access. Background work
 * starts its own CoroutineScope on Dispatchers.IO, and results come back through callbacks
 * attached with invokeOnCompletion or a scanner listener. The private classes at the end hold the
 * bodies of those jobs. The code shares the lazy docDir and baseDir paths, the MIME type arrays,
 * the application context and the appViewModel LiveData, and tells list screens to reload through
 * local broadcasts.
 */
package com.pelveno.pdfreader.manager

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File
import java.io.FileFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tom_roush.pdfbox.pdmodel.PDDocument
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.artifex.mupdfdemo.MuPDFCore
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.ui.other.OtherFilePreviewActivity
import com.pelveno.pdfreader.utils.ActivityNav
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.StreamUtils
import analytics.keys.FileType
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityTracker

object AdManager2 {

    /**
     * The folder that the example files and getPDFs use. It is the external storage root plus a
     * fixed folder name, and DocumentDirectory works it out once on first read.
     */
    val docDir: String by lazy(DocumentDirectory)

    /**
     * Returns the object itself, so callers that read instance and callers that use AdManager2
     * reach the same state.
     */
    val instance: AdManager2
        get() = this

    /**
     * Deletes one file on an IO coroutine. The callback gets true only when DeleteFileAction
     * finishes without throwing, and it throws when the file is missing or delete fails. The
     * completion handler runs on the worker thread that finished the job, so UI work in the
     * callback must switch threads.
     */
    fun deleteFile(
        item: PdfFileItem,
        deleteCallBack: ((Boolean) -> Unit)
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            DeleteFileAction(item, deleteCallBack).invoke()
        }.invokeOnCompletion(DeleteResultCallback(deleteCallBack))
    }

    /**
     * The results list is filled by DeleteFilesAction and read afterwards by DeleteBatchCallback.
     * Both run in order on the same job, the list as its body and the callback on completion.
     */
    fun deleteFiles(item: List<PdfFileItem>, deleteCallBack: ((Boolean) -> Unit)) {
        val selectResultList = mutableListOf<Boolean>()
        val onDeleteError = DeleteBatchCallback(deleteCallBack, selectResultList)

        CoroutineScope(Dispatchers.IO).launch {
            DeleteFilesAction(item, selectResultList).invoke()
        }.invokeOnCompletion(onDeleteError)
    }

    /**
     * The lazy initializer of docDir, written as a function object.
     */
    private object DocumentDirectory : () -> String {
        override fun invoke(): String {
            return Environment.getExternalStorageDirectory().path + "/com.docuscanpdf.reader"
        }
    }

    fun copyExampleFiles(copyCallback: () -> Unit) {
        // Read on the calling thread so the lazy path is resolved before the IO job starts. The
        // asset folder is copied as a folder, so the demo files land in its Example subfolder.
        val filePath = "$docDir/Example"
        CoroutineScope(Dispatchers.IO).launch {
            ScanDemoFilesAction(filePath, copyCallback).invoke()
        }.invokeOnCompletion(OnDeleteErrorCallback(copyCallback))
    }

    /**
     * Walks docDir on the caller's thread, so calling it from the main thread blocks while the
     * folder is scanned.
     */
    fun getPDFs(): MutableList<PdfFileItem> {
        return LoadPdfFilesAction(File(docDir)).invoke()
    }

    /**
     * Uses PDFBox on an IO thread. It returns true only when loading without a password throws
     * InvalidPasswordException.
     */
    suspend fun getPasswordProtectedStatus(uri: Uri): Boolean = withContext(Dispatchers.IO) {
        CheckPasswordRequiredAction(uri).invoke()
    }

    /**
     * True when PDFBox can open the uri's document with this password.
     */
    suspend fun checkCorrectPassword(uri: Uri, password: String): Boolean = withContext(Dispatchers.IO) {
        VerifyPasswordAction(uri, password).invoke()
    }

    /**
     * Returns silently when no activity is tracked, and then onGranted is never called. Otherwise
     * StoragePermissionCallback copies the example files before onGranted runs.
     */
    fun initExampleFiles(onGranted: () -> Unit) {
        val activity = ActivityTracker.getCurrentActivity() ?: return
        val callback = StoragePermissionCallback(onGranted, activity)
        // The callback turns the resume splash back on once the request comes back.
        PdfApplication.instance.disableResume()

        // Asks for MANAGE_EXTERNAL_STORAGE through XXPermissions, and the result goes to
        // StoragePermissionCallback.
        XXPermissions.with(activity)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(callback)
    }

    // Returns null when the provider gives no cursor; falls back to an empty item on any error
    fun queryPdfFileItem(uri: Uri): PdfFileItem? {
        // Asks for the Images.Media column names on any uri and reads only the first row. A
        // missing column gives an empty string or 0 rather than an error. Only the two fallback
        // items carry the uri; on the found path callers such as openPdfFromIntent set it
        // afterwards.
        try {
            val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED)
            val cursor = PdfApplication.instance.contentResolver.query(uri, projection, null, null, null) ?: return null
            cursor.use { c ->
                val columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
                val columnIndex2 = c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                val columnIndex3 = c.getColumnIndex(MediaStore.Images.Media.SIZE)
                val columnIndex4 = c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                return if (c.moveToNext()) {
                    val filePath = if (columnIndex != -1) c.getString(columnIndex) else ""
                    val fileName = if (columnIndex2 != -1) c.getString(columnIndex2) else ""
                    val fileSize = if (columnIndex3 != -1) c.getLong(columnIndex3) else 0L
                    if (columnIndex4 != -1) c.getLong(columnIndex4)
                    PdfFileItem(
                        fileName = fileName ?: "",
                        fileDate = 0L,
                        fileLength = fileSize,
                        filePath = filePath ?: ""
                    )
                } else {
                    PdfFileItem("", 0L, 0L, "", false).also { it.uri = uri }
                }
            }
        } catch (e: Throwable) {
            return PdfFileItem("", 0L, 0L, "", false).also { it.uri = uri }
        }
    }

    fun mergePdfFiles(mergeList: List<PdfFileItem>, newName: String, mergeBack: (PdfFileItem?) -> Unit) {
        // A single locked item is enough to send the whole list to mergeLockedPdfFiles, which
        // merges through pdfBoxMerge instead of mergeFiles.
        for (item in mergeList) {
            if (item.isLocked) {
                mergeLockedPdfFiles(mergeList, newName, mergeBack)
                return
            }
        }
        try {
            CoroutineScope(Dispatchers.IO).launch {
                mergeFiles(mergeList, mergeBack, newName)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            mergeBack(null)
        }
    }

    /**
     * Starts pdfBoxMerge on an IO coroutine. The catch around the launch only sees failures in
     * starting the job.
     */
    fun mergeLockedPdfFiles(mergeList: List<PdfFileItem>, newName: String, mergeBack: (PdfFileItem?) -> Unit) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                pdfBoxMerge(mergeList, mergeBack, newName)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            mergeBack(null)
        }
    }

    fun requestStoragePermission(activity: Activity, onGranted: () -> Unit) {
        // Does nothing for an activity that is finishing or already destroyed. No permission
        // dialog is shown and no resume state is changed.
        if (activity.isFinishing || activity.isDestroyed) return
        PdfApplication.instance.disableResume()

        // onGranted runs only when every requested permission was granted. A permanent denial
        // opens the system settings page for the denied permissions.
        XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                if (allGranted) onGranted()
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                if (doNotAskAgain) XXPermissions.startPermissionActivity(activity, permissions)
            }
        })
    }

    /**
     * Loads the item for an external uri and then sends it down one of three paths. A plain PDF
     * goes straight to the reader. An encrypted PDF first needs a password that verifyUriPassword
     * accepts; a wrong password does nothing. Any other file type goes to the preview screen.
     * Screens that are already showing are not started again. Errors thrown while setting this up
     * reach onError, but failures inside the launched coroutines do not.
     */
    fun openPdfFromIntent(
        activity: FragmentActivity,
        intentUri: Uri,
        enableEdit: Boolean = false,
        onError: () -> Unit = {}
    ) {
        try {
            val fileItem = queryPdfFileItem(intentUri)
            // The item is null only when the provider returned no cursor, and then nothing else in
            // this method happens.
            fileItem?.uri = intentUri
            // Without all-files access the path is blanked, so later readers such as openMuPdfCore
            // read through the uri instead of the file system.
            if (!hasAllFilesAccess(activity) && fileItem != null) fileItem.filePath = ""

            fileItem?.let { item ->
                if (AdItemUtils.isPdfUri(intentUri)) {
                    activity.lifecycleScope.launch {
                        if (isEncryptedUri(intentUri)) {
                            AdItemUtils.showEnterPasswordDialog(activity, item) { val pwd = it.password
                                activity.lifecycleScope.launch {
                                    if (verifyUriPassword(intentUri, pwd)) {
                                        item.password = pwd
                                        // The reader picks the document up from currentItem in the
                                        // shared view model, so the item is posted before the
                                        // activity is started with request code 600.
                                        PdfApplication.instance.appViewModel.currentItem.postValue(item)
                                        if (activity !is PDFReaderActivity) {
                                            ActivityNav.startActivityForResultWithBundle(activity, PDFReaderActivity::class.java, false, null, 600)
                                        }
                                    }
                                }
                            }
                        } else {
                            PdfApplication.instance.appViewModel.currentItem.postValue(item)
                            if (activity !is PDFReaderActivity) {
                                ActivityNav.startActivityForResultWithBundle(activity, PDFReaderActivity::class.java, false, null, 600)
                            }
                        }
                    }
                } else {
                    // Non-PDF files go through lastItem, not currentItem, so the PDF reader's
                    // current item is left as it is.
                    PdfApplication.instance.appViewModel.lastItem.postValue(item)
                    if (activity !is OtherFilePreviewActivity) {
                        ActivityNav.startActivityForResultWithBundle(activity, OtherFilePreviewActivity::class.java, false, null, 600)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onError()
        }
    }

    /**
     * Reads the whole document into memory and asks MuPDF whether it is encrypted. Any exception,
     * including an unreadable uri, counts as not encrypted, so the caller opens it without a
     * password.
     */
    suspend fun isEncryptedUri(uri: Uri): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val core = MuPDFCore(PdfApplication.instance, StreamUtils.readBytes(openUriStream(uri)), "application/pdf")
                !core.isUnencryptedPDF()
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Follows the same path as openPdfFromIntent but starts no activity. It calls onSuccess once
     * currentItem holds an item that can be opened, and onPwdCancel when the password dialog is
     * dismissed. A non-PDF uri is only posted to lastItem and calls neither callback.
     */
    fun openPdfWithPassword(
        activity: FragmentActivity,
        intentUri: Uri,
        enableEdit: Boolean = false,
        onError: () -> Unit = {},
        onPwdCancel: () -> Unit = {},
        onSuccess: () -> Unit
    ) {
        try {
            val fileItem = queryPdfFileItem(intentUri)
            fileItem?.uri = intentUri
            if (!hasAllFilesAccess(activity) && fileItem != null) fileItem.filePath = ""

            fileItem?.let { item ->
                if (AdItemUtils.isPdfUri(intentUri)) {
                    activity.lifecycleScope.launch {
                        if (!isEncryptedUri(intentUri)) {
                            PdfApplication.instance.appViewModel.currentItem.postValue(item)
                            onSuccess()
                        } else {
                            AdItemUtils.showEnterPasswordDialog(activity, item, { onPwdCancel() }) { val pwd = it.password
                                activity.lifecycleScope.launch {
                                    if (verifyUriPassword(intentUri, pwd)) {
                                        item.password = pwd
                                        PdfApplication.instance.appViewModel.currentItem.postValue(item)
                                        onSuccess()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    PdfApplication.instance.appViewModel.lastItem.postValue(item)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onError()
        }
    }

    fun addPdfPassword(item: PdfFileItem, password: String, onSetPasswordCallback: (Boolean, PdfFileItem) -> Unit) {
        // A missing file reports false without touching anything. Otherwise the file is
        // replaced by a protected copy on the caller's thread.
        val file = File(item.filePath)
        if (!file.exists()) {
            onSetPasswordCallback(false, item)
            return
        }

        try {
            val tempFile = File(file.parentFile, file.name + ".tmp")
            PDDocument.load(file).use { document ->
                val ap = AccessPermission()
                // The same string becomes both the user and the owner password, so the one
                // password opens the file and also unlocks the permissions.
                val r = StandardProtectionPolicy(password, password, ap)
                r.encryptionKeyLength = 128 // 128 位加密密钥长度
                r.permissions = ap // 设置AccessPermission的权限策略
                document.protect(r)
                document.save(tempFile)
            }
            // The protected copy goes to a sibling ".tmp" file and then replaces the original by
            // rename. If the rename fails the temp file is removed and the original is left
            // untouched, and the callback reports false.
            if (!tempFile.renameTo(file)) {
                tempFile.delete()
                throw IOException("Cannot replace ${file.path}")
            }
            onSetPasswordCallback(true, item)
        } catch (t: Throwable) {
            t.printStackTrace()
            onSetPasswordCallback(false, item)
        }
    }

    /**
     * Loading with the password throws when the password is wrong, so a bad password ends in the
     * catch and reports false. Otherwise the decrypted copy replaces the file through a ".tmp"
     * rename, the same way addPdfPassword does.
     */
    fun removePdfPassword(item: PdfFileItem, password: String, onRemovePasswordCallback: (Boolean, PdfFileItem) -> Unit) {
        val file = File(item.filePath)
        if (!file.exists()) {
            onRemovePasswordCallback(false, item)
            return
        }

        try {
            val tempFile = File(file.parentFile, file.name + ".tmp")
            PDDocument.load(file, password).use { document ->
                document.setAllSecurityToBeRemoved(true)
                document.save(tempFile)
            }
            if (!tempFile.renameTo(file)) {
                tempFile.delete()
                throw IOException("Cannot replace ${file.path}")
            }
            onRemovePasswordCallback(true, item)
        } catch (t: Throwable) {
            t.printStackTrace()
            onRemovePasswordCallback(false, item)
        }
    }

    fun sharePdfFiles(
        activity: Activity,
        items: List<PdfFileItem>
    ) {
        // Every path must lie under a folder the app's FileProvider is set up to serve, or
        // getUriForFile throws. Unlike sharePdfFile, this method has no catch, so that exception
        // reaches the caller.
        val uris = ArrayList(items.map { item ->
            FileProvider.getUriForFile(PdfApplication.instance, "${PdfApplication.instance.packageName}.fileprovider", File(item.filePath))
        })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "application/pdf"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // The read grant lets the receiving app open the content uris for the length of the
            // share.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // The chooser title is the share_tip string with the file count filled in.
        val chooser = Intent.createChooser(intent, activity.getString(R.string.share_tip, "${items.size}"))
        activity.startActivity(chooser)
    }

    fun sharePdfFile(
        activity: Activity,
        item: PdfFileItem,
    ) {
        // Any failure, such as a path the FileProvider cannot serve, is swallowed and no chooser
        // appears.
        try {
            val uri = FileProvider.getUriForFile(PdfApplication.instance, "${PdfApplication.instance.packageName}.fileprovider", File(item.filePath))
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooser = Intent.createChooser(intent, item.fileName)
            activity.startActivity(chooser)
        } catch (e: Throwable) {
        }
    }

    /**
     * Renames only the MediaStore display name; the file on disk is not renamed here. After at
     * least one row is updated, the row is read again for its DATA path so the scanner can
     * re-index the file. Only UnsupportedOperationException is caught, so other provider errors
     * reach the caller.
     */
    fun renameMediaStoreEntry(uri: Uri?, newName: String) {
        if (uri == null) return
        try {
            val contentResolver: ContentResolver = PdfApplication.instance.contentResolver
            val values = ContentValues().apply { put(MediaStore.Files.FileColumns.DISPLAY_NAME, newName) }
            val rowsUpdated = contentResolver.update(uri, values, null, null)
            if (rowsUpdated > 0) {
                println("文件名更新成功，更新了 $rowsUpdated 行")
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                        val filePath = cursor.getString(pathIndex)
                        contentResolver.notifyChange(uri, null)
                        scanMediaFile(filePath)
                    }
                }
            } else {
                println("没有行被更新")
            }
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
    }

    /**
     * onScanFileEnd runs from the scanner's completion listener once the single path has been
     * scanned.
     */
    fun scanMediaFile(filePath: String, onScanFileEnd: () -> Unit = {}) {
        MediaScannerConnection.scanFile(PdfApplication.instance, arrayOf(filePath), null) { path, _ ->
            println("refreshMediaStore: $path")
            onScanFileEnd()
        }
    }

    /**
     * Sends the PDF list action plus three more list actions, so every screen that listens for one
     * of them reloads.
     */
    fun sendAllRefreshBroadcasts() {
        sendRefreshBroadcast()
        LocalBroadcastManager.getInstance(PdfApplication.instance).sendBroadcast(Intent("refresh.list2"))
        LocalBroadcastManager.getInstance(PdfApplication.instance).sendBroadcast(Intent("refresh.list3"))
        LocalBroadcastManager.getInstance(PdfApplication.instance).sendBroadcast(Intent("refresh.list4"))
    }

    fun renamePdfFile(item: PdfFileItem, newFileName: String): Boolean {
        val oldFile = File(item.filePath)
        if (!oldFile.exists()) return false

        // The old extension is added only when missing, as in moveAndRescan: "/d/doc.pdf" renamed
        // to "report" or "report.pdf" becomes "/d/report.pdf".
        val newPath = "${oldFile.parent}/" + if (newFileName.endsWith(".${oldFile.extension}")) newFileName else "$newFileName.${oldFile.extension}"
        // canRename: the name of another file in the folder is refused, and both files stay.
        if (newPath != oldFile.path && File(newPath).exists()) return false
        val success = oldFile.renameTo(File(newPath))

        // Files inside the ML Kit document scanner's cache folder are renamed but not added to the
        // media index.
        if (success && !newPath.contains("cache/mlkit_docscan_ui_client")) scanMediaFile(newPath) {}
        return success
    }

    /**
     * Loading without a password throws InvalidPasswordException when a user password is set, and
     * that counts as encrypted. A file that opens but still has isEncrypted set, for example one
     * with only an owner password, also counts. Any other failure, such as a corrupt file, counts
     * as not encrypted.
     */
    fun isEncryptedPdf(filePath: String): Boolean {
        val file = File(filePath)
        if (!file.exists()) return false
        return try {
            PDDocument.load(file).use { it.isEncrypted }
        } catch (e: InvalidPasswordException) {
            true
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * True only when PDFBox can load the file with this password. The document is closed right
     * away by use.
     */
    fun verifyPassword(filePath: String, password: String): Boolean {
        val file = File(filePath)
        if (!file.exists()) return false
        return try {
            PDDocument.load(file, password).use {}
            true
        } catch (t: Throwable) {
            false
        }
    }

    /**
     * An unencrypted document passes with any password, since isUnencryptedPDF is checked before
     * authenticatePassword.
     */
    suspend fun verifyUriPassword(uri: Uri, password: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val core = MuPDFCore(PdfApplication.instance, StreamUtils.readBytes(openUriStream(uri)), "application/pdf")
                core.isUnencryptedPDF() || core.authenticatePassword(password)
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Adds a row for a file path by hand. DATE_MODIFIED is stored in seconds, so a lastModified of
     * 5_500 ms becomes 5. Every failure is swallowed, so the caller cannot tell whether the row
     * was added.
     */
    fun insertIntoMediaStore(filePath: String) {
        try {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, File(filePath).name)
                put(MediaStore.MediaColumns.DATA, filePath)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.SIZE, File(filePath).length())
                put(MediaStore.MediaColumns.DATE_MODIFIED, File(filePath).lastModified() / 1000)
            }
            PdfApplication.instance.contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        } catch (t: Throwable) { }
    }

    /**
     * Asks MediaStore for the files whose MIME type is in the group for fileType; an unknown
     * fileType falls back to PDF. Each row becomes an item whose uri is the content uri with the
     * row id appended. The list comes back newest first, and any error leaves the rows read so
     * far.
     */
    fun loadFileItems(fileType: Int = FileType.PDF): List<PdfFileItem> {
        val pdfFiles = mutableListOf<PdfFileItem>()
        try {
            val projection = arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED)
            val contentUri = MediaStore.Files.getContentUri("external")
            val selectionArgs = when (fileType) {
                FileType.PDF -> pdfMimeTypes
                FileType.EXCEL -> excelMimeTypes
                FileType.WORD -> wordMimeTypes
                FileType.PPT -> pptMimeTypes
                else -> pdfMimeTypes
            }
            // One placeholder for each MIME type. The WORD group, for example, gives "mime_type IN
            // (?, ?)" with the two types as the bound arguments.
            val selection = "${MediaStore.Files.FileColumns.MIME_TYPE} IN (${selectionArgs.joinToString { "?" }})"

            val cursor = PdfApplication.instance.contentResolver.query(
                contentUri, projection, selection, selectionArgs, null
            )

            cursor?.use { c ->
                val idIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val nameIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val dataIndex = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val sizeColumn = c.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val dateColumn = c.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)

                while (c.moveToNext()) {
                    val id = c.getLong(idIndex)
                    val name = c.getString(nameIndex)
                    val filePath = c.getString(dataIndex)
                    val size = c.getLong(sizeColumn)
                    val dateModified = if (dateColumn != -1) c.getLong(dateColumn) else File(filePath).lastModified()

                    // Rows with size 0 and rows whose file is no longer on disk are left out, so
                    // entries that are stale in the index do not show up.
                    if (size != 0L && File(filePath).exists()) {
                        val pdf = PdfFileItem(
                            fileName = name ?: File(filePath).name,
                            fileDate = dateModified,
                            fileLength = size,
                            filePath = filePath
                        ).apply { this.fileType = fileType }

                        pdf.uri = Uri.withAppendedPath(contentUri, "$id")
                        pdfFiles.add(pdf)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return pdfFiles.sortedWith(compareByDescending { it.fileDate })
    }

    /**
     * Opens by path when there is one and otherwise by reading the uri into memory. It returns
     * null when neither is set, on any exception or OutOfMemoryError, or when the document is
     * encrypted and item.password does not open it. A core that is returned is already
     * authenticated, and the caller owns it and must destroy it.
     */
    fun openMuPdfCore(context: Context, item: PdfFileItem): MuPDFCore? {
        if (item.filePath.isEmpty() && item.uri == null) {
            return null
        } else {
            try {
                val core = if (item.filePath.isEmpty()) {
                    val inputBytes = StreamUtils.readBytes(openUriStream(item.uri!!))
                    MuPDFCore(context, inputBytes, "application/pdf")
                } else {
                    MuPDFCore(context, item.filePath)
                }
                if (!core.isUnencryptedPDF()) {
                    if (!core.authenticatePassword(item.password)) {
                        // The rejected core is destroyed here because no caller gets a reference
                        // to it.
                        core.onDestroy()
                        return null
                    }
                }
                return core
            } catch (e: Exception) {
                return null
            } catch (e: OutOfMemoryError) {
                return null
            }
        }
    }

    /**
     * Copies an asset folder into targetDirPath, keeping its name. Because the asset path passed
     * down includes parent folders, "Example/sub/a.pdf" is written to
     * targetDirPath/Example/sub/a.pdf. An entry whose list is non-empty is treated as a folder. An
     * empty folder lists the same as a file, so it goes to copyAssetFile, and that failure is only
     * printed.
     */
    fun copyAssetFolder(context: Context, assetFolderName: String, targetDirPath: String) {
        val assetManager = context.assets
        try {
            val files = assetManager.list(assetFolderName) ?: return
            val targetFolder = File(targetDirPath, assetFolderName)
            if (!targetFolder.exists()) targetFolder.mkdirs()

            for (file in files) {
                val assetFilePath = "$assetFolderName/$file"
                val targetFilePath = "$targetDirPath/$assetFolderName/$file"

                val subFiles = assetManager.list(assetFilePath)
                if (subFiles != null && subFiles.isNotEmpty()) {
                    copyAssetFolder(context, assetFilePath, targetDirPath)
                } else {
                    copyAssetFile(context, assetFilePath, targetFilePath)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun copyAssetFile(context: Context, assetFilePath: String, targetFilePath: String) {
        val assetManager = context.assets
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            inputStream = assetManager.open(assetFilePath)
            val outFile = File(targetFilePath)
            outputStream = FileOutputStream(outFile)

            val buffer = ByteArray(1024)
            var bytesRead: Int

            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                outputStream.write(buffer, 0, bytesRead)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    }

    /**
     * Items that have only a uri are deleted through the content resolver. Items with a path are
     * deleted on disk, and their metadata row is dropped after a successful delete. An exception
     * on one item records false and the loop goes on to the next.
     */
    fun deletePdfFiles(item: List<PdfFileItem>, deleteCallBack: (deleted: Boolean) -> Unit) {
        val deletedList = ArrayList<Boolean>()

        CoroutineScope(Dispatchers.IO).launch {
            for (fileItem in item) {
                try {
                    if (fileItem.filePath.isEmpty() && fileItem.uri != null) {
                        val deleted = PdfApplication.instance.contentResolver.delete(fileItem.uri!!, null, null)
                        deletedList.add(deleted > 0)
                    } else {
                        val file = File(fileItem.filePath)
                        deletedList.add(file.delete())
                        if (deletedList.last()) FileMetadataRepository.deleteFileMetadata(fileItem.filePath)
                    }
                } catch (e: Throwable) {
                    deletedList.add(false)
                }
            }
        }.invokeOnCompletion {
            // True when at least one item was deleted. An empty list, or a list where every delete
            // failed, reports false.
            val callback = deletedList.any { it }
            deleteCallBack(callback)
        }
    }

    /**
     * The callback reports only whether the job finished without an exception. A delete that
     * returns false or removes no rows still reports true.
     */
    fun deletePdfFile(item: PdfFileItem, deleteCallBack: (deleted: Boolean) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            if (item.filePath.isEmpty() && item.uri != null) {
                PdfApplication.instance.contentResolver.delete(item.uri!!, null, null)
            } else {
                val file = File(item.filePath)
                file.delete()
                // The metadata row is dropped only once the file is really gone from disk.
                if (!file.exists()) FileMetadataRepository.deleteFileMetadata(item.filePath)
            }
        }.invokeOnCompletion {
            deleteCallBack(it == null)
        }
    }

    fun isInNotificationsDir(file: File): Boolean {
        // 判断文件是否在 Notifications 目录下
        val path = file.absolutePath
        // A plain prefix test, so a sibling folder such as "/NotificationsOld" also matches.
        // isInAndroidDir works the same way.
        return path.startsWith(Environment.getExternalStorageDirectory().absolutePath + "/Notifications")
    }

    fun isInAndroidDir(file: File): Boolean {
        // 判断文件是否在 Android 目录下
        val path = file.absolutePath
        return path.startsWith(Environment.getExternalStorageDirectory().absolutePath + "/Android")
    }

    /**
     * Builds the destination path from newDir and the name, adding the old extension when the name
     * lacks it. "/a/b.pdf" moved to "/c" as "x" gives "/c/x.pdf". A source path with no dot gives
     * an empty extension, so "x" becomes "x.".
     */
    fun moveAndRescan(oldFilePath: String, newDir: String, fileName: String) {
        val fileExt = oldFilePath.substringAfterLast('.', "")
        val fileNameWithExt = if (!fileName.endsWith(".$fileExt")) "$fileName.$fileExt" else fileName
        val newFilePath = "$newDir/$fileNameWithExt"

        CoroutineScope(Dispatchers.IO).launch {
            // The file itself was moved by renamePdfFile; its metadata row follows it here.
            UpdateFilePathLambda(oldFilePath, newFilePath)
        }

        // 扫描旧路径和新路径
        MediaScannerConnection.scanFile(PdfApplication.instance, arrayOf(oldFilePath, newFilePath), null) { path, _ ->
            // Once the new path is indexed the lists reload and show the file under its new name.
            if (path == newFilePath) sendRefreshBroadcast()
        }
    }

    /**
     * Runs SplitPdfLambda on an IO coroutine, and splitBack is called from there.
     */
    fun splitPdfFile(item: PdfFileItem, selectedList: List<PdfPreviewItem>, splitBack: (item: PdfFileItem?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            SplitPdfLambda(item, selectedList, splitBack)
        }
    }

    /**
     * Recurses depth-first through the directories below file and skips the Android and
     * Notifications trees. An unreadable folder, where listFiles returns null, ends that branch.
     */
    fun walkPdfFiles(file: File) {
        if (file.isDirectory) {
            val files = file.listFiles() ?: return
            if (files.isNotEmpty()) {
                for (f in files) {
                    if (isInAndroidDir(f) || isInNotificationsDir(f)) continue
                    walkPdfFiles(f)
                }
            }
        }
    }

    /**
     * A null context counts as no access.
     */
    fun hasAllFilesAccess(context: Context?): Boolean {
        if (context == null) return false
        return XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    /**
     * Takes a persistable read grant when the provider offers one, ignoring the error when it does
     * not. It then opens the stream and releases the grant in finally, after the stream is already
     * open. It returns null when opening fails, so callers must cope with a null stream.
     */
    fun openUriStream(uri: Uri): InputStream? {
        var inputStream: InputStream?
        try {
            try {
                PdfApplication.instance.contentResolver.persistedUriPermissions
                PdfApplication.instance.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            inputStream = PdfApplication.instance.contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            inputStream = null
        } finally {
            try {
                PdfApplication.instance.contentResolver.releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return inputStream
    }

    /**
     * These arrays are used as the bound selection arguments in loadFileItems, one placeholder for
     * each entry.
     */
    val pdfMimeTypes = arrayOf(
        "application/pdf"
    )

    val wordMimeTypes = arrayOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    )

    val excelMimeTypes = arrayOf(
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    )

    val pptMimeTypes = arrayOf(
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    )

    /**
     * The app-private files folder, worked out once on first read.
     */
    val baseDir: String by lazy {
        PdfApplication.instance.filesDir.absolutePath
    }

    /**
     * Screens that listen for this local action reload their PDF lists; renameMediaStoreEntry
     * scans and moveAndRescan both end here.
     */
    fun sendRefreshBroadcast() {
        LocalBroadcastManager.getInstance(PdfApplication.instance).sendBroadcast(Intent("action.refresh.list.pdf"))
    }

    /**
     * Case-insensitive suffix tests, so "A.PDF" and "b.Jpeg" both match.
     */
    private fun String.isPdf() = endsWith(".pdf", ignoreCase = true)

    private fun String.isImage() = listOf(".jpg", ".jpeg", ".png").any { endsWith(it, ignoreCase = true) }

    private class CheckPasswordRequiredAction(private val uri: Uri) {

        /**
         * A null stream goes into load and fails there. Only InvalidPasswordException yields true,
         * and any other failure yields false.
         */
        fun invoke() = AdManager2.openUriStream(uri).use {
            runCatching {
                // Try to load the document without a password
                val document = PDDocument.load(it)
                document.close()
                false
            }.getOrElse { e -> e is InvalidPasswordException } // A password is required only when loading failed for that reason
        }
    }

    private class VerifyPasswordAction(
        private val uri: Uri,
        private val password: String
    ) {
        /**
         * True only when the document loads with this password and closes without error. A null
         * stream or a wrong password yields false.
         */
        fun invoke() = AdManager2.openUriStream(uri).use {
            runCatching {
                val document =PDDocument.load(it, password)
                document.close() // Close the document if decryption was successful
            }.isSuccess
        }
    }

    private class LoadPdfFilesAction(private val directory: File) {
        fun invoke(): MutableList<PdfFileItem> {
            // Keeps visible regular files that end in .pdf, .jpg, .jpeg or .png. Folders are
            // walked but never listed.
            val files = FileFilter {
                val isPDF = it.absolutePath.isPdf()
                val isImage = it.absolutePath.isImage()
                it.isFile && (isPDF || isImage) && !it.isHidden
            }

            // File.walk goes through the whole tree top-down, so files in nested folders are
            // included. mapNotNull drops nothing here, because every file yields an item.
            return directory.walk().filter(files::accept).mapNotNull { file ->
                PdfFileItem(
                    fileDate = file.lastModified(),
                    fileLength = file.length(),
                    fileName = file.name,
                    filePath = file.absolutePath
                )
            }.sortedWith(FileDateComparator()).toMutableList()
        }
    }

    /**
     * Swapping the arguments makes the order descending, so dates 5 and 9 come out as 9 first,
     * then 5.
     */
    private class FileDateComparator : Comparator<PdfFileItem> {
        override fun compare(p0: PdfFileItem, p1: PdfFileItem): Int {
            // sort by newest first
            return compareValues(p1.fileDate, p0.fileDate)
        }
    }

    /**
     * Runs on completion, whether the job succeeded or failed. Files that did not exist add no
     * entry, so a list where every file was missing reports false.
     */
    private class DeleteBatchCallback(
        private val deleteCallBack: ((Boolean) -> Unit),
        private val selectResultList: MutableList<Boolean>
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // Reports true once at least one listed file was deleted.
            deleteCallBack.invoke(selectResultList.contains(true))
        }
    }

    /**
     * Records the result of delete for each file that exists. After at least one file was tried,
     * it scans every listed path, missing ones included, so the media index sees the removals.
     */
    private class DeleteFilesAction(
        private val item: List<PdfFileItem>,
        private val selectResultList: MutableList<Boolean>
    ) {
        fun invoke() {
            item.forEach { pdfFileItem ->
                File(pdfFileItem.filePath).let {
                    if (it.exists()) {
                        selectResultList.add(it.delete())
                    }
                }
            }
            if (selectResultList.isNotEmpty()) {
                MediaScannerConnection.scanFile(
                    PdfApplication.instance,
                    item.map { it.filePath }.toTypedArray(),
                    null
                ) { _: String?, _: Uri? -> }
            }
        }
    }

    /**
     * Maps the job's completion cause to the result: no exception means true.
     */
    private class DeleteResultCallback(
        private val deleteCallBack: ((Boolean) -> Unit)
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            deleteCallBack.invoke(p1 == null)
        }
    }

    /**
     * Throws to signal failure, because the only result the caller sees is whether the job ended
     * with an exception. The scan runs only after a successful delete.
     */
    private class DeleteFileAction(
        private val item: PdfFileItem,
        private val deleteCallBack: ((Boolean) -> Unit)
    ) {
        fun invoke() {
            File(item.filePath).let {
                if (it.exists()) {
                    val deleteSuccess = it.delete()
                    if (deleteSuccess) {
                        MediaScannerConnection.scanFile(
                            PdfApplication.instance,
                            arrayOf(item.filePath),
                            null
                        ) { _: String?, _: Uri? -> }
                    } else {
                        throw Throwable("delete fail, return false")
                    }
                } else {
                    throw Throwable("file missing, return false")
                }
            }
        }
    }

    /**
     * Calls copyCallback only when the copy job failed. On success, ScanDemoFilesAction's scan
     * listener makes the call.
     */
    private class OnDeleteErrorCallback(
        private val copyCallback: (() -> Unit)
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            if (p1 != null) copyCallback.invoke()
        }
    }

    /**
     * Copies the Example asset folder under docDir and then scans the four demo files. filePath
     * must be docDir/Example for these paths to match the copied files.
     */
    private class ScanDemoFilesAction(
        private val filePath: String,
        private val copyCallback: (() -> Unit)
    ) {
        fun invoke() {
            // copy demo data to dir
            AdManager2.copyAssetFolder(
                PdfApplication.instance, "Example", AdManager2.docDir
            )

            val paths = arrayOf(
                ("$filePath/DEMO.pdf"),
                ("$filePath/DEMO.docx"),
                ("$filePath/DEMO.pptx"),
                ("$filePath/DEMO.xlsx")
            )
            // The listener fires once per path; copyCallback runs after the last one.
            val remaining = AtomicInteger(paths.size)
            MediaScannerConnection.scanFile(
                PdfApplication.instance,
                paths,
                null
            ) { _: String?, _: Uri? -> if (remaining.decrementAndGet() == 0) copyCallback.invoke() }
        }
    }

    /**
     * Puts the resume splash back in both outcomes before anything else runs. A permanent denial
     * opens the settings page for MANAGE_EXTERNAL_STORAGE.
     */
    private class StoragePermissionCallback(
        private val onGranted: (() -> Unit),
        private val activity: Activity
    ) : OnPermissionCallback {

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            super.onDenied(permissions, doNotAskAgain)
            PdfApplication.instance.enableResume()
            if (doNotAskAgain) {
                XXPermissions.startPermissionActivity(
                    activity,
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }
        }

        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            PdfApplication.instance.enableResume()
            if (allGranted) { // handle logic if permission granted
                // The example files are copied and scanned first. The tab-init broadcast and
                // onGranted then run on the main thread, because copyCallback is called from a
                // worker or scanner thread.
                AdManager2.copyExampleFiles {
                    CoroutineScope(Dispatchers.Main).launch {
                        LocalBroadcastManager.getInstance(PdfApplication.instance)
                            .sendBroadcast(Intent("action.init.tab"))
                        onGranted.invoke()
                    }
                }
            }
        }
    }
}
