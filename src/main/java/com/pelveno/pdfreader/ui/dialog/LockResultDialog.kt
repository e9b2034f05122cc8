/*
 * The live-data holder and its observer in initView let a caller hand over the item before the
 * dialog is shown. Each item that arrives refills the title, icon, name and size line, and rebinds
 * the yes button to that item.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogLockResultBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils

/**
 * Shows the file whose password was just set or removed and offers to open it: the yes button
 * hands the item back, cancel only closes.
 */
class LockResultDialog : BaseDialog<DialogLockResultBinding>() {

    private val itemLiveData = MutableLiveData<PdfFileItem>()
    /**
     * Does nothing by default, so a dialog shown without setOnItemClick still closes on yes.
     */
    private var onItemClick: (PdfFileItem?) -> Unit = {}

    fun setItem(item: PdfFileItem) {
        // postValue lets this run before the view exists; initView's observer shows it.
        itemLiveData.postValue(item)
    }

    fun setOnItemClick(onClick: (PdfFileItem?) -> Unit) {
        onItemClick = onClick
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLockResultBinding =
        DialogLockResultBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.cancelBtn.setOnClickListener {
            dismiss()
        }
        // Bound to the dialog's own lifecycle rather than its view's, and set up only once
        // initView has run.
        itemLiveData.observe(this) { item ->
            binding.resultTitle.setText(if (item.isLocked) R.string.toast_lock_success else R.string.toast_unlock_success)
            binding.fileIcon.setImageResource(R.drawable.pic_pdf)
            binding.fileName.text = item.fileName
            binding.fileDateLength.text = AdItemUtils.formatFileInfo(context, item)
            // Rebound for each item, so yes always hands back the latest item, and only after the
            // dialog is dismissed.
            binding.yesBtn.setOnClickListener {
                dismiss()
                onItemClick.invoke(item)
            }
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Without an attached activity, the width stays as BaseDialog set it (wrap content) and
        // the gravity is not set to bottom.
        activity?.let { activity ->
            params?.width = AdItemUtils.getScreenWidth(activity) - AdItemUtils.dpToPx(16f)
            params?.gravity = Gravity.BOTTOM
            // With bottom gravity, y lifts the dialog 10 dp above the bottom edge.
            params?.y = AdItemUtils.dpToPx(10f)
        }
    }
}
