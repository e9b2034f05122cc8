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
import pdfdocument.PdfDocument2

object AdManager2 {

    val docDir: String by lazy(DocumentDirectory)

    fun deleteFile(
        item: PdfFileItem,
        deleteCallBack: ((Boolean) -> Unit)
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            DeleteFileAction(item, deleteCallBack).invoke()
        }.invokeOnCompletion(DeleteResultCallback(deleteCallBack))
    }

    fun deleteFiles(item: List<PdfFileItem>, deleteCallBack: ((Boolean) -> Unit)) {
        // Filled on the IO thread and read by the completion handler, which runs only after the
        // job has finished adding to it.
        val selectResultList = mutableListOf<Boolean>()
        val onDeleteError = DeleteBatchCallback(deleteCallBack, selectResultList)

        CoroutineScope(Dispatchers.IO).launch {
            DeleteFilesAction(item, selectResultList).invoke()
        }.invokeOnCompletion(onDeleteError)
    }

    /**
     * Fixed folder under the external storage root; reaching it relies on MANAGE_EXTERNAL_STORAGE.
     */
    private object DocumentDirectory : () -> String {
        override fun invoke(): String {
            return Environment.getExternalStorageDirectory().path + "/com.docuscanpdf.reader"
        }
    }

    fun copyExampleFiles(copyCallback: () -> Unit) {
        // Read on the calling thread so the lazy path is resolved before the IO job starts.
        val filePath = docDir
        CoroutineScope(Dispatchers.IO).launch {
            ScanDemoFilesAction(filePath, copyCallback).invoke()
        }.invokeOnCompletion(OnDeleteErrorCallback(copyCallback))
    }

    fun getPDFs(): MutableList<PdfFileItem> {
        // Runs on the calling thread and walks subfolders too; a missing folder gives an empty
        // list because only regular files pass the filter.
        return LoadPdfFilesAction(File(docDir)).invoke()
    }

    suspend fun getPasswordProtectedStatus(uri: Uri): Boolean = withContext(Dispatchers.IO) {
        CheckPasswordRequiredAction(uri).invoke()
    }

    suspend fun checkCorrectPassword(uri: Uri, password: String): Boolean = withContext(Dispatchers.IO) {
        VerifyPasswordAction(uri, password).invoke()
    }

    fun initExampleFiles(onGranted: () -> Unit) {
        // With no activity on top, nothing is requested and onGranted never runs.
        val activity = ActivityTaskManager.getInstance().peekTopActivity() ?: return
        val callback = StoragePermissionCallback(onGranted, activity)

        XXPermissions.with(activity)
            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(callback)
    }

    private class CheckPasswordRequiredAction(private val uri: Uri) {

        /**
         * Any load failure other than a wrong or missing password, such as a damaged file, yields
         * false; errors from opening the stream are not caught.
         */
        fun invoke() = AdManager2.openUriStream(uri).use {
            runCatching {
                // Try to load the document without a password
                val document = PdfDocument2.load(it)
                document.close()
                false
            }.getOrElse { e -> e is InvalidPasswordException } // A password is required only when loading failed for that reason
        }
    }

    private class VerifyPasswordAction(
        private val uri: Uri,
        private val password: String
    ) {
        fun invoke() = AdManager2.openUriStream(uri).use {
            // True only when the document both loads with this password and closes without error;
            // any other failure also counts as a wrong password.
            runCatching {
                val document =PdfDocument2.load(it, password)
                document.close() // Close the document if decryption was successful
            }.isSuccess
        }
    }

    private class LoadPdfFilesAction(private val directory: File) {
        fun invoke(): MutableList<PdfFileItem> {
            val files = FileFilter {
                val isPDF = it.absolutePath.isPdf()
                val isImage = it.absolutePath.isImage()
                // Hidden folders are still walked; only hidden files themselves are skipped.
                it.isFile && (isPDF || isImage) && !it.isHidden
            }

            return directory.walk().filter(files::accept).mapNotNull { file ->
                PdfFileItem(
                    fileDate = file.lastModified(),
                    fileName = file.name,
                    filePath = file.absolutePath
                )
            }.sortedWith(FileDateComparator()).toMutableList()
        }
    }

    private class FileDateComparator : Comparator<PdfFileItem> {
        override fun compare(p0: PdfFileItem, p1: PdfFileItem): Int {
            // sort by newest first
            return compareValues(p1.fileDate, p0.fileDate)
        }
    }

    private class DeleteBatchCallback(
        private val deleteCallBack: ((Boolean) -> Unit),
        private val selectResultList: MutableList<Boolean>
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // Reports true when the job finished without throwing or at least one existing file
            // was attempted; individual delete() results are not checked.
            deleteCallBack.invoke(p1 == null || selectResultList.isNotEmpty())
        }
    }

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

    private class DeleteResultCallback(
        private val deleteCallBack: ((Boolean) -> Unit)
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            deleteCallBack.invoke(p1 == null)
        }
    }

    private class DeleteFileAction(
        private val item: PdfFileItem,
        private val deleteCallBack: ((Boolean) -> Unit)
    ) {
        fun invoke() {
            File(item.filePath).let {
                if (it.exists()) {
                    val deleteSuccess = it.delete()
                    if (deleteSuccess) {
                        // Rescanning the deleted path lets the media store drop its entry.
                        MediaScannerConnection.scanFile(
                            PdfApplication.instance,
                            arrayOf(item.filePath),
                            null
                        ) { _: String?, _: Uri? -> }
                    } else {
                        // Throwing makes the completion handler report false to the caller.
                        throw Throwable("delete fail, return false")
                    }
                } else {
                    deleteCallBack.invoke(false)
                }
            }
        }
    }

    private class OnDeleteErrorCallback(
        private val copyCallback: (() -> Unit)
    ) : (Throwable?) -> Unit {
        override fun invoke(p1: Throwable?) {
            // On success the scan listener calls copyCallback instead, so it runs even when
            // copying throws.
            if (p1 != null) copyCallback.invoke()
        }
    }

    private class ScanDemoFilesAction(
        private val filePath: String,
        private val copyCallback: (() -> Unit)
    ) {
        fun invoke() {
            // copy demo data to dir
            AdManager2.copyAssetFolder(
                PdfApplication.instance, "Example", AdManager2.docDir
            )

            MediaScannerConnection.scanFile(
                PdfApplication.instance,
                arrayOf(
                    ("$filePath/DEMO.pdf"),
                    ("$filePath/DEMO.docx"),
                    ("$filePath/DEMO.pptx"),
                    ("$filePath/DEMO.xlsx")
                ),
                null
            ) { _: String?, _: Uri? -> copyCallback.invoke() }
        }
    }

    private class StoragePermissionCallback(
        private val onGranted: (() -> Unit),
        private val activity: Activity
    ) : OnPermissionCallback {

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            super.onDenied(permissions, doNotAskAgain)
            PdfApplication.instance.enableResume()
            // Only a permanent denial opens the settings page; onGranted is not called either way.
            if (doNotAskAgain) {
                XXPermissions.startPermissionActivity(
                    activity,
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                )
            }
        }

        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            PdfApplication.instance.enableResume()
            // A partial grant does nothing.
            if (allGranted) { // handle logic if permission granted
                AdManager2.copyExampleFiles {
                    CoroutineScope(Dispatchers.Main).launch {
                        // The broadcast is sent on the main thread before onGranted runs.
                        LocalBroadcastManager.getInstance(PdfApplication.instance)
                            .sendBroadcast(Intent("action.init.tab"))
                        onGranted.invoke()
                    }
                }
            }
        }
    }
}
