/*
 * Sends a PDF to the shared current item, asking for a password only when PdfManager reports the
 * document needs one, then calls onSuccess.
 */
package com.pelveno.pdfreader.manager

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils

// Opens the preview directly, or asks for the password first when the document is protected.
internal suspend fun openPdfWithPasswordCheck(
    intentUri: Uri,
    activity: FragmentActivity,
    fileItem: PdfFileItem,
    onPwdCancel: () -> Unit,
    isFromDocumentManager: Boolean,
    onSuccess: () -> Unit
) {
    if (PdfManager.isNeedPassword(intentUri)) {
        AdItemUtils.showEnterPasswordDialog(activity, fileItem, onPwdCancel) {
            // The dialog may hand back null; a non-null item is marked locked so later loads, such
            // as splitting, open it with its password.
            if (it != null) {
                it.isLocked = true
            }
            fileItem.isFromDocumentManager = isFromDocumentManager
            PdfApplication.sInstance.appViewModel.currentItem.postValue(it)
            onSuccess.invoke()
        }
    } else {
        fileItem.isFromDocumentManager = isFromDocumentManager
        // Unprotected files post the original fileItem, changed only by the source flag.
        PdfApplication.sInstance.appViewModel.currentItem.postValue(fileItem)
        onSuccess.invoke()
    }
}
