/*
 * When invoked, launches a main-dispatcher coroutine that sends the init-tab broadcast and then
 * runs onGranted.
 */
package com.pelveno.pdfreader.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchInitTabBroadcast(private val onGranted: () -> Unit) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch {
            sendInitTabBroadcast(onGranted)
        }
    }
}
