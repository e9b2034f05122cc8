/*
 * Builds a new PDF from the pages of each source in list order and saves it as newName.pdf in the
 * Merge folder. It then reports the file through mergeBack on the main dispatcher, or reports null
 * for an empty list.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PdfManager.mergePdfPages(mergeList: List<PdfFileItem>, mergeBack: (PdfFileItem?) -> Unit, newName: String) {
    if (mergeList.isEmpty()) {
        mergeBack(null)
        return
    }
    val parentPath = NEW_PDF_FILE_PARENT_PATH + "/Merge"
    val saveFile = File(parentPath)
    if (!saveFile.exists()) {
        saveFile.mkdirs()
    }
    val savePath = "$parentPath/$newName.pdf"

    // Each source is kept open in documentList and closed only after newDocument has been saved.
    PDDocument().use { newDocument ->
        val documentList = mutableListOf<PDDocument>()
        mergeList.forEach {
            val file = File(it.filePath)
            // A locked item is opened with its stored password; if the password is wrong, load
            // throws and the merge stops before anything is saved.
            val document = if (it.isLocked) {
                PDDocument.load(file, it.password)
            } else {
                PDDocument.load(file)
            }
            document.pages.forEach { page ->
                newDocument.addPage(page)
            }
            documentList.add(document)
        }
        newDocument.save(savePath)
        documentList.map {
            it.close()
        }
    }
    withContext(Dispatchers.Main){
        val resultFile = File(savePath)
        updatePdfFile(resultFile.path)
        mergeBack(
            PdfFileItem(
                resultFile.name,
                resultFile.lastModified(),
                resultFile.length(),
                resultFile.path
            )
        )
    }
}
