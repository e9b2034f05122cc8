/*
 * Callback for a password prompt: it marks the returned item locked, sets the document-manager
 * flag on the original item, posts the returned item to currentItem, then runs onSuccess.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.PdfApplication

// Callback for a file that has been unlocked
internal class UnlockedFileCallback(
    private val fileItem: PdfFileItem,
    private val isFromDocumentManager: Boolean,
    private val onSuccess: () -> Unit
) : (PdfFileItem?) -> Unit {
    override fun invoke(invoke: PdfFileItem?) {
        invoke?.isLocked = true
        fileItem.isFromDocumentManager = isFromDocumentManager
        PdfApplication.instance.appViewModel.currentItem.postValue(invoke)
        onSuccess()
    }
}
