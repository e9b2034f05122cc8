/*
 * Wraps a no-argument click callback as a function object that calls it unchanged.
 */
package com.pelveno.pdfreader.utils

class ClickCallbackAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick.invoke()
    }
}
