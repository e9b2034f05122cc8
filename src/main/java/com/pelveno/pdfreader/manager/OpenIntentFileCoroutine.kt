package com.pelveno.pdfreader.manager

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityLauncher
import com.pelveno.pdfreader.utils.AdItemUtils

/**
 * Publishes the file as the selected item and opens the reader, unlocking it first if the URI is
 * locked.
 */
internal suspend fun openIntentFile(
    intentUri: Uri,
    activity: FragmentActivity,
    fileItem: PdfFileItem,
    isFromDocumentManager: Boolean
) {
    if (AdManager2.instance.isFileLocked(intentUri)) {
        AdItemUtils.instance.unlockFile(activity, fileItem) { unlockedFile: PdfFileItem? ->
            unlockedFile?.isLocked = true
            fileItem.fromDocumentManager = isFromDocumentManager
            PdfApplication.instance.appViewModel.selectedFileItem.postValue(unlockedFile)
            // When the reader is already showing, posting the item is enough and no new screen is
            // launched.
            if (activity !is PDFReaderActivity) {
                ActivityLauncher.openActivity(activity, PDFReaderActivity::class.java, bundle = null, requestCode = 600)
            }
        }
    } else {
        fileItem.fromDocumentManager = isFromDocumentManager
        PdfApplication.instance.appViewModel.selectedFileItem.postValue(fileItem)
        if (activity !is PDFReaderActivity) {
            ActivityLauncher.openActivity(activity, PDFReaderActivity::class.java, bundle = null, requestCode = 600)
        }
    }
}
