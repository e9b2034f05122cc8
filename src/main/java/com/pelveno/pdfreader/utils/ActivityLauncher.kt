/*
 * Gathers screen helpers: a filename trimmer, a four-tab TabLayout tied to a ViewPager2, checks
 * for a visible ExitDialog, a click throttle, guarded dialog display and activity launching.
 * setupTabLayout attaches a TabLayoutMediator whose callback builds each tab's label view through
 * bindTabView. It then adds a selection listener that recolours the indicator, the label and a
 * page background, and sends an analytics event. The dialog and launch helpers check the
 * activity's state first and return silently when it cannot take the action. ActivityLauncher,
 * also reachable as ActivityNav, exposes one launch helper as an object call that takes the
 * activity as its first argument.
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
import analytics.keys.AdConfig
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.LayoutCustomTabBinding
import com.pelveno.pdfreader.ui.dialog.ExitDialog

/**
 * Drops only the last extension, so "report.v2.pdf" gives "report.v2"; a name with no dot comes
 * back unchanged.
 */
fun String.substringBeforeLastDot(): String {
    val lastDot = this.lastIndexOf('.')
    return if (lastDot != -1) this.substring(0, lastDot) else this
}

/**
 * viewPager2 needs its adapter before this runs, because TabLayoutMediator.attach builds the tabs
 * from the adapter's item count; positions 0 to 3 map to the PDF, Word, Excel and PPT labels and
 * colours.
 */
fun Fragment.setupTabLayout(
    index: Int,
    tableLayout: TabLayout,
    viewPager2: ViewPager2,
    pageParent: View,
) {
    // The mediator creates one tab per page and has bindTabView inflate its custom view, which is
    // why the listener below can find R.id.tab_text inside tab.customView.
    TabLayoutMediator(tableLayout, viewPager2) { tab, position ->
        bindTabView(this, tab, position)
    }.attach()
    // The listener is added after attach, so the initial selection made during attach never
    // reaches it; bindTabView gives tab 0 its starting label colour instead.
    tableLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Positions are sent one-based, so tab 2 is reported as "3" and a null tab as "1".
            Analytics.instance.sendEvent(
                AdConfig.instance.teamSdk38,
                "tab" to "${(tab?.position ?: 0) + 1}",
            )
            // This is null when the tab has no custom view, and then only the indicator and
            // background change.
            val tabText = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            // Each case sets the indicator, the label and pageParent to matching theme and page
            // colours; positions outside 0 to 3 change nothing beyond the event above.
            when (tab?.position) {
                0 -> {
                    tableLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.theme_color
                        )
                    )
                    tabText?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.theme_color
                        )
                    )
                    pageParent.setBackgroundResource(R.color.pdf_page_bg)
                }

                1 -> {
                    tableLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.word_theme_color
                        )
                    )
                    tabText?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.word_theme_color
                        )
                    )
                    pageParent.setBackgroundResource(R.color.word_page_bg)
                }

                2 -> {
                    tableLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.excel_theme_color
                        )
                    )
                    tabText?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.excel_theme_color
                        )
                    )
                    pageParent.setBackgroundResource(R.color.excel_page_bg)
                }

                3 -> {
                    tableLayout.setSelectedTabIndicatorColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.ppt_theme_color
                        )
                    )
                    tabText?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.ppt_theme_color
                        )
                    )
                    pageParent.setBackgroundResource(R.color.ppt_page_bg)
                }
            }
        }

        // Only the label is reset to the neutral colour here; the indicator and background wait
        // for the next onTabSelected.
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val tabText = tab?.customView?.findViewById<TextView>(R.id.tab_text)
            tabText?.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.splash_text_black_2
                )
            )
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
}

/**
 * A fresh custom view is inflated for every tab. Only tab 0 gets the theme colour, matching the
 * selected state it starts in, while the others keep the layout's own text colour.
 */
private fun bindTabView(fragment: Fragment, tab: TabLayout.Tab, position: Int) {
    val tabBinding = LayoutCustomTabBinding.inflate(fragment.layoutInflater)
    tab.customView = tabBinding.root

    when (position) {
        0 -> {
            tabBinding.tabText.text = fragment.getString(R.string.file_pdf)
            tabBinding.tabText.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.theme_color
                )
            )
        }

        1 -> {
            tabBinding.tabText.text = fragment.getString(R.string.file_word)
        }

        2 -> {
            tabBinding.tabText.text = fragment.getString(R.string.file_excel)
        }

        3 -> {
            tabBinding.tabText.text = fragment.getString(R.string.file_ppt)
        }
    }
}

