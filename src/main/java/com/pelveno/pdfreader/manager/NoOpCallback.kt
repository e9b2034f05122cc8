package com.pelveno.pdfreader.manager

/**
 * Shared no-op callback.
 */
internal val NoOpCallback: () -> Unit = object : () -> Unit {
    // Calling it has no effect; it fills a callback slot.
    override fun invoke() {
        // No-op
    }
}
