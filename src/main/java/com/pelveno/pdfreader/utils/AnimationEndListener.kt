/*
 * Adapts a plain callback to an Animator listener, running it each time an attached animation
 * ends.
 */
package com.pelveno.pdfreader.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter as AnimatorAdapter

class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        onEnd.invoke()
    }
}
