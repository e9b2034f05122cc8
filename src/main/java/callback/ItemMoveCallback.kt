package callback

/**
 * An adapter whose rows can be dragged into another order (see MoveItemTouchHelperCallback).
 */
interface ItemMoveCallback {

    /** Moves the row at fromPosition to toPosition; true accepts the move. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
