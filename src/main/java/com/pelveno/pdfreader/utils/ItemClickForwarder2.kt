/*
 * Forwards each clicked PdfFileItem to the wrapped callback, unchanged and in the same call.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class ItemClickForwarder2(private val onClick: (PdfFileItem) -> Unit) : (PdfFileItem) -> Unit {
    override fun invoke(item: PdfFileItem) {
        onClick.invoke(item)
    }

}
