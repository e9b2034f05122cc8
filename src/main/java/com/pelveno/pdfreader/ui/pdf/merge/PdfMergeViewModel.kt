/*
 * Holds a live list of PDF items for the merge step, filled by loadData with three identical
 * entries.
 */
package com.pelveno.pdfreader.ui.pdf.merge

import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseViewModel

class PdfMergeViewModel : BaseViewModel() {
    val pdfFiles = MutableLiveData<List<PdfFileItem>>()

    override fun loadData() {
        super.loadData()
        // postValue may be called from any thread, and observers receive the value on the main
        // thread.
        pdfFiles.postValue(
            listOf(
                PdfFileItem("pdf1", 1725343816000L, 1024, "/demo/DEMO.pdf"),
                PdfFileItem("pdf1", 1725343816000L, 1024, "/demo/DEMO.pdf"),
                PdfFileItem("pdf1", 1725343816000L, 1024, "/demo/DEMO.pdf")
            )
        )
    }
}
