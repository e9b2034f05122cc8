/*
 * Builds a new PDF from chosen pages of an existing one, writes it under PdfManager's new-file
 * folder and reports the result through a callback.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Copies the selected pages into a new PDF in the "Split" folder; splitBack gets null on failure.
internal suspend fun splitSelectedPages(item: PdfFileItem, selectedList: List<PdfPreviewItem>,splitBack:(PdfFileItem?)->Unit) {

    try {

        val sourceFile = File(item.filePath)

        val outPath = PdfManager.NEW_PDF_FILE_PARENT_PATH + "/"+"" + "Split"
        val outFile = File(outPath)
        if (!outFile.exists()) {
            outFile.mkdirs()
        }

        val document = if (item.isLocked) {
            PDDocument.load(sourceFile, item.password)
        } else {
            PDDocument.load(sourceFile)
        }
        document.use {
            val doc = PDDocument()
            // Each selection's index picks a zero-based source page, so indices 0 and 2 copy the
            // first and third pages in list order.
            for (selected in selectedList) {
                doc.addPage(it.getPage(selected.index))
            }
            // Saving happens inside use because the copied pages still belong to the source
            // document, which use closes afterwards.
            doc.save(outPath + "/" + item.splitName + ".pdf")
            doc.close()
        }

        withContext(Dispatchers.Main) {
            splitBack(File(outPath + "/" + item.splitName + ".pdf").run {
                PdfManager.updatePdfFile(path)
                PdfFileItem(name, lastModified(), length(), path)
            })
        }

    }catch (e: Throwable) {
        e.printStackTrace()
        // Failures are reported with null on the caller's context, without switching to Main.
        splitBack(null)
    }


}
