/*
 * Returns true when PDFBox can open the PDF with the given password; any load failure returns
 * false, not only a wrong password.
 */
package com.pelveno.pdfreader.manager

import android.net.Uri
import com.tom_roush.pdfbox.pdmodel.PDDocument

fun isPdfPasswordCorrect(uri: Uri, password: String): Boolean {
    PdfManager.getInputStreamFromUri(uri).use { inputStream ->
        try {
            PDDocument.load(inputStream, password).close()
            return true
        } catch (e: Throwable) {
            return false
        }

    }

}
