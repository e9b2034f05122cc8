/*
 * Pairs an index with a bitmap that may be null.
 */
package com.pelveno.pdfreader.item

import android.graphics.Bitmap

data class PdfPreviewItem(
    val index: Int,
    val bitmap: Bitmap?
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelect: Boolean = false
}
