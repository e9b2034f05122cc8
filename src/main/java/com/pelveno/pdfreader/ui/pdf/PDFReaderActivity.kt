/*
 * Runs the PDF reader screen. It creates the reader view, puts it in the layout, links it to a
 * thumbnail list and a header menu, and lets edit, search and reflow work only when the page-load
 * state allows it. Preview items come in through loadPreviews. It waits out a minimum loader time,
 * then on the main thread it hides the loader, sets the page counter and fills the thumbnail
 * adapter. The edit and thumbnail-guide counters, and the flag that shows the edit guide only
 * once, are kept in PrefsHelper, so they persist across launches. The nested callable classes wrap
 * callbacks handed to AdItemUtils, AdManager2 and the go-to-page dialog.
 */
package com.pelveno.pdfreader.ui.pdf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.print.PrintManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfPageThumbnailAdapter
import com.pelveno.pdfreader.databinding.ActivityPdfRenderBinding
import com.pelveno.pdfreader.guide.GuideManager
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.item.PdfPreviewItem
import com.pelveno.pdfreader.pdfcode.ReaderView
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.PrefsHelper
import e9.AdConfig
import e9.MenuActionCodes
import k9.ReaderPageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Builds on ActivityPDFReader with its own view model and binding types. muPDFReaderView,
 * fileItem, file and similar members are used here but are not declared in this class.
 */
class PDFReaderActivity : ActivityPDFReader<PDFReaderViewModel, ActivityPdfRenderBinding>() {
    // Framework-specific fields
    private val adapter by lazy {
        PdfPageThumbnailAdapter()
    }
    override fun getLayoutId() = R.layout.activity_pdf_render

    override fun getVM() = PDFReaderViewModel::class.java

    /**
     * Does nothing on failure. The edit button is made visible in both subscription branches.
     * getRemoteDataChange sits outside the checkSubscription callback, so it runs on every
     * successful response whatever the subscription result.
     */
    override fun getMainWebResponse(isSuccess: Boolean) {
        if (isSuccess) {
            muPDFReaderView.context.checkSubscription({}, false) { isSub ->
                if (isSub) {
                    binding.layNotPremium.isVisible = false
                    binding.tvCountPage.isVisible = true
                    binding.btnEdit.isVisible = true
                } else {
                    binding.btnEdit.isVisible = true
                    binding.tvCountPage.isVisible = false
                    binding.layNotPremium.isVisible = true
                    binding.btnEdit.isEnabled = true
                    // Non-subscribers lose the header and the main menu, and the toolbar is
                    // rebuilt with false, while the premium banner is shown in place of the page
                    // counter.
                    binding.headerReader.isVisible = false
                    hideMainMenu()

                    initToolBar(false)
                }
            }
            getRemoteDataChange()
        }
    }

    /**
     * Order matters: the reader view must exist before setupFrameworkLayout adds it to
     * containerArl and before setupFrameworkListeners sets its tap adapter. Most other methods
     * read muPDFReaderView as well.
     */
    override fun onAppInit() {
        // Framework-specific initialization
        muPDFReaderView = PDFReaderView(this)

        setupFrameworkLayout()
        setupFrameworkObservers()
        setupFrameworkListeners()

        // Initialize custom menu
        initMainMenu()
    }

