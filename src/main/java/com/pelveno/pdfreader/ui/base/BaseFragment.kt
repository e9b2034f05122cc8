package com.pelveno.pdfreader.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's fragments: inflates the binding in onCreateView, creates the fragment's view
 * model and runs the setup hooks in onViewCreated, in the order of [setupView].
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel>(private val vmClass: Class<VM>) :
    Fragment() {

    private var viewBinding: VB? = null
    private var fragmentViewModel: VM? = null

    val binding: VB
        get() = viewBinding!!

    val viewModel: VM
        get() = fragmentViewModel!!

    /** The view model shared by all screens, owned by the application. */
    val sharedViewModel: PdfApplicationViewModel
        get() = PdfApplication.instance.appViewModel

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created in onViewCreated, so viewModel throws if read before the view exists.
        fragmentViewModel = ViewModelProvider(this)[vmClass]
        // Arguments are read before any setup hook may use them.
        initArguments()
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view; binding throws until the next onCreateView.
        viewBinding = null
    }

    open fun initArguments() {}

    open fun setupView() {
        initView()
        initListener()
        initObserver()
        initData()
    }

    open fun initView() {}

    open fun initListener() {}

    open fun initObserver() {}

    open fun initData() {
        viewModel.loadData()
    }
}
