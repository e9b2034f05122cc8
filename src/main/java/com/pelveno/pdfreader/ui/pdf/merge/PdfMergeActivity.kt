/*
 * Lets the user pick PDFs from the app's shared file list for merging, and lets them go on to the
 * next merge step once at least two are selected. The shared view model's fileList drives the
 * screen: each new value goes to the adapter, switches the empty view and recounts the selection.
 * The adapter's callback recounts the selection again when rows change. If fileList is still empty
 * when loadedFiles arrives, it is filled with copies of those files, so selecting rows here
 * changes the copies rather than the loaded items, and that value comes back through the fileList
 * observer.
 */
package com.pelveno.pdfreader.ui.pdf.merge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfMergeListAdapter
import com.pelveno.pdfreader.databinding.ActivityPdfMergeBinding
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.startActivityForResultWithBundle

class PdfMergeActivity : BaseActivity<ActivityPdfMergeBinding, PdfMergeViewModel>(PdfMergeViewModel::class.java) {
    /**
     * The adapter calls this callback so that the title count and the next button follow the
     * user's selection.
     */
    private val adapter by lazy { PdfMergeListAdapter {
        updateMergeState()
    } }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityPdfMergeBinding {
        return ActivityPdfMergeBinding.inflate(inflater)
    }

    private fun openNextPage() {
        startActivityForResultWithBundle(PdfMergeNextActivity::class.java)
    }

    /**
     * An empty list only resets the title to zero and returns early, so the button keeps whatever
     * state it had before.
     */
    private fun updateMergeState() {
        val list = adapter.items
        if(list.isEmpty()){
            binding.titleParent.titleNameView.text = getString(
                R.string.merge_title, "0")
            return
        }

        val size = list.filter { it.isSelect }.size
        val view = binding.nextBtnView
        // For example, three rows with two selected give size 2, which enables the button and sets
        // the title with "2"; one selected row disables the button.
        view.isEnabled = size >= 2
        if (view.isEnabled) {
            view.setBackgroundResource(R.drawable.main_btn_bg)
            view.setTextColor(getColor(R.color.white))
        } else {
            view.setBackgroundResource(R.drawable.un_click_btn_bg)
            view.setTextColor(getColor(R.color.un_click_btn_bg_color))
        }
        binding.titleParent.titleNameView.text = getString(
            R.string.merge_title, size.toString())
    }

    override fun initList() {
        super.initList()
        binding.pdfMergeList.run {
            this.adapter = this@PdfMergeActivity.adapter
            layoutManager = LinearLayoutManager(this@PdfMergeActivity)
            itemAnimator = null // 禁用动画
        }
    }

    override fun initListener() {
        super.initListener()
        binding.nextBtnView.setOnClickListener { openNextPage() }
    }

    override fun initView() {
        super.initView()
        ImmersionBar.with(this, false)
            .keyboardEnable(true)
            .titleBar(binding.titleParent.topLine)
            .statusBarDarkFont(!AdItemUtils.isDarkMode(this), 0.2f)
            .init()

        val titleBinding = binding.titleParent
        titleBinding.titleLeftView.setOnClickListener {
            finish()
        }

        val emptyBinding = binding.emptyView
        // The empty view starts visible, and the first fileList value hides it if that value has
        // files.
        emptyBinding.root.visibility = View.VISIBLE
    }

    /**
     * Rebinds every row from the current items each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        adapter.notifyDataSetChanged()
    }

    override fun initObserver() {
        super.initObserver()

        // A null value is ignored, so the adapter keeps its previous rows.
        sharedViewModel.fileList.observe(this) { files ->
            files?.let { list ->
                adapter.submitList(list)

                // 更新空视图
                binding.emptyView.root.visibility =
                    if (list.isEmpty()) View.VISIBLE else View.GONE
                updateMergeState()
            }
        }
        // Opened before the lists have loaded the files (from the merge reminder), the screen
        // takes the device's PDFs once they are, as the split screen does.
        sharedViewModel.loadedFiles.observe(this) { files ->
            if (sharedViewModel.fileList.value.isNullOrEmpty()) sharedViewModel.fileList.value = files.map { it.copy() }
        }
    }

}
