/*
 * Binds PdfFileItem rows for the split screen. Every view type inflates item_pdf_split, and each
 * bind fills in the file name, the lock badge and a combined date/size line.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.utils.AdItemUtils

class PdfSplitAdapter : BaseQuickAdapter<PdfFileItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfFileItem?) {
        if (item == null) return
        holder.run {
            setText(R.id.file_name_view, item.fileName)
            setVisible(R.id.file_locked_view, item.isLocked)
            // The combined text comes from AdItemUtils.formatFileInfo, which needs the holder's
            // context; SearchListAdapter uses the same call, so both lists format the line
            // identically.
            setText(R.id.file_date_length_view, AdItemUtils.formatFileInfo(context, item))
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_split, parent)
    }
}
