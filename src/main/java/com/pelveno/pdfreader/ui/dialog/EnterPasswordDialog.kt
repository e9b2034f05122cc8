/*
 * Shows a password dialog anchored to the bottom of the screen that, depending on a mode code,
 * unlocks, removes protection from, or adds protection to a PDF file item. Callers hand over the
 * mode and item through postDialogData, and initView observes the mode and, inside that, the item,
 * so the title and tip texts are set once both have arrived. The confirm button's enabled state
 * and style follow whether the field is empty. Tapping confirm runs a coroutine that checks the
 * password first, except in lock mode, then calls AdManager2 and reports through onConfirm. Cancel
 * calls onCancel and closes the dialog.
 */
package com.pelveno.pdfreader.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogEnterPasswordBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import kotlinx.coroutines.launch

class EnterPasswordDialog : BaseDialog<DialogEnterPasswordBinding>() {
    /**
     * Filled through postValue, and LiveData hands the latest value to observers that register
     * later, so postDialogData may be called before initView runs.
     */
    private val itemLiveData = MutableLiveData<PdfFileItem>()
    private val modeLiveData = MutableLiveData<Int>()

    /**
     * Set only by the item observer; onConfirmClick reads it, so an item must have been posted
     * before confirm is tapped or the lateinit access throws.
     */
    private lateinit var mItem: PdfFileItem
    /**
     * Holds a code compared against MenuActionCodes.instance values, and stays 0 until the mode
     * observer runs.
     */
    private var mode = 0

    private var passwordVisible = false

    /**
     * Gets the updated item on success, or null when adding or removing the password failed.
     */
    private var onConfirm: (PdfFileItem?) -> Unit = {}
    private var onCancel: () -> Unit = {}

    fun setOnConfirm(onConfirm: (PdfFileItem?) -> Unit) {
        this.onConfirm = onConfirm
    }

    fun setOnCancel(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogEnterPasswordBinding {
        return DialogEnterPasswordBinding.inflate(inflater, container, false)
    }

    fun postDialogData(mode: Int, item: PdfFileItem) {
        itemLiveData.postValue(item)
        modeLiveData.postValue(mode)
    }

    override fun initView() {
        // The item observer is registered inside the mode observer, so this.mode is already set
        // when the texts below are chosen.
        modeLiveData.observe(this) { mode ->
            this.mode = mode
            itemLiveData.observe(this) { item ->
                mItem = item
                // Lock mode has no branch here, so the layout's own texts stay in place for it.
                when (this.mode) {
                    MenuActionCodes.instance.enterMode() -> {
                        binding.enterTitle.text = getString(R.string.dialog_enter_password)
                        binding.tip.visibility = View.VISIBLE
                        binding.tip.text = getString(R.string.dialog_enter_password_tip, mItem.fileName)
                        binding.enterMessage.text = getString(R.string.dialog_enter_password_tip_1)
                    }

                    MenuActionCodes.instance.removeMode() -> {
                        binding.enterTitle.text = getString(R.string.dialog_remove_password)
                        binding.enterMessage.text = getString(R.string.dialog_remove_password_tip)
                    }

                }
            }
        }

        binding.cancelBtn.setOnClickListener {
            onCancelClick(it)
        }

        binding.confirmBtn.setOnClickListener {
            onConfirmClick(it)
        }

        binding.passwordEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s != null) {
                    // Each edit re-evaluates the button, for example deleting the last character
                    // passes false and greys it out.
                    setConfirmEnabled(s.isNotEmpty())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.visibleBtn.setOnClickListener {
            onPasswordVisibilityClick(it)
        }

        // Asks for the keyboard 200 ms after setup rather than at once.
        binding.passwordEdit.postDelayed({
            focusPasswordInput()
        }, 200)

    }

    private fun onCancelClick(view: View) {
        onCancel.invoke()
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        lifecycleScope.launch {
            val password = binding.passwordEdit.text.toString()

            // Lock mode sets a new password; every other mode checks the current one first
            if (mode != MenuActionCodes.instance.lockMode()) {
                // A wrong password shows the error hint and ends the coroutine, so the dialog
                // stays open for another try.
                if (!verifyPassword(mItem, password)) {
                    binding.passwordErrorHint.visibility = View.VISIBLE
                    return@launch
                }
            }

            when (mode) {
                MenuActionCodes.instance.enterMode() -> {
                    if (verifyPassword(mItem, password)) {
                        // Stores the checked password on the item so the caller can open the file
                        // with it.
                        mItem.password = password
                    }
                    onConfirm.invoke(mItem)
                }

                MenuActionCodes.instance.removeMode() -> {
                    // The callback's first argument reports success; on failure the caller gets
                    // null instead of the item.
                    AdManager2.removePdfPassword(mItem, password) { result, _ ->
                        if (result) {
                            mItem.isLocked = false
                            onConfirm.invoke(mItem)
                        } else {
                            onConfirm.invoke(null)
                        }
                    }
                }
                MenuActionCodes.instance.lockMode() -> {

                    // The password is saved on the item only when adding it succeeded.
                    AdManager2.addPdfPassword(mItem, password) { result, _ ->
                        if (result) {
                            mItem.isLocked = true
                            mItem.password = password
                            onConfirm.invoke(mItem)
                        } else {
                            onConfirm.invoke(null)
                        }
                    }

                }
            }

            dismiss()
        }
    }

    private suspend fun verifyPassword(item: PdfFileItem, password: String): Boolean {
        // A non-empty file path takes precedence over the uri; an item with neither is treated as
        // a wrong password.
        return if (item.filePath.isNotEmpty()) {
            AdManager2.verifyPassword(item.filePath, password)
        } else if (item.uri != null) {
            AdManager2.verifyUriPassword(item.uri!!, password)
        } else false
    }

    private fun onPasswordVisibilityClick(view: View) {
        // True means the text is currently shown, so this branch masks it again and swaps the
        // icon.
        if (passwordVisible) {
            binding.passwordEdit.inputType =
                android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.visibleBtn.setImageResource(R.drawable.icon_invisible)
        } else {
            binding.passwordEdit.inputType =
                android.text.InputType.TYPE_CLASS_TEXT or
                android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD or
                android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            binding.visibleBtn.setImageResource(R.drawable.icon_visible)
        }
        passwordVisible = !passwordVisible
        // Puts the cursor back at the end of the text after inputType has been replaced.
        binding.passwordEdit.setSelection(binding.passwordEdit.text.length)
    }

    private fun focusPasswordInput() {
        activity?.let { AdItemUtils.showKeyboard(it, binding.passwordEdit) }
    }

    private fun setConfirmEnabled(isEnable: Boolean) {
        // Any edit hides the wrong-password hint, even when the button's state does not change.
        if (binding.passwordErrorHint.visibility == View.VISIBLE) {
            binding.passwordErrorHint.visibility = View.GONE
        }
        // Skips restyling when the button is already in the requested state.
        if (binding.confirmBtn.isEnabled == isEnable) return
        binding.confirmBtn.isEnabled = isEnable
        if (isEnable) {
            binding.confirmBtn.setBackgroundResource(R.drawable.dialog_top_btn_bg)
            binding.confirmBtn.setTextColor(requireContext().getColor(R.color.white))
        } else {
            binding.confirmBtn.setBackgroundResource(R.drawable.dialog_top_btn_unclick_bg)
            binding.confirmBtn.setTextColor(requireContext().getColor(R.color.un_click_btn_bg_color))
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        // Runs after the base parameters are applied, so this bottom gravity overrides any gravity
        // the base set.
        params?.gravity = Gravity.BOTTOM
    }
}
