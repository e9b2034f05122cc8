package com.pelveno.pdfreader.manager

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils

/**
 * Opens a document either directly or, when a password is required, after the password dialog
 * unlocks it; onSuccess runs only on the direct path here.
 */
suspend fun OpenDocumentLambda(
    intentUri: Uri,
    activity: FragmentActivity,
    fileItem: PdfFileItem,
    onPwdCancel: () -> Unit,
    isFromDocumentManager: Boolean,
    onSuccess: () -> Unit
) {
    // Password-protected documents go through the password prompt first
    if (AdManager2.isEncryptedUri(intentUri)) {
        AdItemUtils.showEnterPasswordDialog(
            activity,
            fileItem,
            onPwdCancel,
            UnlockedFileCallback(fileItem, isFromDocumentManager, onSuccess)
        )
    } else {
        // Set before posting so observers of currentItem see the correct source flag.
        fileItem.isFromDocumentManager = isFromDocumentManager
        // postValue lets this run off the main thread; observers receive the item asynchronously.
        PdfApplication.instance.appViewModel.currentItem
            .postValue(fileItem)
        onSuccess()
    }
}
