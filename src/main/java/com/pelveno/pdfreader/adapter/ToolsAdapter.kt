/*
 * Lists tool entries with icon and name resources. The entry whose functionId equals
 * MenuActionCodes.switchCode() gets a theme-dependent switch image; every other row shows the more
 * arrow.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes

class ToolsAdapter : BaseQuickAdapter<ToolsItem, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ToolsItem?) {
        if (item == null) return
        holder.run {
            setImageResource(R.id.tools_icon_view, item.iconRes)
            setText(R.id.tools_name_view, item.nameRes)
            // Both branches set ivMore and ivSwitch explicitly, because a recycled holder may come
            // from the other kind of row.
            if (item.functionId == MenuActionCodes.switchCode()) {
                setGone(R.id.ivMore, true)
                setGone(R.id.ivSwitch, false)
                // The switch drawable follows AdItemUtils.isDarkMode at bind time, so a mode
                // change shows only after the row is rebound.
                if (AdItemUtils.isDarkMode(context)) {
                    setImageResource(R.id.ivSwitch, R.drawable.ic_switch_a)
                } else {
                    setImageResource(R.id.ivSwitch, R.drawable.ic_switch_b)
                }
            } else {
                setGone(R.id.ivMore, false)
                setGone(R.id.ivSwitch, true)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_tools, parent)
    }
}
