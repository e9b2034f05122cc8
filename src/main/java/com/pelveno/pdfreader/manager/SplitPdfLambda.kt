/*
 * Copies the chosen pages of a PDF into a new document in the Split folder and reports the result
 * through splitBack. A locked source is opened with its password. Pages are added in selectedList
 * order. The saved file is registered with the media store on the main dispatcher. Any throwable
 * gives splitBack(null).
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tom_roush.pdfbox.pdmodel.PDDocument

suspend fun SplitPdfLambda(
    item: PdfFileItem,
    selectedList: List<PdfPreviewItem>,
    splitBack: (PdfFileItem?) -> Unit
) {
    try {
        val file = File(item.filePath)
        // Split output goes into a "Split" folder under the save directory
        val splitFileDir = "${AdManager2.docDir}/Split"
        val splitFile = File(splitFileDir)
        if (!splitFile.exists()) {
            splitFile.mkdirs()
        }
        // PDFBox needs the stored password to decrypt a locked file.
        val doc = if (item.isLocked) {
            // 带密码的pdf文档
            PDDocument.load(file, item.password)
        } else {
            PDDocument.load(file)
        }
        doc.use {
            val writer = PDDocument()
            selectedList.forEach {
                // PDFBox page indexes are zero-based.
                val page = doc.getPage(it.index)
                writer.addPage(page)
            }
            val filePath = "$splitFileDir/${item.splitName}.pdf"
            writer.save(filePath)
            writer.close()
        }
        withContext(Dispatchers.Main) {
            // Reads the saved file's name, modification time and size.
            File("$splitFileDir/${item.splitName}.pdf").run {
                AdManager2.insertIntoMediaStore(path)
                splitBack(
                    PdfFileItem(
                        name,
                        lastModified(),
                        length(),
                        path
                    )
                )
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // On failure the null result is sent on the caller's dispatcher, not Main.
        splitBack(null)
    }
}
