/*
 * Shows sort options, each with a name resource and a selected flag; the selected option is drawn
 * in the theme colour with its check mark visible.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.SortItem

class SortAdapter : BaseQuickAdapter<SortItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: SortItem?) {
        if (item == null) return
        holder.run {
            setText(R.id.sort_type_view, item.sortNameRes)
            // Both branches set the colour and the visibility, so a recycled holder never keeps
            // the previous row's highlight.
            if (item.isSelect) {
                setTextColorRes(R.id.sort_type_view, R.color.theme_color)
                setVisible(R.id.select_view, true)
            } else {
                setTextColorRes(R.id.sort_type_view, R.color.splash_text_black)
                setVisible(R.id.select_view, false)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_sort, parent)
    }
}
