/*
 * Shows a non-cancelable full-width bottom dialog that guides the user toward a reader setting.
 * Each button sends one analytics event, passes an integer choice to the caller's callback and
 * dismisses. The setting button reports 1 to the callback and "1" to analytics. The close button
 * reports 0 to the callback but "2" to analytics, so the two codes do not line up. The callback is
 * a plain field, so it must be set again after recreation.
 */
package com.pelveno.pdfreader.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogFragmentPdfReaderLauncherTipsABinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.Analytics
import analytics.keys.AdConfig

/**
 * 阅读器启动引导弹窗:
 *  - 设置（回调 1）
 *  - 关闭（回调 0）
 */
class PDFReaderLauncherTipsADialogFragment : BaseDialog<DialogFragmentPdfReaderLauncherTipsABinding>() {

    /**
     * Receives 1 for the setting button and 0 for close; the default ignores both.
     */
    private var onChoiceSelected: (Int) -> Unit = {}

    fun setOnChoiceSelected(onChoice: (Int) -> Unit) {
        onChoiceSelected = onChoice
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogFragmentPdfReaderLauncherTipsABinding {
        return DialogFragmentPdfReaderLauncherTipsABinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog?.window != null) {
            val window = dialog?.window
            val params = window?.attributes
            // Uses the full display width with no side margin; if the fragment has no context, the
            // width becomes 0.
            params?.width = context?.resources?.displayMetrics?.widthPixels ?: 0
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.gravity = Gravity.BOTTOM
            window?.attributes = params
        }
    }

    override fun initView() {
        // The title is built from a string resource through HtmlBoldSpanner instead of a plain
        // setText.
        binding.title.text = HtmlBoldSpanner.highlightBold(
            requireContext(),
            getString(R.string.dialog_pdf_launcher_title)
        )

        binding.close.setOnClickListener { v -> onSecondaryClick(v) }
        binding.setting.setOnClickListener { v -> onPrimaryClick(v) }
    }

    private fun onPrimaryClick(@Suppress("UNUSED_PARAMETER") v: View) {
        Analytics.instance.sendEvent(AdConfig.instance.TEAM_SDK_3_6, "type" to "1")
        // The callback runs before dismissal, so the caller can act while the fragment is still
        // attached.
        onChoiceSelected(1)
        dismissAllowingStateLoss()
    }

    private fun onSecondaryClick(@Suppress("UNUSED_PARAMETER") v: View) {
        Analytics.instance.sendEvent(AdConfig.instance.TEAM_SDK_3_6, "type" to "2")
        onChoiceSelected(0)
        dismissAllowingStateLoss()
    }
}
