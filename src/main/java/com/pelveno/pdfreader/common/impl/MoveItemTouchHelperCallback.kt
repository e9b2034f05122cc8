/*
 * Attached to a RecyclerView through ItemTouchHelper, it allows vertical drags only and reports
 * each step of a drag as two adapter positions to the callback, whose return value tells the
 * helper whether the move took place.
 */
package com.pelveno.pdfreader.common.impl

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import callback.ItemMoveCallback

/**
 * Long-press drag up and down in a list, handed to [callback]; swiping is off.
 */
class MoveItemTouchHelperCallback(private val callback: ItemMoveCallback) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Both positions come from bindingAdapterPosition, each row's place in the adapter that
        // bound it.
        return callback.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isItemViewSwipeEnabled(): Boolean = false
}
