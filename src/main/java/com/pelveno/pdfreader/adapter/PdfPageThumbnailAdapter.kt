/*
 * Shows page thumbnails with a page-number label and marks the selected page with its own frame,
 * text color and label background. Each bind sets all of these for both states, because a recycled
 * holder may have shown the other state.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfPreviewItem

class PdfPageThumbnailAdapter : BaseQuickAdapter<PdfPreviewItem, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_page_thum, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfPreviewItem?) {
        if (item == null) {
            return
        }
        holder.setImageBitmap(R.id.item_image_view, item.bitmap)
        // The index is zero-based, so index 0 is labelled "1".
        holder.setText(R.id.page_number_view, (item.index + 1).toString())

        // Selected pages get black text on main_btn_bg_default_2dp, and the rest get white text on
        // main_btn_bg_2dp.
        if (item.isSelect) {
            holder.setImageResource(R.id.item_bg, R.drawable.pdf_preview_shape_bg_small)
            holder.setTextColor(R.id.page_number_view, context.getColor(R.color.black))
            holder.setBackgroundResource(R.id.page_number_view, R.drawable.main_btn_bg_default_2dp)
        } else {
            holder.setImageResource(R.id.item_bg, R.drawable.pdf_preview_shape_bg_small_1)
            holder.setTextColor(R.id.page_number_view, context.getColor(R.color.white))
            holder.setBackgroundResource(R.id.page_number_view, R.drawable.main_btn_bg_2dp)
        }
    }
}
