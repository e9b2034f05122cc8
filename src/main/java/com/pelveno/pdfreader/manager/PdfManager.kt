/*
 * Finds office and PDF documents through the MediaStore files table, turns content URIs received
 * from intents into PdfFileItem objects, and encrypts or decrypts PDFs in place with PdfBox. It
 * also copies bundled assets to storage and handles sharing, renaming, deleting, merging and
 * splitting. Most work reads the content resolver of PdfApplication.sInstance, so that application
 * instance must exist before any call. Long jobs run in a new IO coroutine scope and hand their
 * result to a callback, through helpers such as deletePdfFile, mergeFiles and splitSelectedPages.
 * After a file changes, refreshMediaStore or the local broadcasts keep the system index and the
 * open lists up to date.
 */
package com.pelveno.pdfreader.manager

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.common.PDFFileType
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.other.OtherFilePreviewActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.println
import com.pelveno.pdfreader.utils.toNextPage
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PdfManager {

    /**
     * Computed once, on first access, by ExternalPdfFolderPath(); copyDemoFileToSD puts the
     * Example folder under this path.
     */
    val NEW_PDF_FILE_PARENT_PATH: String by lazy { ExternalPdfFolderPath() }

    /**
     * The MIME types for each file category; getAllPdfFiles picks one of these arrays by fileType
     * and binds it to the IN clause of its query.
     */
    val excelSelectionArgs = arrayOf(
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    )

    val wordSelectionArgs = arrayOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
    )

    val pptSelectionArgs = arrayOf(
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    )

    val pdfSelectionArgs = arrayOf(
        "application/pdf",
    )
    /**
     * Runs one query on the external files table for the chosen category and keeps only rows whose
     * size is not 0 and whose path exists on disk. The result comes back newest first by fileDate.
     * Any fileType other than EXCEL, WORD or PPT, including the default, uses the PDF MIME type.
     * An error is logged and the items gathered so far are returned, which may be an empty list.
     */
    fun getAllPdfFiles(fileType: Int = PDFFileType.PDF): List<PdfFileItem> {
        "--------getAllPdfFiles------- $fileType".println()
        val fileList = mutableListOf<PdfFileItem>()
        try {
            val contentResolver = PdfApplication.sInstance.contentResolver
            // A null cursor skips the use block, so the method returns an empty list.
            contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                ),
                "${MediaStore.Files.FileColumns.MIME_TYPE} IN (?, ?, ?, ?, ?, ?)",
                when (fileType) {
                    PDFFileType.EXCEL -> {
                        excelSelectionArgs
                    }
                    PDFFileType.WORD -> {
                        wordSelectionArgs
                    }
                    PDFFileType.PPT -> {
                        pptSelectionArgs
                    }
                    else -> {
                        pdfSelectionArgs
                    }
                }
                , null
            )?.use { cursor ->
                val columnId = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val columnName =
                    cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val columnData = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val columnSize = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                // getColumnIndex returns -1 when the provider has no such column, and the loop
                // then falls back to the file's own modification time.
                val columnDateModified = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED) //这个  文件管理器，无法获取到这个字段

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(columnId)
                    var name = cursor.getString(columnName)
                    val data = cursor.getString(columnData)
                    val size = cursor.getLong(columnSize)
                    val lastModified =
                        if (columnDateModified != -1) cursor.getLong(columnDateModified)
                        else File(data).lastModified()
                    // DISPLAY_NAME may be null; the last segment of the path is used instead, for
                    // example "report.pdf" for "/sdcard/Docs/report.pdf".
                    if (name == null) {
                        name = File(data).name
                    }
                    if (size != 0L && File(data).exists()) {
                        fileList.add(PdfFileItem(name, lastModified, size, data).apply {
                            this.fileType = fileType
                            uri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id.toString())
                        })
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            "---------------get data ${e.message}".println()
        }
        // sortedByDescending returns a new list with the largest fileDate first.
        return fileList.sortedByDescending { it.fileDate }
    }

    /**
     * Tries to take a persistable read grant, opens the stream, and then drops the grant in
     * finally. The finally block runs after the return value has been computed, so the stream is
     * already open when the grant is released. The caller owns the returned stream and must close
     * it. Returns null if opening throws.
     */
    fun getInputStreamFromUri(uri: Uri): InputStream? {
        try {
            try {
                PdfApplication.sInstance.contentResolver.persistedUriPermissions
                // This throws SecurityException when the URI was not granted with a persistable
                // flag; that case is only logged and the open is still attempted.
                PdfApplication.sInstance.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // openInputStream can itself return null, and that null is passed on to the caller.
            return PdfApplication.sInstance.contentResolver.openInputStream(uri)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Releasing a grant that was never taken throws, and that exception is only logged
                // here.
                PdfApplication.sInstance.contentResolver.releasePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

       return null
    }

    /**
     * @param activity  当前显示的activity
     * @param intentUri  intent传过来的uri
     */
    fun processMediaFileUri(activity: FragmentActivity, intentUri: Uri, isFromDocumentManager: Boolean = false, onError: () -> Unit = {}) {
        // Resolves the URI into an item and picks a path by type. PDF URIs open in a coroutine
        // tied to the activity's lifecycle. Other types are published through
        // appViewModel.lastItem, and OtherFilePreviewActivity is started with request code 600.
        // Only exceptions thrown before the launch reach onError; failures inside openPdf do not
        // reach this catch.
        try {
            // queryFileItemByUri returns an item even when the query fails, with empty fields, and
            // the intent's URI is set on it so the file can still be opened.
            val fileItem: PdfFileItem? = queryFileItemByUri(intentUri)?.apply {
                uri = intentUri
            }
            // Without all-files access the raw path is cleared, which leaves only the content URI
            // for the later steps.
            if (!isGrantedPermissions(activity)) {
                fileItem?.filePath = ""
            }

            if (fileItem != null) {
                if (AdItemUtils.isPdfUri(intentUri)) {
                    activity.lifecycleScope.launch {
                        openPdf(intentUri, activity, fileItem, isFromDocumentManager)
                    }
                } else {
                    PdfApplication.sInstance.appViewModel.apply {
                        // postValue delivers the item to main-thread observers asynchronously, so
                        // the next screen reads it after the navigation below has been started.
                        lastItem.postValue(fileItem)
                    }
                    // Keeps the preview screen from stacking a second copy of itself when the URI
                    // arrives while it is already shown.
                    if (activity !is OtherFilePreviewActivity) {
                        activity.toNextPage(
                            OtherFilePreviewActivity::class.java,
                            bundle = null,
                            requestCode = 600
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onError()
        }
    }

   fun processMediaFileUri2(
        activity: FragmentActivity,
        intentUri: Uri,
        isFromDocumentManager: Boolean = false,
        onError: () -> Unit = {},
        onPwdCancel: () -> Unit = {},
        onSuccess: () -> Unit
    ) {
        // Picks a path by type in the same way as processMediaFileUri. PDFs go through
        // openPdfWithPasswordCheck, which receives onPwdCancel and triggers onSuccess. A non-PDF
        // item is only posted to lastItem, and no screen is started.
        try {
            val fileItem: PdfFileItem? = queryFileItemByUri(intentUri)?.apply {
                uri = intentUri
            }
            if (!isGrantedPermissions(activity)) {
                fileItem?.filePath = ""
            }

            if (fileItem != null) {
                if (AdItemUtils.isPdfUri(intentUri)) {
                    activity.lifecycleScope.launch {
                        openPdfWithPasswordCheck(intentUri, activity, fileItem, onPwdCancel, isFromDocumentManager) {
                            onSuccess()
                        }
                    }
                } else {
                    PdfApplication.sInstance.appViewModel.apply {
                        lastItem.postValue(fileItem)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            onError()
        }
    }
    /**
     * Builds an item from the first row only, because the loop returns on its first pass. A
     * missing column gives "" or 0, and a null string becomes "". The first-row item has no uri
     * set here, so callers assign it. With no rows, a null cursor or a thrown query, the result is
     * an empty item that carries inputUri.
     */
    private fun queryFileItemByUri(inputUri: Uri): PdfFileItem? {
        try {
            PdfApplication.sInstance.contentResolver.query(
                inputUri,
                arrayOf(
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                ),
                null, null, null
            )?.use { cursor ->
                val columnData =
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val columnName =
                    cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val columnSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val columnDateModified = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)

                while (cursor.moveToNext()) {
                    var data = if (columnData != -1) cursor.getString(columnData) else ""
                    var name = if (columnName != -1) cursor.getString(columnName) else ""
                    val size = if (columnSize != -1) cursor.getLong(columnSize) else 0L
                    val lastModified =
                        if (columnDateModified != -1) cursor.getLong(columnDateModified)
                        else 0L

                    return PdfFileItem(
                        name ?: "",
                        0L,
                        size,
                        data ?: "",
                    )
                }
                // Reached only when the cursor has no rows.
                return PdfFileItem("", 0L, 0L, "", false).apply {
                    uri = inputUri
                }
            }
        } catch (e: Throwable) {
        }

        // Reached when the query returns a null cursor or throws; the exception is dropped without
        // logging.
        return PdfFileItem("", 0L, 0L, "", false).apply {
            uri = inputUri
        }
    }
    /**
     * 刷新媒体库，即时扫描新生成的文件
     */
    fun refreshMediaStore(
        filePath: String,
        onScanFileEnd: () -> Unit = {}
    ) {
        // Asks the system scanner to index the path. A null MIME array lets the scanner infer the
        // type from the extension, and onScanFileEnd runs once the scan completes.
        MediaScannerConnection.scanFile(
            PdfApplication.sInstance,
            arrayOf(filePath),
            null
        ) { path, uri ->
            println("refreshMediaStore: $path")
            onScanFileEnd()
        }
    }

    /**
     * Streams one asset to targetFilePath in 1 KB chunks and overwrites any file already there.
     * The parent folder must already exist, or FileOutputStream throws. Open, read and write
     * errors are logged and swallowed, so only the close calls in finally can throw IOException to
     * the caller.
     */
    @Throws(IOException::class)
    fun copyAssetFile(context: Context, assetFilePath: String, targetFilePath: String) {
        val assetManager = context.assets
        var inputStream: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            inputStream = assetManager.open(assetFilePath)
            val file = File(targetFilePath)
            fos = FileOutputStream(file)

            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at the end of the asset, which stops the loop.
            while (inputStream.read(buffer).also { length = it } > 0) {
                fos.write(buffer, 0, length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
            fos?.close()
        }
    }

    /**
     * Copies an asset folder recursively under targetDirPath. The asset "Example/a.pdf" lands at
     * targetDirPath/Example/a.pdf. An entry whose own listing is empty is treated as a file. For a
     * subfolder, the full asset path is passed down with the same targetDirPath, so
     * "Example/sub/b.pdf" lands at targetDirPath/Example/sub/b.pdf.
     */
    fun copyAssetsFolder(context: Context, assetFolderName: String, targetDirPath: String) {
        val assetManager = context.assets
        try {
            val files = assetManager.list(assetFolderName)
            if (files != null) {
                val folder = File(targetDirPath, assetFolderName)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                for (fileName in files) {
                    val assetPath = "$assetFolderName/$fileName"
                    val targetPath = "$targetDirPath/$assetFolderName/$fileName"
                    val subFiles = assetManager.list(assetPath)
                    if (subFiles != null && subFiles.isNotEmpty()) {
                        copyAssetsFolder(context, assetPath, targetDirPath)
                    } else {
                        copyAssetFile(context, assetPath, targetPath)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun copyDemoFileToSD(copyCallback: () -> Unit) {
        // If the Example folder already has any entry, the copy is skipped and the callback runs
        // at once on the caller's thread. Otherwise copyDemoFiles runs on the IO dispatcher, and
        // the completion handler passes its cause, null on success, to CopyOnErrorCallback.
        val targetFile = NEW_PDF_FILE_PARENT_PATH + "/Example"
        val targetDirPath =  File(targetFile)
        // listFiles returns null when the path is not a readable directory; the "== true" check
        // treats that case as empty.
        if (targetDirPath.isDirectory && targetDirPath.listFiles()?.isNotEmpty() == true) {
            copyCallback()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            copyDemoFiles(targetFile, copyCallback)
        }.invokeOnCompletion {
            CopyOnErrorCallback(copyCallback)(it)
        }
    }

    /**
     * 删除PDF文件
     */
    fun deleteFile(item: PdfFileItem, deleteCallBack: (Boolean) -> Unit) {
        // Each call creates a new scope that is not tied to any screen, so leaving the screen does
        // not cancel the deletion.
        CoroutineScope(Dispatchers.IO).launch {
            deletePdfFile(item, deleteCallBack)
        }
    }
    /**
     * 删除PDF文件
     */
    fun deleteFile(item: List<PdfFileItem>, deleteCallBack: (Boolean) -> Unit) {
        // Same as the single-item overload, but the whole list goes to deletePdfFiles in one
        // coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            deletePdfFiles(item, deleteCallBack)
        }
    }

    /**
     * PDF加密
     */
    fun addPdfPassword(item: PdfFileItem, password: String,
                       onSetPasswordCallback: (Boolean, PdfFileItem) -> Unit) {
        // Runs on the calling thread. It loads the whole PDF, uses the same string as owner and
        // user password, saves the encrypted copy beside the source and renames it over the
        // original. The callback receives true only after the original has been replaced. A
        // missing source or any error gives false, and the item is passed back unchanged either
        // way.
        val sourceFile =  File(item.filePath)
        if (!sourceFile.exists()) return onSetPasswordCallback(false, item)
        "addPdfPassword ${item.filePath}".println()
        try {
            // For /docs/a.pdf the temporary file is /docs/a.pdf.tmp; keeping it in the same folder
            // lets renameTo stay within one file system.
            val tempFile = File(sourceFile.parentFile, sourceFile.name + ".tmp")
            // use closes the document before the rename, so the source is no longer held open when
            // it is replaced.
            PDDocument.load(sourceFile).use { document ->
                val accessPermission = AccessPermission()
                val protectionPolicy = StandardProtectionPolicy(password, password, accessPermission)
                // The key length is given in bits.
                protectionPolicy.encryptionKeyLength = 128 // Set desired key length
                protectionPolicy.permissions = accessPermission

                // protect only records the policy; PdfBox encrypts the content when save writes
                // the file.
                document.protect(protectionPolicy)
                // The document is saved to a temporary file beside the source, which then replaces
                // the unencrypted original.
                document.save(tempFile)
            }
            // If the rename fails, the temporary copy is deleted and the original stays as it was.
            // The IOException is caught below and reported as false.
            if (!tempFile.renameTo(sourceFile)) {
                tempFile.delete()
                throw IOException("Cannot replace ${sourceFile.path}")
            }


            onSetPasswordCallback(true, item)
        } catch (e: Throwable) {
            e.printStackTrace()
            onSetPasswordCallback(false, item)
        }
    }


    /**
     * PDF解密
     */
    fun removePdfPassword(item: PdfFileItem, password: String,
                          onRemovePasswordCallback: (Boolean, PdfFileItem) -> Unit) {
        // Loading with a wrong password throws, and the callback then receives false.
        // setAllSecurityToBeRemoved makes save write the file without encryption, and the result
        // replaces the source through the same temporary-file rename as addPdfPassword.
        val sourceFile = File(item.filePath)
        if (!sourceFile.exists()) return onRemovePasswordCallback(false, item)
        try {
            val tempFile = File(sourceFile.parentFile, sourceFile.name + ".tmp")
            PDDocument.load(sourceFile, password).use { document ->
                document.setAllSecurityToBeRemoved(true)
                document.save(tempFile)
            }
            if (!tempFile.renameTo(sourceFile)) {
                tempFile.delete()
                throw IOException("Cannot replace ${sourceFile.path}")
            }
            onRemovePasswordCallback(true, item)
        } catch (e: Throwable) {
            e.printStackTrace()
            onRemovePasswordCallback(false, item)
        }
    }

    /**
     * newFileName must not include the extension, because the old extension is added back. For
     * example, /d/a.pdf renamed to "b" becomes /d/b.pdf. A file without an extension gets a
     * trailing dot, so "b" becomes "b.". The return value reflects only the rename on disk; the
     * media rescan runs asynchronously.
     */
    fun renameName(item: PdfFileItem, newFileName: String): Boolean {
        val file = File(item.filePath)
        if (!file.exists()) return false
        val newPath = "${file.parent}/$newFileName.${file.extension}"
        val renameTo = file.renameTo(File(newPath))
        // 扫描文档生成的缓存文件不刷新媒体库
        if (renameTo && !newPath.contains("cache/mlkit_docscan_ui_client")) {
            refreshMediaStore(newPath) {}
        }
        return renameTo
    }

    fun getPermission(activity: Activity, onGranted: () -> Unit){
        // A finishing or destroyed activity gets no request and no callback.
        if (activity.isFinishing || activity.isDestroyed) return
        PdfApplication.sInstance.disableResume()
        // Asks for all-files access through XXPermissions; the result goes to
        // PdfManagerPermissionCallback, which receives onGranted and the activity.
        XXPermissions.with(activity)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(PdfManagerPermissionCallback(onGranted, activity))
    }

    /**
     * A plain prefix test on the absolute path against the Android folder at the root of shared
     * storage; startScan uses it to skip that tree.
     */
    fun isAndroidPath(file: File): Boolean {
        return file.absolutePath.startsWith(Environment.getExternalStorageDirectory().absolutePath + "/Android")
    }

    fun isNotificationsPath(file: File): Boolean {
        return file.absolutePath.startsWith(Environment.getExternalStorageDirectory().absolutePath + "/Notifications")
    }

    /**
     * A null context returns false without asking XXPermissions.
     */
    fun isGrantedPermissions(context: Context?): Boolean {
        return context != null && XXPermissions.isGranted(context, Permission.MANAGE_EXTERNAL_STORAGE)
    }

    /****************************加密文件******************************************/
    /**
     * 文件是否加密
     * @param filePath 文件路径
     * @return true: 加密， false: 不加密
     */
    fun isNeedPassword(filePath: String): Boolean {
        val file = File(filePath)
        if (!file.exists()) return false
        try {
            PDDocument.load(file).use { document -> return document.isEncrypted }
        } catch (e: InvalidPasswordException) {
            return true
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * 密码是否正确
     */
    fun isPasswordCorrect(filePath:String,password: String): Boolean {
        // Returns true only when the file loads with this password. Any failure, including a
        // corrupt file, gives false, so false does not prove that the password is wrong.
        val file = File(filePath)
        if (!file.exists()) return false
        try {
            // use closes the document before the true value leaves the method.
            PDDocument.load(file, password).use { return true }
        } catch (e: Throwable) {
        }
        return false
    }


    /**
     * Moves the check onto the IO dispatcher, so a main-thread caller can await it without
     * blocking.
     */
    suspend fun isPasswordCorrect(uri: Uri,password: String): Boolean {
        return withContext(Dispatchers.IO) {
            isPdfPasswordCorrect(uri,password)
        }
    }

    /**
     * Same dispatcher switch as the URI overload of isPasswordCorrect, around
     * isPdfPasswordProtected.
     */
    suspend fun isNeedPassword(uri: Uri): Boolean {
        return withContext(Dispatchers.IO){
           isPdfPasswordProtected(uri)
        }
    }


    /**
     * Walks the tree depth first and skips the Android and Notifications folders by path prefix.
     * It only logs the paths of PDF files; nothing is returned or stored.
     */
    private fun startScan(file: File) {
        "-------get pdf file parent ${file.path}".println()
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (f in files) {
                    if (!isAndroidPath(f) && !isNotificationsPath(f)) {
                        startScan(f)
                    }
                }
            }
        } else {
            // The comparison ignores case, so "A.PDF" matches.
            if (file.extension.equals("pdf", ignoreCase = true)) {
                "-------get pdf file ${file.path}".println()
            }
        }
    }

    /**
     * Only receivers registered in this process with LocalBroadcastManager for this action get the
     * broadcast.
     */
    fun notifyPDFListRefresh() {
        LocalBroadcastManager.getInstance(PdfApplication.sInstance)
                .sendBroadcast(Intent("action.refresh.list.pdf"))
    }

    /**
     * 通知别的界面刷新列表
     */
    fun notifyRefreshOther() {
        // Sends four actions in this order. LocalBroadcastManager queues each one and delivers it
        // later on the main thread.
        notifyPDFListRefresh()
        LocalBroadcastManager.getInstance(PdfApplication.sInstance)
                .sendBroadcast(Intent("refresh.list2"))
        LocalBroadcastManager.getInstance(PdfApplication.sInstance)
                .sendBroadcast(Intent("refresh.list3"))
        LocalBroadcastManager.getInstance(PdfApplication.sInstance)
                .sendBroadcast(Intent("refresh.list4"))
    }

    /**
     * pdf合并
     */
    fun pdfMerge(mergeList: List<PdfFileItem>, newName: String,
                 mergeBack: (PdfFileItem?) -> Unit) {
        // If any item isLocked, the whole list goes to pdfMerge2 instead of mergeFiles. Exceptions
        // thrown inside the coroutine do not reach this catch.
        if (mergeList.any { it.isLocked }) return pdfMerge2(mergeList, newName, mergeBack)
        try {
            val coroutineScope = CoroutineScope(Dispatchers.IO).launch{
                mergeFiles(mergeList, mergeBack, newName)
            }
        } catch (e1: Throwable) {
            e1.printStackTrace()
            mergeBack(null)
        }
    }

    /**
     * Merges through mergePdfPages on a new IO scope; pdfMerge calls it when any item is locked.
     */
    fun pdfMerge2(mergeList: List<PdfFileItem>, newName: String,
                  mergeBack: (PdfFileItem?) -> Unit) {
        try {
            val coroutineScope = CoroutineScope(Dispatchers.IO)
            coroutineScope.launch {
                mergePdfPages(mergeList,mergeBack,newName)
            }
        } catch (e1: Throwable) {
            e1.printStackTrace()
            mergeBack(null)
        }
    }

    /**
     * Writes the new display name to the row behind fileUri. On success it reads the row's DATA
     * path, notifies observers of the URI and rescans that path. A null URI returns at once. Only
     * UnsupportedOperationException is caught, so errors such as SecurityException reach the
     * caller.
     */
    private fun refreshMediaStoreFileName(fileUri: Uri?, newFileName: String) {
        fileUri?: return
        try {
            val contentResolver = PdfApplication.sInstance.contentResolver

            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, newFileName)

            val updatedRows = contentResolver.update(fileUri, values, null, null)
            if (updatedRows > 0) {
                val message = "文件名更新成功，更新了 $updatedRows 行"
                println(message)


                // A null cursor ends the method after the name has already been updated.
                val cursor = contentResolver.query(fileUri, null, null, null, null) ?: return
                cursor.use { innerCursor ->
                    if (innerCursor.moveToFirst()) {
                        // 获取文件路径
                        val columnIndex = innerCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        // getColumnIndexOrThrow throws IllegalArgumentException when the row has
                        // no DATA column, and this catch block does not handle it.
                        val filePath = innerCursor.getString(columnIndex)
                        // 发送广播，通知系统媒体库更新文件名
                        contentResolver.notifyChange(fileUri, null)
                        refreshMediaStore(filePath)
                    }
                }
            } else {
                println("没有行被更新")
            }
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }
    }
    fun shareFile(activity: Activity, item: PdfFileItem) {
        try {
            // The authority must match a FileProvider declared by the app whose paths cover this
            // file; otherwise getUriForFile throws. That error is swallowed here, as is a failure
            // to start the chooser.
            var uri = FileProvider.getUriForFile(
                PdfApplication.sInstance, PdfApplication.sInstance.packageName + ".fileprovider",
                File(item.filePath)
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "application/pdf"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the content URI without storage
            // permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(shareIntent, item.fileName))
        } catch (e: Throwable) {

        }
    }

    /**
     * Unlike shareFile, there is no catch here, so a file outside the provider's paths or a failed
     * chooser throws to the caller. The MIME type is always application/pdf, and the chooser title
     * embeds the item count through share_tip.
     */
    fun shareFiles(activity: Activity, items: List<PdfFileItem>) {
        val imageUris = ArrayList<Uri>(items.size)
        for (item in items) {
            val uri = FileProvider.getUriForFile(
                PdfApplication.sInstance, PdfApplication.sInstance.packageName + ".fileprovider",
                File(item.filePath)
            )
            imageUris.add(uri)
        }

        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.type = "application/pdf"
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
            ArrayList<Parcelable>(imageUris))
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_tip, items.size.toString())))
    }

    /**
     * 分割PDF
     */

    fun splitPdf(item: PdfFileItem, selectedList: List<PdfPreviewItem>,
                 splitBack: (PdfFileItem?) -> Unit) {
        // Runs splitSelectedPages on a new IO scope that is not tied to any screen, passing the
        // source item and the selected pages.
        CoroutineScope(Dispatchers.IO).launch {
            splitSelectedPages(item,selectedList, splitBack)
        }
    }

    /**
     * Inserts a new row into the external files table on the calling thread and ignores the
     * returned URI. DATE_MODIFIED is stored in seconds, so a lastModified of 5_000 ms is written
     * as 5. A missing file gives size 0 and date 0.
     */
    fun updatePdfFile(filePath: String) {
        // 实现更新文件的逻辑
        val value = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, File(filePath).name)
            put(MediaStore.MediaColumns.DATA ,filePath)
            put(MediaStore.MediaColumns.MIME_TYPE ,"application/pdf")
            put(MediaStore.MediaColumns.SIZE ,File(filePath).length())
            put(MediaStore.MediaColumns.DATE_MODIFIED ,File(filePath).lastModified() / 1000)
        }
        val contentResolver = PdfApplication.sInstance.contentResolver
        contentResolver.insert(MediaStore.Files.getContentUri("external"), value)
    }

    fun updatePdfFile(oldFilePath: String, fileParentPath: String,
                      fileName: String) {
        // The old extension is added unless fileName already ends with it. With old "/a/x.pdf",
        // "y" becomes "y.pdf" and "y.pdf" stays the same. An old path with no dot gives an empty
        // extension, and "y" becomes "y.".
        var fileExtension = oldFilePath.substringAfterLast('.', "")
        var newPdfFileName = if (fileName.endsWith(".$fileExtension")) fileName else
            "$fileName.$fileExtension"
        val newPath = "${fileParentPath}/${newPdfFileName}"
        "oldPath = $oldFilePath newPath = $newPath".println()
        val array = arrayOf(
            oldFilePath, newPath
        )
        // updateMetadataPath runs on IO while the scan below starts at once, so the two are not
        // ordered with respect to each other.
        CoroutineScope(Dispatchers.IO).launch {
            updateMetadataPath(oldFilePath, newPath)
        }
        // Scans both paths so the system index can drop or refresh the old entry and pick up the
        // new one; the completion callback does nothing.
        MediaScannerConnection.scanFile(
            PdfApplication.sInstance,
            array, null
        ) { _, _ ->
        }
    }
}
