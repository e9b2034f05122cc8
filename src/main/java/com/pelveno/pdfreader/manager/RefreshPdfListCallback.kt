/*
 * A shared no-argument callback that tells PdfManager to refresh the PDF list.
 */
package com.pelveno.pdfreader.manager

object RefreshPdfListCallback : () -> Unit {
    override fun invoke() {
        PdfManager.notifyPDFListRefresh()
    }
}
