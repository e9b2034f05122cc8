/*
 * Lets the user type a 1-based page number and returns the chosen page to a caller as a 0-based
 * index. A caller passes the page count and callback through setPageRange. The count travels
 * through LiveData, so the observer set up in initView applies it once the view exists. Each text
 * change re-runs updateButtonState, which enables the confirm button only for a number within
 * 1..maxPage and otherwise schedules a delayed toast. Confirming invokes the callback and
 * dismisses.
 */
package com.pelveno.pdfreader.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogSkipPageBinding
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SkipPageDialog : BaseDialog<DialogSkipPageBinding>() {
    private var maxPage: Int = 0
    /**
     * Holds the pending delayed toast. Each new invalid entry cancels it and starts another, so
     * quick typing shows only the toast for the last invalid input.
     */
    var toastJob: Job? = null
    private var onPageSelected: (Int) -> Unit = {}

    override fun isFullWidth(): Boolean = true

    fun setPageRange(maxPage: Int, onClick: (Int) -> Unit) {
        // Using postValue lets this be called before initView. LiveData keeps the latest count and
        // hands it to the observer once that observer is registered and active.
        pageCountLiveData.postValue(maxPage)
        onPageSelected = onClick
    }

    private val pageCountLiveData = MutableLiveData<Int>()
    override fun initView() {
        pageCountLiveData.observe(this) {
            maxPage = it
            // The button starts disabled whatever the field holds. With maxPage 120 the hint reads
            // 1-120.
            updateButtonState(false)
            binding.pageNumberEdit.hint = String.format("%s-%s", "1", maxPage.toString())
        }
        binding.okBtn.setOnClickListener { confirm ->
            onConfirmClick(confirm)
        }
        binding.pageNumberEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Empty text disables the button directly, while non-empty text goes through
                    // length and range validation.
                    updateButtonState(s.isNotEmpty())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        binding.pageNumberEdit.postDelayed({
            showKeyboard()
        }, 200)
    }

    override fun onVisibilityChanged(value: Boolean) {
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        params?.gravity = Gravity.BOTTOM
    }

    private fun onConfirmClick(confirm: View) {
        // Converts the typed 1-based page to 0-based, so entering 3 passes 2.
        onPageSelected.invoke(binding.pageNumberEdit.text.toString().toInt() - 1)
        dismiss()
    }


    private fun showKeyboard() {
        activity?.let { AdItemUtils.showKeyboard(it, binding.pageNumberEdit) }
    }

    private fun updateButtonState(isEnable: Boolean) {
        var result = isEnable
        if (result) {
            // More than five characters is rejected without parsing. For example, 123456 disables
            // the button and queues the toast.
            if (binding.pageNumberEdit.text.toString().length > 5) {
                toastJob?.cancel()
                toastJob = lifecycleScope.launch {
                    delay(800)
                    Toast.makeText(context, R.string.toast_page_not_found, Toast.LENGTH_SHORT).show()
                }
                result = false
            } else {
                val value = binding.pageNumberEdit.text.toString().toInt()
                // With maxPage 120, both 0 and 121 fall outside and are rejected, while 1 and 120
                // pass.
                if (value in 1..maxPage) {
                } else {
                    toastJob?.cancel()
                    toastJob = lifecycleScope.launch {
                        delay(800)
                        Toast.makeText(context, R.string.toast_page_not_found, Toast.LENGTH_SHORT).show()
                    }
                    result = false
                }

            }
        }
        // The enabled flag and the button's background and text colour are set together, so its
        // look always matches whether it can be pressed.
        binding.okBtn.isEnabled = result
        if (result) {
            binding.okBtn.setBackgroundResource(R.drawable.btn_pdf_launcher_setting)
            binding.okBtn.setTextColor(requireContext().getColor(R.color.white))
        } else {
            binding.okBtn.setBackgroundResource(R.drawable.dialog_btn_unclick_bg)
            binding.okBtn.setTextColor(requireContext().getColor(R.color.un_click_btn_bg_color))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogSkipPageBinding {
        return DialogSkipPageBinding.inflate(inflater, container, false)
    }
}
