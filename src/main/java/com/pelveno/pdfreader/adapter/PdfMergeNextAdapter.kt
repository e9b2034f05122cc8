/*
 * Shows the files picked for a merge in their current order and lets them be reordered through
 * ItemMoveCallback. A tap on a row's select view reports that item to the owner through onRemove.
 * The adapter never removes items itself, so the owner must update the list.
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
import callback.ItemMoveCallback
import java.util.Collections

class PdfMergeNextAdapter(
    private val onRemove: (item: PdfFileItem) -> Unit
) : BaseQuickAdapter<PdfFileItem, QuickViewHolder>(), ItemMoveCallback {

    private val onRemoveClick: (item: PdfFileItem, view: View) -> Unit = { item, _ ->
        onRemove(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_merge_next, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfFileItem?) {
        if (item == null) {
            return
        }
        holder.setText(R.id.file_name_view, item.fileName)
        // Row info is built as "<date> <size>" from the same AdItemUtils formatters the merge list
        // uses.
        val fileInfo = String.format(
            "%s %s",
            AdItemUtils.formatDate(item.fileDate),
            AdItemUtils.formatFileSize2(context, item.fileLength)
        )
        holder.setText(R.id.file_date_length_view, fileInfo)
        holder.getView<View>(R.id.select_view).setOnClickListener { view ->
            onRemoveClick(item, view)
        }
    }

    /**
     * Swaps the two entries in the backing list and notifies a move, then returns true to accept
     * it. Example: [A,B,C] with move(0,1) becomes [B,A,C], while move(0,2) swaps the ends to give
     * [C,B,A].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

}
