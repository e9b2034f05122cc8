package com.pelveno.pdfreader.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelveno.pdfreader.databinding.DialogGpReviewBinding
import com.pelveno.pdfreader.ui.base.BaseDialog

/**
 * Star rating prompt: the rate button reports the chosen number of stars (0 to 5) and closes;
 * the close button only closes.
 */
class GpReviewDialog : BaseDialog<DialogGpReviewBinding>() {

    private var onRate: (Int) -> Unit = {}

    fun setOnRate(onClick: (Int) -> Unit) {
        onRate = onClick
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogGpReviewBinding =
        DialogGpReviewBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.rateBtn.setOnClickListener {
            // The rating is truncated: 4.5 stars reports 4.
            val stars = binding.ratingBar.rating.toInt()
            dismiss()
            onRate.invoke(stars)
        }
        binding.close.setOnClickListener {
            // Closing does not call onRate.
            dismiss()
        }
    }

    override fun isFullWidth(): Boolean = true

    /**
     * Outside taps never close it; only the two buttons do.
     */
    override fun shouldDismissOnOutside(): Boolean = false
}
