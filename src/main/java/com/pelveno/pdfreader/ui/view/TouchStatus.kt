/*
 * Three touch states; GRAFFITI and SLIDE_TO_SELECT carry suppressions of the unused warning.
 */
package com.pelveno.pdfreader.ui.view

enum class TouchStatus {
    ZOOM,

    @Suppress("unused")
    GRAFFITI,

    @Suppress("unused")
    SLIDE_TO_SELECT,
}
