package com.pelveno.pdfreader.manager

/**
 * Shared no-op callback.
 */
internal val EmptyAction = object : () -> Unit {
    // Calling it has no effect; it fills a callback slot.
    override fun invoke() {
        // No-op
    }
}
