/*
 * Callable object whose every invocation calls AdManager2.reset().
 */
package com.pelveno.pdfreader.manager

object ResetManagerLambda : () -> Unit {
    override fun invoke() {
        AdManager2.reset()
    }
}
