/*
 * Lists documents of one file type from the view model in a RecyclerView and implements
 * FileListHost so a parent screen can drive batch selection. initArguments reads the file and page
 * types, registers a local broadcast receiver for that type, loads data if file permission is held
 * and picks a background colour. initObserver pushes each emitted list into the adapter and
 * toggles the empty view. Taps either toggle selection or hand the item to the shared app view
 * model and open a preview, while menu actions and broadcasts reload through loadFileData. The
 * receiver is unregistered in onDestroyView.
 */
package com.pelveno.pdfreader.ui.other

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfListAdapter
import com.pelveno.pdfreader.databinding.FragmentOtherFileListBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.PermissionManager
import com.pelveno.pdfreader.ui.base.BaseFragment
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.startActivityFromFragment
import analytics.keys.AdConfig
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults
import analytics.keys.BundleKeys
import analytics.keys.FileType
import callback.FileListHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OtherFileListFragment :
    BaseFragment<FragmentOtherFileListBinding, OtherFileListViewModel>(OtherFileListViewModel::class.java),
    FileListHost {

    private var fileType = FileType.word()
    private var pageType = AppDefaults.defaultPageType()
    private var selectMode = false

    /**
     * Built on first access, so the adapter receives whatever fileType holds at that moment and
     * keeps it even if fileType changes later.
     */
    private val adapter by lazy {
        PdfListAdapter(fileType, this@OtherFileListFragment::onRefreshAdItem)
    }

    /**
     * The action is compared with "refresh.list" plus the current fileType, so only broadcasts for
     * this fragment's own type trigger a reload.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "refresh.list" + fileType -> {
                    viewModel.loadFileData(fileType, pageType)
                }
            }
        }
    }

    private fun onRefreshAdItem(adContainer: ViewGroup) {
        loadAd(adContainer)
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentOtherFileListBinding {
        return FragmentOtherFileListBinding.inflate(inflater, container, false)
    }

    fun isSelectMode(): Boolean = selectMode

    fun setSelectMode(on: Boolean) {
        selectMode = on
    }

    override fun initArguments() {
        // The default applies both when the key is missing and when there is no arguments bundle
        // at all.
        fileType = arguments?.getInt(BundleKeys.fileTypeKey(), FileType.word()) ?: FileType.word()
        pageType = arguments?.getInt(BundleKeys.pageTypeKey(), AppDefaults.defaultPageType())
            ?: AppDefaults.defaultPageType()
        super.initArguments()

        // Registered once per initArguments call against the activity's LocalBroadcastManager;
        // unregistered again in onDestroyView.
        val filter = IntentFilter("refresh.list" + fileType)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(refreshReceiver, filter)

        // Without permission nothing is loaded, fileItems stays null, and isLoading keeps
        // returning true.
        if (PermissionManager.hasFilePermission(context)) {
            viewModel.loadFileData(fileType, pageType)
        }

        // Any type other than word, excel or ppt falls through to the PDF colour.
        val bgRes = when (fileType) {
            FileType.word() -> R.color.word_page_bg
            FileType.excel() -> R.color.excel_page_bg
            FileType.ppt() -> R.color.ppt_page_bg
            else -> R.color.pdf_page_bg
        }

        binding.emptyView.emptyParent.setBackgroundResource(bgRes)
        binding.otherFileListParent.setBackgroundResource(bgRes)
    }

    override fun initView() {
        super.initView()
        val recyclerView = binding.pdfList
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = null
    }

    private fun openFilePreview(item: PdfFileItem) {
        PdfApplication.instance.appViewModel.lastItem.postValue(item)

        startActivityFromFragment(OtherFilePreviewActivity::class.java)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.fileItems.observe(this) { items ->
            binding.emptyView.root.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            // notifyDataSetChanged right after submitList forces every row to rebind, including
            // rows whose isSelect flag was changed in place.
            adapter.submitList(items)
            adapter.notifyDataSetChanged()
        }
    }

    override fun selectAll(isSelectAll: Boolean) {
        // Ad rows are skipped, so select-all never marks an ad. onEach changes the shared item
        // objects, and the redraw below makes that visible.
        adapter.items.filter { !it.isAd }.onEach { it.isSelect = isSelectAll }
        adapter.notifyDataSetChanged()
    }

    override fun setBatchSelectMode(enabled: Boolean) {
        selectMode = enabled
        adapter.setSelectMode(enabled)
    }

    override fun selectedFiles(): List<PdfFileItem> =
        adapter.items.filter { it.isSelect }

    override val isListEmpty: Boolean
        get() = adapter.items.isEmpty()

    override fun getHostFragment(): BaseFragment<*, *> = this

    override var selectAllCallback: (Boolean) -> Unit = {}

    /**
     * fileItems is null until the view model emits its first list, so an empty but loaded list
     * does not count as loading.
     */
    override fun isLoading(): Boolean = viewModel.fileItems.value == null

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { listAdapter, _, position ->
            val item = listAdapter.items[position] as PdfFileItem
            if (item.isAd) return@setOnItemClickListener
            if (selectMode) {
                item.isSelect = !item.isSelect
                listAdapter.notifyItemChanged(position)
                // Only non-ad rows are checked. For example, with three files of which two are
                // selected, the result is false and the parent's select-all control is told to
                // clear.
                val allSelect = listAdapter.items.filter { !(it as PdfFileItem).isAd }.all { (it as PdfFileItem).isSelect }

                selectAllCallback.invoke(allSelect)
            } else {
                // open preview when not in selection mode
                openFilePreview(item)
            }
        }

        adapter.setOnShowMore { item ->
            activity?.let {
                AdItemUtils.showMoreMenuDialog(requireActivity(), item, pageType) { position, item ->
                    AdItemUtils.handleMenuAction(requireActivity(), position, item, true) {
                        // reload the list once the menu action is done
                        lifecycleScope.launch {
                            // The reload runs in lifecycleScope, so it is tied to the fragment's
                            // lifecycle and not to the dialog.
                            viewModel.loadFileData(fileType, pageType)
                        }
                    }
                }
            }
        }
        adapter.setOnBookmark { item, position ->
            // item bookmark clicked
            AdManager2.sendEvent(AdConfig.eventName(), "type" to "1")
            // The row at the clicked position is redrawn so the bookmark state shown matches the
            // item after saving.
            viewModel.saveBookmark(item)
            adapter.notifyItemChanged(position)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding every row on return lets rows reflect changes made while the fragment was in
        // the background.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(refreshReceiver)
        super.onDestroyView()
    }

    fun loadAd(adContainerView: ViewGroup) {
        lifecycleScope.launch {
            // Only the first ad row is handled, and nothing happens if the list has no ad.
            val adItem = adapter.items.firstOrNull { it.isAd } ?: return@launch
            // RecyclerView throws if notified while computing layout, so the code waits once for
            // 900 ms before checking again.
            if (binding.pdfList.isComputingLayout) {
                delay(900)
            }
            if (!binding.pdfList.isComputingLayout) {
                if (adItem.fileName.equals("1")) {
                } else {
                    // The copy is passed as a change payload, and its fileName "1" marks the ad as
                    // already handled, so later calls hit the empty branch.
                    val newAd = adItem.copy(fileName = "1")
                    val index = adapter.items.indexOf(adItem)
                    adapter.notifyItemChanged(index, newAd)
                }
            } else {
                // Reached only if layout is still being computed after the wait. The ad is then
                // shown straight into the container without notifying the adapter.
                AdManager2.showNativeAd(adContainerView, adItem.filePath)
            }
        }
    }
}
