/*
 * A bottom guide dialog. Tapping anywhere on its content starts the scan action through
 * AdItemUtils.handleMenuAction and then closes the dialog. Tapping outside the dialog cancels it
 * without starting a scan. The window uses the same width and offset as the save dialog: the
 * screen width minus 16 dp, placed 10 dp above the bottom.
 */
package com.pelveno.pdfreader.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pelveno.pdfreader.databinding.DialogScanGuideBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes

class ScanGuideDialog: BaseDialog<DialogScanGuideBinding>() {
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Outside taps dismiss the guide without running onGuideClick.
        setOutsideCancelable(true)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        // The listener is on the root view, so the whole dialog surface acts as a single button.
        binding.root.setOnClickListener {
            onGuideClick(it)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogScanGuideBinding.inflate(inflater,container,false)

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        activity?.let {ctx->
            params?.width = AdItemUtils.getScreenWidth(ctx) - AdItemUtils.dpToPx(16f)
            params?.gravity=Gravity.BOTTOM
            params?.y = AdItemUtils.dpToPx(10f)
        }
    }
    /**
     * The scan action only runs while an activity is attached, but the dialog is dismissed in
     * every case, with state loss allowed.
     */
    private fun onGuideClick(view: View) {
        activity?.let {
            AdItemUtils.handleMenuAction(it, MenuActionCodes.scanAction())
        }
        dismissAllowingStateLoss()
    }
}
