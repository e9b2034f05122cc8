/*
 * Pairs a function id with name and icon resources; equality compares all three.
 */
package com.pelveno.pdfreader.item

data class ToolsItem(
    val functionId: Int,
    val nameRes: Int,
    val iconRes: Int
)
