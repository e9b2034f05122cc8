/*
 * Shared no-argument action that does nothing, usable wherever a () -> Unit callback is needed.
 */
package com.pelveno.pdfreader.utils

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
