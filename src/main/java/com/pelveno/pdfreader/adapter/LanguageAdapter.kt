/*
 * Binds each language row, showing its display name and, for the selected entry only, a state icon
 * with theme-colored bold text on a highlighted background. Every bind sets color, typeface and
 * background in both branches, because a recycled row view keeps whatever the previous item set.
 * Text direction is chosen per item from its language code.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import app.language.LanguageBean

class LanguageAdapter : BaseQuickAdapter<LanguageBean, QuickViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_language, parent)
    }

    /**
     * A null item is skipped, so the row keeps whatever the recycled holder last showed.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LanguageBean?) {
        if (item != null) {
            holder.setText(R.id.tvName, item.displayName)
            // 只有选中状态下才显示状态图标
            holder.setGone(R.id.ivState, !item.isSelected)
            
            // Direct view references are needed for the typeface and text-direction calls, which
            // go through the views themselves rather than the holder's setters.
            val nameView = holder.getView<TextView>(R.id.tvName)
            val stateView = holder.getView<ImageView>(R.id.ivState)

            // 选中状态：主题色文字 + 选中背景 + 粗体
            if (item.isSelected) {
                holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.theme_color))
                nameView.setTypeface(null, Typeface.BOLD)
                holder.itemView.setBackgroundResource(R.drawable.bg_language_item_select)
            } else {
                // 未选中状态：黑色文字 + 默认背景 + 常规字体
                holder.setTextColor(R.id.tvName, ContextCompat.getColor(context, R.color.splash_text_black))
                // 恢复默认字体
                nameView.setTypeface(null)
                holder.itemView.setBackgroundResource(R.drawable.bg_language_item)
            }
            
            // 阿拉伯语从右到左，其余跟随语言区域
            val layoutDirectionViews = if (item.languageCode == "ar") {
                // The match is exact: languageCode "ar" yields TEXT_DIRECTION_RTL, while "en" or
                // "ar-SA" fall to TEXT_DIRECTION_LOCALE.
                View.TEXT_DIRECTION_RTL
            } else {
                View.TEXT_DIRECTION_LOCALE
            }
            nameView.setTextDirection(layoutDirectionViews)
            stateView.setTextDirection(layoutDirectionViews)
        }
    }

}
