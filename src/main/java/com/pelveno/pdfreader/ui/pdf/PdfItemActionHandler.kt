/*
 * Dispatches one preview-screen action id for a file, and each kind takes its own path. Merge and
 * every other function hand off to PdfUtils, and merge and split then close the activity. Page
 * jumping moves the pager in place, and printing collects the page bitmaps held in the view model
 * and sends them to the system print service.
 */
package com.pelveno.pdfreader.ui.pdf

import android.content.Context
import android.graphics.Bitmap
import android.print.PrintManager

import com.pelveno.pdfreader.common.PDFFunctionID
import com.pelveno.pdfreader.common.TrackId
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.utils.PdfUtils
import com.pelveno.pdfreader.utils.SDKManager

/**
 * 处理 PDF 预览页对操作项的动作。
 */
class PdfItemActionHandler(private val activity: PdfPreviewActivity) : (Int, PdfFileItem) -> Unit {

    override fun invoke(actionId: Int, pdfFileItem: PdfFileItem) {
        val fileList: List<PdfFileItem>?
        val selectList: List<PdfPreviewItem>?
        when {
            // Merge needs the app-wide file list; when it is null nothing happens and the activity
            // stays open.
            actionId == PDFFunctionID.PDF_MERGE -> {
                fileList = activity.mAppViewModel.mPdfFileItemLiveData.value
                if (fileList != null) {
                    PdfUtils.startMergeOrFunction(activity, pdfFileItem, fileList, "3")
                    activity.finish()
                }
            }

            actionId == PDFFunctionID.PDF_SKIP_PAGE -> {
                // The dialog receives mPageCount, and its callback's page index moves the pager
                // without animation.
                PdfUtils.showSkipPageDialog(activity, activity.mPageCount) { page: Int ->
                    activity.binding.pdfViewpage.setCurrentItem(page, false)
                }
            }

            actionId == PDFFunctionID.PDF_PRINT -> {
                SDKManager.sendLog(TrackId.EVENT_CLICK_PRINT)
                selectList = activity.viewModel.mPdfBitmapLiveData.value
                // With a null page list nothing is printed; otherwise each item adds one slot in
                // page order, even when its bitmap is null.
                if (selectList != null) {
                    val fileBitmaps = ArrayList<Bitmap?>(selectList.size)
                    for (item in selectList) {
                        fileBitmaps.add(item.bitmap)
                    }
                    // The print manager is fetched through primaryBaseActivity; when that is null
                    // or the cast fails, printing is skipped silently.
                    activity.printManager = activity.primaryBaseActivity?.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                    activity.printManager?.let {
                        PdfUtils.startPrint(
                            it,
                            activity,
                            pdfFileItem.fileName,
                            fileBitmaps
                        )
                    }
                }
            }

            else -> {
                PdfUtils.startFunction(
                    activity,
                    actionId,
                    pdfFileItem,
                    refreshMerge = true,
                    refreshSplit = true,
                    onLastFileSelected = {})
                // Only split closes the activity afterwards; other functions keep the preview
                // open.
                if (actionId == PDFFunctionID.PDF_SPLIT) {
                    activity.finish()
                }
            }
        }
    }
}
