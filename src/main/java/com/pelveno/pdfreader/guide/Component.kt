package com.pelveno.pdfreader.guide

import android.view.LayoutInflater
import android.view.View

/**
 * A view shown by GuideManager next to the guide's target: [getAnchor] says on which side of the
 * target (ANCHOR_*), [getFitPosition] how it lines up with the target along that side (FIT_*), and
 * the offsets move it further, in px.
 */
interface Component {
    fun getView(inflater: LayoutInflater): View

    fun getAnchor(): Int

    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int

    companion object {
        /**
         * ANCHOR_OVER, and any value not listed here, centres the view over the target.
         */
        const val ANCHOR_LEFT = 1
        const val ANCHOR_TOP = 2
        const val ANCHOR_RIGHT = 3
        const val ANCHOR_BOTTOM = 4
        const val ANCHOR_OVER = 5

        /**
         * Any fit value other than FIT_START and FIT_END centres the view along the side.
         */
        const val FIT_START = 16
        const val FIT_CENTER = 32
        const val FIT_END = 48
    }
}
