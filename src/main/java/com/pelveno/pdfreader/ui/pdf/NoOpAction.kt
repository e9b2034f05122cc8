/*
 * Shared zero-argument callback that does nothing, for callers that require an action.
 */
package com.pelveno.pdfreader.ui.pdf

object NoOpAction : () -> Unit {

    override fun invoke() {}
}
