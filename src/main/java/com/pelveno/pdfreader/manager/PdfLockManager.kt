package com.pelveno.pdfreader.manager

/**
 * The lock check of the PDF list, held by AdManager2.
 */
object PdfLockManager {

    /**
     * The lock state is read from the file at filePath.
     */
    fun isLocked(filePath: String): Boolean = AdManager2.isEncryptedPdf(filePath)
}
