/*
 * Adapts a Boolean callback to a no-argument one, so the flag is ignored and toSetting always
 * runs.
 */
package com.pelveno.pdfreader.utils

class ToSettingCallback(private val toSetting: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        toSetting.invoke()
    }

}
