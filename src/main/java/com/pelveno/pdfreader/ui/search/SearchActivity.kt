/*
 * Lets the user search for files by name, shows the matches in a list, and opens the chosen file
 * in a viewer that fits its type. A search starts from the keyboard's search action or from the
 * right icon. Both paths hide the keyboard and then call SearchViewModel, whose resultLiveData
 * feeds the adapter. The chosen file is handed to the next screen through the application-wide
 * appViewModel, so it is posted there before each launch.
 */
package com.pelveno.pdfreader.ui.search

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.SearchListAdapter
import com.pelveno.pdfreader.databinding.ActivitySearchBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.other.OtherFilePreviewActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityLauncher
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.BottomToolType as AppDefaults
import analytics.keys.FileType

class SearchActivity : BaseActivity<ActivitySearchBinding, SearchViewModel>(SearchViewModel::class.java) {

    private val searchAdapter: SearchListAdapter by lazy { SearchListAdapter() }

    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup?): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        binding.searchList.apply {
            adapter = searchAdapter
            layoutManager = LinearLayoutManager(this@SearchActivity)
            // With no item animator, rows do not animate when each new result list replaces the
            // old one.
            itemAnimator = null
        }
        // The callback given to handleMenuAction runs the search again with the edit box's current
        // text, so the list is rebuilt from storage. It calls the view model directly, so the
        // keyboard is left as it is.
        searchAdapter.onShowMore = {
            AdItemUtils.showMoreMenuDialog(this, it, AppDefaults.searchSource()) { mode, item ->
                AdItemUtils.handleMenuAction(this, mode, item, true) {
                    viewModel.search(binding.searchEdit.text.toString())
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.run {
            titleLeftView.setOnClickListener { onBackClick(it) }
            rightIconView.setOnClickListener { onSearchClick(it) }
        }
        searchAdapter.setOnItemClickListener { _, view, position ->
            onItemClick(view, position)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        ImmersionBar.with(this, false).apply {
            // Lets ImmersionBar adjust the layout for the soft keyboard, which this screen opens
            // by itself.
            keyboardEnable(true)
            titleBar(binding.titleParent)
            statusBarDarkFont(!AdItemUtils.isDarkMode(this@SearchActivity), 0.2f)
            init()
        }
        // Delayed so the edit box is on screen before the keyboard is requested.
        binding.searchEdit.postDelayed({ showKeyboard() }, 200)

        binding.searchEdit.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.resultLiveData.observe(this@SearchActivity) {
            // An empty keyword also produces an empty list, so it shows the not-found toast too.
            if (it.isEmpty()) {
                Toast.makeText(this@SearchActivity, R.string.toast_file_not_found, Toast.LENGTH_SHORT).show()
            }
            searchAdapter.submitList(it)
        }
    }

    private fun onSearchClick(view: View) {
        search(binding.searchEdit.text.toString())
    }

    private fun onBackClick(view: View) {
        finish()
    }


    private fun onItemClick(view: View, position: Int) {
        // The position indexes the adapter's current list. The cast expects every entry to be a
        // PdfFileItem, and SearchViewModel only posts those.
        openFile(searchAdapter.items[position] as PdfFileItem)
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed here. Returning false for any other action keeps the
        // default editor handling. The event may be null.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            var result = v.text.toString()
            search(result)
            return true
        }
        return false
    }

    private fun search(keyword: String) {
        // Hides the keyboard first so it does not cover the results.
        AdItemUtils.hideKeyboard(this, binding.searchEdit)
        viewModel.search(keyword)
    }

    private fun openFile(fileItem: PdfFileItem) {
        if (fileItem.fileType == FileType.pdfType()) {
            // An encrypted PDF opens only from the password dialog's callback, so the reader
            // starts only if that callback runs.
            if (AdManager2.isEncryptedPdf(fileItem.filePath)) {
                AdItemUtils.showEnterPasswordDialog(this, fileItem) {
                    PdfApplication.instance.appViewModel.currentItem.postValue(fileItem)
                    ActivityLauncher.startActivityForResultWithBundle(
                        this@SearchActivity,
                        PDFReaderActivity::class.java
                    )
                }
            } else {
                PdfApplication.instance.appViewModel.currentItem.postValue(fileItem)
                ActivityLauncher.startActivityForResultWithBundle(
                    this@SearchActivity,
                    PDFReaderActivity::class.java
                )
            }
        } else {
            // A non-PDF file is handed over through lastItem instead of currentItem, and it opens
            // in OtherFilePreviewActivity.
            PdfApplication.instance.appViewModel.lastItem.postValue(fileItem)
            ActivityLauncher.startActivityForResultWithBundle(
                this@SearchActivity,
                OtherFilePreviewActivity::class.java
            )
        }
    }

    private fun showKeyboard() {
        AdItemUtils.showKeyboard(this, binding.searchEdit)
    }
}
