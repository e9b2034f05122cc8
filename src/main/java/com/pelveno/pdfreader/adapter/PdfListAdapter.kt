/*
 * Renders a list of files of one document type, drawing entries flagged as ads as native ads and
 * all others as file rows with icon, name, date and size info, a bookmark button and a more
 * button. The owner supplies the file type and an ad-refresh callback at construction, and the
 * bookmark and more listeners through the setters. Select mode, toggled by setSelectMode, swaps
 * the bookmark and more buttons for a selection icon and clears every item's selection.
 */
package com.pelveno.pdfreader.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import analytics.keys.AdConfig
import analytics.keys.FileType

class PdfListAdapter(
    val fileType: Int,
    private val onRefreshAdItem: (ViewGroup) -> Unit
) : BaseQuickAdapter<PdfFileItem, QuickViewHolder>() {

    /**
     * Switches rows between the normal and the selection layout, and is changed only through
     * setSelectMode, which also rebinds every row.
     */
    private var selectMode = false

    /**
     * The defaults are no-ops, so clicks before the setters are called do nothing.
     */
    private var showMoreListener: (PdfFileItem) -> Unit = {}
    private var bookmarkListener: (PdfFileItem, Int) -> Unit = { _, _ -> }

    private val onMoreClick: (item: PdfFileItem, view: View) -> Unit = { item, _ ->
        showMoreListener(item)
    }

    /**
     * Sets the item's flag to the opposite of the value captured at bind time, then calls the
     * listener, and does not rebind the row itself. Example: a row bound with bookmark=false sets
     * isBookmark to true on click.
     */
    private val onBookmarkClick: (item: PdfFileItem, position: Int, bookmark: Boolean, view: View) -> Unit =
        { item, position, bookmark, _ ->
            item.isBookmark = !bookmark
            bookmarkListener(item, position)
        }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pdf_file, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PdfFileItem?) {
        if (item == null) {
            return
        }

        // Ad rows pass item.filePath and the teamSdk14 config to AdManager2, then return early, so
        // none of the file views below are bound for them.
        if (item.isAd) {
            holder.setVisible(R.id.item_ad_parent, true)
            AdManager2.showNativeAdWithCallback(
                item.filePath,
                AdConfig.teamSdk14,
                holder.getView<FrameLayout>(R.id.item_ad_parent)
            ) {
                // Runs when AdManager2 invokes the callback, handing the same ad container to the
                // owner's onRefreshAdItem.
                onRefreshAdItem(holder.getView(R.id.item_ad_parent))
            }
            return
        } else {
            // The ad container is hidden on every non-ad bind because a recycled holder may have
            // shown an ad before.
            holder.setVisible(R.id.item_ad_parent, false)
        }

        // Only the first type sets the lock badge, so for the other types it keeps its earlier
        // visibility. A fileType matching none of the four sets no icon.
        if (fileType == FileType.first) {
            holder.setImageResource(R.id.file_icon_view, R.drawable.pic_pdf)
            holder.setVisible(R.id.file_locked_view, item.isLocked)
        } else if (fileType == FileType.second) {
            holder.setImageResource(R.id.file_icon_view, R.drawable.pic_word)
        } else if (fileType == FileType.third) {
            holder.setImageResource(R.id.file_icon_view, R.drawable.pic_excel)
        } else if (fileType == FileType.fourth) {
            holder.setImageResource(R.id.file_icon_view, R.drawable.pic_ppt)
        }

        val name = item.fileName
        holder.setText(R.id.file_name_view, name)
        // The date and size text comes from AdItemUtils, using the adapter's context.
        val fileInfo = AdItemUtils.formatFileInfo(context, item)
        holder.setText(R.id.file_date_length_view, fileInfo)

        // The listener is reset on each bind so that it captures the item now bound to this
        // holder.
        holder.getView<View>(R.id.more_view).setOnClickListener { view ->
            onMoreClick(item, view)
        }

        val bookmark = item.isBookmark
        // Types second, third and fourth each get their own pressed icon, and any other type,
        // including first, uses ic_bookmark_press.
        if (bookmark) {
            if (fileType == FileType.second) {
                holder.setImageResource(R.id.bookmark_view, R.drawable.icon_bookmark_press_2)
            } else if (fileType == FileType.third) {
                holder.setImageResource(R.id.bookmark_view, R.drawable.icon_bookmark_press_3)
            } else if (fileType == FileType.fourth) {
                holder.setImageResource(R.id.bookmark_view, R.drawable.icon_bookmark_press_4)
            } else {
                holder.setImageResource(R.id.bookmark_view, R.drawable.ic_bookmark_press)
            }
        } else {
            holder.setImageResource(R.id.bookmark_view, R.drawable.ic_bookmark_normal)
        }
        // The click passes on the position and bookmark state captured at this bind.
        holder.getView<View>(R.id.bookmark_view).setOnClickListener { view ->
            onBookmarkClick(item, position, bookmark, view)
        }
        // In select mode the bookmark and more views are gone and the select icon mirrors
        // item.isSelect; outside it, only the select icon is gone.
        if (selectMode) {
            holder.setGone(R.id.bookmark_view, true)
            holder.setGone(R.id.more_view, true)
            holder.setGone(R.id.select_view, false)
            if (item.isSelect) {
                holder.setImageResource(R.id.select_view, R.drawable.icon_select)
            } else {
                holder.setImageResource(R.id.select_view, R.drawable.item_unselect)
            }
        } else {
            holder.setGone(R.id.bookmark_view, false)
            holder.setGone(R.id.more_view, false)
            holder.setGone(R.id.select_view, true)
        }
    }

    override fun submitList(list: List<PdfFileItem>?) {
        super.submitList(list)
        "adapter submitList list size = ${list?.size}"
    }

    fun setOnBookmark(onBookmark: (PdfFileItem, Int) -> Unit) {
        bookmarkListener = onBookmark
    }

    fun setOnShowMore(onShowMore: (PdfFileItem) -> Unit) {
        showMoreListener = onShowMore
    }

    /**
     * Every mode change, entering or leaving, resets isSelect on all current items and then
     * rebinds every row, so a selection never carries across modes.
     */
    fun setSelectMode(selectMode: Boolean) {
        "isSelectAllMode 2 $selectMode items.size = ${items.size}"
        this.selectMode = selectMode
        for (item in items) {
            item.isSelect = false
        }
        notifyDataSetChanged()
    }

}
