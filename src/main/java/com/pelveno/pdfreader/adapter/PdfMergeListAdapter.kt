/*
 * Lists PDF files to choose for a merge. Tapping a row toggles its selection, redraws just that
 * row and calls viewChange so the owner can update its own views from the new selection. Each row
 * shows the file name, the formatted date and size, a select icon and a lock badge.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.utils.AdItemUtils

class PdfMergeListAdapter(
    private val viewChange: () -> Unit
) : BaseQuickAdapter<PdfFileItem, QuickViewHolder>() {

    /**
     * Toggles through items[position] using the position captured at bind time. notifyItemChanged
     * then rebinds only that row to swap the select icon, and viewChange runs after it.
     */
    private val onItemClick: (position: Int, item: PdfFileItem, view: View) -> Unit =
        { position, item, _ ->
            val isSelect = !item.isSelect
            items[position].isSelect = isSelect
            notifyItemChanged(position)
            viewChange()
        }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_merge, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfFileItem?) {
        if (item == null) {
            return
        }
        holder.setText(R.id.file_name_view, item.fileName)
        // The date and size strings are joined with one space, as "<date> <size>".
        val fileInfo = String.format(
            "%s %s",
            AdItemUtils.formatDate(item.fileDate),
            AdItemUtils.formatFileSize2(context, item.fileLength)
        )
        holder.setText(R.id.file_date_length_view, fileInfo)
        // Both icons are set explicitly because recycled holders keep the previous row's image.
        if (item.isSelect) {
            holder.setImageResource(R.id.select_view, R.drawable.item_select)
        } else {
            holder.setImageResource(R.id.select_view, R.drawable.item_unselect)
        }
        holder.getView<View>(R.id.item_parent).setOnClickListener { view ->
            onItemClick(position, item, view)
        }
        holder.setVisible(R.id.file_locked_view, item.isLocked)
    }

}
