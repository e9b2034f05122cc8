/*
 * Merges several PDF files into one under the Merge folder of NEW_PDF_FILE_PARENT_PATH, then hands
 * the result to mergeBack on the main dispatcher, or hands it null when the list is empty.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun PdfManager.mergeFiles(mergeList: List<PdfFileItem>, mergeBack: (PdfFileItem?) -> Unit, newName: String) {
    if (mergeList.isEmpty()) {
        mergeBack(null)
        return
    }
    val merger = PDFMergerUtility()
    val parentPath = NEW_PDF_FILE_PARENT_PATH + "/Merge"
    val saveFile = File(parentPath)
    if (!saveFile.exists()) {
        saveFile.mkdirs()
    }
    // The same path is built again below to read the merged file back, so the two must stay in
    // sync.
    merger.destinationFileName = "$parentPath/$newName.pdf"
    mergeList.forEach {
        merger.addSource(File(it.filePath))
    }
    // Sources are merged in list order, with all buffering kept in main memory.
    merger.mergeDocuments(
        MemoryUsageSetting.setupMainMemoryOnly()
    )
    delay(3000)
    withContext(Dispatchers.Main){
        val resultFile = File("$parentPath/$newName.pdf")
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
