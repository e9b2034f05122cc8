/*
 * Pairs a Rect with an isDraw flag that callers may change after creation.
 */
package com.pelveno.pdfreader.ui.view

import android.graphics.Rect

data class TextRectInto(
    var isDraw: Boolean,
    val textRect: Rect,
)
