/*
 * A shared no-op callback for places that require a () -> Unit.
 */
package com.pelveno.pdfreader.manager

object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
