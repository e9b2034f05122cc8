/*
 * Holds one piece of text together with its x and y position and its width and height.
 */
package com.pelveno.pdfreader.ui.view

data class PdfTextCoordinateInfo(
    val x: Float,
    val y: Float,
    val textWidth: Float,
    val textHeight: Float,
    val text: String,
)
