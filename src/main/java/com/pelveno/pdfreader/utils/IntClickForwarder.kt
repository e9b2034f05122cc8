/*
 * Forwards an Int index to the wrapped callback without changing it.
 */
package com.pelveno.pdfreader.utils

class IntClickForwarder(private val onClick: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onClick.invoke(index)
    }

}
