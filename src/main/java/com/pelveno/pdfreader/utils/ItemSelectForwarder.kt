/*
 * Passes each selected PdfFileItem straight through to the wrapped callback, with nothing added.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class ItemSelectForwarder(private val onClick: (PdfFileItem) -> Unit) : (PdfFileItem) -> Unit {
    override fun invoke(item: PdfFileItem) {
        onClick.invoke(item)
    }

}
