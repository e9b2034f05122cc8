/*
 * Shows a document file through the IOffice renderer. The observer on the shared view model's
 * lastItem checks that the file exists, stores it as currentFile, saves it as recent, sets the
 * title and passes its path to openFile2, which puts the rendered view into documentView. A
 * loading overlay is shown at start and hidden by a coroutine three seconds later; while it is up,
 * back presses only show a toast. The title bar toggles orientation, and onConfigurationChanged
 * opens currentFile again so the document is laid out for the new size.
 */
package com.pelveno.pdfreader.ui.other

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieDrawable
import com.cherry.lib.doc.office.IOffice
import com.cherry.lib.doc.office.wp.view.LayoutKit
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.ActivityOtherFilePreviewBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.ReviewPrompter
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import analytics.keys.AdConfig
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.lang.reflect.Field

class OtherFilePreviewActivity : BaseActivity<ActivityOtherFilePreviewBinding, OtherFilePreviewViewModel>(
    OtherFilePreviewViewModel::class.java
) {
    /**
     * 是否正在加载中
     */
    private var isLoading = false
    private var fileType = 0

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ActivityOtherFilePreviewBinding = ActivityOtherFilePreviewBinding.inflate(inflater)

    override fun initView() {
        super.initView()

        //状态栏
        ImmersionBar.with(this, false).apply {
            keyboardEnable(true)
            titleBar(binding.titleBar.topLine)
            statusBarDarkFont(!AdItemUtils.instance.isDarkMode(this@OtherFilePreviewActivity), 0.2f)
            init()
        }
        // repeatOnLifecycle runs its block on every resume, so this captured flag limits the
        // native ad request to the first resume.
        var canShowAd = true
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (canShowAd) {
                    canShowAd = false
                    AdManager2.instance.showDefaultNativeAd(binding.flNativeAdContainer)
                }
            }
        }

        ReviewPrompter.recordReviewBack(this)

        // The overlay stays up until the delayed coroutine below hides it, whether or not
        // openFile2 has finished.
        showLoading()

        binding.titleBar.apply {
            //返回
            titleLeftView.setOnClickListener { onBackClick(it) }

            rightIconView.visibility = View.VISIBLE
            rightIconView.setImageResource(R.drawable.icon_morebig)
            rightIconView.setOnClickListener { v->
                onMoreClick(v)
            }

            rightIconViewLeft.visibility = View.VISIBLE
            rightIconViewLeft.setImageResource(R.drawable.icon_horizontal)
            rightIconViewLeft.setOnClickListener { v->
                onOrientationClick(v)
            }
        }

        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed before the delay
        // ends.
        lifecycleScope.launch {
            delay(3000)
            hideLoading()
        }
    }

    /**
     * Set by the observer only after the existence check passes; a null value means
     * onConfigurationChanged has nothing to reopen.
     */
    private var currentFile: PdfFileItem? = null
    /**
     * Builds a new IOffice on each call, and the result comes back through its callbacks.
     */
    private fun openFile2(path: String) {
        object : IOffice() {
            override fun getActivity(): Activity {
                return this@OtherFilePreviewActivity
            }

            override fun getAppName(): String = this@OtherFilePreviewActivity.getString(R.string.app_name)

            override fun getTemporaryDirectory(): File {
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal files directory is used instead.
                return this@OtherFilePreviewActivity.getExternalFilesDir(null) ?: this@OtherFilePreviewActivity.getFilesDir()
            }

            override fun openFileFinish() {
                // Clearing first means that reopening after a rotation replaces the old document
                // view rather than stacking a second one.
                binding.documentView.removeAllViews()
                binding.documentView.addView(
                    this.getView(),
                    RelativeLayout.LayoutParams(-1, -1)
                )
            }

            override fun fullScreen(paramBoolean: Boolean) {}

            override fun openFileFailed() {
            }

            override fun getMovingOrientation(): Int = 1
        }.openFile(path, 3, "-1")
    }

    private fun showLoading() {
        isLoading = true
        binding.loadingLayout.root.visibility = View.VISIBLE
        binding.loadingLayout.loadingText.text = getString(R.string.splash_loading)
        binding.loadingLayout.lottieView.apply {
            setAnimation("loading/anime_loading.json")
            setImageAssetsFolder("loading/images")
            setRepeatCount(LottieDrawable.INFINITE)
            playAnimation()
        }
    }

    private fun hideLoading() {
        isLoading = false
        // The animation is cancelled only if it is playing.
        if (binding.loadingLayout.lottieView.isAnimating) {
            binding.loadingLayout.lottieView.cancelAnimation()
        }
        binding.loadingLayout.root.visibility = View.GONE
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onMoreClick(view: View) {
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk41)
        // The menu opens only once lastItem has a value. The skipPage action opens the skip-page
        // dialog with fileType, and any other action code goes to handleMenuAction.
        sharedViewModel.lastItem.value?.let {
            AdItemUtils.instance.showDetailsMoreMenuDialog(
                this,
                it
            ) { actionCode, pdfFileItem ->
                if (actionCode == MenuActionCodes.instance.skipPage) {
                    AdItemUtils.instance.showSkipPageDialog(this, fileType) {
                    }
                } else {
                    AdItemUtils.instance.handleMenuAction(this, actionCode, pdfFileItem, true) {}
                }
            }
        }
    }

    private fun onOrientationClick(view: View) {
        AdManager2.instance.sendEvent(AdConfig.instance.teamSdk40)
        // Picks the opposite orientation: portrait becomes landscape, and any other value,
        // including undefined, becomes portrait.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Reset the cached screen size and drop the old document views so the layout is rebuilt
        try {
            val layoutKit: LayoutKit = LayoutKit.instance()
            val cls: Class<*> = layoutKit.javaClass

            // Fields are looked up by name. A missing name throws NoSuchFieldException, which the
            // catch below logs, and the remaining steps are skipped.
            var field: Field = cls.getDeclaredField("screenWidthPixels")
            field.isAccessible = true
            field.setInt(layoutKit, 0)

            field = cls.getDeclaredField("screenHeightPixels")
            field.isAccessible = true
            field.setInt(layoutKit, 0)

            val pdfView = binding.documentView

            // getDeclaredField searches only the runtime class of documentView, not its
            // superclasses.
            val fieldPdfView: Field = pdfView.javaClass.getDeclaredField("mPoiViewer")
            fieldPdfView.isAccessible = true
            val poiViewer = fieldPdfView.get(pdfView)
            // mPoiViewer can be null before any file has been opened; in that case no views are
            // cleared.
            if (poiViewer != null) {
                val fieldRootView = poiViewer.javaClass.getDeclaredField("mRootView")
                fieldRootView.isAccessible = true
                val rootView = fieldRootView.get(poiViewer)
                if (rootView is ViewGroup) {
                    rootView.removeAllViews()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Leaving is blocked while the loading overlay is visible.
        if (isLoading) {
            Toast.makeText(
                this,
                R.string.tip_loading,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // The finishing steps run as the callback of showReviewAfterBack, so the result and
            // the refresh request are set before super.onBackPressed closes the screen.
            ReviewPrompter.showReviewAfterBack(this) {
                setResult(RESULT_OK)
                // postValue hands the value to the main thread, where the list observers receive
                // it.
                sharedViewModel.refreshFiles.postValue(true)
                super.onBackPressed()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The native ad container is shown only in portrait and is hidden in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.flNativeAdContainer.visibility = View.VISIBLE
        } else {
            binding.flNativeAdContainer.visibility = View.GONE
        }
        // Reopening lets the renderer lay out again for the new screen size. Errors here are only
        // logged, with no toast, unlike the first open.
        currentFile?.let {
            try {
                openFile2(it.filePath)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun initObserver() {
        super.initObserver()

        // Runs for each value posted to lastItem, including one that is already set when
        // observation starts.
        sharedViewModel.lastItem.observe(this) {

            AdManager2.instance.sendEvent(AdConfig.instance.teamSdk46,
                Pair("type", "${it.fileType}")
            )
            // For a missing file, the screen shows a toast and finishes, and returning here leaves
            // currentFile unset and opens nothing.
            if (!File(it.filePath).exists()) {
                Toast.makeText(
                    this,
                    R.string.toast_open_fail,
                    Toast.LENGTH_SHORT
                ).show()
                finish()
                return@observe
            }
            currentFile = it
            // The file is saved as recent before the open is attempted, so a file that fails to
            // render is still recorded.
            viewModel.saveRecentFile(it)
            binding.titleBar.titleNameView.text = it.fileName
            try {
                openFile2(it.filePath)
            } catch (e: Throwable) {
                Toast.makeText(
                    this,
                    R.string.toast_open_fail,
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }
    }
}
