/*
 * Renders every page of a PDF into bitmaps in the background and publishes them as preview items.
 * loadPreviews opens a core through AdManager2, draws each page into its own bitmap, and posts the
 * whole list to previewList only after the last page. The running job is kept in splitJob so
 * cancelPreviewJob can stop it. The core is destroyed however the job ends.
 */
package com.pelveno.pdfreader.ui.pdf.split

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseViewModel

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * PDF预览生成页面viewModel
 */
class PdfSplitNextViewModel: BaseViewModel() {
    // 预览加载任务
    private var splitJob: Job?=null
    val loadingState = MutableLiveData<Boolean>(false)
    val previewList = MutableLiveData<List<PdfPreviewItem>>()
    fun loadPreviews(context: Context, item: PdfFileItem){
        // A missing file returns silently and leaves previewList unchanged.
        if(File(item.filePath).exists().not()) return

        // Each call replaces splitJob, so cancelPreviewJob reaches only the latest job.
        splitJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val core = AdManager2.openMuPdfCore(context, item)?:return@launch
                // The cleanup is hooked to this coroutine's Job, so it also runs after a cancel or
                // an exception.
                coroutineContext[Job]?.invokeOnCompletion { core.onDestroy() }
                val pageCount = core.countPages()
                val list = mutableListOf<PdfPreviewItem>()
                // For three pages, indices 0, 1 and 2 each get a separate 595x842 bitmap.
                for(index in 0 until pageCount){
                    // 创建一个Bitmap，用于存储PDF页面的图像,格式为ARGB_4444
                    val bitmap = Bitmap.createBitmap(595,842,Bitmap.Config.ARGB_4444)
                    // 将PDF页面的图像渲染到Bitmap中
                    core.updatePage(bitmap, index, bitmap.width, bitmap.height, 0, 0, bitmap.width, bitmap.height, core.getNewCookie())
                    list.add(
                        PdfPreviewItem(index, bitmap)
                    )
                }
                withContext(Dispatchers.Main){
                    // The loop has no suspension point, so a cancel during rendering takes effect
                    // at this withContext, and nothing is posted.
                    previewList.postValue(list)
                }
            }catch (e: Throwable){
                // A cancellation exception also lands here, so a cancelled load ends without a
                // post.
                e.printStackTrace()
                "load pdf file error ${e.message}"
            }
        }
    }

    fun cancelPreviewJob(){
        // A job that has finished or never started is left alone.
        if(splitJob?.isActive == true){
            splitJob?.cancel()
        }
    }

}
