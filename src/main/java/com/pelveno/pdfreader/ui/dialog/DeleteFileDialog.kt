/*
 * Shows a bottom-anchored confirmation for deleting a file. The caller registers the action with
 * setOnConfirmListener before the user taps. Confirm dismisses the dialog and then runs that
 * action, while cancel only dismisses.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogDeleteFileBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils

class DeleteFileDialog : BaseDialog<DialogDeleteFileBinding>() {

    fun setOnConfirmListener(onClick: () -> Unit) {
        this.onConfirm = onClick
    }

    /**
     * An empty default means confirming without a registered listener just closes the dialog.
     */
    private var onConfirm: () -> Unit = {}

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogDeleteFileBinding =
        DialogDeleteFileBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.settingBtnView.setOnClickListener {
            dismiss()
            onConfirm.invoke()
        }
        binding.cancelBtnView.setOnClickListener {
            dismiss()
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Without an attached activity, no parameter is changed beyond what the base class sets.
        activity?.let { activity ->
            params?.let { params ->
                val adItemUtils = AdItemUtils
                val screenWidth = adItemUtils.getScreenWidth(activity)
                val margin = adItemUtils.dpToPx(16F)
                // The 16dp is subtracted once from the full width. At density 3 on a 1080px
                // screen, that gives 1080 − 48 = 1032px.
                params.width = screenWidth - margin
            }
            params?.gravity = Gravity.BOTTOM
            // With bottom gravity, y lifts the dialog 10dp above the bottom edge.
            params?.y = AdItemUtils.dpToPx(10F)
        }
    }
}