fun Fragment.hasVisibleExitDialog(): Boolean {
    // A detached fragment has no activity to search, so the answer is false.
    val activity = activity ?: return false
    return activity.hasVisibleExitDialogInActivity()
}

/**
 * The match is by simple class name rather than by type, and only fragments held directly by this
 * activity's supportFragmentManager are checked, not those in child managers.
 */
fun FragmentActivity.hasVisibleExitDialogInActivity(): Boolean {
    for (fragment in supportFragmentManager.fragments) {
        if (fragment != null && fragment.isVisible) {
            if (fragment::class.java.simpleName == ExitDialog::class.java.simpleName) {
                "Current visible fragment: ${fragment::class.java.simpleName}"
                return true
            }
        }
    }
    return false
}

/**
 * The last click time lives in this closure, so each call installs its own window. With the
 * default 1000 ms, clicks at 0, 400 and 1100 ms run the first and third.
 */
fun View.setThrottledClickListener(
    throttleMillis: Long = 1000L,
    onClick: (View) -> Unit,
) {
    var lastClickTime = 0L
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // A skipped click leaves lastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (currentTime - lastClickTime < throttleMillis) return@setOnClickListener
        lastClickTime = currentTime
        onClick(view)
    }
}

fun Fragment.showDialogSafelyFromFragment(dialogFragment: DialogFragment, tag: String) {
    // This check must come first because requireActivity throws on a detached fragment; the
    // isStateSaved check stops show from committing after onSaveInstanceState, where the commit
    // would throw.
    if (activity == null) return
    if (!(requireActivity().isFinishing || requireActivity().isDestroyed || requireActivity().supportFragmentManager.isStateSaved)) {
        dialogFragment.show(requireActivity().supportFragmentManager, tag)
    }
}

fun FragmentActivity.showDialogSafely(dialogFragment: DialogFragment, tag: String) {
    // The dialog is dropped without notice when the activity is finishing, destroyed or has
    // already saved its state.
    if (!(isFinishing || isDestroyed || supportFragmentManager.isStateSaved)) {
        dialogFragment.show(supportFragmentManager, tag)
    }
}

fun Activity.openUrlInBrowser(url: String) {
    if (isFinishing) return
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task. Failures such as no app
        // handling the URL are caught and not rethrown, so nothing visible happens.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }.onFailure {
        "start web error ${it.message}"
    }
}

/**
 * Activity.startActivity with Bundle extras and optional finish.
 */
fun Activity.startActivityWithBundle(cls: Class<*>, bundle: Bundle, finishSelf: Boolean = false) {
    // When finishSelf is set, finish runs after startActivity so the new screen is already
    // launched.
    if (isFinishing) return
    val intent = Intent(this, cls).apply {
        putExtras(bundle)
    }
    startActivity(intent)
    if (finishSelf) finish()
}

/**
 * Activity.startActivityForResult with optional bundle and finish.
 */
fun Activity.startActivityForResultWithBundle(
    cls: Class<*>,
    finishSelf: Boolean = false,
    bundle: Bundle? = null,
    requestCode: Int = 200,
) {
    if (isFinishing) return
    // Unless a caller passes another code, onActivityResult receives 200. With finishSelf true
    // this activity finishes right after the launch, so it is not around to handle that result.
    startActivityForResult(Intent(this, cls).apply {
        if (bundle != null) {
            putExtras(bundle)
        }
    }, requestCode)
    if (finishSelf) finish()
}

/**
 * Fragment.startActivity shortcut.
 */
fun Fragment.startActivityFromFragment(cls: Class<*>, finishSelf: Boolean = false) {
    // Nothing is launched from a detached fragment, and finishSelf finishes the host activity, not
    // the fragment.
    val ctx = activity ?: return
    ctx.startActivity(Intent(ctx, cls))
    if (finishSelf) ctx.finish()
}

/**
 * The object form the screens call: the receiver of the extension above comes first.
 */
object ActivityLauncher {
    /**
     * Forwards unchanged to the extension with the same defaults, so object calls and extension
     * calls behave the same.
     */
    fun startActivityForResultWithBundle(
        activity: Activity,
        activityClass: Class<*>,
        finishSelf: Boolean = false,
        bundle: Bundle? = null,
        requestCode: Int = 200,
    ) = activity.startActivityForResultWithBundle(activityClass, finishSelf, bundle, requestCode)
}

/**
 * The merge screen and the file manager reach the same launcher as ActivityNav.
 */
typealias ActivityNav = ActivityLauncher
