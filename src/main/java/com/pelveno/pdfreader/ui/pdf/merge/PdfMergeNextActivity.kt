/*
 * Lets the user review, reorder and trim the PDF files they selected elsewhere, then merge them
 * into one new document and open the result. The list is fed by the shared view model's fileList:
 * only items with isSelect set are shown, and removing a row deselects the item there. The merge
 * button first asks for the password of each locked file, then for a name, then starts the merge.
 * The merging flag, set while the progress overlay is up, blocks the add button and back
 * navigation. When the merge ends, an interstitial ad is shown, then the result opens in the
 * reader or a failure toast closes the screen.
 */
package com.pelveno.pdfreader.ui.pdf.merge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.keys.AdConfig
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfMergeNextAdapter
import com.pelveno.pdfreader.common.impl.MoveItemTouchHelperCallback
import com.pelveno.pdfreader.databinding.ActivityPdfMergeNextBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityNav
import com.pelveno.pdfreader.utils.AdHelper
import com.pelveno.pdfreader.utils.AdItemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PdfMergeNextActivity: BaseActivity<ActivityPdfMergeNextBinding,PdfMergeNextViewModel>(PdfMergeNextViewModel::class.java) {
    /**
     * True from the start of a merge until hideProgress; the add button and both back paths check
     * it to keep the user on this screen.
     */
    private var merging: Boolean = false
    /**
     * Removing a row calls deselectItem on the shared view model rather than editing the adapter
     * list, so the list shown here and the selection stay tied to that model.
     */
    private val adapter by lazy {
        PdfMergeNextAdapter { item ->
            sharedViewModel.deselectItem(item)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): ActivityPdfMergeNextBinding {
        return ActivityPdfMergeNextBinding.inflate(inflater)
    }

    /**
     * The reader gets the document through the shared view model's currentItem. postValue delivers
     * the value asynchronously on the main thread.
     */
    private fun openPdf(pdfFileItem: PdfFileItem) {
        sharedViewModel.currentItem.postValue(pdfFileItem)
        ActivityNav.startActivityForResultWithBundle(this@PdfMergeNextActivity,
            PDFReaderActivity::class.java,
            true
        )
    }

    /**
     * Shows the full-screen merge overlay with a banner ad, a tip, a progress bar and a Lottie
     * animation loaded from the app's assets.
     */
    private fun showProgress() {
        AdHelper.showBannerAd("201", binding.loadingAnim.bannerAdParent)
        binding.loadingAnim.root.visibility = View.VISIBLE
        binding.loadingAnim.tipText.text = getString(R.string.tip_merge)
        binding.loadingAnim.progressBarView.visibility = View.VISIBLE
        AdItemUtils.animateProgress(binding.loadingAnim.progressBarView) {

        }
        binding.loadingAnim.lottieView.apply {
            setAnimation("merge/merge.json") // assets 目录下的动画文件
            setImageAssetsFolder("merge/images")
            // A repeat count of -1 makes the animation loop until hideProgress cancels it.
            setRepeatCount(-1)
            playAnimation()
        }
    }

    /**
     * 合并逻辑
     */
    private fun mergePdfs(files:List<PdfFileItem>,newFileName:String) {
        // The start time is used after the merge to keep the overlay visible for at least five
        // seconds.
        var time1=System.currentTimeMillis()
        merging = true
        showProgress()
        AdManager2.mergePdfFiles(files, newFileName){
            var time2=System.currentTimeMillis()
            val useTime=time2-time1
            lifecycleScope.launch{
                // The overlay stays up for at least 5000 ms in total. If the merge took 1200 ms,
                // the coroutine waits 3800 ms more; if it took 6000 ms, it does not wait.
                if(useTime<5000){
                    delay(5000-useTime)
                }
                withContext(Dispatchers.Main){
                    hideProgress()
                    // The interstitial preloaded in initTitleBar is shown first; the next step
                    // depends on whether the item passed back is null.
                    AdHelper.showIntAd(this@PdfMergeNextActivity, AdConfig.teamSdk3){
                        if(it!=null){
                            AdManager2.sendRefreshBroadcast()
                            openPdf(it)
                        }else{
                            //合并失败
                            Toast.makeText(
                                this@PdfMergeNextActivity,
                                R.string.toast_merge_fail,
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                        // Runs on success and on failure, so the whole selection is cleared once a
                        // merge attempt ends.
                        sharedViewModel.deselectAll()
                    }
                }
            }
        }
    }

    /**
     * Clears the flag, so back and the add button work again once the overlay is gone.
     */
    private fun hideProgress() {
        merging = false
        binding.loadingAnim.lottieView.cancelAnimation()
        binding.loadingAnim.root.visibility = View.GONE
    }

    /**
     * The merge button is enabled only for two or more files. With one file it is disabled and
     * drawn in the unclickable style. With an empty list the method returns early, and the empty
     * view shown by the observer covers that case.
     */
    private fun refreshMergeState(){
        val list=adapter.items
        if(list.isEmpty())return
        val canSubmit=list.size >= 2
        binding.nextBtnView.apply {
            isEnabled=canSubmit
            if(canSubmit){
                setBackgroundResource(R.drawable.main_btn_bg)
                setTextColor(getColor(R.color.white))
            }else{
                setBackgroundResource(R.drawable.un_click_btn_bg)
                setTextColor(getColor(R.color.un_click_btn_bg_color))
            }
        }
    }

    override fun initList() {
        super.initList()
        binding.pdfMergeList.apply {
            adapter=this@PdfMergeNextActivity.adapter
            layoutManager= LinearLayoutManager(this@PdfMergeNextActivity)
            // With no item animator, rows redrawn by submitList or moved by dragging show no
            // default change animations.
            itemAnimator=null
        }
        // Dragging rows reorders adapter.items, and mergePdfs receives adapter.items, so the order
        // on screen is the order of the merge.
        val callback = MoveItemTouchHelperCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.pdfMergeList)
    }

    override fun initListener() {
        super.initListener()
        binding.apply {
            // Returns RESULT_OK to the calling screen. While a merge runs it only shows the merge
            // tip.
            titleParent.titleRightView.setOnClickListener {
                if(merging){
                    Toast.makeText(
                        this@PdfMergeNextActivity,
                        R.string.tip_merge,
                        Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                setResult(RESULT_OK)
                finish()
            }
            titleParent.titleLeftView.setOnClickListener {
               // The up arrow asks for confirmation through the exit dialog before finishing, like
               // the back callback does.
               AdItemUtils.showMergeExitDialog(this@PdfMergeNextActivity){
                   finish()
               }
            }
            nextBtnView.setOnClickListener {
                // Runs as a coroutine so the password dialogs can be awaited one by one before the
                // rename dialog opens.
                lifecycleScope.launch {
                    //这里先输入文件密码
                    val inputFileList=ArrayList<PdfFileItem>()
                    for(item in adapter.items){
                        if(item.isLocked){
                            inputFileList.add(item)
                        }
                    }
                    if(inputFileList.isNotEmpty()){
                        for (item in inputFileList) {
                            // Each locked file's dialog must resume the continuation before the
                            // next dialog opens; the dialogs appear in list order.
                            val password = suspendCoroutine<String?> { continuation ->
                                AdItemUtils.showEnterPasswordDialog(
                                    this@PdfMergeNextActivity,
                                    item
                                ) {
                                    continuation.resume(it?.password)
                                }
                            }
                        }
                        //有输入的文件密码为空
                        var noInput=false
                        // If any locked item still has an empty password field, the merge stops
                        // here with no message.
                        for(item in inputFileList){
                            if(item.password=="" || item.password.isEmpty()){
                                noInput=true
                                break
                            }
                        }
                        if(noInput)return@launch
                    }
                    //输入完之后提示重命名
                    val item= PdfFileItem("", 0L, 0L, "")
                    item.splitName=String.format(
                        "%s_%s",
                        PdfApplication.instance.getString(R.string.merge_name),
                        AdItemUtils.formatTimestampCompact(System.currentTimeMillis())
                    )
                    AdItemUtils.showRenameDialog(this@PdfMergeNextActivity,item){
                        //重命名完毕,合成文档
                        AdHelper.sendEvent(AdConfig.teamSdk52)
                        // Reads adapter.items when the rename is confirmed, so it merges the list
                        // as it is then.
                        mergePdfs(adapter.items,it.splitName)
                    }
                }
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        binding.apply {
            titleParent.apply {
                titleRightView.visibility= View.VISIBLE
                titleRightView.text=getString(R.string.merge_add)
                titleRightView.setTextColor(getColor(R.color.theme_color))
                titleNameView.text=getString(R.string.tools_pdf_merge)
            }
            val immersionBar=ImmersionBar.with(this@PdfMergeNextActivity,false)
            immersionBar.keyboardEnable(true)
            immersionBar.titleBar(binding.titleParent.topLine)
            immersionBar.statusBarDarkFont(!AdItemUtils.isDarkMode(this@PdfMergeNextActivity),0.2F)
            immersionBar.init()
            // Loads the interstitial now so it can be shown right after the merge finishes.
            AdHelper.loadInterstitialAd(this@PdfMergeNextActivity, AdConfig.teamSdk3)
            // While a merge runs, back only shows a toast. Otherwise the exit dialog must be
            // confirmed first.
            onBackPressedDispatcher.addCallback(this@PdfMergeNextActivity,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if(merging){
                            Toast.makeText(
                                this@PdfMergeNextActivity,
                                R.string.tip_merge,
                                Toast.LENGTH_SHORT).show()
                            return
                        }
                        AdItemUtils.showMergeExitDialog(this@PdfMergeNextActivity){
                            // The callback removes itself and then dispatches back again, so the
                            // second dispatch reaches the default handling and closes the screen
                            // instead of reopening the dialog.
                            if(isEnabled){
                                remove()
                            }
                            this@PdfMergeNextActivity.onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            )
        }
    }

    /**
     * Applies the same merging guard to the activity's own back handling.
     */
    override fun onBackPressed() {
        if(merging){
            Toast.makeText(
                this@PdfMergeNextActivity,
                R.string.tip_merge,
                Toast.LENGTH_SHORT).show()
            return
        }
        super.onBackPressed()
    }

    override fun initObserver() {
        super.initObserver()
        // Each fileList update rebuilds the adapter contents from the items marked isSelect, in
        // the order fileList holds them.
        sharedViewModel.fileList.observe(this){
            adapter.apply {
                val selectList=ArrayList<PdfFileItem>()
                it.forEach {selectItem->
                    if(selectItem.isSelect){
                        selectList.add(selectItem)
                    }
                }
                // The empty view is shown only when no file is selected.
                binding.emptyView.root.visibility=if(selectList.isEmpty()) View.VISIBLE else View.GONE
                submitList(selectList)
                refreshMergeState()
            }
        }
    }
}
