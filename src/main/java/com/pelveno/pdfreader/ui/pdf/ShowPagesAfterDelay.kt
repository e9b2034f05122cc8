/*
 * Pads the page-loading step to a minimum duration, then fills the thumbnail list, seek bar and
 * pager from the loaded pages on the main thread.
 */
package com.pelveno.pdfreader.ui.pdf

import com.pelveno.pdfreader.item.PdfPreviewItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 等到 [needTime] 后展示页码/缩略图；若方法调用耗时已超过，则立即展示。
 */
suspend inline fun showPagesAfterDelay(
    startTime: Long,
    needTime: Long,
    activity: PdfPreviewActivity,
    templeList: List<PdfPreviewItem>
) {
    val cost = System.currentTimeMillis() - startTime
    // Example: startTime 1000 ms ago with needTime 1500 waits 500 more ms, while a cost of 1800
    // skips the wait.
    if (cost < needTime) {
        delay(needTime - cost)
    }
    withContext(Dispatchers.Main) {
        activity.stopAnim()
        activity.mPageCount = templeList.size
        // Thumbnails are submitted 200 ms later through a post on the list view, while the seek
        // bar and pager are set right away.
        activity.binding.thumbnailListView.postDelayed(
            {
                activity.mPdfPageThumbnailAdapter.submitList(templeList)
                activity.mPdfPageThumbnailAdapter.notifyDataSetChanged()
            }, 200
        )

        // Seek bar progress is a 0-based page index, so its max is the page count minus one.
        activity.binding.seekBarView.max = activity.mPageCount - 1
        activity.initPageView(templeList)
    }
}