    private fun setupFrameworkLayout() {
        // Add PDF reader view to layout
        binding.containerArl.addView(muPDFReaderView)

        // Setup mode-specific UI (thumbnails panel)
        binding.rcvThumbnail.apply {
            setAdapter(adapter)
            // Thumbnails are shown only in VERTICAL mode; every other mode hides them with GONE,
            // so they take no layout space.
            visibility = if (binding.pdfReaderIndicator.currentState == PDFReaderIndicator.ModeState.VERTICAL) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun setupFrameworkObservers() {
        // Setup framework-specific observers
    }

    private fun setupFrameworkListeners() {
        muPDFReaderView.tapAdapter = ViewClickHandler()
    }

    override fun onWebResponseReceived() {
        getRemoteDataChange()
    }

    /**
     * The callback is stored in AppHelper.reloadFinish before super runs. Whenever it is invoked,
     * it reports RESULT_OK and closes this activity.
     */
    override fun finishAffinity() {
        AppHelper.reloadFinish = {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.finishAffinity()
    }

    override fun initViews() {
        // Framework-specific view initialization
        binding.rcvThumbnail.clearAnimation()

        // Setup thumbnail adapter
        binding.rcvThumbnail.setAdapter(adapter)
        binding.rcvThumbnail.setAdapter(adapter)
        // A double-click on a thumbnail passes its position to the reader, which jumps to that
        // page. Thumbnail visibility is then set again from the current mode.
        binding.rcvThumbnail.setOnDoubleClick {
            muPDFReaderView.setDisplayedViewIndex(it)
            binding.rcvThumbnail.isVisible = PDFReaderIndicator.ModeState.VERTICAL == binding.pdfReaderIndicator.currentState
        }
        // Initialize with empty list
        adapter.submitList(arrayListOf())
    }


    /**
     * Edit needs pageLoadStates to be exactly true, so null or false ignores the tap. Search and
     * reflow return only on an explicit false, so a null state still lets them through.
     */
    override fun setupListeners() {
        binding.apply {
            btnUnlock.setOnClickListener {
                startActivity(Intent(this@PDFReaderActivity, IntroSubActivity::class.java).apply {
                    putExtra(SUBS_FROM, "ftl_reader")
                })
                headerReader.isVisible = true
            }

            btnEdit.setOnClickListener {
                if (muPDFReaderView.pageLoadStates.value == true) {
                    checkEdit()
                }
            }

            // The title falls back to an empty string when there is no fileItem. Menu actions go
            // to handleMenuAction, and the edit callback uses the same load-state guard as
            // btnEdit.
            headerReader.initMenu(
                fileItem?.fileName ?: "",
                { handleMenuAction(headerReader, it) }, {
                    if (muPDFReaderView.pageLoadStates.value == true) {
                        checkEdit()
                    }

                })

            headerReader.headerReaderListener = object : HeaderReaderListener {
                override fun onSearchClick() {
                    if (muPDFReaderView.pageLoadStates.value == false)
                        return
                    if (!searchModeOn)
                        startSearch()
                    else
                        stopSearch()
                }

                override fun onReflowClick(isChecked: Boolean) {
                    if (muPDFReaderView.pageLoadStates.value == false)
                        return
                    reflowModeSet(isChecked)
                    // The mode indicator is hidden while reflow is on and shown again when it is
                    // off.
                    binding.pdfReaderIndicator.visibility = if (reflow) View.GONE else View.VISIBLE
                }
            }

            // VERTICAL mode shows thumbnails and switches the reader to wrap content; any other
            // mode reverses both. In either case setThumbnailsWrapContent re-fits the thumbnail
            // views afterwards.
            pdfReaderIndicator.onItemSelectedCallback3 = { state ->
                if (state == PDFReaderIndicator.ModeState.VERTICAL) {
                    binding.rcvThumbnail.isVisible = true
                    muPDFReaderView.isWrapContent(true)
                } else {
                    binding.rcvThumbnail.isVisible = false
                    muPDFReaderView.isWrapContent(false)
                }
                setThumbnailsWrapContent()
            }
        }

    }

    override fun applyFormattingAfterLoad() {
        setThumbnailsWrapContent()
    }

    override fun initViewModel() {
        super.initViewModel()

    }

    override fun initMainMenu() {
        val fileItem = fileItem
        // Only an isFlag of exactly 1 counts as bookmarked. A null fileItem or any other value
        // gives the plain bookmark label.
        val isFavorite = fileItem?.isFlag == 1
        if (isFavorite) {
            binding.headerReader.btnBookmark.setImageResource(R.drawable.ic_bookmark_)
            // This sets the icon on index 3 of the existing list, so that list must already hold
            // at least four entries before replaceData rebuilds it.
            binding.headerReader.menuBottom.listItem[3].iconAnimation =
                R.drawable.ic_bookmark_
        }

        // Builds eleven entries in a fixed order. Only the bookmark label depends on the favorite
        // state; its icon stays ic4 either way.
        binding.headerReader.menuBottom.replaceData {
            add(getString(R.string.edit), ic2)
            add(if (isFavorite) getString(R.string.unbookmark) else getString(R.string.bookmark), ic4)
            add(getString(R.string.print), ic7)
            add(getString(R.string.text), ic3)
            add(getString(R.string.send), ic5)
            add(getString(R.string.share), ic6)
            add(getString(R.string.rename), ic1)
            add(getString(R.string.delete), ic8)
            add(getString(R.string.reflow), ic20)
            add(getString(R.string.horizontal), ic27)
            add(getString(R.string.presentation), ic28)
        }
    }






    // MARK: - Framework-Specific Methods

    private fun setThumbnailsWrapContent() {
        muPDFReaderView.setThumbnailsViewsAutoFixWrapContent()
    }

    private fun onRotateMenuHandler(isHorizontal: Boolean) {
        // Stores the inverse of the argument before rotateScreen reads it; for example, passing
        // true leaves isHorizontalRotate false.
        isHorizontalRotate = !isHorizontal
        rotateScreen()

        binding.rcvThumbnail.visibility =
            if (binding.pdfReaderIndicator.currentState == PDFReaderIndicator.ModeState.VERTICAL) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun onSlideShowMenuHandler() {
        isSlideShow = true
        startSlideShow()
    }

    private fun loadPreviews(startTime: Long, needTime: Long, items: List<PdfPreviewItem>) {
        lifecycleScope.launch {
            loadPreviewsCoroutine(startTime, needTime, items)
        }
    }

    /**
     * Keeps the loader on screen for at least needTime. For example, with startTime 1000, needTime
     * 1500 and a current time of 1800, elapsed is 800 and the wait is 700 ms; if elapsed is
     * already 1500 or more, there is no wait.
     */
    private suspend fun loadPreviewsCoroutine(startTime: Long, needTime: Long, items: List<PdfPreviewItem>) {
        // Ensure minimum loader interval
        val elapsed = System.currentTimeMillis() - startTime
        if (elapsed < needTime) delay(needTime - elapsed)

        // Switches to the main thread because the next step changes views. The coroutine comes
        // from lifecycleScope, so it is cancelled with the activity's lifecycle.
        withContext(Dispatchers.Main) {
            submitPreviewsCoroutine(items)
        }
    }

    /**
     * The page count is taken from items.size right away. The adapter update is posted 200 ms
     * later on rcvThumbnail, and notifyDataSetChanged then forces a full rebind.
     */
    private fun submitPreviewsCoroutine(items: List<PdfPreviewItem>) {
        hideLoader()
        setPageCount(items.size)

        binding.rcvThumbnail.postDelayed({
            adapter.submitList(items)
            adapter.notifyDataSetChanged()
        }, 200)


        // The flag is written right after the guide is shown, so the edit guide appears only on
        // the first preview load ever, not on each opening.
        if (!PrefsHelper.getBoolean("key_edit_guide", false)) {
            showEditGuide()
            PrefsHelper.putBoolean("key_edit_guide", true)
        }

    }

    private fun setPageCount(count: Int) {
        // The index is zero-based, so index 0 with 12 items shows "1/12".
        binding.tvCountPage.text = "${muPDFReaderView.displayedViewIndex + 1}/$count"
    }

    private fun showEditGuide() {
        binding.btnEdit.guide(
            "", false,R.layout.bubble_top_start, surfaceColor = ContextCompat.getColor(this@PDFReaderActivity,R.color.orange),
            listener = EmptyGuideListener(),
            paddingDp = 2
        ).also {
            // Uses the guide's own lifecycleScope to dismiss the orange bubble after 3500 ms, so
            // that no tap is needed.
            it.lifecycleScope.launch {
                delay(3500)
                it.dismissGuide()
            }
        }
    }



    /**
     * Each read and write goes straight to PrefsHelper, so the count carries over between
     * sessions.
     */
    private var countEdit: Int
        get() = PrefsHelper.getInt(KEY_COUNT_EDIT, 0)
        set(value) = PrefsHelper.putInt(KEY_COUNT_EDIT, value)

    /**
     * Premium users always open the editor. Otherwise the counter is raised before the check. With
     * the default limit of 3, the first and second uses open the editor; the third reaches 3,
     * resets the count to 0 and calls reloadNoSub instead.
     */
    private fun checkEdit() {
        if (!checkEnableEdit())
            return
        if (isUserPremium) {
            AdItemUtils.openEditor(this, file.absolutePath)
        } else {
            val max = getConfigInt(C_EDIT_PDF_LIMITED, 3)
            countEdit++
            if (countEdit == max) {
                countEdit = 0
                reloadNoSub()
            } else
                AdItemUtils.openEditor(this, file.absolutePath)
        }
    }

    /**
     * Editing is allowed only in VERTICAL mode; any other mode shows a toast and returns false. On
     * success, search results are cleared and the search icon is set to INVISIBLE, which hides it
     * but keeps its space.
     */
    private fun checkEnableEdit(): Boolean {
        if (binding.pdfReaderIndicator.currentState != PDFReaderIndicator.ModeState.VERTICAL) {
            ShowToast.showMessage(getString(R.string.open_doc_in_scrolling_mode_to_edit_it))
            return false
        }
        clearSearchResults()
        binding.headerReader.msivSearch.visibility = View.INVISIBLE
        return true
    }

    /**
     * Drawable ids used as icons for the bottom menu entries built in initMainMenu.
     */
    val ic1 = R.drawable.ic_pen3
    val ic2 = R.drawable.ic_edit_pdf
    val ic3 = R.drawable.ic_copy_
    val ic4 = R.drawable.ic_bookmark
    val ic5 = R.drawable.ic_email
    val ic6 = R.drawable.ic_share
    val ic7 = R.drawable.ic_print
    val ic8 = R.drawable.ic_delete
    val ic9 = R.drawable.ic_thumbnails
    val ic20 = R.drawable.ic_reflow
    val ic27 = R.drawable.ic_horizontal_pdf
    val ic28 = R.drawable.ic_presention_view

    /**
     * Hides the menu before delegating. Inside the completion callback, only the delete and exit
     * codes finish the activity; every other code leaves the reader open.
     */
    private fun handleMenuAction(headerReader: HeaderReader, actionCode: Int) {
        headerReader.hideMenu()
        AdItemUtils.handleFileAction(this, actionCode, fileItem, local, false) {
            when (actionCode) {
                MenuActionCodes.delete(), MenuActionCodes.exit() -> finish()
            }

        }
    }

    /**
     * Handles file actions as a function of the action code and the file. The open, goToPage and
     * print codes are handled here; every other code goes to AdItemUtils.handleFileAction.
     */
    class FileActionHandler(
        private val activity: PDFReaderActivity
    ) : (Int, PdfFileItem) -> Unit {
        override fun invoke(actionCode: Int, file: PdfFileItem) {
            when (actionCode) {
                MenuActionCodes.open() -> {
                    // Opening only happens when the app file list has a value. The file is opened
                    // with from "3" and this activity then finishes; a null list does nothing.
                    activity.appViewModel().fileList()
                        .value?.let {
                            AdItemUtils.openFile(
                                activity,
                                file,
                                it,
                                from = "3"
                            )
                            activity.finish()
                        }
                }

                MenuActionCodes.goToPage() -> {
                    val currentPage = activity.getDisplayedViewIndex()
                    AdItemUtils.showGoToPageDialog(
                        activity,
                        currentPage,
                        SetDisplayedIndex(activity)
                    )
                }

                MenuActionCodes.print() -> {
                    AdManager2.preloadAd(AdConfig.printPlacement())
                    // Printing stops early if the preview list is null. Otherwise each preview
                    // bitmap is printed in list order.
                    val items = (activity.viewModel<PDFReaderViewModel>()).previewList()
                        .value ?: return
                    val bitmaps = items.map { it.bitmap }

                    // The safe cast yields null if mContext or the service is missing. The manager
                    // is stored on the activity and read back, and printBitmaps runs only when
                    // that value is not null.
                    val printManager =
                        activity.mContext?.getSystemService(Context.PRINT_SERVICE) as? PrintManager

                    activity.setPrintManager(printManager)
                    activity.getPrintManager()?.let {
                        AdItemUtils.printBitmaps(it, activity, file.fileName, bitmaps)
                    }
                }

                else -> {
                    AdItemUtils.handleFileAction(
                        activity,
                        actionCode,
                        file,
                        true,
                        true,
                        NoOpAction
                    )

                    // Here delete finishes the activity right after handleFileAction returns, not
                    // from inside its callback.
                    when (actionCode) {
                        MenuActionCodes.delete() -> activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Passed where a callback is required but nothing should follow.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {
            // Empty implementation
        }
    }


    override fun getActiveView(): View? {
        // Reads the reader view's second child; any exception during the lookup becomes null.
        return runCatching { muPDFReaderView.getChildAt(1) }.getOrNull()
    }

    override fun getReaderViewCount(): Int {
        return muPDFReaderView.getChildCount()
    }

    override fun detachReaderView() {
        // Reverses setupFrameworkLayout by taking the reader view out of containerArl.
        binding.containerArl.removeView(muPDFReaderView)
    }

    /**
     * Called by ReaderView for a page view and releases it. It assumes every such view is a
     * ReaderPageView; any other type makes the cast throw.
     */
    class ViewClickHandler : ReaderView.ViewTapAdapter() {
        override fun applyToView(view: View) {
            (view as ReaderPageView).release()
        }
    }

    object EmptyUnitAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    /**
     * Listener for showEditGuide that ignores both guide events.
     */
    class EmptyGuideListener : GuideManager.GuideListener {
        override fun onShown() {
            // Do nothing
        }

        override fun onDismiss() {
            // Do nothing
        }
    }

    /**
     * true shows the rename guide on the mode indicator, false removes it.
     */
    class BooleanStateHandler(private val activity: PDFReaderActivity) : (Boolean) -> Unit {
        override fun invoke(isOn: Boolean) {
            if (isOn) {
                activity.showRenameGuide()
            } else {
                activity.hideRenameGuide()
            }
        }
    }

    /**
     * Used by the go-to-page dialog to move the reader to the chosen position.
     */
    class SetDisplayedIndex(private val activity: PDFReaderActivity) : (Int) -> Unit {
        override fun invoke(position: Int) {
            activity.muPDFReaderView.setDisplayedViewIndex(position)
        }
    }

    /**
     * First step of a chain: it moves to the UI thread, FinishLambda hides the loader and runs an
     * ad, and NestedFinishWithResult then finishes with RESULT_OK.
     */
    class RunOnUiThreadFinish(private val activity: PDFReaderActivity) : () -> Unit {
        override fun invoke() {
            activity.runOnUiThread(FinishLambda(activity))
        }
    }

    class FinishLambda(private val activity: PDFReaderActivity) : () -> Unit {
        override fun invoke() {
            activity.hideLoader()
            AdItemUtils.runAfterAd(activity, NestedFinishWithResult(activity))
        }
    }

    class NestedFinishWithResult(private val activity: PDFReaderActivity) : () -> Unit {
        override fun invoke() {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    class FinishWithResult(private val activity: PDFReaderActivity) : () -> Unit {
        override fun invoke() {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    class MarkPurchasedAndFinish(private val activity: PDFReaderActivity) : () -> Unit {
        override fun invoke() {
            // postValue is used for the refresh event before the result is set and the activity
            // finishes.
            activity.appViewModel().refreshEvent().postValue(true)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    class RestartWithoutFromExtra(private val activity: PDFReaderActivity) : () -> Unit {
        override fun invoke() {
            // apply changes the activity's own intent, so the "from" extra is removed from that
            // intent before it is relaunched. The current instance then finishes.
            val intent = activity.intent.apply {
                removeExtra("from")
            }
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Persisted under KEY_COUNT_THUMBNAIL and raised by one each time the rename guide reports a
     * dismissal.
     */
    private var countThumbnail
        get() = PrefsHelper.getInt(KEY_COUNT_THUMBNAIL, 0)
        set(value) = PrefsHelper.putInt(KEY_COUNT_THUMBNAIL, value)

    private fun showRenameGuide() {
        binding.pdfReaderIndicator.guide(
            "",
            listener = object : GuideManager.GuideListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                    countThumbnail++
                }
            }
        ).also {
            // Uses the activity's lifecycleScope, unlike showEditGuide, to dismiss the guide after
            // 3500 ms.
            lifecycleScope.launch {
                delay(3500)
                it.dismissGuide()
            }
        }
    }

    private fun hideRenameGuide() {
        binding.pdfReaderIndicator.removeGuide()
    }

    /**
     * The BooleanRef is shared between callers. It is set to false before the load, so later calls
     * with the same reference never load a second native ad into flNativeAdContainer.
     */
    private fun showNativeAd(canShowAd: Ref.BooleanRef) {
        lifecycleScope.launch {
            showNativeAdCoroutine(canShowAd)
        }
    }

    private fun showNativeAdCoroutine(canShowAd: Ref.BooleanRef) {
        if (canShowAd.element) {
            canShowAd.element = false
            val layShimmerBanner = binding.flNativeAdContainer
            AdManager2.loadNativeAd(layShimmerBanner)
        }
    }

     /**
      * Clears adsAction and hides the loader, then shows the reload-placement ad and runs
      * RestartWithoutFromExtra after it.
      */
     private fun adThenRestartCoroutine() {
        adsAction = ""
        hideLoader()
        AdManager2.showAdThen(this, AdConfig.reloadPlacement(), RestartWithoutFromExtra(this))
    }



}
