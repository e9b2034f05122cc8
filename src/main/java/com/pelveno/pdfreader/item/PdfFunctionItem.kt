/*
 * Pairs a function id with icon, background and name resources.
 */
package com.pelveno.pdfreader.item

import androidx.annotation.DrawableRes

data class PdfFunctionItem(
    val functionId: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val bgRes: Int,
    val nameRes: Int
) {

}
