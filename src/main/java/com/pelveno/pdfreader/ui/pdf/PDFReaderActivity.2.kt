/*
 * Runs a PDF reader screen that opens a document through MuPDF and shows its pages with a page
 * counter, a seek bar and a horizontal thumbnail strip. It also lets the user mark up selected
 * text or draw ink, then save the result. The application view model supplies the current item.
 * initObserver opens that item, wires the reader listeners and asks the screen view model for
 * previews. When the previews arrive, they fill the strip and hide the loading overlay, but only
 * after a minimum time has passed. Mutable fields share the state: viewMode, annotationTool and
 * editTool drive editing, isLoading and isSaving drive the blocking overlay, and thumbnailsShown
 * and editButtonHidden decide which bars appear. Editing runs in a fixed order: the edit button
 * opens the edit bar, a tool button picks a selecting or drawing mode, the apply icon writes the
 * markup into the core, and saving writes the file and closes the screen.
 */
package com.pelveno.pdfreader.ui.pdf

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaScannerConnection
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.artifex.mupdfdemo.Annotation
import com.artifex.mupdfdemo.MuPDFCore
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfPageThumbnailAdapter
import com.pelveno.pdfreader.databinding.ActivityPdfRenderBinding
import com.pelveno.pdfreader.guide.GuideManager
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.manager.FileManager
import com.pelveno.pdfreader.manager.ReviewPrompter
import com.pelveno.pdfreader.pdfcode.MuPDFPageAdapter
import com.pelveno.pdfreader.pdfcode.MuPDFReaderView
import com.pelveno.pdfreader.pdfcode.PageEvent
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.view.LottieComponent
import com.pelveno.pdfreader.utils.AdHelper
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AppUtils
import com.pelveno.pdfreader.utils.CommonUtils
import event.EventKeys
import event.EventParams
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdfview.HitType
import pdfview.MuPDFView
import pdfview.OnPdfDrawListener
import pdfview.ReaderListener

/**
 * PDF 阅读页：基于 MuPDF 展示文档，支持标注编辑与保存
 */
class PDFReaderActivity : BaseActivity<ActivityPdfRenderBinding, PDFReaderViewModel>(PDFReaderViewModel::class.java) {
    private val defaultName = "new_pdf"

    // 标注
    private var annotationTool: AnnotationTool? = null

    /**
     * Picks the action applyAnnotAction performs. Highlight, Underline and StrikeOut become MuPDF
     * markup types, Ink saves the drawn strokes, and CopyText copies the selection.
     * returnToReadMode goes back to Main only for CopyText and to Annot for every other tool.
     */
    enum class AnnotationTool { Highlight, Underline, StrikeOut, Ink, CopyText }

    // 页码
    private var pageCount: Int = 0

    /**
     * Taken from the current item's filePath in initObserver and handed to the media scanner once
     * a save has finished.
     */
    private var currentPath: String = ""

    // 列表预览
    private val thumbnailAdapterLazy = lazy { PdfPageThumbnailAdapter() }
    /**
     * Created on first use through the named lazy. Each item's isSelect flag marks the page being
     * shown, and its bitmap is what printPages sends to the printer.
     */
    private val thumbnailAdapter: PdfPageThumbnailAdapter by thumbnailAdapterLazy

    // 状态
    enum class ViewMode {
        /**
         * Main toggles the bars on tap. Annot is the edit-bar mode, where hitting an annotation
         * moves to Delete. Delete returns to Annot on the next hit and deselects. Accept is set
         * while a tool is selecting or drawing, so hits only deselect.
         */
        Main, Search, Annot, Delete, Accept
    }

    // 编辑类型
    enum class EditTool {
        /**
         * Tracks which bottom toolbar icon shows its selected drawable so it can be reset later.
         * It pairs with annotationTool: HIGH_LIGHT with Highlight, UNDER_LINE with Underline,
         * MID_LINE with StrikeOut and GRAFFITI with Ink.
         */
        HIGH_LIGHT, UNDER_LINE, MID_LINE, GRAFFITI
    }

    // 当前选中的编辑工具
    private var editTool: EditTool? = null

    // 视图模式
    private var viewMode: ViewMode = ViewMode.Main

    /**
     * True only from startLoading until hideLoadingAnimation. onBackPressed uses it to show the
     * loading text instead of the saving text.
     */
    private var isLoading = false
    /**
     * While true, the back key only shows a toast. startLoading and showSavingIndicator both set
     * it, so the first load blocks back too. hideLoadingAnimation clears it.
     */
    private var isSaving = false

    /**
     * 当前打开的文件
     */
    private var currentFile: PdfFileItem? = null

    /**
     * PDF 文档核心对象
     */
    private var muPdfCore: MuPDFCore? = null

    private var pendingFile: PdfFileItem? = null

    /**
     * PDF 阅读视图
     */
    private lateinit var muPDFReaderView: MuPDFReaderView

    // 打开来源，取自 intent 的 EXTRA_FROM
    private var fromSource: String = ""

