/*
 * Passes a nullable PdfFileItem to onClick, with null passed through as it is.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class OpenDialogItemClick(
    private val showOpenDialog: Boolean,
    private val onClick: (PdfFileItem?) -> Unit
) : (PdfFileItem?) -> Unit {
    override fun invoke(item: PdfFileItem?) {
        onClick.invoke(item)
    }

}
