/*
 * Shared consumer of PDF item lists that ignores every list it receives.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

object EmptyItemListConsumer : (List<PdfFileItem>) -> Unit {
    override fun invoke(files: List<PdfFileItem>) {}
}
