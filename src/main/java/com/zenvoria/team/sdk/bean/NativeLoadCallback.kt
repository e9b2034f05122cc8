/*
 * Reports how a load ended through two callbacks without arguments: success or failure.
 */
package com.zenvoria.team.sdk.bean

interface NativeLoadCallback {
    // 成功
    fun onSuccess()

    // 失败
    fun onFail()
}
