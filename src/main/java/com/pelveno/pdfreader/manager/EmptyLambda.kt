/*
 * No-op callable object: invoking it does nothing at all.
 */
package com.pelveno.pdfreader.manager

object EmptyLambda : () -> Unit {
    override fun invoke() {
    }
}
