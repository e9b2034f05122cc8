/*
 * Holds a text box's PDF-side position and size beside its Android-side size and origin; body
 * properties stay outside equals and copy.
 */
package com.pelveno.pdfreader.ui.view

data class CoordinateInfo(
    val pdfTextX: Float,
    val pdfTextY: Float,
    val pdfTextWidth: Float,
    val pdfTextHeight: Float,
    val androidTextWidth: Float,
    val androidTextHeight: Float,
    val androidRectX: Float,
    val androidRectY: Float,
) {
    var pdfHeight: Float = 0f

    var isTransform: Boolean = false
}
