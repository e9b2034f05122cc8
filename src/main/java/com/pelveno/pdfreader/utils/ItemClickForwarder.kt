/*
 * Wraps a nullable-item click callback as a function object, passing each item, null included,
 * straight through.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class ItemClickForwarder(private val onClick: (PdfFileItem?) -> Unit) : (PdfFileItem?) -> Unit {
    override fun invoke(item: PdfFileItem?) {
        onClick(item)
    }
}
