/*
 * A bottom dialog that asks the user to save or discard a PDF. Save reports true and discard
 * reports false through resultCallback, while the close button dismisses the dialog without
 * calling the callback. The window is the screen width minus 16 dp and sits 10 dp above the bottom
 * edge.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogSavePdfBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils

class SavePdfDialog: BaseDialog<DialogSavePdfBinding>() {
    /**
     * Starts as a no-op, so the buttons still close the dialog when setResultCallback was never
     * called.
     */
    private var resultCallback: (Boolean)-> Unit = {}
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)  = DialogSavePdfBinding.inflate(inflater, container,false)

    fun setResultCallback(onClick: (Boolean)-> Unit) {
        resultCallback = onClick
    }

    override fun initView() {
        binding.saveBtn.setOnClickListener {
            onConfirmClick(it)
        }
        binding.discardBtn.setOnClickListener {
            onRejectClick(it)
        }
        binding.close.setOnClickListener {
            onCancelClick(it)
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // The size and position are only changed while an activity is attached.
        activity?.let {ctx->
            params?.width = AdItemUtils.getScreenWidth(ctx) - AdItemUtils.dpToPx(16f)
            params?.gravity = Gravity.BOTTOM
            params?.y = AdItemUtils.dpToPx(10f)
        }
    }

    /**
     * Dismisses first and then reports the choice, so the callback runs after the dialog has
     * started closing.
     */
    private fun onConfirmClick(view: View) {
        dismiss()
        resultCallback.invoke(true)
    }

    private fun onRejectClick(view: View) {
        dismiss()
        resultCallback.invoke(false)
    }

    /**
     * Closing reports nothing, so the caller cannot tell this apart from the dialog never
     * answering.
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }
}
