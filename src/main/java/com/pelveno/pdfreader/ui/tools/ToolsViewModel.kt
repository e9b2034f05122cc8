/*
 * Supplies the fixed content of the tools screen as two LiveData lists, which ToolsFragment
 * observes and passes to its adapters. loadData posts both lists in a single pass. postValue
 * delivers the values on the main thread, so loadData may be called from any thread.
 */
package com.pelveno.pdfreader.ui.tools

import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFunctionItem
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.ui.base.BaseViewModel
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes

class ToolsViewModel : BaseViewModel() {

    /**
     * Items for the two-column grid. Each item holds a function id, two drawables and a title
     * string.
     */
    val functionItems = MutableLiveData<List<PdfFunctionItem>>()

    val toolItems = MutableLiveData<List<ToolsItem>>()


    /**
     * List order is display order. The open-file item sits at position 0, so in the grid it shares
     * the first row with merge. Its id is the one the fragment routes to the document picker.
     */
    override fun loadData() {
        functionItems.postValue(
            listOf(
                PdfFunctionItem(MenuActionCodes.openFile(), R.drawable.icon_filemanage_w, R.drawable.pic_filemanage, R.string.tools_file_manager),
                PdfFunctionItem(MenuActionCodes.merge(), R.drawable.icon_merge_w, R.drawable.pic_mergepdf, R.string.tools_pdf_merge),
                PdfFunctionItem(MenuActionCodes.split(), R.drawable.icon_split_w, R.drawable.pic_splitpdf, R.string.tools_pdf_split),
                PdfFunctionItem(MenuActionCodes.scan(),R.drawable.icon_scan_w, R.drawable.pic_scanpdf, R.string.tools_pdf_scan),
                PdfFunctionItem(MenuActionCodes.lock(), R.drawable.icon_lockpdf_w,R.drawable.pic_lockpdf, R.string.tools_pdf_lock),
                PdfFunctionItem(MenuActionCodes.unlock(), R.drawable.icon_unlockpdf_w,R.drawable.pic_unlockpdf, R.string.tools_pdf_unlock)
            )
        )
        // Night mode here is reached in the fragment both by the row click and by the row's switch
        // child.
        toolItems.postValue(
            listOf(
                ToolsItem(MenuActionCodes.nightMode(), R.string.tools_night_model, R.drawable.icon_mode),
                ToolsItem(MenuActionCodes.rateUs(), R.string.rate_us, R.drawable.icon_rateus),
                ToolsItem(MenuActionCodes.settings(), R.string.tools_settings, R.drawable.icon_settings)
            )
        )
    }
}
