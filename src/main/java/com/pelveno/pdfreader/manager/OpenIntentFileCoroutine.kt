/*
 * Hands a PDF opened from an intent to the reader: the item is posted to the shared view model's
 * currentItem, and PDFReaderActivity is started with request code 600 unless the calling activity
 * already is one. Encrypted URIs first go through a password dialog, and only that dialog's
 * callback posts the item and starts the reader.
 */
package com.pelveno.pdfreader.manager

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityLauncher
import com.pelveno.pdfreader.utils.AdItemUtils

internal suspend fun openIntentFile(
    intentUri: Uri,
    activity: FragmentActivity,
    fileItem: PdfFileItem,
    isFromDocumentManager: Boolean
) {
    if (AdManager2.isEncryptedUri(intentUri)) {
        AdItemUtils.showEnterPasswordDialog(activity, fileItem) { unlockedFile: PdfFileItem? ->
            unlockedFile?.isLocked = true
            fileItem.isFromDocumentManager = isFromDocumentManager
            // Posts the dialog's result, which may be null, rather than the original fileItem.
            PdfApplication.instance.appViewModel.currentItem.postValue(unlockedFile)
            if (activity !is PDFReaderActivity) {
                ActivityLauncher.startActivityForResultWithBundle(activity, PDFReaderActivity::class.java, false, null, 600)
            }
        }
    } else {
        fileItem.isFromDocumentManager = isFromDocumentManager
        PdfApplication.instance.appViewModel.currentItem.postValue(fileItem)
        if (activity !is PDFReaderActivity) {
            ActivityLauncher.startActivityForResultWithBundle(activity, PDFReaderActivity::class.java, false, null, 600)
        }
    }
}
