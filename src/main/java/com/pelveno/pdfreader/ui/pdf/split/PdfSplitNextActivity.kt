/*
 * Shows the pages of the PDF held in the shared view model as a three-column grid of previews,
 * lets the user tick pages, and splits the ticked pages into a new file. Observing the shared
 * selected item starts the preview load in the view model, and the list it publishes fills the
 * grid while a loading overlay stays up for at least three seconds. The view model's loadingState
 * serves as the select-all flag: toggling posts a new value, and its observer rewrites every
 * item's isSelect. A split runs through a rename dialog, PdfFileManager.startSplit, a padded wait
 * and an interstitial, then opens the reader or shows a failure toast. Both overlays set
 * isSplitting, which blocks the back key until hideLoading clears it.
 */
package com.pelveno.pdfreader.ui.pdf.split

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.airbnb.lottie.LottieDrawable
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfSplitNextAdapter
import com.pelveno.pdfreader.databinding.ActivityPdfSplitNextBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.manager.PdfFileManager
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityLauncher
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2

import analytics.keys.AdConfig

import android.annotation.SuppressLint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfSplitNextActivity : BaseActivity<ActivityPdfSplitNextBinding, PdfSplitNextViewModel>(
    PdfSplitNextViewModel::class.java
) {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ActivityPdfSplitNextBinding.inflate(inflater)

    /**
     * Created on first use in initView; its items are the only record of which pages are selected,
     * and every selection method reads them.
     */
    private val adapter by lazy { PdfSplitNextAdapter() }

    /** 加载或分割进行中，此时拦截返回键 */
    private var isSplitting = false

    override fun initView() {
        super.initView()
        binding.pdfSplitNextList.adapter = adapter
        // Three previews per row; item animations are removed on the next line so a tap's
        // notifyItemChanged redraws the cell without the default change fade.
        binding.pdfSplitNextList.layoutManager = GridLayoutManager(this, 3)
        // 关闭 item 动画
        binding.pdfSplitNextList.itemAnimator = null
    }

    override fun initListener() {
        super.initListener()
        // A tap flips one item, redraws only that cell, then recomputes the header icon and button
        // from the whole list; it leaves loadingState unchanged, so the select-all flag keeps its
        // last posted value.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.items[position] as PdfPreviewItem
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
            updateSelectState()
        }
        binding.titleParent.rightIconView.setOnClickListener {
            toggleSelectAll()
        }
        // The button is enabled only while updateSelectState sees at least one ticked page, or
        // after setSelectAll(true).
        binding.nextBtnView.setOnClickListener {
            onSplitClick()
        }
    }

    override fun initData() {
        super.initData()
        // The overlay goes up before anything else and also sets isSplitting, so back is blocked
        // until previews arrive and hideLoading runs.
        showLoading()

        // 预加载分割页广告
        AdManager2.loadInterstitialAd(this, AdConfig.splitAdId())

        binding.titleParent.titleNameView.text = getString(R.string.menu_split)
        binding.titleParent.rightIconView.visibility = View.VISIBLE
        binding.titleParent.rightIconView.setOnClickListener {
            toggleSelectAll()
        }
        binding.titleParent.titleLeftView.setOnClickListener {
            onBackPressed()
        }
        // Status-bar icons are dark in light mode and light in dark mode, and titleBar keeps the
        // title's top line clear of the status bar.
        ImmersionBar.with(this, false).apply {
            keyboardEnable(true)
            titleBar(binding.titleParent.topLine)
            statusBarDarkFont(!AdItemUtils.isDarkMode(this@PdfSplitNextActivity), 0.2f)
            init()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserver() {
        super.initObserver()

        // The Boolean here is the select-all flag, not a loading indicator; before previews arrive
        // the list is empty, so a toggle changes neither items nor the button.
        viewModel.loadingState.observe(this) { isSelectAll ->
            val list = adapter.items
            if (list.isEmpty()) return@observe

            list.forEach { it.isSelect = isSelectAll }
            setSelectAll(isSelectAll)
            // Every item may have changed, so the whole grid is rebound.
            adapter.notifyDataSetChanged()
        }

        // Captured once when observers are registered, so the three-second minimum is measured
        // from here. Example: previews arriving after 1200 ms mean an 1800 ms wait; arriving after
        // 3500 ms, no wait.
        val startLoadTime = System.currentTimeMillis()
        // Each selected file value starts a preview load in the view model; onDestroy cancels it.
        sharedViewModel.selectedItem.observe(this) { fileItem ->
            viewModel.loadPreviews(this, fileItem)
        }

        viewModel.previewList.observe(this) { list ->
            // 延迟 200ms 提交列表
            binding.pdfSplitNextList.postDelayed({
                // The grid fills 200 ms after the list arrives, on its own timer, so it can fill
                // behind the still-visible overlay.
                adapter.submitList(list)
                adapter.notifyDataSetChanged()
            }, 200)

            // 确保加载动画至少显示 3 秒
            val endTime = System.currentTimeMillis()
            val loadTime = endTime - startLoadTime
            val minLoadingTime = 3000L // 最少显示3秒加载动画

            // hideLoading also clears isSplitting, which lets the back key leave the screen again.
            lifecycleScope.launch {
                if (loadTime < minLoadingTime) {
                    delay(minLoadingTime - loadTime)
                }
                withContext(Dispatchers.Main) {
                    hideLoading()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a preview load still running when the screen goes away.
        viewModel.cancelPreviewJob()
    }

    // =========================
    // 返回键拦截：分割中禁止退出
    // =========================
    override fun onBackPressed() {
        // While either overlay is up, back only shows the split tip and the activity stays open.
        if (isSplitting) {
            Toast.makeText(this, R.string.tip_split, Toast.LENGTH_SHORT).show()
            return
        }
        super.onBackPressed()
    }

    // =========================
    // 分割逻辑
    // =========================

    private fun onSplitClick() {
        // The default name is the split label, an underscore and a compact timestamp, stored as
        // splitName on the shared item before the rename dialog opens.
        val time = AdItemUtils.formatTimestampCompact(System.currentTimeMillis())
        val pdfName = getString(R.string.split_btn) + "_" + time

        // With no file in the shared selected item, the click does nothing.
        sharedViewModel.selectedItem.value?.apply {
            splitName = pdfName

            AdItemUtils.showRenameDialog(this@PdfSplitNextActivity, this) {
                // Inside the dialog callback the result-screen native ad is preloaded, then the
                // pages ticked at that moment are split from the item the callback passes.
                AdManager2.preloadNativeAd(AdConfig.splitResultAdId())

                val selectedList = adapter.items.filter { it.isSelect }
                split(it, selectedList)
            }
        }
    }

    /**
     * Shows the split overlay, starts the split, and pads the wait so the overlay lasts at least
     * three seconds before the interstitial. Example: a 700 ms split waits 2300 ms; a 4000 ms
     * split waits 0.
     */
    private fun split(fileItem: PdfFileItem, selectList: List<PdfPreviewItem>) {
        // 记录分割开始时间
        val startTime = System.currentTimeMillis()

        // 显示分割动画
        showSplitting {
        }

        // 启动分割任务
        PdfFileManager.startSplit(fileItem, selectList) { newFile ->
            val endTime = System.currentTimeMillis()
            val usedTime = endTime - startTime
            val minTime = 3000L  // 最少显示时间：3 秒

            // 计算还差多久，用于对齐到最少 3 秒
            val delayNeed = if (usedTime < minTime) {
                minTime - usedTime
            } else {
                0L
            }

            lifecycleScope.launch {
                if (delayNeed > 0) {
                    delay(delayNeed)
                }

                withContext(Dispatchers.Main) {
                    // 先展示插屏，回调后再打开结果
                    AdManager2.showIntAd(
                        this@PdfSplitNextActivity,
                        AdConfig.splitAdId()
                    ) {
                        // Results are handled only inside the ad callback; hideLoading clears
                        // isSplitting before the screen is left.
                        hideLoading()

                        // A null file from startSplit counts as failure: a toast, then the
                        // activity closes.
                        if (newFile != null) {
                            PdfFileManager.onSplitSuccess()
                            openPdfReader(newFile)
                        } else {
                            Toast.makeText(
                                this@PdfSplitNextActivity,
                                R.string.toast_split_fail,
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示分割动画
     */
    private fun showSplitting(onAnimEnd: () -> Unit) {
        // 进入分割中状态
        isSplitting = true
        // Banner 广告
        AdManager2.showBannerAd("201", binding.loadingAnim.bannerAdParent)

        // Reuses the loading overlay and adds the tip and an animated progress bar; split passes
        // an empty onAnimEnd, so the end of the split is driven by the startSplit callback
        // instead.
        binding.loadingAnim.root.visibility = View.VISIBLE
        binding.loadingAnim.tipText.text = getString(R.string.tip_split)
        binding.loadingAnim.tipText.visibility = View.VISIBLE
        binding.loadingAnim.progressBarView.visibility = View.VISIBLE

        // 使用动画填满进度条
        AdItemUtils.animateProgress(
            progressBar = binding.loadingAnim.progressBarView,
            onAnimationEnd = onAnimEnd
        )
        // This animation loops until hideLoading cancels it.
        binding.loadingAnim.lottieView.setAnimation("split/split.json")
        binding.loadingAnim.lottieView.setImageAssetsFolder("split/images")
        binding.loadingAnim.lottieView.repeatCount = LottieDrawable.INFINITE
        binding.loadingAnim.lottieView.playAnimation()
    }

    /** 显示页面加载动画 */
    private fun showLoading() {
        // Sets isSplitting as well, so back is blocked during the preview load, not only during a
        // split.
        isSplitting = true
        binding.loadingAnim.root.visibility = View.VISIBLE
        binding.loadingAnim.tipText.text = getString(R.string.splash_loading)
        binding.loadingAnim.lottieView.setAnimation("loading/anime_loading.json")
        binding.loadingAnim.lottieView.setImageAssetsFolder("loading/images")
        binding.loadingAnim.lottieView.repeatCount = LottieDrawable.INFINITE
        binding.loadingAnim.lottieView.playAnimation()
    }

    /** 隐藏加载动画 */
    private fun hideLoading() {
        // 解除分割中状态
        isSplitting = false
        if (binding.loadingAnim.lottieView.isAnimating) {
            binding.loadingAnim.lottieView.cancelAnimation()
        }
        binding.loadingAnim.root.visibility = View.GONE
    }

    /**
     * 跳转到 PDFReaderActivity 打开分割结果
     */
    private fun openPdfReader(fileItem: PdfFileItem) {
        // Hands the new file over through the shared currentItem; postValue delivers it later on
        // the main thread, not during this call.
        sharedViewModel.currentItem.postValue(fileItem)
        ActivityLauncher.startActivityForResultWithBundle(this, PDFReaderActivity::class.java, true)
    }

    // =========================
    // 选择逻辑
    // =========================

    private fun toggleSelectAll() {
        // A never-set flag counts as false, so the first toggle selects all; postValue means the
        // observer runs on a later main-thread pass.
        val current = viewModel.loadingState.value ?: false
        viewModel.loadingState.postValue(!current)
    }

    /**
     * Unlike updateSelectState, the button follows the flag itself, enabled only when it is true;
     * deselecting all leaves no page ticked, which matches a disabled button.
     */
    fun setSelectAll(isSelectAll: Boolean) {
        if (isSelectAll) {
            binding.titleParent.rightIconView.setImageResource(R.drawable.item_select)
        } else {
            binding.titleParent.rightIconView.setImageResource(R.drawable.item_unselect)
        }

        binding.nextBtnView.isEnabled = isSelectAll
        if (isSelectAll) {
            binding.nextBtnView.setBackgroundResource(R.drawable.main_btn_bg)
            binding.nextBtnView.setTextColor(getColor(R.color.white))
        } else {
            binding.nextBtnView.setBackgroundResource(R.drawable.un_click_btn_bg)
            binding.nextBtnView.setTextColor(getColor(R.color.un_click_btn_bg_color))
        }
    }

    /**
     * The icon shows selected only when every item is ticked; an empty list counts as all selected
     * because 0 equals 0, while the button still needs at least one ticked item.
     */
    private fun updateSelectState() {
        val list = adapter.items
        val selectedCount = list.count { it.isSelect }

        if (selectedCount == list.size) {
            binding.titleParent.rightIconView.setImageResource(R.drawable.item_select)
        } else {
            binding.titleParent.rightIconView.setImageResource(R.drawable.item_unselect)
        }

        val hasSelect = selectedCount > 0
        binding.nextBtnView.isEnabled = hasSelect
        if (hasSelect) {
            binding.nextBtnView.setBackgroundResource(R.drawable.main_btn_bg)
            binding.nextBtnView.setTextColor(getColor(R.color.white))
        } else {
            binding.nextBtnView.setBackgroundResource(R.drawable.un_click_btn_bg)
            binding.nextBtnView.setTextColor(getColor(R.color.un_click_btn_bg_color))
        }
    }
}
