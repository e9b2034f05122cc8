/*
 * Collects the app's UI helpers into one object: date and size formatting, keyboard and night-mode
 * switches, locale and default-viewer checks, dialog launchers and a menu-code dispatcher. The
 * dialog launchers extend a nullable FragmentActivity and return early on null, so a screen can
 * call them with a possibly missing activity; each builds a dialog fragment, wires its callbacks
 * and passes it to showDialogSafely with a fixed tag. handleMenuAction routes a menu code to one
 * of these dialogs, to a navigation helper or to a background task, usually after sending an
 * Analytics event. The navigation helpers share state through
 * PdfApplication.instance.appViewModel: they post the selected item or file list first and start
 * the target activity second. Screens without all-files access get a permission dialog whose
 * callback re-runs the helper. The wrappers near the end expose the receiver-style members in an
 * argument-style form under separate JVM names.
 */
package com.pelveno.pdfreader.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintManager
import android.text.format.Formatter
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cherry.lib.doc.util.FileUtils
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.adapter.PrintPdfAdapter
import com.pelveno.pdfreader.item.PdfFileItem
import com.pelveno.pdfreader.manager.AdManager2
import com.pelveno.pdfreader.ui.ScanPDFActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.dialog.DeleteFileDialog
import com.pelveno.pdfreader.ui.dialog.DetailsDialog
import com.pelveno.pdfreader.ui.dialog.DetailsMoreMenuDialog
import com.pelveno.pdfreader.ui.dialog.EnterPasswordDialog
import com.pelveno.pdfreader.ui.dialog.ExitDialog
import com.pelveno.pdfreader.ui.dialog.GpReviewDialog
import com.pelveno.pdfreader.ui.dialog.LockResultDialog
import com.pelveno.pdfreader.ui.dialog.MergeExitDialog
import com.pelveno.pdfreader.ui.dialog.MoreMenuDialog
import com.pelveno.pdfreader.ui.dialog.OpenFailDialog
import com.pelveno.pdfreader.ui.dialog.PermissionDialog
import com.pelveno.pdfreader.ui.dialog.RenameDialog
import com.pelveno.pdfreader.ui.dialog.SavePdfDialog
import com.pelveno.pdfreader.ui.dialog.ScanGuideDialog
import com.pelveno.pdfreader.ui.dialog.SkipPageDialog
import com.pelveno.pdfreader.ui.dialog.ZoomGuideDialog
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.other.OtherFileListFragment
import com.pelveno.pdfreader.ui.pdf.PdfListFragment
import com.pelveno.pdfreader.ui.pdf.merge.PdfMergeActivity
import com.pelveno.pdfreader.ui.pdf.password.PasswordOperationsActivity
import com.pelveno.pdfreader.ui.pdf.split.PdfSplitActivity
import com.pelveno.pdfreader.ui.pdf.split.PdfSplitNextActivity
import com.pelveno.pdfreader.ui.settings.SettingsActivity
import analytics.keys.AdConfig
import analytics.keys.BundleKeys
import analytics.keys.FileType
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import com.pelveno.pdfreader.common.Constants as PdfFileProvider
import analytics.keys.PrefKeys
import app.language.LanguageManager
import android.annotation.SuppressLint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.pelveno.pdfreader.db.FileMetadataRepository

/**
 * 通用工具方法集合：对话框、菜单操作、格式化等。
 */
object AdItemUtils {

    /**
     * Function object that ignores the item it is given and always shows the details dialog for
     * the item captured at construction.
     */
    private class ItemActionForwarder(
        private val activity: FragmentActivity,
        private val item: PdfFileItem
    ) : (PdfFileItem?) -> Unit {
        override fun invoke(updatedItem: PdfFileItem?) {
            activity.showDetailsDialog(item)
        }
    }

    /**
     * Function object that asks AdManager2.instance.requestStoragePermission for the captured
     * activity and hands it a nested callback, which starts ScanPDFActivity for that same
     * activity.
     */
    private class ShowScanDialog(private val activity: FragmentActivity) : () -> Unit {
        override fun invoke() {
            AdManager2.instance.requestStoragePermission(activity, OpenScanActivity(activity))
        }

        private class OpenScanActivity(private val activity: FragmentActivity) : () -> Unit {
            override fun invoke() {
                ScanPDFActivity.start(activity)
            }
        }
    }

    /**
     * Adapts a no-argument callback to the (PdfFileItem) -> Unit shape by dropping the item, so a
     * plain action can be passed where an item listener is expected.
     */
    class ItemCallbackAdapter(private val callBack: () -> Unit) :
        (PdfFileItem) -> Unit {
        override fun invoke(item: PdfFileItem) {
            callBack()
        }
    }

    /**
     * Handles the result of a set-password dialog: a null result is a failure, anything else is a
     * success. The captured callBack runs after the toast in both cases.
     */
    private class LockItemCallback(
        private val activity: FragmentActivity,
        private val item: PdfFileItem,
        private val callBack: () -> Unit
    ) : (PdfFileItem?) -> Unit {
        override fun invoke(newItem: PdfFileItem?) {
            if (newItem == null) {
                Toast.makeText(activity, R.string.toast_lock_fail, Toast.LENGTH_SHORT).show()
            } else {
                // The media scan uses the path of the item captured at construction, not of
                // newItem; once the scan reports back, ResetLockCallback sends the refresh
                // broadcast.
                AdManager2.instance.scanMediaFile(item.filePath, ResetLockCallback)
                Toast.makeText(activity, R.string.toast_lock_success, Toast.LENGTH_SHORT).show()
            }
            callBack()
        }

        /**
         * Stateless singleton, so the same instance is reused for every scan; it only sends
         * AdManager2's refresh broadcast.
         */
        private object ResetLockCallback : () -> Unit {
            override fun invoke() {
                AdManager2.instance.sendRefreshBroadcast()
            }
        }
    }

