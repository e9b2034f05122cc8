/*
 * Sizes itself the same way as LockResultDialog: 16 dp narrower than the screen, anchored at the
 * bottom and raised 10 dp. Cancel and taps outside the dialog close it without calling back.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogMergeExitBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils

/**
 * Asks before leaving the merge screen; only the yes button calls back.
 */
class MergeExitDialog : BaseDialog<DialogMergeExitBinding>() {

    /**
     * Does nothing by default, so yes still closes the dialog when no callback was set.
     */
    private var onConfirm: () -> Unit = {}

    fun setOnConfirm(onClick: () -> Unit) {
        onConfirm = onClick
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogMergeExitBinding =
        DialogMergeExitBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.yesBtn.setOnClickListener {
            // Dismissed before the callback, so the dialog is already closing if the caller leaves
            // the screen.
            dismiss()
            onConfirm.invoke()
        }
        binding.cancelBtn.setOnClickListener {
            dismiss()
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Without an activity, BaseDialog's wrap-content width and default placement stay in
        // place.
        activity?.let { activity ->
            params?.width = AdItemUtils.getScreenWidth(activity) - AdItemUtils.dpToPx(16f)
            params?.gravity = Gravity.BOTTOM
            params?.y = AdItemUtils.dpToPx(10f)
        }
    }
}
