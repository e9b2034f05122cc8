/*
 * Builds the tools screen from two lists: a two-column grid of PDF functions and a single-column
 * list of app tools, each filled from the view model's LiveData. A click reads the tapped item's
 * function id and passes it to AdItemUtils.handleMenuAction. The open-file id is handled here
 * instead: it goes through AdHelper.showAd to the system document picker, and the picked URI is
 * handed to AdManager2 to open the reader. The switch inside a tool row toggles night mode. A
 * back-press callback, a native ad request on each resume and a picker registered in setupView
 * complete the screen.
 */
package com.pelveno.pdfreader.ui.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PdfFunctionAdapter
import com.pelveno.pdfreader.adapter.ToolsAdapter
import com.pelveno.pdfreader.databinding.FragmentToolsBinding
import com.pelveno.pdfreader.item.PdfFunctionItem
import com.pelveno.pdfreader.item.ToolsItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseFragment
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.pdf.PDFReaderActivity
import com.pelveno.pdfreader.utils.ActivityLauncher
import com.pelveno.pdfreader.utils.AdHelper
import com.pelveno.pdfreader.utils.AdItemUtils
import analytics.keys.AdConfig
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes

class ToolsFragment : BaseFragment<FragmentToolsBinding, ToolsViewModel>(
    ToolsViewModel::class.java
) {

    /**
     * Stays null until the coroutine in setupView registers the picker, and until then the
     * null-safe launch call in the open-file branch does nothing.
     */
    private var pickerLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Lazy, so initView, initListener and initObserver all use the same adapter instance.
     */
    private val pdfFunctionAdapter by lazy {
        PdfFunctionAdapter()
    }

    private val toolsAdapter by lazy {
        ToolsAdapter()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentToolsBinding {
        return FragmentToolsBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        super.initView()
        binding.let {
            it.topToolsList.run {
                adapter = pdfFunctionAdapter
                // Two columns, so the six function items fill three rows, in the order the view
                // model lists them.
                layoutManager = GridLayoutManager(context, 2)
                // Clearing the animator turns off RecyclerView's default add, remove and change
                // animations for this list.
                itemAnimator = null
            }
            it.bottomToolsList.run {
                adapter = toolsAdapter
                layoutManager = LinearLayoutManager(context)
                itemAnimator = null
            }
        }
    }

    override fun initListener() {
        super.initListener()

        pdfFunctionAdapter.setOnItemClickListener { adapter, view, position ->
            onPdfFunctionItemClick(adapter, view, position)
        }
        toolsAdapter.setOnItemClickListener { adapter, view, position ->
            onToolItemClick(adapter, view, position)
        }

        // Listens only for taps on the ivSwitch child of a tool row. It is separate from the
        // whole-row click handled by onToolItemClick.
        toolsAdapter.addOnItemChildClickListener(R.id.ivSwitch) { adapter, view, position ->
            onSwitchClick(adapter, view, position)
        }
    }

    private fun onSwitchClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The event is logged before the activity check, so it is sent even when no ad step
        // follows.
        AdHelper.logEvent(AdConfig.getSwitchEvent())
        val requireActivity = activity
        if (requireActivity != null) {
            AdHelper.showAd(
                requireActivity,
                AdConfig.getNightModeAdKey()
            ) {
                // Toggle night mode after the ad step
                val context = view.context
                // Reads the current mode from the view's context and sets the opposite: dark mode
                // on turns it off, and off turns it on.
                if (AdItemUtils.isDarkMode(context)) {
                    AdItemUtils.setNightMode(false)
                } else {
                    AdItemUtils.setNightMode(true)
                }
            }
        }
    }

    private fun onToolItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The null check is what keeps requireActivity on the next line from throwing.
        if (activity == null) return
        val fragmentActivity = requireActivity()
        // The cast expects the tools adapter to hold only ToolsItem entries, with position
        // indexing its current list.
        val item = adapter.items[position] as ToolsItem
        val functionId = item.functionId
        AdItemUtils.handleMenuAction(fragmentActivity, functionId)
    }

    private fun onPdfFunctionItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (activity == null) return
        val fragmentActivity = requireActivity()
        val item = adapter.items[position] as PdfFunctionItem
        val functionId = item.functionId
        // The scan id logs its event and then still reaches handleMenuAction in the else branch,
        // because it is not the open-file id.
        if (functionId == MenuActionCodes.scan()) {
            AdHelper.logEvent(AdConfig.getToolItemClickEvent(), "type" to "2")
        }
        // The open-file id never reaches handleMenuAction. Its only path is the picker.
        if (functionId == MenuActionCodes.openFile()) {
            val requireActivity = activity ?: return
            AdHelper.showAd(requireActivity, AdConfig.getPickerAdKey()) {
                // Resume handling is switched off before the system picker opens, and turned back
                // on in the picker result callback.
                PdfApplication.instance.disableResume()
                try {
                    // The picker is limited to PDF files. Anything thrown by launch is swallowed.
                    pickerLauncher?.launch(arrayOf("application/pdf"))
                } catch (_: Throwable) {
                }
            }
        } else {
            AdItemUtils.handleMenuAction(fragmentActivity, functionId)
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the native ad is requested again each time the screen comes
        // back into view.
        AdHelper.showNativeAd(AdConfig.getNativeAdKey(), binding.nativeAdContainer)
    }


    override fun setupView() {
        super.setupView()

        // The block runs once the fragment's lifecycle reaches at least CREATED, and it assigns
        // pickerLauncher.
        lifecycleScope.launchWhenCreated {
            pickerLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                if (uri != null) {
                    val actAny = activity
                    if (actAny != null) {
                        // The first callback shows the open-fail dialog, the second does nothing,
                        // and the third starts PDFReaderActivity.
                        AdManager2.openPdfWithPassword(actAny, uri, true, {
                            AdItemUtils.showOpenFailDialog(actAny) {
                            }
                        }, {
                        }, {
                            // This reads activity again when the callback runs instead of reusing
                            // actAny, so a detached fragment starts nothing.
                            activity?.let {
                                ActivityLauncher.startActivityForResultWithBundle(it, PDFReaderActivity::class.java)
                            }
                        })
                    }
                }
                // Runs after loadDocument is only started, not finished, so resume handling
                // comes back while the document is still loading, and after a cancelled pick.
                PdfApplication.instance.enableResume()
            }
        }

        // Enabled from the start. Whatever the current destination, it shows the exit dialog and
        // finishes the activity only when the dialog passes true.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val navigation = NavHostFragment.findNavController(this@ToolsFragment)
                val destinationId = navigation.currentDestination
                if (destinationId != null) {
                    if (destinationId.id == R.id.navigation_tools) {
                        AdItemUtils.showExitDialog(activity){
                            if (it) activity?.finish()
                        }
                    } else {
                        AdItemUtils.showExitDialog(activity){
                            if (it) activity?.finish()
                        }
                    }
                } else {
                    AdItemUtils.showExitDialog(activity){
                        if (it) activity?.finish()
                    }
                }
            }
        }
        // Passing the fragment as the lifecycle owner means the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun initObserver() {
        super.initObserver()

        // Both observers use the fragment as their lifecycle owner. Each new list is handed to
        // submitList, which replaces what the adapter shows.
        viewModel.let { viewModel ->
            viewModel.functionItems.observe(this) { functionItems ->
                pdfFunctionAdapter.submitList(functionItems)
            }
            viewModel.toolItems.observe(this) { toolItems ->
                toolsAdapter.submitList(toolItems)
            }
        }
    }
}
