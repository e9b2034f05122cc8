package com.pelveno.pdfreader.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.language.LanguageManager
import com.pelveno.pdfreader.utils.ActivityTracker
import java.util.Locale

/**
 * Base of the app's screens: inflates the binding, creates the screen's view model and runs the
 * setup hooks once in onCreate, in the order of [setupView]. Each screen is tracked by
 * [ActivityTracker] while it exists.
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel>(private val vmClass: Class<VM>) :
    AppCompatActivity() {

    private var viewBinding: VB? = null
    private var screenViewModel: VM? = null

    /**
     * Valid only from onCreate on; reading it earlier throws.
     */
    val binding: VB
        get() = viewBinding!!

    val viewModel: VM
        get() = screenViewModel!!

    /** The view model shared by all screens, owned by the application. */
    val sharedViewModel: PdfApplicationViewModel
        get() = PdfApplication.instance.appViewModel

    /** Shows the screen in the language saved on the language screen; with none saved, the device's. */
    override fun attachBaseContext(newBase: Context) {
        // No saved language: the context is used unchanged, so the device's locale applies.
        val language = LanguageManager.getSavedLanguage() ?: return super.attachBaseContext(newBase)
        // A copy, so the base context's own configuration is left as it is.
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(Locale(language.languageCode, language.countryCode))
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.register(this)
        viewBinding = inflateBinding(layoutInflater, null)
        // Content is set before the view model and hooks, so every hook can use the views.
        setContentView(binding.root)
        // viewModel throws if read before this line.
        screenViewModel = ViewModelProvider(this)[vmClass]
        setupView()
    }

    override fun onDestroy() {
        // Mirrors the register in onCreate so the tracker drops finished screens.
        ActivityTracker.unregister(this)
        super.onDestroy()
    }

    /**
     * Views first, then lists, listeners and observers, and data last, once everything that shows
     * it is ready.
     */
    open fun setupView() {
        initTitleBar()
        initView()
        initList()
        initListener()
        initObserver()
        initData()
    }

    open fun initTitleBar() {}

    open fun initView() {}

    open fun initList() {}

    open fun initListener() {}

    open fun initObserver() {}

    /**
     * Overrides that skip super never call loadData.
     */
    open fun initData() {
        viewModel.loadData()
    }
}