    /**
     * Same success and failure split as LockItemCallback for an unlock result, with no media scan
     * and no broadcast.
     */
    private class UnlockItemCallback(
        private val activity: FragmentActivity,
        private val callBack: () -> Unit
    ) : (PdfFileItem?) -> Unit {
        override fun invoke(newItem: PdfFileItem?) {
            if (newItem == null) {
                Toast.makeText(activity, R.string.toast_unlock_fail, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, R.string.toast_unlock_success, Toast.LENGTH_SHORT).show()
            }
            callBack()
        }
    }

    /**
     * Rating handler: the flag is written before the branch, so any rating counts. Example: a
     * rating of 4 only shows the hint toast, and a rating of 5 opens the store listing.
     */
    private class RateAppCallback(private val activity: FragmentActivity) :
        (Int) -> Unit {
        override fun invoke(rating: Int) {
            PrefsHelper.instance.putBoolean3("key_reviewed", true)
            if (rating < 5) {
                Toast.makeText(activity, R.string.toast_rate_hint, Toast.LENGTH_SHORT).show()
            } else {
                ViewAnimHelper.openAppStoreListing(activity)
            }
        }
    }

    /**
     * No-op singleton passed as the inner callBack of LockItemCallback and UnlockItemCallback in
     * handleMenuAction, where the outer callBack is invoked separately right after.
     */
    private object EmptyCallback : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Runs FileMetadataRepository.removeBookmark keyed by the item's file path; handleMenuAction
     * launches it on Dispatchers.IO for the removeFilePath code.
     */
    private suspend fun removeFilePath(item: PdfFileItem) {
        FileMetadataRepository.removeBookmark(item.filePath)
    }

    /**
     * Runs FileMetadataRepository.clearLastViewTime for the item's path; handleMenuAction launches
     * it on Dispatchers.IO for the saveFilePath code.
     */
    private suspend fun saveFilePath(item: PdfFileItem) {
        FileMetadataRepository.clearLastViewTime(item.filePath)
    }

    /**
     * 显示输入密码解锁对话框。
     */
    fun FragmentActivity?.showEnterPasswordDialog(
        item: PdfFileItem,
        cancelClick: () -> Unit = {},
        onClick: (PdfFileItem) -> Unit
    ) {
        // A null receiver makes the call a no-op, with no dialog and no callbacks; every
        // receiver-style dialog helper below starts with the same guard.
        if (this == null) return
        EnterPasswordDialog().run {
            // EnterPasswordDialog is shared by three helpers, and the code posted here
            // (enterPassword, openPassword or setPassword) sets which operation it runs.
            postDialogData(MenuActionCodes.enterPassword, item)
            setOnConfirm {
                // Only a non-null confirm result reaches onClick; a null result is dropped without
                // any callback.
                it?.let(onClick)
            }
            setOnCancel {
                cancelClick.invoke()
            }
            // The tag matches the one used by the open-password and set-password dialogs.
            showDialogSafely(this, "tag_lock")
        }
    }

    /**
     * 按 yyyyMMdd_HHmmss 格式化时间戳
     * */
    fun formatTimestampCompact(timestamp: Long): String {
        // Builds a new SimpleDateFormat on every call using the default locale; these formatters
        // are not thread-safe, so no instance is shared between threads.
        val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        return dateFormat.format(Date(timestamp))
    }

    /**
     * 打印PDF
     *
     * 将 Bitmap 列表交给系统 PrintManager 打印。
     */
    fun printBitmaps(
        printManager: PrintManager,
        activity: Activity,
        fileName: String,
        bitmaps: List<Bitmap>,
    ) {
        // Any exception thrown while starting the job is caught and only its stack trace is
        // printed, so the caller is not told about the failure. The job name is the app name plus
        // " Document", and null attributes leave the print dialog's defaults in place.
        runCatching {
            // 构造打印任务，使用自己的 PrintPdfAdapter 渲染 bitmaps
            printManager.print(
                activity.getString(R.string.app_name) + " Document",
                PrintPdfAdapter(activity, fileName, bitmaps),
                null
            )
        }.onFailure { it.printStackTrace() }
    }

    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDate(time: Long): String {
        var realTime = time
        // Values with fewer than 13 digits are treated as seconds and scaled to milliseconds; for
        // example, a 10-digit seconds value gains three zeros. Zero stays zero.
        if (realTime.toString().length < 13) realTime *= 1000
        val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return mSimpleDateFormat.format(Date(realTime))
    }

