package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.ToolsAdapter
import com.pelveno.pdfreader.databinding.DialogDetailsMoreMenuBinding
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.db.entity.FileMetadataEntity
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.ui.base.BaseDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bottom-anchored "more" menu of the document preview: go to page, details, share and print, reported
 * by action code, and a bookmark button that flips and stores the file's bookmark flag.
 */
class DetailsMoreMenuDialog : BaseDialog<DialogDetailsMoreMenuBinding>() {

    private val itemLiveData = MutableLiveData<PdfFileItem>()
    private var onMenuClick: (Int) -> Unit = {}
    private val menuAdapter by lazy { ToolsAdapter() }

    /** The reader, which has its pages as images, offers Print; the Office preview does not. */
    var canPrint = false

    fun setItem(item: PdfFileItem) {
        // postValue lets this run before the view exists; initView's observer shows it.
        itemLiveData.postValue(item)
    }

    fun setOnMenuClick(onClick: (Int) -> Unit) {
        onMenuClick = onClick
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogDetailsMoreMenuBinding =
        DialogDetailsMoreMenuBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.moreMenuList.apply {
            adapter = menuAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
        }
        // listOfNotNull drops the Print entry when canPrint is false.
        menuAdapter.submitList(
            listOfNotNull(
                ToolsItem(MenuActionCodes.skipPage, R.string.menu_skip_page, R.drawable.menu_skip),
                ToolsItem(MenuActionCodes.details, R.string.menu_detail, R.drawable.menu_detail),
                ToolsItem(MenuActionCodes.share, R.string.menu_share, R.drawable.menu_share),
                if (canPrint) ToolsItem(MenuActionCodes.PDF_PRINT, R.string.menu_print, R.drawable.menu_print) else null
            )
        )
        menuAdapter.setOnItemClickListener { adapter, _, position ->
            val menu = adapter.items[position]
            // Dismissed before reporting, so any screen opened by the action is not covered by the
            // menu.
            dismiss()
            onMenuClick.invoke(menu.functionId)
        }
        // Each new item sets a new click listener, so the button always flips the latest item.
        itemLiveData.observe(this) { item ->
            showBookmark(item.isBookmark)
            binding.addBookmarkView.setOnClickListener {
                // Flips the flag on the caller's own item object, so the caller sees the new state
                // too.
                item.isBookmark = !item.isBookmark
                showBookmark(item.isBookmark)
                // Stored the same way as the star on a list row, in the activity's scope so closing
                // the menu does not cancel the write.
                val entity = FileMetadataEntity(item.filePath, System.currentTimeMillis(), item.fileType, item.isBookmark)
                activity?.lifecycleScope?.launch(Dispatchers.IO) {
                    FileMetadataRepository.upsertFileMetadata(entity, true)
                }
            }
        }
    }

    private fun showBookmark(isBookmark: Boolean) {
        binding.addBookmarkView.setImageResource(
            if (isBookmark) R.drawable.ic_bookmark_press else R.drawable.ic_bookmark_normal
        )
    }

    override fun isFullWidth(): Boolean = true

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Full width and anchored to the bottom edge.
        params?.gravity = Gravity.BOTTOM
    }
}
