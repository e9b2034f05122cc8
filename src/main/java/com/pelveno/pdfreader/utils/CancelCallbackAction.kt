/*
 * Wraps a no-argument cancel callback as a function object that just runs it.
 */
package com.pelveno.pdfreader.utils

class CancelCallbackAction(private val cancelClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        cancelClick.invoke()
    }
}
