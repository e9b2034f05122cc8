/*
 * Holds a live list of PDF items for the next merge step, with no loading logic.
 */
package com.pelveno.pdfreader.ui.pdf.merge

import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseViewModel

class PdfMergeNextViewModel : BaseViewModel() {
    val pdfFiles = MutableLiveData<List<PdfFileItem>>()
}
