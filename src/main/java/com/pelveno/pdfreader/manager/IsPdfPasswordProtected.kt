/*
 * Opens the PDF without a password: InvalidPasswordException means it is protected, while success
 * or any other error, such as a damaged file, returns false.
 */
package com.pelveno.pdfreader.manager

import android.net.Uri
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException

fun isPdfPasswordProtected(uri: Uri): Boolean {
    PdfManager.getInputStreamFromUri(uri).use { inputStream ->
        try {
            PDDocument.load(inputStream).close()
            return false
        } catch (e: InvalidPasswordException) {
            return true
        } catch (e: Throwable) {
            return false
        }

    }

}
