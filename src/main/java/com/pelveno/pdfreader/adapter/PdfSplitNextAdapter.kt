/*
 * Shows rendered page previews for picking pages: each PdfPreviewItem supplies a bitmap and a
 * selection flag, and every row uses item_pdf_split_next.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfPreviewItem

class PdfSplitNextAdapter : BaseQuickAdapter<PdfPreviewItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfPreviewItem?) {
        if (item == null) return
        holder.run {
            setImageBitmap(R.id.item_image_view, item.bitmap)
            // The selection overlay changes only on rebind, so code that flips isSelect must
            // notify the adapter for the change to show.
            setVisible(R.id.select_group, item.isSelect)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_split_next, parent)
    }
}
