package com.pelveno.pdfreader.common

/**
 * Sort order codes; creation time or name, each in both directions.
 */
object SortType {
    val NEW_TO_OLD = 1
    val OLD_TO_NEW = 2
    val A_Z = 3
    val Z_A = 4

    /**
     * The names the sort dialog, lists and the table seed read these codes under (imported as
     * DefaultSortTypes); first is the default selection.
     */
    val first get() = NEW_TO_OLD
    val second get() = OLD_TO_NEW
    val third get() = A_Z
    val fourth get() = Z_A
    fun newToOld() = NEW_TO_OLD
    fun oldToNew() = OLD_TO_NEW
    fun aToZ() = A_Z
    fun zToA() = Z_A
    fun sortByDateDesc() = NEW_TO_OLD
    fun sortByDateAsc() = OLD_TO_NEW
    fun sortByNameAsc() = A_Z
    fun sortByNameDesc() = Z_A
    fun dateDesc() = NEW_TO_OLD
    fun dateAsc() = OLD_TO_NEW
    fun nameAsc() = A_Z
    fun nameDesc() = Z_A
}
