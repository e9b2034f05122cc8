/*
 * Supplies a guide component: the edit-guide layout as its view, fixed anchor and fit-position
 * codes, and zero offsets.
 */
package com.pelveno.pdfreader.ui.view

import android.view.LayoutInflater
import android.view.View
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.guide.Component

class LottieComponent : Component {
    override fun getView(inflater: LayoutInflater): View {
        // A null root means the layout's root layout parameters are dropped.
        return inflater.inflate(R.layout.view_guide_edit, null)
    }

    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 0
    }

}
