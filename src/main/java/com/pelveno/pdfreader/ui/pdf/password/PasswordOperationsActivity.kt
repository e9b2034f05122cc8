/*
 * Lists PDFs from the shared loadedFiles, filtered by lock state, and runs the dialog chain that
 * sets or removes a file's password when a row is tapped. When unlockMode, read from the intent,
 * is true, only files whose isLocked is false are shown, and a tap goes through
 * showSetPasswordDialog. When it is false, only locked files are shown, and a tap goes through
 * showOpenPasswordDialog. After a successful change, the list is filtered again, a result dialog
 * is shown, and the file can be opened by posting it as the shared currentItem and then starting
 * the reader.
 */
package com.pelveno.pdfreader.ui.pdf.password

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfSplitAdapter
import com.pelveno.pdfreader.databinding.ActivityPasswordOperationsBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.startActivityForResultWithBundle
import analytics.keys.BundleKeys

class PasswordOperationsActivity : BaseActivity<ActivityPasswordOperationsBinding, PasswordOperationsViewModel>(PasswordOperationsViewModel::class.java) {
    private val adapter by lazy { PdfSplitAdapter() }
    /**
     * Decides both which files are listed and which dialog a tap opens; each filter reads it at
     * the moment it runs.
     */
    var unlockMode = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityPasswordOperationsBinding {
        return ActivityPasswordOperationsBinding.inflate(inflater)
    }

    override fun initList() {
        super.initList()
        binding.pdfList.run {
            this.adapter = this@PasswordOperationsActivity.adapter
            layoutManager = LinearLayoutManager(this@PasswordOperationsActivity)
            itemAnimator = null // 禁用动画
        }
    }

    override fun initListener() {
        super.initListener()
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.items[position]
            // A null item from either password dialog means the operation failed and only shows a
            // toast; the list is left unchanged.
            if (unlockMode) {
                AdItemUtils.showSetPasswordDialog(this, item) { newItem ->
                    if (newItem == null) {
                        Toast.makeText(this, R.string.toast_lock_fail, Toast.LENGTH_SHORT).show()
                    } else {
                        updateList()
                        AdItemUtils.showLockResultDialog(this, newItem) { resultItem ->
                            resultItem?.let {
                                AdManager2.sendRefreshBroadcast()
                                // After locking, the file is opened only if it is now encrypted,
                                // and only once the user has entered its password.
                                if (AdManager2.isEncryptedPdf(resultItem.filePath)) {
                                    AdItemUtils.showEnterPasswordDialog(
                                        this,
                                        resultItem
                                    ) { openPdf(resultItem) }
                                }
                            }
                        }
                    }
                }
            } else {
                AdItemUtils.showOpenPasswordDialog(this, item) { newItem ->
                    if (newItem == null) {
                        Toast.makeText(this, R.string.toast_unlock_fail, Toast.LENGTH_SHORT).show()
                    } else {
                        updateList()
                        AdItemUtils.showLockResultDialog(this, newItem) {
                            it?.let { openPdf(it) }
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()

        ImmersionBar.with(this, false)
            .keyboardEnable(true)
            .titleBar(binding.titleParent.topLine)
            .statusBarDarkFont(!AdItemUtils.isDarkMode(this), 0.2f)
            .init()

        binding.titleParent.titleNameView.text = getString(R.string.split_start_title)
        binding.titleParent.titleLeftView.setOnClickListener {
            finish()
        }

        // A missing extra gives false, which means the locked-files mode.
        unlockMode = intent.getBooleanExtra(BundleKeys.lockKey, false)
    }

    private fun openPdf(item: PdfFileItem) {
        sharedViewModel.currentItem.postValue(item)
        // postValue delivers currentItem on a later main-thread pass, not at once.
        startActivityForResultWithBundle(PDFReaderActivity::class.java)
    }

    /**
     * Filters the rows already in the adapter again, so a file whose isLocked no longer matches
     * the mode is removed, and the empty view is shown if nothing is left.
     */
    fun updateList() {
        // unlockMode为true时只显示未加密文件，否则只显示已加密文件
        val list = adapter.items.filter { it.isLocked == !unlockMode }
        binding.emptyView.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        adapter.submitList(list)
    }

    override fun initObserver() {
        super.initObserver()

        // For example, with files A (locked) and B (unlocked) and unlockMode false, the filter
        // keeps only A; with unlockMode true, it keeps only B.
        sharedViewModel.loadedFiles.observe(this) { files ->
            files?.let { list ->
                val list = list.filter { it.isLocked == !unlockMode }
                binding.emptyView.root.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                adapter.submitList(list)
            }
        }
    }
}
