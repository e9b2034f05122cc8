/*
 * Subclasses give the layout through inflateBinding and learn when the dialog shows or hides
 * through onVisibilityChanged, which onStart calls with true and onStop with false. The binding
 * exists only from onCreateView to onDestroyView, and reading binding outside that span throws.
 * The window is sized on every start, once the dialog's window exists, and a subclass's
 * applyWindowParams runs after the default width and height are set, so it can replace them.
 */
package com.pelveno.pdfreader.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's dialogs: inflates the binding, runs [initView] once the view exists and
 * applies the window settings ([isFullWidth], [applyWindowParams], [shouldDismissOnOutside]) when
 * the dialog starts.
 */
abstract class BaseDialog<VB : ViewBinding> : DialogFragment() {

    private var viewBinding: VB? = null
    /**
     * Null until setOutsideCancelable is called; while it is null, onStart uses
     * shouldDismissOnOutside() instead.
     */
    private var outsideCancelable: Boolean? = null

    val binding: VB
        get() = viewBinding!!

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /** Overrides [shouldDismissOnOutside] for this instance. */
    fun setOutsideCancelable(cancelable: Boolean) {
        outsideCancelable = cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // A value set through setOutsideCancelable wins over the subclass default; for example,
        // GpReviewDialog returns false, but setOutsideCancelable(true) would still let outside
        // taps close it.
        dialog?.setCanceledOnTouchOutside(outsideCancelable ?: shouldDismissOnOutside())
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            // Full width spans the window; otherwise the window wraps the layout's own width.
            params.width = if (isFullWidth()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The subclass hook sees the defaults already set and may change them, and nothing
            // reaches the window until the params are written back on the next line.
            applyWindowParams(params)
            window.attributes = params
        }
        onVisibilityChanged(true)
    }

    override fun onStop() {
        super.onStop()
        onVisibilityChanged(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view, so the binding does not keep the old view alive and
        // reads throw until the next onCreateView.
        viewBinding = null
    }

    open fun initView() {}

    open fun isFullWidth(): Boolean = false

    open fun shouldDismissOnOutside(): Boolean = true

    open fun applyWindowParams(params: WindowManager.LayoutParams?) {}

    open fun onVisibilityChanged(visible: Boolean) {}
}
