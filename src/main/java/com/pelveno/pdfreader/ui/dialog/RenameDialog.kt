/*
 * A bottom-anchored dialog that lets the user rename a PDF item or change its split name.
 * showRename posts the item into a LiveData that initView observes. For each item it receives, the
 * observer fills in the edit field, sets up the OK, delete and text-change listeners, and opens
 * the keyboard. On OK, an item with an empty splitName goes through AdManager2 for a file rename
 * and rescan; any other item only has its splitName changed. In both cases renameCallback gets the
 * item and the dialog closes. dismissCallback runs only from the cancel button, and setting it
 * also hides the success toast.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.DialogRenameBinding
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.substringBeforeLastDot
import com.pelveno.pdfreader.utils.AdItemUtils
import java.io.File

class RenameDialog : BaseDialog<DialogRenameBinding>() {

    private var dismissCallback: (() -> Unit)? = null
    /**
     * Holds the item given to showRename. LiveData hands its latest value to a new active
     * observer, so showRename can be called before or after initView registers the observer.
     */
    private val fileItemLiveData = MutableLiveData<PdfFileItem>()

    private var renameCallback: (PdfFileItem)-> Unit = {}

    fun getDismissCallback(): (() -> Unit)? = dismissCallback

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = DialogRenameBinding.inflate(inflater, container,false)

    /**
     * Nothing in the dialog works until this is called: without an item the observer never runs,
     * so the OK and delete buttons get no listeners.
     */
    fun showRename(item: PdfFileItem, onClick: (PdfFileItem)-> Unit) {
        fileItemLiveData.postValue(item)
        renameCallback = onClick
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    override fun initView() {
        binding.cancelBtn.setOnClickListener {
            onDismissClick(it)
        }
        fileItemLiveData.observe(this){ item ->
            val oldRenamePath = File(item.filePath)
            val folder = oldRenamePath.parent
            binding.okBtn.setOnClickListener {
                val newFileName = binding.renameEdit.text.toString()
                // An empty splitName means a real file rename in the item's current folder.
                // Otherwise only the item's splitName field is changed, and AdManager2 is not
                // called.
                if (item.splitName.isEmpty()) {
                    if (AdManager2.renamePdfFile(item, newFileName)) {
                        AdManager2.moveAndRescan(item.filePath, folder!!, newFileName)
                        // When a dismiss callback is set, the success toast is skipped, but a
                        // failure toast is still shown.
                        if (dismissCallback == null) {
                            Toast.makeText(requireContext(), R.string.toast_rename_success, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(requireContext(), R.string.toast_rename_fail, Toast.LENGTH_SHORT).show()
                    }
                    item.fileName = newFileName
                } else {
                    item.splitName = newFileName
                }
                renameCallback.invoke(item)
                dismiss()
            }
            // Fills the field with fileName passed through substringBeforeLastDot, or with the
            // split name unchanged for split items.
            if (item.splitName.isEmpty()) {
                binding.renameEdit.setText(item.fileName.substringBeforeLastDot())
            } else {
                binding.renameEdit.setText(item.splitName)
            }
            binding.renameEdit.addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    p0?.let {
                        // The OK button stays enabled only while the field holds at least one
                        // character.
                        updateConfirmButton(it.length > 0)
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }

            })
            // The keyboard opens 200 ms later. The activity is checked again at that point because
            // the dialog may have been detached in the meantime.
            binding.renameEdit.postDelayed({
                activity?.let { activity->
                    AdItemUtils.showKeyboard(activity, binding.renameEdit)
                }
            }, 200)
            // Selects all of the filled-in text, so typing replaces it instead of adding to it.
            binding.renameEdit.setSelection(0, binding.renameEdit.text.length)
            binding.deleteBtn.setOnClickListener {
                // Clearing the text fires onTextChanged with length 0, and the direct call below
                // also disables OK.
                binding.renameEdit.setText("")
                updateConfirmButton(false)
            }
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        params?.gravity = Gravity.BOTTOM
    }

    /**
     * The cancel path runs dismissCallback before closing, and allows the close even after state
     * has been saved.
     */
    private fun onDismissClick(view: View) {
        dismissCallback?.invoke()
        dismissAllowingStateLoss()
    }

    private fun updateConfirmButton(isEnable: Boolean) {
        // Returns early when the state is unchanged, so the background and colour are only reset
        // on a real change. The starting enabled state comes from the layout.
        if (binding.okBtn.isEnabled == isEnable) {
            return
        }
        binding.okBtn.isEnabled = isEnable
        if (isEnable) {
            binding.okBtn.setBackgroundResource(R.drawable.dialog_top_btn_bg)
            binding.okBtn.setTextColor(requireContext().getColor(R.color.white))
        } else {
            binding.okBtn.setBackgroundResource(R.drawable.dialog_top_btn_unclick_bg)
            binding.okBtn.setTextColor(requireContext().getColor(R.color.un_click_btn_bg_color))
        }
    }
}
