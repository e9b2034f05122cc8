package com.pelveno.pdfreader.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import com.pelveno.pdfreader.item.PdfFileItem

/**
 * The reader's helpers; they hand on to AdItemUtils, which holds the app's dialogs and screen checks.
 */
object AppUtils {
    fun isDarkMode(context: Context): Boolean = AdItemUtils.isDarkMode(context)

    /** Arabic is the app's only right-to-left language. */
    fun isRtl(): Boolean = AdItemUtils.isArabicLocale()

    fun getScreenWidth(context: Context): Int = AdItemUtils.getScreenWidth(context)

    fun showOpenFailedDialog(activity: FragmentActivity, onClose: () -> Unit) {
        with(AdItemUtils) { activity.showOpenFailDialog(onClose) }
    }

    /** [onResult] gets true when the user chose to save. */
    fun showSaveDialog(activity: FragmentActivity, onResult: (Boolean) -> Unit) {
        with(AdItemUtils) { activity.showSavePdfDialog(onResult) }
    }

    /**
     * The reader's "more" menu for [item]; "skip page" asks for a page of the [pageCount] pages and
     * hands its 0-based index to [onSkipPage], "print" runs [onPrint], the other entries run as from
     * a file's menu.
     */
    fun showMoreDialog(activity: FragmentActivity, item: PdfFileItem, pageCount: Int, onPrint: () -> Unit, onSkipPage: (Int) -> Unit) {
        // with(AdItemUtils) brings its FragmentActivity extensions into scope.
        with(AdItemUtils) {
            activity.showDetailsMoreMenuDialog(item, canPrint = true) { menuCode, file ->
                if (menuCode == MenuActionCodes.instance.skipPage) {
                    activity.showSkipPageDialog(pageCount, onSkipPage)
                } else if (menuCode == MenuActionCodes.PDF_PRINT) {
                    onPrint()
                } else {
                    activity.handleMenuAction(menuCode, file, isFromMenu = true)
                }
            }
        }
    }

    /** Runs [show] the first time only: the edit guide is shown once per install. */
    fun checkEditGuide(activity: FragmentActivity, show: () -> Unit) {
        // The flag is stored before show runs, so a second call during the guide does not show it
        // again.
        if (Prefs.getBoolean2(Prefs.editGuideKey, false)) return
        Prefs.putBoolean3(Prefs.editGuideKey, true)
        show()
    }
}
