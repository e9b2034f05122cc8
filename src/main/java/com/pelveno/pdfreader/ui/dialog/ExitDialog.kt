package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogExitBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdManager2

/**
 * Asks before leaving the app, with a native ad in its ad slot; the result is true for exit and
 * false for cancel.
 */
class ExitDialog : BaseDialog<DialogExitBinding>() {

    private var onResult: (Boolean) -> Unit = {}

    fun setOnResult(onClick: (Boolean) -> Unit) {
        onResult = onClick
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogExitBinding =
        DialogExitBinding.inflate(inflater, container, false)

    override fun initView() {
        // The native ad is shown into the dialog's own slot each time its view is created.
        AdManager2.showDefaultNativeAd(binding.adParent)
        binding.exitBtn.setOnClickListener {
            // Dismisses first, so the dialog is closing when the caller finishes the activity.
            dismiss()
            onResult.invoke(true)
        }
        // Cancel also dismisses first and reports false.
        binding.cancelBtn.setOnClickListener {
            dismiss()
            onResult.invoke(false)
        }
    }

    override fun isFullWidth(): Boolean = true

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        params?.gravity = Gravity.BOTTOM
    }
}
