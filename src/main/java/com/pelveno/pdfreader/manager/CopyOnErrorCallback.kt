/*
 * Error handler that runs copyCallback only for a non-null Throwable; null is ignored.
 */
package com.pelveno.pdfreader.manager

class CopyOnErrorCallback(private val copyCallback: () -> Unit) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            copyCallback()
        }
    }
}
