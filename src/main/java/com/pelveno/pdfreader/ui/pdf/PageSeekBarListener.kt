/*
 * Keeps the page pager in step with the seek bar while the user drags it, using a shared int
 * holder to remember the last page jumped to.
 */
package com.pelveno.pdfreader.ui.pdf

import android.widget.SeekBar

import kotlin.jvm.internal.Ref

/**
 * 页码 SeekBar 的滚动监听，同步到 ViewPager。
 */
class PageSeekBarListener(
    private val tempProgress: Ref.IntRef,
    private val activity: PdfPreviewActivity
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only a new value moves the pager; a progress of 4 arriving again after an earlier 4
            // does nothing.
            if (tempProgress.element != progress) {
                tempProgress.element = progress
                // Passing false skips the smooth scroll, so the pager jumps straight to the page.
                activity.binding.pdfViewpage.setCurrentItem(progress, false)
            }
        }
        "setOnSeekBarChangeListener=====$progress fromUser = $fromUser"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
