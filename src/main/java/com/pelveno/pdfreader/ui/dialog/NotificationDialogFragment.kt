/*
 * Shows a non-cancelable bottom dialog that asks the user to allow notifications. onCreate applies
 * the bottom-sheet style and blocks back-press dismissal, onCreateView inflates the binding,
 * onStart sizes and places the window, and onViewCreated records a shown flag and wires the two
 * buttons. Allow starts the permission request and dismisses at once. The result arrives later in
 * a callback that reports it and starts the app-level service and cleanup. Later reports the same
 * code as a denial and dismisses.
 */
package com.pelveno.pdfreader.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.notification.NotificationHelper
import analytics.keys.AdConfig
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogFragmentNotificationPermissionBinding
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.Analytics
import com.pelveno.pdfreader.utils.Prefs

/**
 * 🔔 通知权限弹窗:
 *  - 允许：请求通知权限，并按结果上报
 *  - 稍后：上报后关闭
 */
class NotificationDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView, so reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogFragmentNotificationPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentNotificationPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog?.window != null) {
            val window = dialog?.window
            // Alpha is 00, so the window background is fully transparent and only the inflated
            // layout's own background shows.
            window?.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
            val params = window?.attributes
            if (params != null) {
                // Width is screen width minus 16dp in pixels; for example, a 1080px screen and a
                // dpToPx result of 48 give 1032.
                params.width =
                    AdItemUtils.instance.getScreenWidth(requireContext()) - AdItemUtils.instance.dpToPx(
                        16f
                    )
            }
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params?.gravity = Gravity.BOTTOM
            window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Written every time the view is created, including after recreation, so it marks that the
        // dialog was shown and not how often.
        Prefs.instance.putInt2("dialog.notification.show.flag", 1)
        binding.allowBtn.setOnClickListener { onGrantClick(it) }
        binding.cancelBtn.setOnClickListener { onLaterClick(it) }
    }

    private fun onGrantClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val activity = requireActivity()
        // The callback runs after dismissAllowingStateLoss below, so it must not touch this
        // fragment's views. The service and cleanup start whether or not permission was granted.
        NotificationHelper.requestNotificationServicePermission(activity) { granted ->
            Analytics.instance.sendEvent(
                AdConfig.instance.TEAM_SDK_3_5,
                "type" to if (granted) "1" else "2"
            )
            PdfApplication.instance.startDocumentServiceIfIdle()
            PdfApplication.instance.startCleanup()
        }
        dismissAllowingStateLoss()
    }

    private fun onLaterClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Uses "2", the same value as a denial in onGrantClick, so analytics cannot tell Later
        // apart from Deny.
        Analytics.instance.sendEvent(AdConfig.instance.TEAM_SDK_3_5, "type" to "2")
        dismissAllowingStateLoss()
    }
}
