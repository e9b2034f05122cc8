/*
 * Shows a bottom-anchored list of four sort orders and reports the sort id the user confirms.
 * setSortType stores the callback and posts the current id. The observer in initView turns that id
 * into the list and marks the matching row. Tapping a row moves the single selection to it.
 * Confirm reports the first selected row's sortId and dismisses, while cancel only dismisses.
 */
package com.pelveno.pdfreader.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.SortAdapter
import com.pelveno.pdfreader.databinding.DialogSortBinding
import com.pelveno.pdfreader.item.SortItem
import com.pelveno.pdfreader.ui.base.BaseDialog
import com.pelveno.pdfreader.common.SortType as DefaultSortTypes

class SortDialog : BaseDialog<DialogSortBinding>() {
    private var onSortSelected: (Int) -> Unit = {}
    private val adapterLazy = lazy { SortAdapter() }
    private val sortAdapter by adapterLazy

    private fun onConfirmClick(confirm: View) {
        // Reports the sortId of the selected row. After any tap, exactly one row is selected.
        onSortSelected.invoke(sortAdapter.items.first { it.isSelect }.sortId)
        dismiss()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clearing every flag before setting the tapped one keeps the selection single. A full
        // refresh redraws every row because the previously selected row may be anywhere.
        sortAdapter.items.forEach { it.isSelect = false }
        sortAdapter.items[position].isSelect = true
        sortAdapter.notifyDataSetChanged()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private var sortTypeLiveData = MutableLiveData<Int>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogSortBinding {
        return DialogSortBinding.inflate(inflater, container, false)
    }

    fun setSortType(sortType: Int, onClick: (Int) -> Unit) {
        onSortSelected = onClick
        // Posted through LiveData so the list is built once the observer in initView is active,
        // even if this is called before the view exists.
        sortTypeLiveData.postValue(sortType)
    }

    override fun initView() {
        binding.okBtnView.setOnClickListener {
            onConfirmClick(it)
        }
        binding.sortList.apply {
            adapter = sortAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
        }
        sortAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        binding.cancelBtnView.setOnClickListener {
            onCloseClick(it)
        }
        sortTypeLiveData.observe(this) { sortType ->
            sortAdapter.submitList(listOf(
                SortItem(DefaultSortTypes.newToOld(), R.string.dialog_new_to_old),
                SortItem(DefaultSortTypes.oldToNew(), R.string.dialog_old_to_new),
                SortItem(DefaultSortTypes.aToZ(), R.string.dialog_a_z),
                SortItem(DefaultSortTypes.zToA(), R.string.dialog_z_a))
                .map {
                    // Marks only the item whose id equals the current sort type. If none matches,
                    // no row starts selected.
                    if (sortType != null && it.sortId == sortType) it.isSelect = true
                    it
                })
        }
    }

    override fun applyWindowParams(params: WindowManager.LayoutParams?) {
        super.applyWindowParams(params)
        params?.gravity = Gravity.BOTTOM

    }
}
