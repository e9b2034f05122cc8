/*
 * Forwards a nullable PdfFileItem to the wrapped callback, passing null through as it is.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class ItemSelectHandler(private val onClick: (PdfFileItem?) -> Unit) : (PdfFileItem?) -> Unit {
    override fun invoke(item: PdfFileItem?) {
        onClick.invoke(item)
    }

}
