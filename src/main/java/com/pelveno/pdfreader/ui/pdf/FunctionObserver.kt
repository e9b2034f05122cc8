/*
 * Wraps a one-argument Kotlin function as a LiveData Observer, so a lambda can be passed to
 * observe and matched again later.
 */
package com.pelveno.pdfreader.ui.pdf

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData.observe 需要 Observer，这里把 Function1 适配给它。
 */
class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): kotlin.Function<*> = function
    /**
     * Two wrappers are equal when they hold the same function, so a new wrapper around an already
     * registered lambda counts as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
    override fun onChanged(value: Any?) {
        function(value)
    }
}
