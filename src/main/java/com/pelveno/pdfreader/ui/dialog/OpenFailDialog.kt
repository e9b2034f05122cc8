/*
 * Shows a non-cancelable bottom dialog with one button that runs a caller-supplied retry action
 * and then dismisses. Outside touches do not close it, so that button is the only way out.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogOpenFailBinding
import com.pelveno.pdfreader.ui.base.BaseDialog

class OpenFailDialog : BaseDialog<DialogOpenFailBinding>() {

    /**
     * A no-op by default. It is a plain field and is not saved, so a recreated dialog falls back
     * to doing nothing unless setCallBack is called again.
     */
    var onRetryAction: (() -> Unit) = {}

    fun setCallBack(callBack: () -> Unit) {
        onRetryAction = callBack
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogOpenFailBinding {
        return DialogOpenFailBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        isCancelable = false
        binding.yesBtn.setOnClickListener(::onButtonClick)
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        params?.gravity = Gravity.BOTTOM
    }

    override fun shouldDismissOnOutside(): Boolean = false

    override fun onVisibilityChanged(visible: Boolean) {}

    private fun onButtonClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // 直接调用高阶函数
        onRetryAction()
        // The action runs first, so anything it shows appears while this dialog is still closing.
        dismissAllowingStateLoss()
    }
}
