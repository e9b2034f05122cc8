/*
 * Shows the available languages in a two-column grid with one entry selected and applies the
 * choice when the confirm button is tapped. The view model loads the list in initObserver, the
 * adapter items carry the selection flag, and the confirm handler compares the selected entry with
 * viewModel.currentLocale. When opened on first launch through startIfNotShown, leaving the screen
 * continues to MainActivity and passes the incoming extras on. Otherwise a changed language
 * restarts the app from SpActivity in a fresh task, and an unchanged one just closes the screen.
 */
package com.pelveno.pdfreader.ui.language

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.LanguageAdapter
import com.pelveno.pdfreader.databinding.ActivityLanguageBinding
import com.pelveno.pdfreader.notification.PDFDocumentService
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.PrefsHelper
import analytics.keys.AdConfig
import app.language.LanguageManager
import app.notification.NotificationHelper
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 语言
 */
class LanguageActivity :
    BaseActivity<ActivityLanguageBinding, LanguageViewModel>(LanguageViewModel::class.java) {

    /**
     * True only when the intent carries the first-show extra from startIfNotShown. It decides
     * whether leaving the screen goes on to MainActivity and whether the back button is hidden.
     */
    var firstShow = false

    private val adapter: LanguageAdapter by lazy {
        LanguageAdapter()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ActivityLanguageBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        binding.recyclerView.run {
            setAdapter(this@LanguageActivity.adapter)
            layoutManager = GridLayoutManager(this@LanguageActivity, 2)
        }
    }

    override fun initListener() {
        super.initListener()
        binding.titleBinding.run {
            // On first launch the calling activity was already finished, so the extras, including
            // any inputUri, are forwarded to MainActivity before closing.
            titleLeftView.setOnClickListener {
                if (firstShow) {
                    val intent = Intent(
                        this@LanguageActivity,
                        com.pelveno.pdfreader.ui.main.MainActivity::class.java
                    )
                    this@LanguageActivity.intent.getExtras()?.let { bundle ->
                        intent.putExtras(bundle)
                    }
                    this@LanguageActivity.startActivity(intent)
                }
                finish()
            }
            titleRightView.setOnClickListener {
                AdManager2.sendEvent(AdConfig.teamSdk37)

                val data = adapter.items
                // If nothing is selected, for example before the list has been posted, the tap
                // does nothing.
                val language = data.firstOrNull {
                    it.isSelected
                }
                if (language == null) return@setOnClickListener
                val locale = Locale(language.languageCode, language.countryCode)
                if (firstShow) {
                    // A change means the language or the country differs, so en_US against en_GB
                    // counts as one. Only then is the main notification cancelled and re-posted
                    // and the choice saved.
                    if (viewModel.currentLocale.language != locale.language ||
                        viewModel.currentLocale.country != locale.country
                    ) {
                        NotificationHelper.cancelNotification(NotificationHelper.MAIN_NOTIFICATION_ID)
                        PDFDocumentService.postForegroundNotification()
                        LanguageManager.saveLanguage(language)
                    }
                    val intent = Intent(
                        this@LanguageActivity,
                        com.pelveno.pdfreader.ui.main.MainActivity::class.java
                    )
                    this@LanguageActivity.intent.getExtras()?.let { bundle ->
                        intent.putExtras(bundle)
                    }
                    this@LanguageActivity.startActivity(intent)
                    finish()
                } else {
                    // Outside first launch, a changed language releases ads and starts SpActivity
                    // with CLEAR_TASK and NEW_TASK, so every activity in the current task is
                    // discarded. An unchanged language just closes the screen.
                    if (viewModel.currentLocale.language != locale.language ||
                        viewModel.currentLocale.country != locale.country
                    ) {
                        NotificationHelper.cancelNotification(NotificationHelper.MAIN_NOTIFICATION_ID)
                        PDFDocumentService.postForegroundNotification()
                        AdManager2.release()
                        LanguageManager.saveLanguage(language)
                        val intent = Intent(
                            this@LanguageActivity,
                            SpActivity::class.java
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@LanguageActivity.startActivity(intent)
                        finish()
                    } else {
                        finish()
                    }
                }
            }
        }
        // Moves the single selection by clearing the last selected item, selecting the tapped one
        // and redrawing both. Tapping the already selected item, or tapping when nothing is
        // selected (last is -1), changes nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val last = adapter.items.indexOfLast {
                it.isSelected
            }
            if (last != -1 && last != position) {
                adapter.items[last].run {
                    isSelected = false
                    adapter.notifyItemChanged(last)
                }
                adapter.items[position].run {
                    isSelected = true
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        // Read here rather than in initView, so firstShow is false while initView runs.
        firstShow = intent.getBooleanExtra(firstShowExtraKey, false)
        ImmersionBar.with(this, false).run {
            keyboardEnable(true)
            titleBar(binding.titleBinding.topLine)
            // Dark status-bar text is used only outside dark mode.
            statusBarDarkFont(!AdItemUtils.isDarkMode(this@LanguageActivity), 0.2f)
            init()
        }
        binding.titleBinding.run {
            titleNameView.setText(getString(R.string.language))
            titleRightView.setText(getString(R.string.dialog_ok))
            titleRightView.setVisibility(View.VISIBLE)
            // There is no back button on first launch, so the title gets a small left padding
            // instead.
            if (firstShow) {
                titleLeftView.setVisibility(View.GONE)
                titleNameView.setPadding(15, 0, 0, 0)
            }
        }

        lifecycleScope.launch {
            // The ad is requested each time the activity reaches RESUMED. The block is cancelled
            // when the activity drops below that state and runs again on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AdManager2.showSmallNativeAd(
                    AdConfig.teamSdk16, binding.flNativeAdContainer,
                )
            }
        }
    }

    override fun initObserver() {
        super.initObserver()
        // loadLanguages uses postValue, so the adapter receives the list later on the main thread
        // through this observer.
        viewModel.loadLanguages()
        viewModel.languageList.observe(this@LanguageActivity) {
            adapter.submitList(it)
        }
    }

    companion object {

        private val firstShowExtraKey = "KEY_FIRST_SHOW_LG"

        fun start(
            activity: Activity
        ) {
            val intent = Intent(activity, LanguageActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * Shows this screen only once. If key_scan_guide is already true, the step is marked as
         * shown and skipped. If key_showed_language is still false, the screen opens with
         * firstShow set and any inputUri attached, and the caller is finished. Every other case
         * runs noAction.
         */
        fun startIfNotShown(
            activity: Activity,
            inputUri: Uri?,
            noAction: () -> Unit
        ) {
            val haveShowLanguage =
                PrefsHelper.getBoolean2("key_scan_guide", false)
            if (haveShowLanguage) {
                PrefsHelper.putBoolean3("key_showed_language", true)
                noAction()
                return
            }
            val showLanguageFirst =
                PrefsHelper.getBoolean2("key_showed_language", false)
            if (!showLanguageFirst) {
                // The flag is written before the screen starts, so it is not shown again even if
                // the user leaves without confirming.
                PrefsHelper.putBoolean3("key_showed_language", true)
                val intent = Intent(activity, LanguageActivity::class.java).apply {
                    putExtra(firstShowExtraKey, true)
                    inputUri?.let {
                        putExtra(
                            "inputUri",
                            it
                        )
                    }
                }

                activity.startActivity(intent)
                activity.finish()
                return
            }
            noAction()
        }
    }
}
