/*
 * Receives the TopOn SDK init result and only writes it to the debug log; the failure message is
 * not logged.
 */
package com.zenvoria.team.ad.topon

import com.anythink.core.api.ATSDKInitListener

class TopOnSdkInitListener : ATSDKInitListener {
    override fun onSuccess() {
        DebugLogger.debugLog("TopOnAdManager", "ATSDKInitListener onSuccess")
    }

    override fun onFail(msg: String?) {
        DebugLogger.debugLog("TopOnAdManager", "ATSDKInitListener onFail")
    }
}
