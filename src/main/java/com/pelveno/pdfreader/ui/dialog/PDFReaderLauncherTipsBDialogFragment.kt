/*
 * Shows a non-cancelable dialog pinned to the top of the screen with a transparent window
 * background. It has one button that opens a PDF in an external viewer and then dismisses. Setup
 * happens in this order: onCreateView inflates the binding, onStart sizes the window to screen
 * width minus 16dp, and onViewCreated fills the bold-highlighted content text and wires the
 * button. openPdfViewer is public and needs only a Context, so it can be called without showing
 * the dialog. It gets its URI from the Constants class, which is imported under the alias
 * PdfFileProvider.
 */
package com.pelveno.pdfreader.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogFragmentPdfReaderLauncherTipsBBinding
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.Constants as PdfFileProvider

/**
 * 阅读器启动引导弹窗:
 *  - 点击按钮打开 PDF 查看器
 */
class PDFReaderLauncherTipsBDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView and read in onViewCreated, so it must not be used before the view
     * exists.
     */
    lateinit var binding: DialogFragmentPdfReaderLauncherTipsBBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentPdfReaderLauncherTipsBBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog?.window != null) {
            val window = dialog?.window
            // Alpha 00 makes the window background transparent, so the layout draws its own shape.
            window?.setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
            val params = window?.attributes
            if (params != null) {
                // For example, a 1080px screen and a 16dp margin of 48px give a width of 1032.
                params.width =
                    AdItemUtils.instance.getScreenWidth(requireContext()) - AdItemUtils.instance.dpToPx(
                        16f
                    )
            }
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Top gravity sets this dialog apart from the other dialogs here, which sit at the
            // bottom.
            params?.gravity = Gravity.TOP
            window?.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.content.text = HtmlBoldSpanner.highlightBold(
            requireContext(),
            getString(R.string.dialog_pdf_launcher_tips_content)
        )

        binding.setting.setOnClickListener { v -> onOpenClick(v) }
    }

    private fun onOpenClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Passes the hosting activity as the Context, so startActivity needs no new-task flag. The
        // viewer launches before this dialog closes.
        openPdfViewer(requireActivity())
        dismissAllowingStateLoss()
    }

    /** 打开 PDF */
    fun openPdfViewer(context: Context) {
        // An implicit ACTION_VIEW intent for application/pdf, resolved by whichever installed app
        // handles that type.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(PdfFileProvider.instance.getFileUri(), "application/pdf")
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no app can handle the intent, Android throws ActivityNotFoundException here.
        context.startActivity(intent)
    }
}
