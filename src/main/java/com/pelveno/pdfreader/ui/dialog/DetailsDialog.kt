/*
 * Displays a PDF file's name, path, modified time, last-view time and size in a full-width dialog
 * at the bottom of the screen. showItem posts the item to a LiveData, and the observer set up in
 * initView fills the views, so an item given before the view exists is shown once observation
 * starts. The last-view time is read from the repository on an IO thread and written back on the
 * main thread. When no record exists, it falls back to the file's modified date.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.pelveno.pdfreader.databinding.DialogDetailsBinding
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.utils.AdItemUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailsDialog : BaseDialog<DialogDetailsBinding>() {

    /**
     * Only the latest value is kept, so the dialog shows only the most recent item.
     */
    private val selectedItem = MutableLiveData<PdfFileItem>()

    fun showItem(item: PdfFileItem) {
        // postValue may be called from any thread. Several posts before the main thread runs
        // collapse into the last one.
        selectedItem.postValue(item)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogDetailsBinding =
        DialogDetailsBinding.inflate(inflater, container, false)

    override fun initView() {
        binding.yesBtnView.setOnClickListener { dismiss() }
        // The dialog is the lifecycle owner, so updates reach the views only while it is at least
        // started.
        selectedItem.observe(this) { item ->
            binding.fileNameView.text = item.fileName
            binding.fileStoragePathView.text = item.filePath
            val adItemUtils = AdItemUtils
            binding.fileLastModifiedView.text = adItemUtils.formatDateTime(item.fileDate)
            // Launched in the dialog's lifecycleScope, so the lookup is cancelled if the dialog is
            // destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                val entity = FileMetadataRepository.findLastView(item.filePath)
                withContext(Dispatchers.Main) {
                    // A null entity means no view was ever recorded for this path.
                    if (entity == null) {
                        binding.fileLastViewView.text =
                            adItemUtils.getFileModifiedDate(item.filePath)
                    } else {
                        binding.fileLastViewView.text =
                            adItemUtils.formatDateTime(entity.lastViewTime)
                    }
                }
            }
            // With no context, the size text is set to null and shows empty.
            binding.fileSizeView.text = context?.let {
                adItemUtils.formatFileSize2(it, item.fileLength)
            }
        }
    }

    override fun isFullWidth(): Boolean = true

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        params?.gravity = Gravity.BOTTOM
    }

    override fun onVisibilityChanged(value: Boolean) {

    }
}
