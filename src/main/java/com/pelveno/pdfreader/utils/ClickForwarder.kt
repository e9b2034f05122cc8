/*
 * Wraps a no-argument callback as a function object that forwards each invocation.
 */
package com.pelveno.pdfreader.utils

class ClickForwarder(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
