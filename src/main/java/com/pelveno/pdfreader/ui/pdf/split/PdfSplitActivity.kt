/*
 * Lists the PDF files held by the shared view model and, on a tap, hands the chosen file to the
 * next split step. Files that AdManager2 reports as encrypted first go through a password dialog,
 * and its callback continues the same way. The chosen item is placed in the application-wide view
 * model's selectedItem, not passed to the start call, and then PdfSplitNextActivity is started.
 * The empty view is shown while the title bar is set up and stays until loadedFiles delivers a
 * non-empty list.
 */
package com.pelveno.pdfreader.ui.pdf.split

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfSplitAdapter
import com.pelveno.pdfreader.databinding.ActivityPdfSplitBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.startActivityForResultWithBundle

/**
 * pdf文件第一步，选中文件列表
 */
class PdfSplitActivity: BaseActivity<ActivityPdfSplitBinding, PdfSplitViewModel>(PdfSplitViewModel::class.java){

    /**
     * The adapter is lazy, so initView and initListener share one instance.
     */
    private val adapter: PdfSplitAdapter by lazy {
        PdfSplitAdapter()
    }
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityPdfSplitBinding {
        return ActivityPdfSplitBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.pdfSplitList.adapter = adapter
        binding.pdfSplitList.layoutManager = LinearLayoutManager(this)
        // Without an item animator, submitList swaps rows without change animations.
        binding.pdfSplitList.itemAnimator = null
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.items[position] as PdfFileItem
            if(!AdManager2.isEncryptedPdf(item.filePath)){
                openNext(item)
            }else{
                // openNext runs only when the dialog invokes this callback.
                AdItemUtils.showEnterPasswordDialog(this, item){
                    openNext(item)
                }
            }
        }
    }

    private fun openNext(item: PdfFileItem){
        // postValue applies the value on the main thread later, possibly after the next screen
        // starts. LiveData still gives that screen's observers the latest value.
        PdfApplication.instance.appViewModel.selectedItem.postValue(item)
        this@PdfSplitActivity.startActivityForResultWithBundle(PdfSplitNextActivity::class.java)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        ImmersionBar.with(this, false).apply {
            keyboardEnable(true)
            titleBar(binding.titleParent.topLine)
            // Dark status-bar text is used only when the app is not in dark mode.
            statusBarDarkFont(!AdItemUtils.isDarkMode(this@PdfSplitActivity), 0.2f)
            init()
        }
        binding.titleParent.apply {
            titleNameView.text = getString(R.string.split_start_title)
            titleLeftView.setOnClickListener { finish() }
        }
        // 空状态
        binding.emptyView.root.visibility = View.VISIBLE
    }

    override fun initObserver() {
        super.initObserver()
        sharedViewModel.loadedFiles.observe(this) { list ->
            list?.let {
                adapter.submitList(it)
                binding.emptyView.root.visibility = if(it.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
