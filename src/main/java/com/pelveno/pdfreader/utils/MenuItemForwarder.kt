/*
 * Wraps a callback taking a list position and its PDF item, forwarding both arguments unchanged on
 * each call.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class MenuItemForwarder(private val toMenu: (Int, PdfFileItem) -> Unit) : (Int, PdfFileItem) -> Unit {
    override fun invoke(position: Int, pdfFileItem: PdfFileItem) {
        toMenu(position, pdfFileItem)
    }
}
