/*
 * Extension helpers for Android screens: trimming a file name's extension, wiring a four-tab
 * TabLayout to a ViewPager2 with per-tab colors, debounced clicks, showing dialogs, and opening
 * other activities. Most helpers first check the activity's state (finishing, and for dialogs also
 * destroyed or state already saved) and silently do nothing when the check fails. The Fragment
 * variants of the exit-dialog check and dialog display hand off to the hosting activity and do
 * nothing, or return false, when no activity is attached.
 */
package com.pelveno.pdfreader.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.common.TrackId
import com.pelveno.pdfreader.databinding.LayoutCustomTabBinding
import com.pelveno.pdfreader.ui.dialog.ExitDialog

/**
 * Cuts at the last dot in the whole string, so "report.final.pdf" becomes "report.final", and a
 * path such as "dir.v2/file" becomes "dir".
 */
fun String.getFileOnlyName(): String {
    val lastDotIndex = lastIndexOf('.')
    return if (lastDotIndex != -1) {
        // If a dot is found, return the substring from the start up to (but not including) the dot.
        substring(0, lastDotIndex)
    } else {
        // If no dot is found, return the original string.
        this
    }
}

/** Writes the text as a line to standard output (System.out, which Android routes to logcat). */
fun String.println() = kotlin.io.println(this)

fun Fragment.initTabLayout(
    bottomToolType: Int,
    tableLayout: TabLayout,
    viewPager2: ViewPager2,
    pageParent: View,
) {
    // The mediator builds a custom tab view for each page position; only position 0 gets the theme
    // text color here, and the other tabs keep the layout's default color until the selection
    // listener recolors them. A position above 3 gets a custom view with no text set.
    TabLayoutMediator(tableLayout, viewPager2) { tab, position ->
        val binding = LayoutCustomTabBinding.inflate(layoutInflater)
        tab.customView = binding.root
        when (position) {
            0 -> {
                binding.tabText.text = getString(R.string.file_pdf)
                binding.tabText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
            }

            1 -> {
                binding.tabText.text = getString(R.string.file_word)
            }

            2 -> {
                binding.tabText.text = getString(R.string.file_excel)
            }

            3 -> {
                binding.tabText.text = getString(R.string.file_ppt)
            }
        }
    }.attach()



    tableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // The tracked tab number is one-based: position 2 is sent as "3", and a null tab is
            // sent as "1".
            AdManager2.sendEvent(TrackId.EVENT_CLICK_SWITCH_HOME_TAB, "tab" to ((tab?.position ?: 0) + 1).toString())
            val tabText = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            // Each selected position sets its own indicator color, tab text color and page
            // background, so the three always change together.
            tab?.let {
                when (it.position) {
                    0 -> {
                        tableLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
                        tabText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_color))
                        pageParent.setBackgroundResource(R.color.pdf_page_bg)
                    }

                    1 -> {
                        tableLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.word_theme_color))
                        tabText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.word_theme_color))
                        pageParent.setBackgroundResource(R.color.word_page_bg)
                    }

                    2 -> {
                        tableLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.excel_theme_color))
                        tabText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.excel_theme_color))
                        pageParent.setBackgroundResource(R.color.excel_page_bg)
                    }

                    3 -> {
                        tableLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.ppt_theme_color))
                        tabText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.ppt_theme_color))
                        pageParent.setBackgroundResource(R.color.ppt_page_bg)
                    }
                }

            }
        }

        // The text of the tab being left goes back to a shared neutral color, which pairs with the
        // per-tab color applied in onTabSelected.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val tabText = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            tabText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.splash_text_black_2))
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    })

}


/**
 * Returns false when the fragment has no activity.
 */
fun Fragment.isExitDialogShow(): Boolean {
    return activity?.isExitDialogShow() ?: false
}



fun View.setOnDebouncedClickListener(
    interval: Long = 1000L,
    onClick: (View) -> Unit
) {
    // This timestamp belongs to the single listener created by this call and persists across its
    // clicks. Starting at zero lets the first click through.
    var lastClickTime: Long = 0L

    this.setOnClickListener { v ->
        val currentTime = System.currentTimeMillis()
        // A click closer than interval to the last accepted click is dropped, not delayed. With
        // the default 1000 ms, clicks at t, t+400 and t+1000 run, skip and run.
        if (currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            onClick(v)
        }
    }
}

/**
 * 显示dialog
 */
fun FragmentActivity.showPdfDialog(dialogFragment: DialogFragment, tag: String) {
    // The isStateSaved check keeps the dialog from being shown after the state has been saved,
    // which the fragment manager would reject; in that case the dialog is simply not shown.
    if (!isFinishing && !isDestroyed && !supportFragmentManager.isStateSaved) {
        dialogFragment.show(supportFragmentManager, tag)
    }
}

fun Activity.startWebActivity(url: String) {
    if (this.isFinishing) {
        return
    }
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    } catch (e: Throwable) {
        "start web error ${e.message}"
    }
}

/**
 * This overload starts the activity for a result with requestCode, which defaults to 200. If
 * isClose is set, the caller is finished right after the launch.
 */
fun Activity.toNextPage(
    cls: Class<*>,
    isClose: Boolean = false,
    bundle: Bundle? = null,
    requestCode: Int = 200
) {
    if (this.isFinishing) {
        return
    }
    val intent = Intent(this, cls)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
    if (isClose) {
        finish()
    }
}

/**
 * A call with a Bundle as the second positional argument resolves here, because the other overload
 * expects a Boolean there. This overload uses a plain startActivity.
 */
fun Activity.toNextPage(
    cls: Class<*>,
    bundle: Bundle,
    isClose: Boolean = false,
) {
    if (this.isFinishing) {
        return
    }
    val intent = Intent(this, cls)
    intent.putExtras(bundle)
    startActivity(intent)
    if (isClose) {
        finish()
    }
}

/**
 * Only the manager's own fragments are scanned, not child fragments. A match is any visible
 * fragment whose simple class name equals ExitDialog's.
 */
fun FragmentActivity.isExitDialogShow(): Boolean {
    val fragments = supportFragmentManager.fragments


    for (fragment in fragments) {
        fragment?.let { it ->
            if (it.isVisible) {
                if (it.javaClass.simpleName == ExitDialog::class.java.simpleName) {
                    "Current visible fragment: ${it.javaClass.simpleName}"
                    return true
                }
            }
        }
    }
    return false
}

/**
 * Unlike the Activity versions, this does not check whether the activity is finishing, and it
 * passes no extras.
 */
fun Fragment.toNextPage(
    cls: Class<*>,
    isClose: Boolean = false,
) {
    if (activity == null) {
        return
    }
    activity?.let {
        val intent = Intent(it, cls)
        it.startActivity(intent)
        if (isClose) {
            it.finish()
        }
    }
}

fun Fragment.showPdfDialog(dialogFragment: DialogFragment, tag: String) {
    // The null check comes first so the requireActivity calls below cannot throw for a detached
    // fragment.
    if (activity == null) {
        return
    }
    if (!requireActivity().isFinishing &&
        !requireActivity().isDestroyed &&
        !requireActivity().supportFragmentManager.isStateSaved
    ) {
        dialogFragment.show(requireActivity().supportFragmentManager, tag)
    }
}
