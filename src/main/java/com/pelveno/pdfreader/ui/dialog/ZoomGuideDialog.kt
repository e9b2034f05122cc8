/*
 * Shows a small centered window playing a looping zoom animation, which the user can dismiss by
 * tapping outside it. initView starts the animation, and applyWindowParams sizes the window to a
 * 160 dp square. Tearing down the view stops the animation and notifies the callback registered
 * through setOnDismissed.
 */
package com.pelveno.pdfreader.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieDrawable
import com.pelveno.pdfreader.databinding.DialogZoomGuideBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils

class ZoomGuideDialog : BaseDialog<DialogZoomGuideBinding>() {
    private var onDismissed: () -> Unit = {}

    /**
     * Cancels the animation if it is still running, then calls [onDismissed].
     */
    override fun onDestroyView() {
        if (binding.guideLottieView.isAnimating) {
            binding.guideLottieView.cancelAnimation()
        }
        onDismissed.invoke()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setOutsideCancelable(true)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        binding.guideLottieView.apply {
            setAnimation("zoom_anim/zoom_anim.json")
            // INFINITE keeps the animation repeating until onDestroyView cancels it.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Without an attached activity, the size and gravity stay as the base class set them.
        activity ?: return
        params?.let {
            params.width = AdItemUtils.dpToPx(160f)
            params.height = AdItemUtils.dpToPx(160f)
            params.gravity = Gravity.CENTER
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogZoomGuideBinding {
        return DialogZoomGuideBinding.inflate(inflater, container, false)
    }

    /**
     * The callback runs from onDestroyView, so it fires each time the view is torn down, not only
     * when the user dismisses the dialog.
     */
    fun setOnDismissed(onEvent: () -> Unit) {
        onDismissed = onEvent
    }
}
