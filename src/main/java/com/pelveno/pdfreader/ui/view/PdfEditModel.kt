/*
 * Four constants naming PDF edit modes, with no behavior attached here.
 */
package com.pelveno.pdfreader.ui.view

enum class PdfEditModel {
    HIGH_LIGHT,
    UNDER_LINE,
    MID_LINE,
    GRAFFITI
}
