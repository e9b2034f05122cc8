/*
 * Stops long-press tooltips and haptic feedback on a bottom navigation bar's tab items.
 */
package com.pelveno.pdfreader.ui.main

import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * [NavBarUtilsKt.kt] 底部导航栏工具扩展
 *
 * 禁用各导航项的长按提示与触感反馈。
 */
fun BottomNavigationView.disableNavItemLongClick() {
    try {
        // Expects the first child to hold one view per tab; each listener returns true to consume
        // the press, and any failure is swallowed.
        val menuView = getChildAt(0) as? ViewGroup ?: return
        // 遍历所有子 Tab 项
        for (i in 0 until menuView.childCount) {
            val itemView = menuView.getChildAt(i)
            itemView.setOnLongClickListener { true }
            itemView.isHapticFeedbackEnabled = false
        }
    } catch (e: Throwable) {
        // 忽略异常
    }
}