    /**
     * attachBaseContext 时传入的 Context
     */
    private var baseContext: Context? = null

    private var printManager: PrintManager? = null

    /**
     * When EXTRA_FROM equals EXTRA_FROM_SCAN, loading shows the create animation and a banner. The
     * minimum wait before previews appear is 5000 ms instead of 3000 ms, and an interstitial is
     * shown when loading ends.
     */
    companion object {
        const val EXTRA_FROM = "from"
        const val EXTRA_FROM_SCAN = "from.scan"
    }

    /**
     * Reads only the opening source; the file itself comes from the app view model. Missing extras
     * give an empty string, which counts as a normal open. initObserver reads fromSource to pick
     * its wait time, so it relies on this having run first.
     */
    private fun initialFileFromIntent() {
        fromSource = intent.extras?.getString(EXTRA_FROM) ?: ""
    }

    /**
     * On success it installs a MuPDFPageAdapter, records the page count, shows the "1/N" label and
     * wires the listeners, and the return skips the failure dialog. A null core covers a missing
     * source, a wrong password, an exception or out of memory. In that case the open-failed dialog
     * finishes the screen with RESULT_OK.
     */
    private fun openDocument(item: PdfFileItem) {
        muPdfCore = openMuPdf(item)
        muPdfCore?.let {
            muPDFReaderView.setAdapter(MuPDFPageAdapter(this, ::onSelectionIgnored, it))
            pageCount = it.countPages()
            updatePageLabel(0)
            setupReaderView()
            return
        }
        AppUtils.showOpenFailedDialog(this) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * baseContext = newBase
     */
    override fun attachBaseContext(newBase: Context) {
        // Keeps the incoming Context so printPages can fetch PrintManager from it later.
        baseContext = newBase
        super.attachBaseContext(newBase)
    }

    override fun initView() {
        super.initView()
        // Pins the status bar to titleParent.topLine and uses dark status icons unless the app is
        // in dark mode.
        ImmersionBar.with(this, false).apply {
            fitsSystemWindows(true)
            statusBarView(binding.titleParent.topLine)
            statusBarDarkFont(!AppUtils.isDarkMode(this@PDFReaderActivity), 0.2f)
        }.init()
        // Shows the overlay before any document work and also reads the intent extras, so
        // fromSource is set from here on.
        startLoading()

        val readerView: MuPDFReaderView = binding.pdfReaderView.also {
            muPDFReaderView = it
        }

        // Pages scroll vertically, one below another.
        readerView.setHorizontalScrolling(false)

        // Moves the seek bar by two fifths of the screen width, negated in right-to-left layouts.
        // For example, a 1080 px screen gives 432 px in LTR and -432 px in RTL.
        val marginEnd = if (AppUtils.isRtl()) {
            -AppUtils.getScreenWidth(this).times(2).div(5f)
        } else {
            AppUtils.getScreenWidth(this).times(2).div(5f)
        }
        binding.seekBarView.translationX = marginEnd

        // repeatOnLifecycle reruns the block on every resume. The value returned by each call is
        // fed into the next one, so one ad decision carries across resumes.
        var canShowAd = true
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                canShowAd = AdItemUtils.showNativeAdIfAllowed(this@PDFReaderActivity, canShowAd)
            }
        }
        // The native ad is shown in portrait only, and onConfigurationChanged keeps it in step on
        // rotation.
        binding.flNativeAdContainer.visibility =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) View.VISIBLE else View.GONE

        AdHelper.logEvent(EventKeys.readerShow(), "type" to EventParams.readerType().toString())

        binding.titleParent.apply {
            titleLeftView.setOnClickListener { onBackClick(it) }

            rightIconView.visibility = View.VISIBLE
            rightIconView.setImageResource(R.drawable.icon_morebig)
            rightIconView.setOnClickListener { onMoreClick(it) }

            rightIconViewLeft.visibility = View.VISIBLE
            rightIconViewLeft.setImageResource(R.drawable.icon_horizontal)
            rightIconViewLeft.setOnClickListener { onOrientationClick(it) }
        }

        // In the edit title bar, the text right view saves the file and the icon right view
        // applies the chosen tool. setEditTool and restoreThumbnailMode swap which of the two is
        // visible.
        with(binding.pdfEditTitle) {
            titleLeftView.setOnClickListener { onEditBackClick(it) }

            titleRightView.visibility = View.VISIBLE
            titleRightView.setOnClickListener { onSaveClick(it) }

            rightIconView.setImageResource(R.drawable.edit_save_ic)
            rightIconView.setOnClickListener { onEditSaveClick(it) }
        }

        with(binding.thumbnailListView) {
            adapter = thumbnailAdapter
            layoutManager = LinearLayoutManager(this@PDFReaderActivity, LinearLayoutManager.HORIZONTAL, false)
            // Selection changes rebuild the strip with notifyDataSetChanged, and with no animator
            // those rebuilds do not flicker.
            itemAnimator = null
        }
    }

    /**
     * Portrait uses the recycler_view_width_1 strip height, a full-width seek bar with the
     * two-fifths offset, and shows the ad. Landscape uses recycler_view_width_2, a seekbar_width
     * bar shifted one tenth of the screen width (a 2400 px screen gives 240 px), and hides the ad.
     * refresh(false) then lays out the pages again for the new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait) {
            binding.thumbnailListView.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.recycler_view_width_1)
            binding.seekBarView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            val landscapeWidthMarginEnd = if (AppUtils.isRtl()) {
                -AppUtils.getScreenWidth(this).times(2).div(5f)
            } else {
                AppUtils.getScreenWidth(this).times(2).div(5f)
            }
            binding.seekBarView.translationX = landscapeWidthMarginEnd

            binding.flNativeAdContainer.visibility = View.VISIBLE
        } else {
            binding.thumbnailListView.layoutParams.height =
                resources.getDimensionPixelSize(R.dimen.recycler_view_width_2)
            binding.seekBarView.layoutParams.width =
                resources.getDimensionPixelSize(R.dimen.seekbar_width)
            binding.seekBarView.translationX = AppUtils.getScreenWidth(this) / 10f

            binding.flNativeAdContainer.visibility = View.GONE
        }

        muPDFReaderView.refresh(false)
    }

    /**
     * Releases every child page view before destroying the core. Setting the core to null makes
     * listeners and lifecycle calls that check muPdfCore do nothing. runCatching makes sure
     * super.onDestroy still runs if the release throws.
     */
    override fun onDestroy() {
        runCatching {
            muPDFReaderView.applyToChildren { view -> (view as MuPDFView).releaseResources() }
            muPdfCore?.onDestroy()
            muPdfCore = null
        }
        super.onDestroy()
    }

    override fun onStart() {
        // Before a document is open the core is null and nothing is started.
        muPdfCore?.startAlerts()
        super.onStart()
    }

    override fun onStop() {
        muPdfCore?.stopAlerts()
        super.onStop()
    }

    /**
     * Checks run in priority order: the busy overlay, then an active tool, then edit mode, and
     * only then leaving the screen.
     */
    override fun onBackPressed() {
        when {
            // While the overlay is up, back only shows a toast. During the first load it shows the
            // loading or creating text; during a save it shows the saving text.
            isSaving -> {
                if (isLoading) {
                    val msgRes = if (fromSource == EXTRA_FROM_SCAN)
                        R.string.pdf_create_ing
                    else
                        R.string.tip_loading
                    Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, R.string.tip_save, Toast.LENGTH_SHORT).show()
                }
            }

            // With a tool active, back leaves selecting or drawing, restores the strip and stays
            // in edit mode.
            thumbnailsShown -> {
                returnToReadMode();restoreThumbnailMode()
            }

            // In edit mode with unsaved changes, the user is asked first. Choosing save runs
            // saveChanges, which ends the screen. Declining only returns to the reading bars, and
            // the changes stay held in the core.
            binding.pdfEditTitle.root.visibility == View.VISIBLE -> {
                val core = muPdfCore
                if (core != null && core.hasChanges()) {
                    AppUtils.showSaveDialog(this) { save -> if (save) saveChanges() else updateTitleBarState() }
                } else updateTitleBarState()
            }

            else -> {
                // The review prompt may show before the screen closes. The shared file list is
                // then told to refresh.
                ReviewPrompter.showReviewAfterBack(this) {
                    setResult(RESULT_OK)
                    sharedViewModel.refreshFiles.postValue(true)
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Requests the opposite of the current orientation. Either value stays locked until the button
     * is pressed again.
     */
    private fun onOrientationClick(view: View) {
        AdHelper.logEvent(EventKeys.rotateClick())
        val orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        requestedOrientation = orientation
    }

    /**
     * The arrow closes right after the review prompt. It skips the busy, tool and edit checks, the
     * result code and the refresh post that the system back key performs.
     */
    private fun onBackClick(view: View) {
        ReviewPrompter.showReviewAfterBack(this) { this.finish() }
    }

    /**
     * Matches onBackPressed's tool and edit branches, minus the busy check.
     */
    private fun onEditBackClick(view: View) {
        if (thumbnailsShown) {
            returnToReadMode()
            restoreThumbnailMode()
        } else {
            val core = muPdfCore
            if (core != null && core.hasChanges()) {
                AppUtils.showSaveDialog(this) { save -> if (save) saveChanges() else updateTitleBarState() }
            } else updateTitleBarState()
        }
    }

    /**
     * Writes the file only when the core reports changes; otherwise it shows a toast and leaves
     * edit mode.
     */
    private fun onSaveClick(view: View) {
        val core = muPdfCore
        if (core != null && core.hasChanges()) {
            saveChanges()
        } else {
            Toast.makeText(this, R.string.toast_nothing_to_save, Toast.LENGTH_SHORT).show()
            updateTitleBarState()
        }
    }

    /**
     * The markup lands only in the open core; nothing is written to disk until saveChanges.
     */
    private fun onEditSaveClick(view: View) {
        // 执行标注操作
        applyAnnotAction()
        // 恢复缩略模式
        restoreThumbnailMode()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListener() {
        super.initListener()

        // A tap on the thumbnail already marked selected is ignored. Otherwise the reader jumps to
        // that page, and the page-changed listener then moves the selection.
        thumbnailAdapter.setOnItemClickListener { _, _, position ->
            if (thumbnailAdapter.items[position].isSelect) return@setOnItemClickListener
            // 滚动到对应页面
            muPDFReaderView.setDisplayedViewIndex(position)
        }
        bindBottomButtons()
    }

    private fun onMoreClick(view: View) {
        AdHelper.logEvent(EventKeys.moreClick())
        // Does nothing until currentFile is set. The dialog gets printing and a jump-to-page
        // callback that moves the reader.
        currentFile?.let { AppUtils.showMoreDialog(this, it, pageCount, ::printPages) { page -> muPDFReaderView.setDisplayedViewIndex(page) } }
    }

    /**
     * Prints the rendered pages. The print service is taken from the Context given to
     * attachBaseContext, whose outer context is this activity, as PrintManager requires.
     */
    private fun printPages() {
        printManager = baseContext?.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        // Only pages whose thumbnail bitmap is loaded are printed, because mapNotNull drops pages
        // without one.
        printManager?.let { AdItemUtils.printBitmaps(it, this, currentFile?.fileName ?: "", thumbnailAdapter.items.mapNotNull { page -> page.bitmap }) }
    }

    /**
     * The highlight, underline, strike-out and ink handlers log type "1" to "4", show the tool's
     * selected icon and enter its mode. Each then calls setEditTool, which resets the previously
     * chosen icon and hides the strip. Only ink skips the hint toast.
     */
    fun onHighlightClick(view: View) {
        AdHelper.logEvent(EventKeys.editToolClick(), "type" to "1")
        binding.editHighLightView.setImageResource(R.drawable.edit_bar_ic_1_select)
        startHighlight()
        setEditTool(EditTool.HIGH_LIGHT)
        Toast.makeText(this@PDFReaderActivity, R.string.pdf_edit_tip, Toast.LENGTH_SHORT).show()
    }

    fun onUnderlineClick(view: View) {
        AdHelper.logEvent(EventKeys.editToolClick(), "type" to "2")
        binding.editUnderlineView.setImageResource(R.drawable.edit_bar_ic_2_select)
        startUnderline()
        setEditTool(EditTool.UNDER_LINE)
        Toast.makeText(this@PDFReaderActivity, R.string.pdf_edit_tip, Toast.LENGTH_SHORT).show()
    }

    fun onMidLineClick(view: View) {
        AdHelper.logEvent(EventKeys.editToolClick(), "type" to "3")
        binding.editMidlineView.setImageResource(R.drawable.edit_bar_ic_3_select)
        startStrikeOut()
        setEditTool(EditTool.MID_LINE)
        Toast.makeText(this@PDFReaderActivity, R.string.pdf_edit_tip, Toast.LENGTH_SHORT).show()
    }

    fun onGraffitiClick(view: View) {
        AdHelper.logEvent(EventKeys.editToolClick(), "type" to "4")
        binding.editGraffitiView.setImageResource(R.drawable.edit_bar_ic_4_select)
        startInkMode()
        setEditTool(EditTool.GRAFFITI)
    }

    /**
     * Deselects the annotation on the page being shown and goes back to Annot, so the next hit can
     * select again.
     */
    fun OnCancelDeleteButtonClick(view: View?) {
        with(muPDFReaderView.displayedView as MuPDFView) { deselectAnnotation() }
        viewMode = ViewMode.Annot
    }

    fun OnCancelMoreButtonClick(view: View?) {
        viewMode = ViewMode.Main
    }

    /**
     * Removes the selected annotation from the page being shown, then returns to Annot.
     */
    fun OnDeleteButtonClick(view: View?) {
        with(muPDFReaderView.displayedView as MuPDFView) { deleteSelectedAnnotation() }
        viewMode = ViewMode.Annot
    }

    fun OnEditAnnotButtonClick(view: View?) {
        viewMode = ViewMode.Main
    }

    private fun bindBottomButtons() {
        binding.editHighLightView.setOnClickListener { onHighlightClick(it) }
        binding.editUnderlineView.setOnClickListener { onUnderlineClick(it) }
        binding.editMidlineView.setOnClickListener { onMidLineClick(it) }
        binding.editGraffitiView.setOnClickListener { onGraffitiClick(it) }
    }

    /**
     * Resets the old tool's icon, records the new tool and marks tool mode. It then hides the
     * strip and seek bar and shows the apply icon in place of the save text.
     */
    private fun setEditTool(model: EditTool) {
        // 取消之前选中的底部工具条
        when (editTool) {
            EditTool.HIGH_LIGHT -> binding.editHighLightView.setImageResource(R.drawable.edit_bar_ic_1)
            EditTool.UNDER_LINE -> binding.editUnderlineView.setImageResource(R.drawable.edit_bar_ic_2)
            EditTool.MID_LINE -> binding.editMidlineView.setImageResource(R.drawable.edit_bar_ic_3)
            EditTool.GRAFFITI -> binding.editGraffitiView.setImageResource(R.drawable.edit_bar_ic_4)
            null -> {}
        }
        editTool = model
        thumbnailsShown = true
        CommonUtils.slideOutToBottom(binding.thumbnailListView)
        binding.pdfEditTitle.rightIconView.visibility = View.VISIBLE
        binding.pdfEditTitle.titleRightView.visibility = View.GONE

        binding.seekBarView.visibility = View.GONE
    }

    private fun setupReaderView() {
        val core = muPdfCore ?: return
        // The progress equals the zero-based page index; for example, 12 pages give a range of 0
        // to 11.
        binding.seekBarView.max = core.countPages() - 1

        muPDFReaderView.setListener(object : ReaderListener {
            override fun onPageChanged(onPageSelected: Int) {
                if (muPdfCore == null) return
                // The work is posted to the UI thread because it changes the label, the seek bar
                // and the strip.
                runOnUiThread {
                    updatePageLabel(onPageSelected)
                    binding.seekBarView.progress = onPageSelected
                    // 滚动到当前页
                    scrollThumbnailIntoView(onPageSelected)
                }
            }

            override fun onHit(linkInfo: HitType) {
                // Annot moves to Delete on an annotation hit. Delete returns to Annot and
                // deselects on the next hit. Main and Accept only deselect.
                when (viewMode) {
                    ViewMode.Annot -> {
                        if (linkInfo === HitType.Annotation) viewMode = ViewMode.Delete
                    }

                    ViewMode.Delete -> {
                        viewMode = ViewMode.Annot
                        with(muPDFReaderView.displayedView as MuPDFView) { deselectAnnotation() }
                    }

                    else -> {
                        with(muPDFReaderView.displayedView as MuPDFView) { deselectAnnotation() }
                    }
                }
            }

            override fun onTap() {
                when (viewMode) {
                    // 主模式下切换标题栏和底部按钮的显示
                    ViewMode.Main -> updateTitleBarVisibility()
                    else -> {}
                }
            }

            override fun onMotion() {}
        })

        binding.seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Jumps only when the drag ends, not on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (muPdfCore != null) {
                    muPDFReaderView.setDisplayedViewIndex(seekBar.progress)
                }
            }
        })

        val fileCore = muPdfCore
        if (fileCore != null) {
            val isPdf = fileCore.fileFormat().startsWith("PDF")

            // Editing is offered only for PDF format, unencrypted documents that were not opened
            // from a byte buffer. openMuPdf uses the buffer form for items that have only a uri.
            val onEdit = isPdf && fileCore.isUnencryptedPDF && !fileCore.wasOpenedFromBuffer()

            if (onEdit) binding.editView.setOnClickListener { onEditButtonClick(it) } else {
                // This flag keeps the bar toggles from fading the edit button back in and stops
                // the edit guide from showing.
                editButtonHidden = true
                binding.editView.visibility = View.GONE
            }
        }

        // Hides the edit bars while a stroke is being drawn and brings them back when it ends.
        muPDFReaderView.setOnPdfDrawListener(object : OnPdfDrawListener {
            override fun onDrawStart() {
                setEditBarsVisible(true)
            }

            override fun onDrawEnd() {
                setEditBarsVisible(false)
            }
        })
    }

    private var editButtonHidden = false

    /**
     * 是否处于编辑工具选中状态
     */
    private var thumbnailsShown = false

    /**
     * Entering Annot mode lets onHit pick and delete annotations while the edit bar is open.
     */
    private val onEditButtonClick = { view: View ->
        // 自定义事件上报
        AdHelper.logEvent(EventKeys.editClick())
        // 显示编辑栏
        showEditBar()
        // 进入标注模式
        viewMode = ViewMode.Annot
    }

    private fun onSelectionIgnored(event: PageEvent) {
        // 无需处理
    }

    // 调用此方法更新页码显示
    private fun updatePageLabel(pageIndex: Int) {
        // Before a core exists the label stays as it is. With one, index 0 of 12 pages shows
        // "1/12".
        if (muPdfCore == null) return
        // 设置文本
        binding.pageNumberView.text = String.format("%d/%d", pageIndex + 1, pageCount)
        // 强制重绘
        binding.pageNumberView.invalidate()
    }

    /**
     * 控制标题栏和导航按钮的显示/隐藏
     */
    private fun updateTitleBarVisibility() {
        // Taps do not toggle anything while the edit title is up. Otherwise the main title's
        // visibility decides whether everything slides out or slides in.
        if (binding.pdfEditTitle.root.visibility == View.VISIBLE) {
            return
        }

        if (binding.titleParent.root.visibility == View.VISIBLE) {
            with(CommonUtils) {
                slideOutToTop(binding.titleParent.root)
                slideOutToBottom(binding.bottomBtnParent)
                if (!editButtonHidden) fadeOut(binding.editView)
            }
        } else {
            with(CommonUtils) {
                slideInFromTop(binding.titleParent.root)
                slideInFromBottom(binding.bottomBtnParent)
                if (!editButtonHidden) fadeIn(binding.editView)
            }
        }
    }

    /**
     * Returns to the reading layout and Main mode. thumbnailsShown and the tool icons are left as
     * they are.
     */
    private fun updateTitleBarState() {
        binding.editBarParent.visibility = View.GONE
        binding.titleParent.root.visibility = View.VISIBLE
        binding.pdfEditTitle.root.visibility = View.GONE
        CommonUtils.fadeIn(binding.editView)
        binding.thumbnailListView.visibility = View.VISIBLE
        binding.seekBarView.visibility = View.VISIBLE
        viewMode = ViewMode.Main
    }

    /**
     * Clears the text selection and any search on the page being shown before switching the reader
     * back to Viewing.
     */
    private fun returnToReadMode() {
        with(muPDFReaderView.displayedView as MuPDFView) {
            deselectText()
            cancelSearch()
            muPDFReaderView.setMode(MuPDFReaderView.Mode.Viewing)
        }
        viewMode = if (annotationTool == AnnotationTool.CopyText) {
            ViewMode.Main
        } else {
            ViewMode.Annot
        }
    }

    /**
     * The start methods all set Accept, so a hit only deselects while a tool is in use. Text tools
     * switch the reader to Selecting, and ink switches it to Drawing.
     */
    private fun startHighlight() {
        viewMode = ViewMode.Accept
        annotationTool = AnnotationTool.Highlight
        muPDFReaderView.setMode(MuPDFReaderView.Mode.Selecting)
    }

    private fun startStrikeOut() {
        viewMode = ViewMode.Accept
        annotationTool = AnnotationTool.StrikeOut
        muPDFReaderView.setMode(MuPDFReaderView.Mode.Selecting)
    }

    private fun startUnderline() {
        viewMode = ViewMode.Accept
        annotationTool = AnnotationTool.Underline
        muPDFReaderView.setMode(MuPDFReaderView.Mode.Selecting)
    }

    private fun startInkMode() {
        viewMode = ViewMode.Accept
        annotationTool = AnnotationTool.Ink
        muPDFReaderView.setMode(MuPDFReaderView.Mode.Drawing)
    }

    private fun applyAnnotAction() {
        // Acts on the page being shown only. With no tool chosen it changes nothing except setting
        // Viewing.
        val view = muPDFReaderView.displayedView as MuPDFView
        when (annotationTool) {
            AnnotationTool.CopyText -> {
                view.copySelection()
                viewMode = ViewMode.Main
            }

            AnnotationTool.Highlight -> {
                view.markupSelection(Annotation.Type.HIGHLIGHT)
                viewMode = ViewMode.Annot
            }

            AnnotationTool.Underline -> {
                view.markupSelection(Annotation.Type.UNDERLINE)
                viewMode = ViewMode.Annot
            }

            AnnotationTool.StrikeOut -> {
                view.markupSelection(Annotation.Type.STRIKEOUT)
                viewMode = ViewMode.Annot
            }

            AnnotationTool.Ink -> {
                view.saveDraw()
                viewMode = ViewMode.Annot
            }

            null -> {}
        }
        muPDFReaderView.setMode(MuPDFReaderView.Mode.Viewing)
    }

    /**
     * Swaps the main title for the edit title and bar and fades out the edit button.
     */
    private fun showEditBar() {
        binding.editBarParent.visibility = View.VISIBLE
        binding.pdfEditTitle.root.visibility = View.VISIBLE
        binding.titleParent.root.visibility = View.GONE
        CommonUtils.fadeOut(binding.editView)
    }

    private fun startLoading() {
        isLoading = true
        initialFileFromIntent()
        var loadingText = getString(R.string.splash_loading)
        val animation: String
        val imageFolder: String
        // An open from a scan loads the scan-create ad, shows a banner and uses the save animation
        // and creating text. Other opens use the loading animation.
        if (fromSource == EXTRA_FROM_SCAN) {
            AdHelper.loadAd(this, EventKeys.scanCreate())
            AdHelper.showBanner("201", binding.loadingAnim.bannerAdParent)
            loadingText = getString(R.string.pdf_create_ing)
            animation = "save/anime_filesave.json"
            imageFolder = "save/images"
        } else {
            AdHelper.loadAd(this, EventKeys.pdfOpen())
            animation = "loading/anime_loading.json"
            imageFolder = "loading/images"
        }
        ReviewPrompter.recordReviewBack(this)
        // Setting isSaving here makes back show a toast instead of closing during the first load.
        isSaving = true
        binding.loadingAnim.root.visibility = View.VISIBLE
        binding.loadingAnim.loadingText.text = loadingText
        binding.loadingAnim.lottieView.apply {
            setAnimation(animation)
            setImageAssetsFolder(imageFolder)
            // A repeat count of -1 loops until hideLoadingAnimation cancels it.
            repeatCount = -1
            playAnimation()
        }
    }

    private fun hideLoadingAnimation() {
        isLoading = false
        isSaving = false
        // The scan ad is shown only if the animation was still running, so a second call does not
        // show it again. The overlay is hidden either way.
        if (binding.loadingAnim.lottieView.isAnimating) {
            if (fromSource == EXTRA_FROM_SCAN) {
                AdHelper.showAd(this, EventKeys.scanCreate()) {}
            }
            binding.loadingAnim.lottieView.cancelAnimation()
        }
        binding.loadingAnim.root.visibility = View.GONE
    }

    /**
     * Keeps the overlay up at least needTime from startTime. For example, previews ready after
     * 1200 ms with 3000 ms needed wait another 1800 ms. Previews that took longer do not wait at
     * all.
     */
    private suspend fun showPreviews(list: List<PdfPreviewItem>, startTime: Long, needTime: Long) {
        val costTime = System.currentTimeMillis() - startTime
        if (costTime < needTime) {
            delay(needTime - costTime)
        }
        thumbnailAdapter.items = list
        thumbnailAdapter.notifyDataSetChanged()
        hideLoadingAnimation()
        // The edit guide points at the edit button, so it waits until that button is offered.
        if (!editButtonHidden) showEditGuideLater()
    }

    // region 保存标注到 PDF
    private fun saveChanges() {
        // Shows the overlay, saves in the background, switches the screen back to reading, then
        // closes once the save and a minimum display time are done.
        val startTime = System.currentTimeMillis()
        showSavingIndicator()

        // The save runs on the IO dispatcher, while the mode switch and bar reset below happen at
        // once on the main thread.
        val saving = lifecycleScope.launch(Dispatchers.IO) {
            muPdfCore?.save()
        }
        muPDFReaderView.setMode(MuPDFReaderView.Mode.Viewing)

        updateTitleBarState()

        lifecycleScope.launch(Dispatchers.IO) {
            // Waits for the save so the scanner sees the written file. The refresh broadcast is
            // sent from the scan callback.
            saving.join()
            MediaScannerConnection.scanFile(PdfApplication.instance, arrayOf(currentPath), null) { path, uri ->
                AdManager2.sendRefreshBroadcast()
            }

            val duration = System.currentTimeMillis() - startTime
            // Keeps the overlay at least 2500 ms; for example, a 900 ms save waits another 1600
            // ms.
            if (duration <= 2500) {
                delay(2500 - duration)
            }

            withContext(Dispatchers.Main) {
                restoreAfterAnnot()
            }
        }
    }

    private fun showSavingIndicator() {
        // isLoading stays false here, so back shows the saving toast.
        isSaving = true
        binding.loadingAnim.root.visibility = View.VISIBLE
        binding.loadingAnim.loadingText.text = getString(R.string.tip_save)
        binding.loadingAnim.lottieView.apply {
            setAnimation("save/anime_filesave.json")
            setImageAssetsFolder("save/images")
            repeatCount = -1
            playAnimation()
        }
    }

    /**
     * Always closes the screen with RESULT_OK after a save.
     */
    private fun restoreAfterAnnot() {
        hideLoadingAnimation()
        setResult(RESULT_OK)
        this@PDFReaderActivity.finish()
    }

    // endregion

    // region
    private fun showEditGuideLater() {
        requestEditGuide()
    }

    private fun requestEditGuide() {
        // checkEditGuide decides whether the guide is due and calls back to build it.
        AppUtils.checkEditGuide(this) { this.showEditGuide() }
    }

    private fun showEditGuide() {
        GuideManager().apply {
            // Spotlights the edit button with alpha 150, padding 20 and offset -10. The guide
            // cannot be cancelled by back, and its listener does nothing.
            setTargetView(binding.editView).setAlpha(150).setPadding(20).setOffset(-10)
            setListener(object : GuideManager.OnGuideListener {
                override fun onShown() {}

                override fun onDismiss() {}
            })
            addComponent(LottieComponent())
        }.build().apply {
            setCancelable(false)
            show(this@PDFReaderActivity, layoutInflater.inflate(R.layout.view_guide_edit_bg, null))
        }
    }

    private fun setEditBarsVisible(isStart: Boolean) {
        if (isStart) {
            // The INVISIBLE check stops repeated hide animations when the bars are already hidden
            // from an earlier stroke.
            if (binding.pdfEditTitle.root.visibility == View.INVISIBLE) return
            CommonUtils.hideToTop(binding.pdfEditTitle.root, View.INVISIBLE)
            CommonUtils.slideOutToBottom(binding.editBarParent)
            CommonUtils.hideToBottom(binding.bottomBtnParent, View.INVISIBLE)
        } else {
            with(CommonUtils) {
                slideInFromTop(binding.pdfEditTitle.root)
                slideInFromBottom(binding.editBarParent)
                slideInFromBottom(binding.bottomBtnParent)
            }
        }
    }

    // endregion

    // region
    private fun scrollThumbnailIntoView(pageIndex: Int) {
        // Nothing is done before previews arrive, or when the page is already the selected one.
        if (thumbnailAdapter.items.isEmpty()) return
        if (thumbnailAdapter.items[pageIndex].isSelect) return

        thumbnailAdapter.items.forEach {
            // Leaves exactly one item selected, the one at pageIndex.
            it.isSelect = it == thumbnailAdapter.items[pageIndex] // 逐个赋值
        }
        thumbnailAdapter.notifyDataSetChanged()

        val layoutManager =
            binding.thumbnailListView.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = (binding.thumbnailListView.layoutManager as LinearLayoutManager)
            .findLastCompletelyVisibleItemPosition()

        // 判断元素是否在完全可见范围内
        val selectedPos = thumbnailAdapter.items.indexOfFirst { it.isSelect }
        // If no thumbnail is fully visible, both bounds are -1, so the strip scrolls.
        if (selectedPos !in firstVisible..lastVisible) {
            binding.thumbnailListView.scrollToPosition(pageIndex)
        }
    }

    /**
     * 退出编辑工具，恢复缩略图和进度条
     */
    private fun restoreThumbnailMode() {
        // Reverses setEditTool's layout changes and resets the chosen icon. editTool itself keeps
        // its value.
        thumbnailsShown = false
        CommonUtils.slideInFromBottom(binding.thumbnailListView)
        binding.pdfEditTitle.rightIconView.visibility = View.GONE
        binding.pdfEditTitle.titleRightView.visibility = View.VISIBLE
        binding.seekBarView.visibility = View.VISIBLE

        when (editTool) {
            EditTool.HIGH_LIGHT -> binding.editHighLightView.setImageResource(R.drawable.edit_bar_ic_1)
            EditTool.UNDER_LINE -> binding.editUnderlineView.setImageResource(R.drawable.edit_bar_ic_2)
            EditTool.MID_LINE -> binding.editMidlineView.setImageResource(R.drawable.edit_bar_ic_3)
            EditTool.GRAFFITI -> binding.editGraffitiView.setImageResource(R.drawable.edit_bar_ic_4)
            null -> {}
        }
    }

    // endregion

    private fun openMuPdf(file: PdfFileItem): MuPDFCore? {
        // With neither a path nor a uri, there is nothing to open.
        if (file.filePath.isEmpty() && file.uri == null) return null

        try {
            muPdfCore = when {
                // An item with only a uri is read whole into memory and opened as application/pdf;
                // otherwise the file path is used.
                file.filePath.isEmpty() -> {
                    val buffer = CommonUtils.readBytes(FileManager.openInputStream(file.uri!!))
                    MuPDFCore(this, buffer, "application/pdf")
                }

                else -> {
                    MuPDFCore(this, file.filePath)
                }
            }

            // Encrypted documents need the item's password. A wrong one destroys the core and
            // returns null.
            if (!muPdfCore!!.isUnencryptedPDF) {
                if (!muPdfCore!!.authenticatePassword(file.password)) {
                    muPdfCore!!.onDestroy()
                    return null
                }
            }

            return muPdfCore
        } catch (e: Exception) {
            // 打开失败时返回 null
        } catch (e: OutOfMemoryError) {
            // 内存不足时返回 null
        }
        return null
    }

    /**
     * The minimum overlay time counts from here: 5000 ms for scans and 3000 ms otherwise.
     */
    override fun initObserver() {
        super.initObserver()

        val startTime = System.currentTimeMillis()
        val needTime = if (fromSource == EXTRA_FROM_SCAN) 5000L else 3000L

        // Every emission of a non-null item replaces currentFile and opens it again.
        PdfApplication.instance.appViewModel.currentItem.observe(this) {
            val item = it ?: return@observe
            currentFile = item

            // Fails only when the path does not exist and there is no uri. An item with only a uri
            // goes on to open from the stream.
            if (!File(item.filePath).exists() && item.uri == null) {
                hideLoadingAnimation()
                AppUtils.showOpenFailedDialog(this) {
                    setResult(RESULT_OK)
                    finish()
                }
            } else {
                // Previews are requested with whatever core openDocument left, which may be null.
                viewModel.saveMetadata(item)

                openDocument(item)

                viewModel.loadPreviews(item, muPdfCore) {
                }
            }

            // The path and title are set in both branches.
            currentPath = item.filePath
            binding.titleParent.titleNameView.text = item.fileName
        }

        // Each emission starts its own coroutine that may wait and then fills the strip.
        viewModel.previews.observe(this) { list ->
            lifecycleScope.launch { showPreviews(list, startTime, needTime) }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityPdfRenderBinding {
        return ActivityPdfRenderBinding.inflate(inflater)
    }

}
