/*
 * Binds search results of mixed document types. It picks an icon for each fileType and passes taps
 * on a row's more button to the onShowMore callback that the owner sets.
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
import analytics.keys.FileType

class SearchListAdapter : BaseQuickAdapter<PdfFileItem, QuickViewHolder>() {
    /**
     * Defaults to a no-op, so taps do nothing until a caller assigns a handler.
     */
    var onShowMore: (PdfFileItem) -> Unit = {}

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfFileItem?) {
        if (item == null) return
        holder.run {
            // Only the pdf branch touches the lock badge; a fileType that matches none of the four
            // branches sets no icon.
            when (item.fileType) {
                FileType.pdf() -> {
                    setImageResource(R.id.file_icon_view, R.drawable.pic_pdf)
                    setVisible(R.id.file_locked_view, item.isLocked)
                }

                FileType.word() -> {
                    setImageResource(R.id.file_icon_view, R.drawable.pic_word)
                }

                FileType.excel() -> {
                    setImageResource(R.id.file_icon_view, R.drawable.pic_excel)
                }

                FileType.ppt() -> {
                    setImageResource(R.id.file_icon_view, R.drawable.pic_ppt)
                }
            }
            setText(R.id.file_name_view, item.fileName)
            setText(R.id.file_date_length_view, AdItemUtils.formatFileInfo(context, item))

            // The listener is replaced on each bind so it captures the item now shown in this
            // recycled holder, not one bound earlier.
            getView<View>(R.id.more_view).setOnClickListener { onShowMore.invoke(item) }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_file, parent)
    }
}
