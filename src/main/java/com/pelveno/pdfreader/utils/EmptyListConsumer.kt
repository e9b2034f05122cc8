/*
 * Shared consumer of PDF item lists that discards them; passed where loaded results go unused.
 */
package com.pelveno.pdfreader.utils

import com.pelveno.pdfreader.item.PdfFileItem

object EmptyListConsumer : (List<PdfFileItem>) -> Unit {
    override fun invoke(files: List<PdfFileItem>) {

    }
}
