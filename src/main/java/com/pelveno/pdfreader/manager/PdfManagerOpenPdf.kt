/*
 * Opens a PDF in the reader by posting the item to the app view model's currentItem. Unless the
 * caller is already PDFReaderActivity, it then starts that activity with request code 600.
 */
package com.pelveno.pdfreader.manager

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.toNextPage

suspend fun PdfManager.openPdf(intentUri: Uri, activity: FragmentActivity, fileItem: PdfFileItem, isFromDocumentManager: Boolean) {
    // A protected file goes through the password dialog first, and the item that dialog returns is
    // marked locked before it is posted, while isFromDocumentManager is set on the original
    // fileItem.
    if (isNeedPassword(intentUri)) {
        AdItemUtils.showEnterPasswordDialog(activity, fileItem, onClick = {
            it?.isLocked = true
            fileItem.isFromDocumentManager = isFromDocumentManager
            PdfApplication.sInstance.appViewModel.currentItem.postValue(it)
            if (activity !is PDFReaderActivity) {
                activity.toNextPage(PDFReaderActivity::class.java, requestCode = 600)
            }
        })

    } else {
        fileItem.isFromDocumentManager = isFromDocumentManager
        PdfApplication.sInstance.appViewModel.currentItem.postValue(fileItem)
        if (activity !is PDFReaderActivity) {
            activity.toNextPage(PDFReaderActivity::class.java, requestCode = 600)
        }
    }
}
