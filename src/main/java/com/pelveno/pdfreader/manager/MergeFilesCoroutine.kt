/*
 * Merges the listed PDFs with PDFBox's merger utility into one file under docDir/Merge, registers
 * that file through insertIntoMediaStore and hands a PdfFileItem describing it to mergeBack on the
 * main dispatcher.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Merges every listed file into docDir/Merge/<newName>.pdf and reports the result to mergeBack
 * on the main dispatcher.
 */
internal suspend fun AdManager2.mergeFiles(
    mergeList: List<PdfFileItem>,
    mergeBack: (PdfFileItem?) -> Unit,
    newName: String
) {
    // An empty list reports null at once, on the caller's dispatcher rather than on Main.
    if (mergeList.isEmpty()) {
        mergeBack(null)
        return
    }

    val merger = PDFMergerUtility()
    val mergeDir = "${docDir}/Merge"
    val mergeDirFile = File(mergeDir)
    if (!mergeDirFile.exists()) mergeDirFile.mkdirs()

    merger.destinationFileName = "$mergeDir/${newName}.pdf"
    // Sources are appended in list order, so the first item's pages come first in the merged file.
    mergeList.forEach { merger.addSource(File(it.filePath)) }
    merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())
    delay(3_000)
    withContext(Dispatchers.Main) {
        val fileObject = File("$mergeDir/${newName}.pdf")
        insertIntoMediaStore(fileObject.path)
        mergeBack.invoke(
            PdfFileItem(fileObject.name, fileObject.lastModified(), fileObject.length(), fileObject.path)
        )
    }
}
