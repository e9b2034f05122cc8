package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.keys.FileType
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.ToolsAdapter
import com.pelveno.pdfreader.databinding.DialogMoreMenuBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults

/**
 * Bottom-anchored "more" menu of a list row: the file's icon, name and date/size above the actions
 * that fit it. PDFs also get merge, split and lock or unlock; rows of the bookmarks or recent list
 * get the matching "remove from" entry. A tap dismisses and reports the action code.
 */
class MoreMenuDialog : BaseDialog<DialogMoreMenuBinding>() {

    /**
     * Holds the row and its page type until initView observes it; a second post before that
     * replaces the first.
     */
    private val itemLiveData = MutableLiveData<Pair<PdfFileItem, Int>>()
    /**
     * A tap before setItemAndMenu does nothing.
     */
    private var onMenuClick: (Int) -> Unit = {}
    private val menuAdapter by lazy { ToolsAdapter() }

    /**
     * pageType is the list the row belongs to. postValue lets this run before the view exists;
     * the menu is built once initView observes it.
     */
    fun setItemAndMenu(item: PdfFileItem, pageType: Int, onClick: (Int) -> Unit) {
        itemLiveData.postValue(item to pageType)
        onMenuClick = onClick
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogMoreMenuBinding =
        DialogMoreMenuBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.moreMenuList.apply {
            adapter = menuAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
        }
        // Reads the adapter's current items, so the position always refers to the list submitted
        // last.
        menuAdapter.setOnItemClickListener { adapter, _, position ->
            val menu = adapter.items[position]
            dismiss()
            onMenuClick.invoke(menu.functionId)
        }
        // With the dialog as owner, a value posted before initView arrives once the dialog is
        // active, and observing stops with the dialog.
        itemLiveData.observe(this) { (item, pageType) ->
            binding.fileIcon.setImageResource(
                when (item.fileType) {
                    FileType.second -> R.drawable.pic_word
                    FileType.third -> R.drawable.pic_excel
                    FileType.fourth -> R.drawable.pic_ppt
                    else -> R.drawable.pic_pdf
                }
            )
            binding.fileName.text = item.fileName
            binding.fileDateLength.text = AdItemUtils.formatFileInfo(context, item)
            menuAdapter.submitList(menuItems(item, pageType))
        }
    }

    /**
     * Order is fixed: rename first, the PDF-only actions after it, then share and details, the
     * list's remove entry, and delete last.
     */
    private fun menuItems(item: PdfFileItem, pageType: Int): List<ToolsItem> {
        val menus = arrayListOf(ToolsItem(MenuActionCodes.rename, R.string.menu_rename, R.drawable.menu_rename))
        if (item.fileType == FileType.first) {
            menus.add(ToolsItem(MenuActionCodes.merge, R.string.menu_merge, R.drawable.menu_merge))
            // The split action is the "lock" code in handleMenuAction.
            menus.add(ToolsItem(MenuActionCodes.lock, R.string.menu_split, R.drawable.menu_split))
            // A locked file offers unlock instead of lock; both entries share one icon.
            if (item.isLocked) {
                menus.add(ToolsItem(MenuActionCodes.openPassword, R.string.menu_unlock, R.drawable.menu_lock))
            } else {
                menus.add(ToolsItem(MenuActionCodes.setPassword, R.string.menu_lock, R.drawable.menu_lock))
            }
        }
        menus.add(ToolsItem(MenuActionCodes.share, R.string.menu_share, R.drawable.menu_share))
        menus.add(ToolsItem(MenuActionCodes.details, R.string.menu_detail, R.drawable.menu_detail))
        // Any other page type gets no remove entry.
        if (pageType == AppDefaults.bottomToolBookmark()) {
            menus.add(ToolsItem(MenuActionCodes.removeFilePath, R.string.menu_remove_from_bookmarks, R.drawable.menu_remove))
        } else if (pageType == AppDefaults.bottomToolRecent()) {
            menus.add(ToolsItem(MenuActionCodes.saveFilePath, R.string.menu_remove_from_recent, R.drawable.menu_remove))
        }
        menus.add(ToolsItem(MenuActionCodes.delete, R.string.menu_delete, R.drawable.menu_delete))
        return menus
    }

    override fun isFullWidth(): Boolean = true

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Set after super, so bottom gravity wins over whatever the base params set.
        params?.gravity = Gravity.BOTTOM
    }
}
