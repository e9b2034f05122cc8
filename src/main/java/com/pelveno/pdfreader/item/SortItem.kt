/*
 * Pairs a sort id with a name resource.
 */
package com.pelveno.pdfreader.item

data class SortItem(
    val sortId: Int,
    val sortNameRes: Int
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelect: Boolean = false
}
