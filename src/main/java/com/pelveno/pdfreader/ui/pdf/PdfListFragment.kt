/*
 * Shows PDF files in a RecyclerView and lets the user open, bookmark, select or act on them
 * through a per-item menu. The file list flows from the shared view model's loadedFiles, is
 * filtered by this fragment's listType in its own view model, and reaches the adapter through
 * fileList and submitList. A local broadcast reloads the shared files, which restarts that same
 * chain. Item clicks either toggle selection when batch mode is on, or open the reader, going
 * through a password dialog for locked files. The host interface methods let an outside screen
 * switch batch mode, select all and read the selected items.
 */
package com.pelveno.pdfreader.ui.pdf

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelveno.pdfreader.adapter.PdfListAdapter
import com.pelveno.pdfreader.databinding.FragmentPdfListBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseFragment
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.startActivityFromFragment
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.manager.PdfLockManager
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults
import analytics.keys.AdConfig
import analytics.keys.BundleKeys
import analytics.keys.FileType
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import callback.FileListHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** PDF List fragment. */
class PdfListFragment :
    BaseFragment<FragmentPdfListBinding, PdfListViewModel>(PdfListViewModel::class.java), FileListHost {
    /**
     * Deferred through lazy so the adapter is built on first use, with onRefreshAdItem passed as
     * the callback the adapter uses for its ad row.
     */
    private val adapter = lazy { PdfListAdapter(FileType.pdf(), ::onRefreshAdItem) }
    /**
     * Overwritten in initData from the fragment arguments; it picks which subset of files this
     * list shows and is also passed to the more-menu dialog.
     */
    private var listType = AppDefaults.defaultListType()

    /** Lazily initialized adapter for the PDF list. */
    private val myAdapter: PdfListAdapter get() = adapter.value

    /**
     * When true, item clicks change selection instead of opening the reader; set only through
     * setBatchSelectMode.
     */
    private var selectMode: Boolean = false

    /**
     * Registered in initData and unregistered in onDestroy; on the refresh action it reloads the
     * shared files and redraws every row once loading finishes.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "action.refresh.list.pdf" -> {
                    lifecycleScope.launch {
                        sharedViewModel.loadPdfFiles {
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on return, so bookmark or lock changes made in another screen show up
        // here.
        myAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    /** Refreshes the ad item in the list. */
    private fun onRefreshAdItem(container: ViewGroup) {
        lifecycleScope.launch {
            // Nothing happens if the list has no ad row.
            val adItem = myAdapter.items.firstOrNull { it.isAd } ?: return@launch
            // RecyclerView forbids change notifications during a layout pass, so this waits 900 ms
            // once and then checks again.
            if (binding.pdfList.isComputingLayout) {
                delay(900)
            }
            if (!binding.pdfList.isComputingLayout) {
                // Notifies a change only when the ad row's fileName differs from "1", passing the
                // copy as the change payload.
                if (adItem.fileName != "1") {
                    val updated = adItem.copy(fileName = "1")
                    myAdapter.notifyItemChanged(myAdapter.items.indexOf(adItem), updated)
                }
            } else AdManager2.showNativeAd(container, adItem.filePath)
        }

    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPdfListBinding =
        FragmentPdfListBinding.inflate(inflater, container, false)

    override fun initData() {
        super.initData()
        // Falls back to the default list type both when arguments are null and when the key is
        // missing.
        listType = arguments?.getInt(BundleKeys.listTypeKey(), AppDefaults.defaultListType())
            ?: AppDefaults.defaultListType()

        /** Registers broadcast receiver for list refresh. */
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(refreshReceiver, IntentFilter("action.refresh.list.pdf"))
        observeList()
    }

    /** Reloads the files and refreshes the list. */
    fun observeList() {
        // Loads only when the shared view model has no files and is not already loading, so
        // several fragments that share it do not start duplicate loads.
        if (sharedViewModel.isEmptyAndIdle()) {
            sharedViewModel.loadPdfFiles {
                myAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.pdfList.also {
            it.adapter = myAdapter
            it.layoutManager = LinearLayoutManager(it.context)
            // With no item animator, notifyItemChanged rebinds a row in place without a change
            // animation.
            it.itemAnimator = null
        }
    }

    override fun initListener() {
        super.initListener()

        /** Handles item click logic (open PDF unless ad). */
        myAdapter.setOnItemClickListener { _, _, position ->
            val pdfFile: PdfFileItem = myAdapter.items[position]
            if (pdfFile.isAd) return@setOnItemClickListener
            if (selectMode) {
                pdfFile.isSelect = !pdfFile.isSelect
                myAdapter.notifyItemChanged(position)
                // Ad rows are left out, so the result is true only when every file row is
                // selected; the clicked row is a file row, so this list is never empty.
                val selectAll = myAdapter.items.filter { !it.isAd }.all { it.isSelect  }
                selectAllListener()(selectAll)
            } else {
                // A locked file opens only through the callback passed to the password dialog.
                if (PdfLockManager.isLocked(pdfFile.filePath)) {
                    activity?.let {
                        AdItemUtils.showEnterPasswordDialog(requireActivity(), pdfFile) {
                            openReader(pdfFile)
                        }
                    }
                } else
                openReader(pdfFile)
            }
        }

        /** Toggles bookmark for the given item. */
        myAdapter.setOnBookmark { item, position ->
            AdManager2.sendEvent(AdConfig.bookmarkEvent(), "type" to "1")
            viewModel.saveBookmark(item)
            myAdapter.notifyItemChanged(position)
        }

        myAdapter.setOnShowMore { item ->
            activity?.let {
                AdItemUtils.showMoreMenuDialog(this.requireActivity(), item, listType) { dialog, originFile ->
                    if (dialog == MenuActionCodes.renameAction()) {
                        // Uses the shared loaded files when present, otherwise falls back to the
                        // rows the adapter holds.
                        val list = sharedViewModel.loadedFiles.value?: myAdapter.items
                        AdItemUtils.openMergeWithSelection(requireActivity(), originFile, list, "1")
                    } else {
                        AdItemUtils.handleMenuAction(
                            requireActivity(),
                            dialog,
                            originFile,
                            true,
                        ) {
                            myAdapter.notifyDataSetChanged()
                        }
                    }

                }
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // Any change to the shared file list filters it again by this fragment's listType; the
        // filtered result arrives through fileList.
        sharedViewModel.loadedFiles.observe(this@PdfListFragment) { files ->
            viewModel.loadFiles(listType)
        }
        // The empty view is shown exactly when the filtered list has no rows.
        viewModel.fileList.observe(this@PdfListFragment) { it ->
            binding.emptyView.root.isVisible = it.isEmpty()
            myAdapter.submitList(it)
        }
    }

    override fun setBatchSelectMode(selectMode: Boolean){
        this.selectMode = selectMode
        myAdapter.setSelectMode(selectMode)
    }

    override fun selectAll(isSelectAll: Boolean) {
        // Changes the selection flag on the existing items in place and then redraws all rows,
        // because every file row may have changed.
        myAdapter.items.filter { !it.isAd }.forEach { it.isSelect = isSelectAll }
        myAdapter.notifyDataSetChanged()
    }

    override fun getHostFragment(): BaseFragment<*, *> = this

    override fun selectedFiles(): List<PdfFileItem> = myAdapter.items.filter { it.isSelect }

    override val isListEmpty: Boolean get() = myAdapter.items.isEmpty()

    override var selectAllCallback: (Boolean) -> Unit = {}

    /**
     * Reports loading until fileList has received its first value, even if that value is an empty
     * list.
     */
    override fun isLoading(): Boolean = viewModel.fileList.value == null

    /** Opens the PDF reader for the selected file. */
    private fun openReader(item: PdfFileItem) {
        // postValue delivers the item on the main thread later, and the reader activity is
        // expected to read it from the app-wide view model.
        PdfApplication.instance.appViewModel
            .currentItem.postValue(item)
        startActivityFromFragment(PDFReaderActivity::class.java)
    }
}
