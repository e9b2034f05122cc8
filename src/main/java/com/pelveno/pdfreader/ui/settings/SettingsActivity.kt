/*
 * Builds the settings screen: a title bar with a back button, a version label, a list of tool
 * entries, a small native ad and a debug panel shown only in debug configuration. The entries come
 * from the view model's toolsItems LiveData, which feeds the shared ToolsAdapter. Tapping an entry
 * hands its functionId to AdItemUtils.handleMenuAction. The debug panel sends a test push whose
 * type is read from a text field.
 */
package com.pelveno.pdfreader.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.ToolsAdapter
import com.pelveno.pdfreader.databinding.ActivitySettingsBinding
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import analytics.keys.AdConfig
import kotlinx.coroutines.launch
import push.PushTester

class SettingsActivity : BaseActivity<ActivitySettingsBinding, SettingsViewModel>(SettingsViewModel::class.java) {
    /**
     * One adapter instance is shared by initList, which attaches it to the RecyclerView,
     * initListener, which handles its clicks, and initObserver, which fills it, so all three work
     * on the same list.
     */
    private val adapter2 by lazy { ToolsAdapter() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Show the native ad every time the screen is resumed
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // repeatOnLifecycle cancels this block when the activity leaves RESUMED and runs
                // it again on the next resume, so the ad request repeats each time.
                AdManager2.instance.showSmallNativeAd(AdConfig.instance.nativeAdId, binding.flNativeAdContainer)
            }
        }
        // Status bar styling
        ImmersionBar.with(this, false)
            .keyboardEnable(true)
            .titleBar(binding.titleParent.topLine)
            .statusBarDarkFont(!AdItemUtils.instance.isDarkMode(this), 0.2f)
            .init()
        binding.titleParent.apply {
            titleLeftView.setOnClickListener { onBackClick(it) }
            titleNameView.text = getString(R.string.tools_settings)
            binding.versionTextView.text = getString(R.string.settings_version, "1.0.1.3")
            // The debug panel and its push button listener are set up only when adConfig.isDebug
            // is true; otherwise the panel is hidden and the button gets no listener.
            if (PdfApplication.instance.adConfig.isDebug) {
                binding.llayoutDebug.visibility = View.VISIBLE
                binding.btnFcmPush.setOnClickListener {
                    onTypeIdClick(it)
                }
            } else {
                binding.llayoutDebug.visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        super.initListener()
        adapter2.setOnItemClickListener { adapter, _, position ->
            val item = adapter.items[position] as ToolsItem
            AdItemUtils.instance.handleMenuAction(this@SettingsActivity, item.functionId)
        }
    }

    override fun initList() {
        super.initList()
        binding.topToolsList.apply {
            adapter = adapter2
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            // With no item animator, list updates show at once without change animations.
            itemAnimator = null
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.toolsItems.observe(this) {
            // Each list the view model posts replaces the adapter's contents; the observer is tied
            // to this activity's lifecycle.
            adapter2.submitList(it)
        }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onTypeIdClick(view: View) {
        val id = binding.etType.text.toString()
        // For example, typing "3" calls pushWithType("3"), while an empty field falls back to
        // pushDefault().
        if (id.isNotEmpty()) {
            PushTester.instance.pushWithType(id)
        } else {
            PushTester.instance.pushDefault()
        }
    }
}
