package com.pelveno.pdfreader.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's screens: inflates the binding, creates the screen's view model and runs the
 * setup hooks once in onCreate, in the order of [setupView].
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel>(private val vmClass: Class<VM>) :
    AppCompatActivity() {

    private var viewBinding: VB? = null
    private var screenViewModel: VM? = null

    val binding: VB
        get() = viewBinding!!

    val viewModel: VM
        get() = screenViewModel!!

    /** The view model shared by all screens, owned by the application. */
    val sharedViewModel: PdfApplicationViewModel
        get() = PdfApplication.instance.appViewModel

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = inflateBinding(layoutInflater, null)
        setContentView(binding.root)
        screenViewModel = ViewModelProvider(this)[vmClass]
        setupView()
    }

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

    open fun initData() {
        viewModel.loadData()
    }
}
