/*
 * Forwards a position and its PdfFileItem to the wrapped menu callback in the same order.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

class MenuClickForwarder(private val toMenu: (Int, PdfFileItem) -> Unit) : (Int, PdfFileItem) -> Unit {
    override fun invoke(position: Int, item: PdfFileItem) {
        toMenu(position, item)
    }

}