    /**
     * 进度动画效果实现：0~100 进度，5 秒线性动画。
     */
    fun animateProgress(progressBar: ProgressBar, onAnimationEnd: () -> Unit) {
        // Animates through the bar's setProgress from 0 to 100 over 5000 ms at constant speed,
        // whatever the bar's max is.
        val animator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // AnimatorListenerAdapter's onAnimationEnd also fires after a cancel, so the
                // callback runs whether the animation finishes or is cancelled.
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd.invoke()
                }
            })
        }
        // The animator is started and not returned, so callers hold no handle to cancel it.
        animator.start()
    }


    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDateTime(date: Long): String {
        // 兼容时间单位是秒的情况，修正为毫秒
        var realDate = date
        // Same seconds-to-milliseconds rule as formatDate: any value under 13 digits is multiplied
        // by 1000 before formatting.
        if (realDate.toString().length < 13) {
            realDate *= 1000
        }
        // HH gives a 24-hour clock, and the default locale formats the digits.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(realDate))
    }

    /**
     * A null activity does nothing; a null or empty selection shows the "no selection" toast;
     * otherwise the whole list goes to AdManager2.sharePdfFiles.
     */
    fun printSelectedFiles(context: Activity?, selectedList: List<PdfFileItem>?) {
        if (context ==  null) return
        if (selectedList.isNullOrEmpty()) {
            Toast.makeText(
                context,
                R.string.toast_delete_tip_no_select,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AdManager2.sharePdfFiles(context, selectedList)
    }

    /**
     * Uses the system display density, not a context's. Adding 0.5 before truncation rounds to
     * nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is 28 px.
     */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * 跳转到拆分下一步页面。
     */
    private fun openSplitNext(activity: FragmentActivity, item: PdfFileItem) {
        // The item is posted to the shared selectedItem first and the split-next screen is started
        // second. postValue delivers on the main thread later, so the new screen sees the item
        // once it observes the LiveData.
        PdfApplication.instance.appViewModel.selectedItem.postValue(item)
        activity.startActivityForResultWithBundle(PdfSplitNextActivity::class.java)
    }

    /**
     * Builds a placeholder entry with an empty path, zero numbers and the request id as its fourth
     * argument, marked with isAd = true.
     */
    fun createAdItem(requestId: String) =
        PdfFileItem("", 0, 0, requestId).apply {
            isAd = true
        }

    /**
     * 跳转到拆分页面，无权限时先弹出权限对话框。
     */
    fun openSplitActivity(activity: FragmentActivity) {
        // Permission gate: the dialog callback calls this same function, so access is checked
        // again and the dialog appears again if it is still missing. openMergeWithCurrentList and
        // openPasswordActivity use the same pattern.
        if (!AdManager2.hasAllFilesAccess(activity)) {
            activity.showPermissionDialog {
                openSplitActivity(activity)
            }
        } else {
            activity.startActivityForResultWithBundle(PdfSplitActivity::class.java)
        }
    }

    /**
     * 获取文件信息（日期和大小）
     */
    fun formatFileInfo(context: Context?, item: PdfFileItem): String {
        // The date goes through formatDate, so a seconds-based fileDate is scaled to milliseconds
        // first.
        val date: String = formatDate(item.fileDate)
        val fileSize: String? =
            context?.let { formatFileSize2(it, item.fileLength) }
        // The two parts are joined by one space; with a null context fileSize is null, and %s
        // renders it as the text null.
        return String.format("%s %s", date, fileSize)
    }

    /**
     * 创建 Fragment 列表
     */
    fun createFragments(mBottomToolKey: Int): List<Fragment> {
        // Returns four fragments in a fixed order: the PDF list first, then three
        // OtherFileListFragment instances keyed by FileType.second, third and fourth. All four
        // carry the same bottomToolKey.
        val mPDFFragment: Fragment = PdfListFragment()
        val mPdfArgs = Bundle().apply {
            putInt(BundleKeys.bottomToolKey, mBottomToolKey)
        }
        mPDFFragment.arguments = mPdfArgs

        val mDocFragment: Fragment = OtherFileListFragment()
        val mDocArgs = Bundle().apply {
            putInt(BundleKeys.fileTypeKey, FileType.second)
            putInt(BundleKeys.bottomToolKey, mBottomToolKey)
        }
        mDocFragment.arguments = mDocArgs

        val mPPTFragment: Fragment = OtherFileListFragment()
        val mPPTArgs = Bundle().apply {
            putInt(BundleKeys.fileTypeKey, FileType.third)
            putInt(BundleKeys.bottomToolKey, mBottomToolKey)
        }
        mPPTFragment.arguments = mPPTArgs

        val mExcelFragment: Fragment = OtherFileListFragment()
        val mExcelArgs = Bundle().apply {
            putInt(BundleKeys.fileTypeKey, FileType.fourth)
            putInt(BundleKeys.bottomToolKey, mBottomToolKey)
        }
        mExcelFragment.arguments = mExcelArgs

        return listOf(mPDFFragment, mDocFragment, mPPTFragment, mExcelFragment)
    }

    /**
     * 根据文件类型获取tab
     */
    fun getFileTypeTab(path: String): Int {
        // Maps FileUtils type codes onto FileType values: 2 gives first, 4 or 5 gives second, 6 or
        // 7 gives third, and 8, 9 or any other code gives fourth. Example: code 3 gives fourth.
        val fileType = FileUtils.getFileTypeForUrl(path)
        return when (fileType) {
            2 -> FileType.first

            4, 5 -> FileType.second

            6, 7 -> FileType.third

            8, 9 -> FileType.fourth

            else -> FileType.fourth
        }
    }

    /**
     * 获取文件日期（API 26 起取最后修改时间），失败时返回空字符串
     */
    @SuppressLint("SimpleDateFormat")
    fun getFileModifiedDate(filePath: String): String {
        return runCatching {
            // From API 26 this reads the modification time from the file attributes. Older
            // versions use File.lastModified. Any exception, such as a missing path on API 26+,
            // makes the result an empty string.
            val simpleDateFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mPath: Path = Paths.get(filePath)
                val mAttr: BasicFileAttributes =
                    Files.readAttributes(mPath, BasicFileAttributes::class.java)
                // On API 26 and later the attribute time is already in milliseconds and is
                // formatted directly, without formatDateTime's digit rule.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(mAttr.lastModifiedTime().toMillis()))
            } else {
                // File.lastModified returns 0 for a missing file, so on older versions a missing
                // path formats time zero instead of producing an empty string.
                formatDateTime(File(filePath).lastModified())
            }
            simpleDateFormat
        }.getOrDefault("")
    }

    /**
     * 根据当前时间生成文件名
     */
    fun generateFileName(): String {
        // "PDF_" is followed by the current local time in the compact pattern, so two calls within
        // the same second give the same name.
        val cal = Calendar.getInstance(Locale.getDefault())
        return "PDF_" + SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(cal.time)
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        // Falls back to 0 if resources or displayMetrics is null.
        return context.resources?.displayMetrics?.widthPixels ?: 0
    }


    /**
     * 隐藏键盘
     */
    fun hideKeyboard(context: Context, editText: EditText) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            editText.windowToken, 0
        )
    }

    /**
     * 显示键盘
     */
    fun showKeyboard(context: Context, editText: EditText) {
        // showSoftInput only acts on a focused view, so focus is requested first; SHOW_IMPLICIT is
        // a request the system may decline.
        editText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            editText, InputMethodManager.SHOW_IMPLICIT
        )
    }

    /**
     * 检查当前语言是否为阿拉伯语
     */
    fun isArabicLocale(): Boolean {

        // With no saved language, the app configuration's first locale is used. runCatching
        // catches any Throwable from the locales list and falls back to the older single-locale
        // field.
        val locale: Locale = if (LanguageManager.savedLanguage == null) {
            kotlin.runCatching {
                PdfApplication.instance.resources.configuration.locales[0]
            }.getOrElse {
                PdfApplication.instance.resources.configuration.locale
            }
        } else {
            LanguageManager.savedLanguage?.run {
                // A saved language becomes a Locale built from its language and country codes;
                // en-US applies only if savedLanguage reads as null at this point.
                Locale(languageCode, countryCode)
            } ?: Locale("en", "US")
        }

        // Only the language part is compared, so Arabic in any region returns true.
        return locale.language == "ar"
    }

    fun isDarkMode(context: Context): Boolean {
        val owner = context
        // The infix and binds tighter than ==, so the masked night bits are what gets compared.
        // This reads the context's resolved configuration, which includes any app-level night
        // override.
        return owner.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * uri 是否是 pdf 文件
     */
    fun isPdfUri(uri: Uri): Boolean {
        // Only an exact "application/pdf" type reported by the content resolver counts; a null or
        // any other type returns false.
        return PdfApplication.instance.contentResolver.getType(uri) == "application/pdf"
    }


    /**
     * 当前 APP 是否为系统默认的 PDF 阅读器.
     */
    fun isPdfViewerDefault(): Boolean {
        // Resolves a VIEW intent for the PDF URI from PdfFileProvider with MATCH_DEFAULT_ONLY.
        // When several apps qualify and none is the default, the system chooser is returned, its
        // package differs and the result is false.
        val packageManager = PdfApplication.instance.packageManager
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(PdfFileProvider.getPdfUri(), "application/pdf")
        }
        return packageManager.resolveActivity(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )?.activityInfo?.run {
            // A null activityInfo or no resolved activity also yields false.
            PdfApplication.instance.packageName == (packageName ?: "")
        } ?: false
    }

    fun isSystemNightMode(context: Context): Boolean {
        // Reads the UiModeManager from the application instance, not from the passed context.
        // nightMode is YES only for an explicit night setting, so auto or custom modes return
        // false.
        val uiManager =
            PdfApplication.instance.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiManager.nightMode == UiModeManager.MODE_NIGHT_YES
    }

    /**
     * 格式化文件大小（转为大写）
     */
    fun formatFileSize2(context: Context, size: Long): String {
        // The context's locale formats the size, which is then uppercased with the default locale;
        // for example "1.5 kB" becomes "1.5 KB".
        return Formatter.formatFileSize(context, size).uppercase(Locale.getDefault())
    }

    /**
     * 使用协程确保在 IO 线程执行
     */
    suspend fun loadTextInBackground(fileUrl: String): String? {
        // Suspends the caller while moveFileToDocuments runs on the IO dispatcher, and returns its
        // result, which may be null.
        return withContext(Dispatchers.IO) {
            moveFileToDocuments(fileUrl)
        }
    }


    /**
     * 首次调用时发送一次事件并记录标记。
     */
    fun initialize() {
        // One-time gate: the event is sent while the flag is still false, and the flag is written
        // afterwards, so later calls skip both steps.
        if (!Prefs.getBoolean2(PrefKeys.firstCreate, false)) {
            Analytics.sendEvent(AdConfig.permissionRequested)
            Prefs.putBoolean3(PrefKeys.firstCreate, true)
        }
    }


    fun resetNightMode() {
        when {
            // On API 31 and later the app's night mode is set through UiModeManager, which the
            // system keeps per app; older versions use AppCompatDelegate, whose setting lives only
            // in the running process.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                (PdfApplication.instance.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
                    .setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    /**
     * 设置全局日夜间模式。
     */
    fun setNightMode(on: Boolean) {
        // Branches are tried in order, so on API 31 and later the on branch below is never
        // reached. Example: API 30 with on = true reaches AppCompatDelegate with MODE_NIGHT_YES.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                (PdfApplication.instance.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).run {
                    if (on) {
                        setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
                    } else {
                        setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
                    }
                }
            }

            on -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }


    /**
     * 显示删除确认对话框。
     */
    fun FragmentActivity?.showDeleteFileDialog(onClick: () -> Unit) {
        if (this == null) return
        val dialog = DeleteFileDialog().apply {
            // onClick runs only from the dialog's confirm listener; closing the dialog any other
            // way runs nothing.
            setOnConfirmListener { onClick.invoke() }
        }
        showDialogSafely(dialog, "tag_delete_file")
    }

    /**
     * 删除所选文件，未选择时提示。
     */
    fun FragmentActivity?.deleteSelectedFiles(list: List<PdfFileItem>?) {
        if (this == null) return
        // With a non-empty list nothing is deleted until the user confirms, and AnimDeleteAction
        // then receives the activity and the whole list.
        if (!list.isNullOrEmpty()) {
            showDeleteFileDialog {
                AnimDeleteAction(this, list).invoke()
            }
        } else {
            Toast.makeText(this, R.string.toast_delete_tip_no_select, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * 显示详情对话框，展示文件的详细信息。
     */
    fun FragmentActivity?.showDetailsDialog(item: PdfFileItem) {
        if (this == null) return
        val dialog = DetailsDialog()
        // The item is handed to the dialog before it is shown, so the dialog has its data when it
        // first appears.
        dialog.showItem(item)
        showDialogSafely(dialog, "tag_details")
    }

    fun FragmentActivity?.showDetailsMoreMenuDialog(
        item: PdfFileItem,
        canPrint: Boolean = false,
        toMenu: (Int, PdfFileItem?) -> Unit
    ) {
        if (this == null) return

        val dialog = DetailsMoreMenuDialog()
        // canPrint is set before showing; the argument-style wrapper below never passes it, so it
        // stays false for those callers.
        dialog.canPrint = canPrint
        dialog.setItem(item)
        // Each menu code is forwarded together with the item passed in here, not with any item the
        // dialog might return.
        dialog.setOnMenuClick { menuCode ->
            toMenu(menuCode, item)
        }

        showDialogSafely(dialog, "tag_details_more_menu")
    }

    /**
     * 显示“扫描使用说明”引导对话框。
     */
    fun FragmentActivity?.showScanGuideDialog() {
        if (this == null) return
        showDialogSafely(ScanGuideDialog(), "tag_guide")
    }

    /**
     * 显示退出确认对话框，已有退出对话框时不重复显示。
     */
    fun FragmentActivity?.showExitDialog(onClick: (Boolean) -> Unit) {
        if (this == null) return
        // Returns without creating anything when hasVisibleExitDialogInActivity reports one
        // already on screen, so repeated calls do not stack exit dialogs.
        if (hasVisibleExitDialogInActivity()) return
        val dialog = ExitDialog().apply {
            // The dialog's boolean result is handed to onClick unchanged.
            setOnResult(onClick)
        }
        showDialogSafely(dialog, "tag_exit")
    }


    fun FragmentActivity?.showMergeExitDialog(onClick: () -> Unit) {
        if (this == null) return
        val dialog = MergeExitDialog().apply {
            // onClick runs only on confirm.
            setOnConfirm { onClick.invoke() }
        }
        showDialogSafely(dialog, "tag_exit_merge")
    }

    /**
     * 显示更多菜单对话框。
     */
    fun FragmentActivity?.showMoreMenuDialog(item: PdfFileItem, startX: Int, toMenu: (Int, PdfFileItem) -> Unit) {
        if (this == null) return
        val dialog = MoreMenuDialog().apply {
            // The item and startX are handed to the dialog, and each chosen menu code is forwarded
            // to toMenu with the same item.
            setItemAndMenu(item, startX) {
                toMenu(it, item)
            }
        }
        showDialogSafely(dialog, "tag_more_menu")
    }

    /**
     * 显示打开失败对话框。
     */
    fun FragmentActivity?.showOpenFailDialog(callBack: () -> Unit) {
        if (this == null) return
        val dialog = OpenFailDialog().apply {
            // callBack is handed to the dialog as is; when it runs is up to OpenFailDialog.
            setCallBack(callBack)
        }
        showDialogSafely(dialog, "tag_open_fail")
    }

    /**
     * 显示权限申请对话框。
     */
    fun FragmentActivity?.showPermissionDialog(toSetting: () -> Unit) {
        if (this == null) return
        // The result lambda ignores whatever the dialog reports, so toSetting runs whenever the
        // dialog fires its result; callers pass a retry of the gated action or the action itself.
        showDialogSafely(PermissionDialog().apply { setOnPermissionResult { toSetting.invoke() } }, "tag_permission")
    }

    /**
     * 打开 PDF 时，输入密码进行解锁对话框。
     * @param isFromMenu 是否来自列表或滑动操作菜单（true）
     */
    fun FragmentActivity?.showOpenPasswordDialog(
        item: PdfFileItem,
        isFromMenu: Boolean = false,
        onClick: (PdfFileItem?) -> Unit
    ) {
        if (this == null) return
        EnterPasswordDialog().run {
            postDialogData(MenuActionCodes.openPassword, item)
            setOnConfirm {
                // Unless the call comes from a menu, -1 is added to the shared lockList once: [3]
                // becomes [3, -1], and [3, -1] stays as it is. A null list counts as empty and
                // becomes [-1]. distinct() does not change the membership test.
                if (!isFromMenu && (-1) !in PdfApplication.instance.appViewModel.lockList.value.orEmpty()
                        .distinct()
                ) {
                    PdfApplication.instance.appViewModel.lockList.run {
                        // Assigning value is LiveData.setValue, which LiveData allows only on the
                        // main thread.
                        this.value = this.value.orEmpty().toMutableList().apply {
                            if (none { it == -1 }) add(-1)
                        }
                    }
                }
                // onClick runs after the list update and may receive null.
                onClick.invoke(it)
            }
            showDialogSafely(this, "tag_lock")
        }
    }

    /**
     * 重命名 PDF。
     */
    fun FragmentActivity?.showRenameDialog(item: PdfFileItem, onClick: (PdfFileItem) -> Unit) {
        if (this == null) return
        // onClick receives the item produced by the rename dialog.
        showDialogSafely(RenameDialog().apply { showRename(item) { onClick.invoke(it) } }, "tag_rename")
    }

    fun FragmentActivity?.showRenameScanDialog(
        item: PdfFileItem,
        onClick: (PdfFileItem) -> Unit,
        onCancel: () -> Unit
    ) {
        if (this == null) return
        val dialog = RenameDialog().apply { showRename(item) { onClick.invoke(it) } }
        // onCancel is registered as the dialog's dismiss callback.
        dialog.setDismissCallback(onCancel)
        showDialogSafely(dialog, "tag_rename_scan")
    }

    /**
     * 显示上锁成功对话框。
     */
    fun FragmentActivity?.showLockResultDialog(item: PdfFileItem, onClick: (PdfFileItem?) -> Unit) {
        if (this == null) return
        showDialogSafely(LockResultDialog().apply {
            // The item is set before the click listener, and the listener forwards the
            // possibly-null item unchanged.
            setItem(item)
            setOnItemClick { onClick.invoke(it) }
        }, "tag_lock_result")
    }

    /**
     * 显示保存 PDF 对话框。
     */
    fun FragmentActivity?.showSavePdfDialog(onClick: (Boolean) -> Unit) {
        if (this == null) return
        // The dialog's boolean result goes straight to onClick.
        showDialogSafely(SavePdfDialog().apply { setResultCallback(onClick) }, "tag_save_pdf")
    }

    /**
     * 为 PDF 设置密码对话框。
     * @param isFromMenu 是否来自列表或滑动操作菜单（true）
     */
    fun FragmentActivity?.showSetPasswordDialog(
        item: PdfFileItem,
        isFromMenu: Boolean = false,
        onClick: (PdfFileItem?) -> Unit
    ) {
        if (this == null) return
        EnterPasswordDialog().run {
            postDialogData(MenuActionCodes.setPassword, item)

            setOnConfirm {
                // Same -1 marker rule as the open-password dialog. Event teamSdk253 is sent only
                // when the marker is added; otherwise teamSdk252 is sent. Example: a non-menu call
                // with -1 already in the list sends teamSdk252.
                if (!isFromMenu && (-1) !in PdfApplication.instance.appViewModel.lockList.value.orEmpty()
                        .distinct()
                ) {
                    PdfApplication.instance.appViewModel.lockList.run {
                        this.value = this.value.orEmpty().toMutableList().apply {
                            if (none { it == -1 }) add(-1)
                        }
                    }
                    Analytics.sendEvent(AdConfig.teamSdk253)
                } else {
                    Analytics.sendEvent(AdConfig.teamSdk252)
                }
                // lifecycleScope runs onClick on the main dispatcher and drops it if the activity
                // is destroyed before it starts.
                this@showSetPasswordDialog.lifecycleScope.launch {
                    onClick.invoke(it)
                }
            }
            showDialogSafely(this, "tag_lock")
        }
    }

    /**
     * 显示跳页输入对话框
     */
    fun FragmentActivity?.showSkipPageDialog(totalPage: Int, onClick: (Int) -> Unit) {
        if (this == null) return
        // totalPage sets the dialog's page range, and the chosen page goes to onClick.
        showDialogSafely(SkipPageDialog().apply { setPageRange(totalPage) { onClick.invoke(it) } }, "tag_skip_page")
    }

    fun FragmentActivity?.launchIoTask(onClick: (Int) -> Unit) {
        if (this == null) return
        // The current sort type is read on the IO dispatcher; the sort dialog then shows on the
        // main thread and passes the chosen id to onClick.
        this.lifecycleScope.launch(Dispatchers.IO) { LoadSortTypeTask(this@launchIoTask, onClick).load() }
    }

    /**
     * 显示缩放使用说明对话框。
     */
    fun FragmentActivity?.showZoomGuideDialog(onEvent: () -> Unit) {
        if (this == null) return
        // onEvent runs when the zoom guide is dismissed.
        showDialogSafely(ZoomGuideDialog().apply { setOnDismissed(onEvent) }, "tag_zoom")
    }

    fun FragmentActivity?.showGpReviewDialog(onClick: (Int) -> Unit) {
        if (this == null) return
        val dialog = GpReviewDialog().apply {
            // The raw rating value is handed to onClick; handleMenuAction decides what each value
            // does.
            setOnRate(onClick)
        }
        showDialogSafely(dialog, "tag_gp_review")
    }

    fun FragmentActivity?.handleMenuAction(
        menuCode: Int,
        item: PdfFileItem? = null,
        isFromMenu: Boolean = false,
        isSwiped: Boolean = false,
        callBack: () -> Unit = {}
    ) {
        // Unlike the dialog helpers, this also returns for a finishing activity. A code with no
        // matching branch does nothing.
        if (this == null || this.isFinishing) return
        when (menuCode) {
            MenuActionCodes.rename -> {
                item?.let {
                    // With a null item the rename branch sends no event and shows no dialog; the
                    // details and share branches follow the same rule.
                    Analytics.sendEvent(AdConfig.teamSdk27, "type" to it.fileType.toString())
                    showRenameDialog(it) { callBack.invoke() }
                }
            }

            MenuActionCodes.merge -> {
                // "1" marks a call from a menu and "2" any other call; the merge screen then gets
                // a copy of the currently loaded files.
                val formType = if (isFromMenu) "1" else "2"
                Analytics.sendEvent(AdConfig.teamSdk23, "type" to formType)
                openMergeWithCurrentList(this)
            }

            MenuActionCodes.scan -> {
                if (!AdManager2.hasAllFilesAccess(this)) {
                    // Without access, the permission callback starts the scanner directly instead
                    // of re-checking access, and the return ends the dispatch.
                    showPermissionDialog { ScanPDFActivity.start(this) }
                    return
                }
                ScanPDFActivity.start(this)
            }

            MenuActionCodes.details -> {
                item?.let {
                    Analytics.sendEvent(AdConfig.teamSdk29, "type" to it.fileType.toString())
                    showDetailsDialog(it)
                }
            }

            MenuActionCodes.share -> {
                item?.let {
                    Analytics.sendEvent(AdConfig.teamSdk30, "type" to it.fileType.toString())
                    AdManager2.sharePdfFile(this, it)
                }
            }

            MenuActionCodes.lock -> {
                if (isFromMenu) {
                    // From a menu, this code sends type "3" for a swipe and "1" otherwise, then
                    // routes the item to the split-next screen.
                    val formType = if (isSwiped) "3" else "1"
                    Analytics.sendEvent(AdConfig.teamSdk24, "type" to formType)
                    item?.let { pdfItem ->
                        if (AdManager2.isEncryptedPdf(pdfItem.filePath)) {
                            showEnterPasswordDialog(pdfItem) {
                                openSplitNext(this, pdfItem)
                            }
                        } else {
                            openSplitNext(this, pdfItem)
                        }
                    }
                } else {
                    Analytics.sendEvent(AdConfig.teamSdk24, "type" to "2")
                    openSplitActivity(this)
                }
            }

            MenuActionCodes.setPassword -> {
                if (isFromMenu) {
                    Analytics.sendEvent(AdConfig.teamSdk25, "type" to "1")
                    item?.let {
                        // isFromMenu is true here, so showSetPasswordDialog adds no -1 marker and
                        // sends teamSdk252. LockItemCallback shows the toast, and the outer
                        // callBack then runs whether the lock succeeded or not.
                        showSetPasswordDialog(it, isFromMenu) {
                            LockItemCallback(this, item!!, EmptyCallback).invoke(it)
                            callBack.invoke()
                        }
                    }
                } else {
                    Analytics.sendEvent(AdConfig.teamSdk25, "type" to "2")
                    // true opens PasswordOperationsActivity in lock mode; the open-password branch
                    // below passes false.
                    openPasswordActivity(this, true)
                }
            }

            MenuActionCodes.openPassword -> {
                if (isFromMenu) {
                    Analytics.sendEvent(AdConfig.teamSdk26, "type" to "1")
                    item?.let {
                        // Also called with isFromMenu = true, so no -1 marker is added before
                        // UnlockItemCallback reports the result.
                        showOpenPasswordDialog(it, isFromMenu) {
                            UnlockItemCallback(this, EmptyCallback).invoke(it)
                            callBack.invoke()
                        }
                    }
                } else {
                    Analytics.sendEvent(AdConfig.teamSdk26, "type" to "2")
                    openPasswordActivity(this, false)
                }
            }

            MenuActionCodes.settings -> {
                Analytics.sendEvent(AdConfig.teamSdk50)
                startActivityForResultWithBundle(SettingsActivity::class.java)
            }

            // The URL comes from PdfFileProvider; openUrlInBrowser handles opening it.
            MenuActionCodes.privacyPolicy -> openUrlInBrowser(PdfFileProvider.getPrivacyUrl())
            MenuActionCodes.terms -> openUrlInBrowser(PdfFileProvider.getTermsUrl())
            MenuActionCodes.language -> LanguageActivity.start(this)
            MenuActionCodes.delete -> {
                // The event is sent, and the dialog shown, even with a null item; in that case the
                // type is an empty string and confirming does nothing.
                val fileType = item?.fileType?.toString() ?: ""
                Analytics.sendEvent(AdConfig.teamSdk28, "type" to fileType)
                showDeleteFileDialog {
                    item?.let { LaunchAnimAction(it, this, callBack).invoke() }
                }
            }

            MenuActionCodes.saveFilePath -> {
                Analytics.sendEvent(AdConfig.teamSdk34)
                item?.let {
                    // Runs on IO inside the activity's lifecycleScope, so the work is cancelled if
                    // the activity is destroyed first.
                    lifecycleScope.launch(Dispatchers.IO) {
                        saveFilePath(it)
                    }
                }
            }

            MenuActionCodes.removeFilePath -> {
                Analytics.sendEvent(AdConfig.teamSdk33, "type" to "2")
                item?.let {
                    lifecycleScope.launch(Dispatchers.IO) {
                        removeFilePath(it)
                    }
                }
            }

            MenuActionCodes.gpReview -> {
                // Unlike RateAppCallback, this handler writes no preference flag.
                showGpReviewDialog () {
                    // 5 stars opens the store, and values up to 3 send feedback by email.
                    // Any other value does nothing here.
                    if (it == 5) {
                        ViewAnimHelper.openAppStoreListing(this)
                    } else if (it <= 3) {
                        sendFeedbackByEmail(this, it)
                    }
                }
            }
        }
    }


    /* ---------- 导航辅助 ---------- */

    fun FragmentActivity?.openMergeWithSelection(
        item: PdfFileItem,
        items: List<PdfFileItem>,
        formType: String,
    ) {
        // The event is sent before the null and finishing checks, so it is logged even when no
        // screen opens.
        Analytics.sendEvent(AdConfig.teamSdk23, "type" to formType)
        if (this == null || this.isFinishing) return
        // The list is built from copy() results, and isSelect is set on those results rather than
        // on the elements of items. Every entry whose path equals item's path is marked selected.
        val arrayList = ArrayList<PdfFileItem>(items.size).apply {
            for (fileItem in items) {
                add(fileItem.copy())
            }
        }.map {
            if (it.filePath == item.filePath) it.apply { isSelect = true } else it
        }
        // The list is posted before the merge screen starts, and that screen reads it from
        // fileList.
        PdfApplication.instance.appViewModel.fileList.postValue(arrayList)
        startActivityForResultWithBundle(PdfMergeActivity::class.java)
    }

    fun openMergeWithCurrentList(activity: FragmentActivity) {
        if (!AdManager2.hasAllFilesAccess(activity)) {
            activity.showPermissionDialog {
                openMergeWithCurrentList(activity)
            }
        } else {
            // If loadedFiles has no value, arrayList is null and null is posted to fileList.
            val arrayList = PdfApplication.instance.appViewModel.loadedFiles.value?.let { viewModelDataList ->
                ArrayList<PdfFileItem>(viewModelDataList.size).apply {
                    for (item in viewModelDataList) {
                        add(item.copy())
                    }
                }
            }
            PdfApplication.instance.appViewModel.fileList.postValue(arrayList)
            activity.startActivityForResultWithBundle(PdfMergeActivity::class.java)
        }
    }

    fun openPasswordActivity(activity: FragmentActivity, isLockAction: Boolean) {
        if (!AdManager2.hasAllFilesAccess(activity)) {
            activity.showPermissionDialog {
                openPasswordActivity(activity, isLockAction)
            }
        } else {
            val bundle = Bundle().apply {
                // lockKey tells PasswordOperationsActivity whether to lock (true) or unlock
                // (false).
                putBoolean(BundleKeys.lockKey, isLockAction)
            }
            activity.startActivityWithBundle(PasswordOperationsActivity::class.java, bundle)
        }
    }

    /* ---------- AdItemUtils.x(activity, ..) 调用形式 ---------- */

    val instance get() = this

    /*
     * The screens call the FragmentActivity? members above as AdItemUtils.x(activity, ..); each of
     * these hands the activity on as the receiver (under its own JVM name, which the receiver
     * form holds).
     */
    @JvmName("handleMenuActionFor")
    fun handleMenuAction(
        activity: FragmentActivity?,
        menuCode: Int,
        item: PdfFileItem? = null,
        isFromMenu: Boolean = false,
        isSwiped: Boolean = false,
        callBack: () -> Unit = {}
    ) = activity.handleMenuAction(menuCode, item, isFromMenu, isSwiped, callBack)

    /**
     * cancelClick defaults to a no-op, matching the receiver form's default.
     */
    @JvmName("showEnterPasswordDialogFor")
    fun showEnterPasswordDialog(
        activity: FragmentActivity?,
        item: PdfFileItem,
        cancelClick: () -> Unit = {},
        onClick: (PdfFileItem) -> Unit
    ) = activity.showEnterPasswordDialog(item, cancelClick, onClick)

    @JvmName("showSetPasswordDialogFor")
    fun showSetPasswordDialog(
        activity: FragmentActivity?,
        item: PdfFileItem,
        isFromMenu: Boolean = false,
        onClick: (PdfFileItem?) -> Unit
    ) = activity.showSetPasswordDialog(item, isFromMenu, onClick)

    @JvmName("showOpenPasswordDialogFor")
    fun showOpenPasswordDialog(
        activity: FragmentActivity?,
        item: PdfFileItem,
        isFromMenu: Boolean = false,
        onClick: (PdfFileItem?) -> Unit
    ) = activity.showOpenPasswordDialog(item, isFromMenu, onClick)

    @JvmName("showRenameDialogFor")
    fun showRenameDialog(activity: FragmentActivity?, item: PdfFileItem, onClick: (PdfFileItem) -> Unit) =
        activity.showRenameDialog(item, onClick)

    @JvmName("showRenameScanDialogFor")
    fun showRenameScanDialog(
        activity: FragmentActivity?,
        item: PdfFileItem,
        onClick: (PdfFileItem) -> Unit,
        onCancel: () -> Unit
    ) = activity.showRenameScanDialog(item, onClick, onCancel)

    @JvmName("showLockResultDialogFor")
    fun showLockResultDialog(activity: FragmentActivity?, item: PdfFileItem, onClick: (PdfFileItem?) -> Unit) =
        activity.showLockResultDialog(item, onClick)

    @JvmName("showMoreMenuDialogFor")
    fun showMoreMenuDialog(activity: FragmentActivity?, item: PdfFileItem, startX: Int, toMenu: (Int, PdfFileItem) -> Unit) =
        activity.showMoreMenuDialog(item, startX, toMenu)

    /**
     * canPrint is not forwarded, so dialogs opened through this wrapper always have canPrint =
     * false.
     */
    @JvmName("showDetailsMoreMenuDialogFor")
    fun showDetailsMoreMenuDialog(activity: FragmentActivity?, item: PdfFileItem, toMenu: (Int, PdfFileItem?) -> Unit) =
        activity.showDetailsMoreMenuDialog(item, toMenu = toMenu)

    @JvmName("showSkipPageDialogFor")
    fun showSkipPageDialog(activity: FragmentActivity?, totalPage: Int, onClick: (Int) -> Unit) =
        activity.showSkipPageDialog(totalPage, onClick)

    @JvmName("showExitDialogFor")
    fun showExitDialog(activity: FragmentActivity?, onClick: (Boolean) -> Unit) = activity.showExitDialog(onClick)

    @JvmName("showMergeExitDialogFor")
    fun showMergeExitDialog(activity: FragmentActivity?, onClick: () -> Unit) = activity.showMergeExitDialog(onClick)

    @JvmName("showOpenFailDialogFor")
    fun showOpenFailDialog(activity: FragmentActivity?, callBack: () -> Unit) = activity.showOpenFailDialog(callBack)

    @JvmName("showGpReviewDialogFor")
    fun showGpReviewDialog(activity: FragmentActivity?, onClick: (Int) -> Unit) = activity.showGpReviewDialog(onClick)

    @JvmName("deleteSelectedFilesFor")
    fun deleteSelectedFiles(activity: FragmentActivity?, list: List<PdfFileItem>?) = activity.deleteSelectedFiles(list)

    @JvmName("launchIoTaskFor")
    fun launchIoTask(activity: FragmentActivity?, onClick: (Int) -> Unit) = activity.launchIoTask(onClick)

    @JvmName("openMergeWithSelectionFor")
    fun openMergeWithSelection(activity: FragmentActivity?, item: PdfFileItem, items: List<PdfFileItem>, formType: String) =
        activity.openMergeWithSelection(item, items, formType)

    /**
     * 低分评价时发送反馈邮件：打开邮件应用，主题带应用名和星级；没有邮件应用时什么也不做。
     */
    fun sendFeedbackByEmail(activity: Activity, rating: Int) {
        runCatching {
            // mailto: with no address leaves the recipient empty. runCatching swallows the
            // exception thrown when no app handles the intent. For a rating of 2 the subject ends
            // with " feedback (2)".
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback ($rating)")
            })
        }
    }

    /**
     * 阅读页的原生广告：允许时在页面的 flNativeAdContainer 中显示一次，之后返回 false，
     * 以后的 resume 不再重复请求。
     */
    fun showNativeAdIfAllowed(activity: Activity, canShowAd: Boolean): Boolean {
        if (canShowAd) {
            // If the layout has no flNativeAdContainer, findViewById returns null and nothing is
            // shown; false is returned either way.
            activity.findViewById<FrameLayout>(R.id.flNativeAdContainer)?.let { Analytics.showDefaultNativeAd(it) }
        }
        return false
    }
}
