/*
 * Merges PDFs by loading each one as a PDDocument, copying its pages into a new document and
 * saving that to docDir/Merge/<newName>.pdf. It then registers the file with insertIntoMediaStore
 * and reports it to mergeBack on Main. Unlike mergeFiles, locked items are opened with their
 * stored password.
 */
package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tom_roush.pdfbox.pdmodel.PDDocument
import java.io.File

/**
 * Merges all pages of each listed file, in list order, into docDir/Merge/<newName>.pdf.
 */
internal suspend fun AdManager2.pdfBoxMerge(
    mergeList: List<PdfFileItem>,
    mergeBack: (PdfFileItem?) -> Unit,
    newName: String
) {
    // Empty input reports null immediately, without switching to Main.
    if (mergeList.isEmpty()) {
        mergeBack.invoke(null)
        return
    }

    val mergeDir = "${docDir}/Merge"
    val mergeDirFile = File(mergeDir)
    if (!mergeDirFile.exists()) mergeDirFile.mkdirs()

    val destination = "$mergeDir/${newName}.pdf"
    val outputDocument = PDDocument()
    
    try {
        val sourceDocuments = mutableListOf<PDDocument>()
        
        for (fileItem in mergeList) {
            val file = File(fileItem.filePath)
            val sourceDoc = if (fileItem.isLocked) {
                PDDocument.load(file, fileItem.password)
            } else {
                PDDocument.load(file)
            }
            
            // Add all pages from source document to output
            sourceDoc.pages.forEach { page ->
                outputDocument.addPage(page)
            }
            // Sources stay open until after the save, since the copied pages are still backed by
            // their documents.
            sourceDocuments.add(sourceDoc)
        }
        
        outputDocument.save(destination)
        
        // Close source documents after successful save
        sourceDocuments.forEach { it.close() }
    } finally {
        // Always close the output document
        outputDocument.close()
    }

    // A load or save that throws skips this block, so mergeBack is not called when the merge
    // fails.
    withContext(Dispatchers.Main) {
        val fileObject = File(destination)
        insertIntoMediaStore(fileObject.path)
        mergeBack.invoke(
            PdfFileItem(fileObject.name, fileObject.lastModified(), fileObject.length(), fileObject.path)
        )
    }
}
