/*
 * A shared callback object that does nothing when it is invoked.
 */
package com.pelveno.pdfreader.manager

object PdfManagerNoOp3: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
