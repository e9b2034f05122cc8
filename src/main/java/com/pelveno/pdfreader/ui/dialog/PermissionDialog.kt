/*
 * Shows a bottom dialog with a settings button and a cancel button. Only the settings button
 * reports back, by calling the result callback with true. Cancel just dismisses and never calls
 * the callback, so callers never receive false. The width is screen width minus 16dp, applied only
 * while the dialog is attached to an activity.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogPermissionBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils

class PermissionDialog : BaseDialog<DialogPermissionBinding>() {

    /**
     * Receives only true; the default does nothing, and the value is lost if the fragment is
     * recreated.
     */
    private var onPermissionResult: (Boolean) -> Unit = {}

    fun setOnPermissionResult(onResult: (Boolean) -> Unit) {
        onPermissionResult = onResult
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPermissionBinding {
        return DialogPermissionBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.settingBtn.setOnClickListener(::onConfirmClick)
        binding.cancelBtn.setOnClickListener(::onCancelClick)
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // With no activity, width and gravity keep whatever the base class set.
        activity?.let { fragmentActivity ->
            params?.width = AdItemUtils.instance.getScreenWidth(fragmentActivity) -
                    AdItemUtils.instance.dpToPx(16f)
            params?.gravity = Gravity.BOTTOM
        }
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Dismisses before calling the callback, the reverse of the other dialogs, so the callback
        // runs after dismissal has been requested.
        dismiss()
        onPermissionResult(true)  // 调用外部设置的回调
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") v: View) {
        dismiss()
        // 取消时不调用回调
    }
}
