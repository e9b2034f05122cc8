/*
 * Every function forwards to ViewAnimHelper unchanged, so the animations and readBytes behave as
 * ViewAnimHelper defines them; nothing is held here.
 */
package com.pelveno.pdfreader.utils

import android.view.View
import java.io.InputStream

/**
 * The reader's view animations and stream helper; they hand on to ViewAnimHelper.
 */
object CommonUtils {
    fun fadeIn(view: View) = ViewAnimHelper.fadeInView(view)

    /**
     * fadeOut forwards to scaleOutAndHide, not to a fade helper.
     */
    fun fadeOut(view: View) = ViewAnimHelper.scaleOutAndHide(view)

    fun slideInFromTop(view: View) = ViewAnimHelper.slideBackIn(view)

    fun slideOutToTop(view: View) = ViewAnimHelper.slideUpAndHide(view)

    fun slideInFromBottom(view: View) = ViewAnimHelper.slideInView(view)

    fun slideOutToBottom(view: View) = ViewAnimHelper.slideDownAndHide(view)

    /**
     * The visibility is passed on, unlike slideOutToTop, which calls the overload without it.
     */
    fun hideToTop(view: View, visibility: Int) = ViewAnimHelper.slideUpAndHide(view, visibility)

    fun hideToBottom(view: View, visibility: Int) = ViewAnimHelper.slideDownAndHide(view, visibility)

    fun readBytes(stream: InputStream?): ByteArray? = ViewAnimHelper.readBytes(stream)
}
