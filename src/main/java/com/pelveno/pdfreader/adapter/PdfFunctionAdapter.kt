/*
 * Shows function entries, each built from a PdfFunctionItem whose resource IDs supply the tile
 * background, icon and label.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFunctionItem

class PdfFunctionAdapter : BaseQuickAdapter<PdfFunctionItem, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_function, parent)
    }

    /**
     * All three values are resource IDs, so nameRes is resolved as a string resource rather than
     * shown as literal text.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfFunctionItem?) {
        if (item != null) {
            holder.setBackgroundResource(R.id.function_bg_view, item.bgRes)
            holder.setImageResource(R.id.function_icon_view, item.iconRes)
            holder.setText(R.id.function_name_view, item.nameRes)
        }
    }
}
