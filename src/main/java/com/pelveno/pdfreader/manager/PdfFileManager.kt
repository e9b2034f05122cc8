package com.pelveno.pdfreader.manager

import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem

/**
 * The split screen's entry points, held by AdManager2.
 */
object PdfFileManager {

    /**
     * splitBack takes a PdfFileItem?, so it must handle null.
     */
    fun startSplit(item: PdfFileItem, selectedList: List<PdfPreviewItem>, splitBack: (PdfFileItem?) -> Unit) =
        AdManager2.splitPdfFile(item, selectedList, splitBack)

    // The lists pick up the new file.
    fun onSplitSuccess() = AdManager2.sendRefreshBroadcast()
}
