/*
 * Hosts the main screen: a bottom navigation bar bound to a NavController, a floating scan button
 * whose visibility follows the current destination and file access, and a banner container filled
 * on each resume. initView styles the status bar and wires the button and navigation. It starts a
 * loop that reruns on each resume, then either handles an incoming "inputUri" extra or offers the
 * launcher tips dialog. parseIntentData empties the intent before dispatching, and URIs with the
 * "PDFReader" scheme go to handleDeepLink, which maps query parameters to opening a file,
 * switching tabs or notification actions. onNewIntent and onActivityResult re-enter these paths.
 */
package com.pelveno.pdfreader.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.ActivityMainBinding
import com.pelveno.pdfreader.manager.FileManager
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.common.CommonViewModel
import com.pelveno.pdfreader.ui.dialog.NotificationDialogFragment
import com.pelveno.pdfreader.ui.dialog.PDFReaderLauncherTipsADialogFragment
import com.pelveno.pdfreader.ui.dialog.PDFReaderLauncherTipsBDialogFragment
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2
import com.pelveno.pdfreader.utils.Prefs
import com.pelveno.pdfreader.utils.ViewAnimHelper
import com.pelveno.pdfreader.utils.showDialogSafely
import analytics.keys.AdConfig
import com.pelveno.pdfreader.common.PDFFunctionID as MenuActionCodes
import app.notification.NotificationHelper
import android.annotation.SuppressLint
import kotlinx.coroutines.launch

/**
 * [MainActivity.kt] 主界面
 *
 * 包含底部导航栏和悬浮扫描按钮。
 * 处理 Deep Link 跳转和启动器引导逻辑。
 */
class MainActivity : BaseActivity<ActivityMainBinding, CommonViewModel>(CommonViewModel::class.java) {

    companion object {
        /**
         * Request code checked in onActivityResult; a RESULT_OK reply carrying it shows the
         * launcher tips flow again.
         */
        const val REQUEST_CODE_LAUNCHER = 600
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    @SuppressLint("RestrictedApi", "WrongConstant")
    override fun initView() {
        super.initView()
        AdManager2.preloadNativeList(AdConfig.getTeamSdk14())
        AdManager2.sendEvent(AdConfig.getTeamSdk19())
        Prefs.putString3("app.night.mode", if (AdItemUtils.isDarkMode(this)) "1" else "0")
        AdManager2.preloadNativeAd(AdConfig.getTeamSdk13())

        // ImmersionBar pads statusBarView to the status bar height; the font is dark only outside
        // dark mode, and none of these settings apply until init() is called last.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.titleBar(binding.statusBarView)
        immersionBar.statusBarDarkFont(!(AdItemUtils.isDarkMode(this)), 0.2f)
        immersionBar.init()

        setupScanButton()
        setupNavigation()
        observeData()
        // A non-null "inputUri" extra means the activity was started to open something, so the
        // launcher tips are skipped for this launch.
        if (intent.extras?.getParcelable<Uri>("inputUri") != null) {
            parseIntentData()
        } else {
            showLauncherTipsDialog()
        }

        // Each true event that passes shouldShowReviewPrompt increments "key_review_count" and
        // stamps "key_review_time" before the dialog opens, so these record prompts shown, not
        // ratings given.
        viewModel.reviewEvent.observe(this) { result ->
            if (result && ViewAnimHelper.shouldShowReviewPrompt()) {
                val key1 = "key_review_count"
                val oldCount = Prefs.getInt(key1)
                Prefs.putInt2(key1, oldCount + 1)
                Prefs.putLong2("key_review_time", System.currentTimeMillis())
                AdItemUtils.showGpReviewDialog(this) { select ->
                    StringBuilder().append("select star ").append(select)
                    // Marked reviewed for any star count; below 5 only a toast appears, and
                    // exactly 5 opens the store listing.
                    Prefs.putBoolean3("key_reviewed", true)
                    if (select < 5) {
                        Toast.makeText(this, R.string.toast_rate_hint, Toast.LENGTH_SHORT).show()
                    } else {
                        ViewAnimHelper.openAppStoreListing(this)
                    }
                }
            }
        }
    }

    private fun setupScanButton() {
        binding.ivScan.setOnClickListener { view ->
            AdManager2.sendEvent(AdConfig.getTeamSdk22(), "type" to "1")
            // Scan taps reuse the shared menu-action handler with MENU_ACTION_CODE after the event
            // is sent with type "1".
            AdItemUtils.handleMenuAction(this, MenuActionCodes.MENU_ACTION_CODE)
        }
    }

    private fun setupNavigation() {
        val navView: BottomNavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment)

        // 监听器
        navController.addOnDestinationChangedListener { _, destination, _ ->
            updateScanButtonVisibility(destination.id)
            // Home sends no event; each other tab sends its own AdConfig key every time it becomes
            // the destination.
            when (destination.id) {
                R.id.navigation_home -> {}
                R.id.navigation_bookmarks -> AdManager2.sendEvent(AdConfig.getTeamSdk32())
                R.id.navigation_recent -> AdManager2.sendEvent(AdConfig.getTeamSdk31())
                R.id.navigation_tools -> AdManager2.sendEvent(AdConfig.getTeamSdk21())
            }
        }

        // navView.setupWithNavController 会自动处理菜单ID到Fragment ID的映射
        navView.setupWithNavController(navController)

        // A null tint list keeps the menu icons in their own drawable colours instead of a single
        // tint.
        navView.itemIconTintList = null
        navView.labelVisibilityMode = 1 // LABEL_VISIBILITY_LABELED
        navView.disableNavItemLongClick()
    }

    private fun observeData() {
        lifecycleScope.launch {
            // The block starts each time the activity reaches RESUMED and is cancelled when it
            // leaves, so the service check and button refresh rerun on every return, such as after
            // a permission is granted elsewhere.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (NotificationHelper.hasNotificationPermission()) {
                    PdfApplication.instance.startDocumentServiceIfIdle()
                }

                val navHostFragment = findNavController(R.id.nav_host_fragment)
                val currentDestId = navHostFragment.currentDestination?.id

                // Skipped while setNavigationVisible(false) hides the bar, so the scan button
                // stays hidden with it.
                if (currentDestId != null && binding.navView.visibility == View.VISIBLE) {
                    updateScanButtonVisibility(currentDestId)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LAUNCHER && resultCode == Activity.RESULT_OK) {
            showLauncherTipsDialog()
        }
    }

    private fun handleDeepLink(uri: Uri) {
        // Missing or non-numeric parameters become 0; action 0 matches no branch below, and
        // notificationId 0 falls to the else case and is reported as type 2.
        val action = uri.getQueryParameter("action")?.toIntOrNull() ?: 0
        val notificationId = uri.getQueryParameter("notificationId")?.toIntOrNull() ?: 0
        // type is the value sent with the event: 4 for either file notification, 2 for any other
        // id, and null for the main notification, which sends its own event instead.
        val type = when (notificationId) {
            NotificationHelper.FILE_ACTION_NOTIFICATION_ID, NotificationHelper.FILE_TASK_NOTIFICATION_ID -> 4
            NotificationHelper.MAIN_NOTIFICATION_ID -> {
                AdManager2.sendEvent(AdConfig.getTeamSdk57())
                null
            }
            else -> 2
        }

        if (type != null) {
            AdManager2.sendEvent(AdConfig.getTeamSdk39(), "type1" to type.toString())
        }

        when(action) {
            100 -> {
                var fileUriStr = uri.getQueryParameter("fileUri")
                // A non-empty fileUri is opened directly, with the trailing lambda showing the
                // open-fail dialog; otherwise the notification id decides what to open.
                if (fileUriStr != null && fileUriStr.length > 0) {
                    val target = Uri.parse(fileUriStr)
                    FileManager.openPdfWithPassword(this, target) {
                        AdItemUtils.showOpenFailDialog(this, {})
                    }
                } else {
                    handleNotificationAction(notificationId)
                }
            }
            101 -> {
                NotificationHelper.notifyRedPointRefresh()
                try {
                    // Selecting the item goes through the listener installed by
                    // setupWithNavController, which navigates to that tab; any exception is
                    // printed and ignored.
                    binding.navView.selectedItemId = R.id.navigation_home
                } catch (e: Exception) { e.printStackTrace() }
            }
            102 -> {
                try {
                    binding.navView.selectedItemId = R.id.navigation_bookmarks
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come before parseIntentData, which reads getIntent(); in the other order
        // the previous intent would be parsed.
        setIntent(intent)
        parseIntentData()
    }

    private fun parseIntentData() {
        val extraFileUri: Uri? = getIntent()?.getExtras()?.getParcelable<Uri>("inputUri")
        // The extra is read first, then extras, action, data and flags are cleared, so the same
        // URI is not handled again from this intent.
        getIntent().replaceExtras(Bundle())
        getIntent().setAction("")
        getIntent().setData(null)
        getIntent().setFlags(0)

        if (extraFileUri != null) {
            Log.i("xx", "extraFileUri = $extraFileUri")
            // Scheme matching is exact and case-sensitive; any other scheme is ignored.
            when (extraFileUri.scheme) {
                "PDFReader" -> handleDeepLink(extraFileUri)
                "file", "content" -> FileManager.openPdfWithPassword(this@MainActivity, extraFileUri)
            }
        }
    }

    private fun handleNotificationAction(notificationId: Int) {
        // Only these five ids do anything; any other id, including 0 from a missing parameter, is
        // ignored.
        when (notificationId) {
            11121 -> AdItemUtils.openPasswordActivity(this, isLockAction = true)
            11125 -> {
                try {
                    binding.navView.selectedItemId = R.id.navigation_home
                } catch (e: Exception) { e.printStackTrace() }
            }
            11123 -> AdItemUtils.openMergeWithCurrentList(this)
            11122 -> AdItemUtils.openPasswordActivity(this, isLockAction = false)
            11124 -> AdItemUtils.openSplitActivity(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the banner is requested again each time the activity returns to
        // the foreground.
        AdManager2.showDefaultBannerAd(binding.bannerAdParent)
    }

    private fun updateScanButtonVisibility(destId: Int) {
        // Visible only with all-files access and a destination other than tools; with access on
        // the recent tab it is VISIBLE, and without access it is GONE on every tab.
        if (FileManager.hasAllFilesAccess(this)) {
            binding.ivScan.visibility = if (destId != R.id.navigation_tools) View.VISIBLE else View.GONE
        } else {
            binding.ivScan.visibility = View.GONE
        }
    }

    fun setNavigationVisible(visible: Boolean) {
        // Unlike updateScanButtonVisibility, this checks neither file access nor destination, so
        // passing true shows the scan button anyway.
        binding.navView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.ivScan.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showLauncherTipsDialog() {
        // Today's launcher dialog takes priority, and the notification dialog is considered only
        // when it is not due; choosing option 1 in the first dialog opens the second.
        if (viewModel.shouldShowTodayLauncher(this)) {
            val dialog = PDFReaderLauncherTipsADialogFragment()
            dialog.setOnChoiceSelected { selected ->
                if (selected == 1) {
                    showDialogSafely(
                        dialogFragment = PDFReaderLauncherTipsBDialogFragment(),
                        tag = "PDFReaderLauncherTipsBDialog"
                    )
                }
            }
            showDialogSafely(
                dialogFragment = dialog,
                tag = "PDFReaderLauncherTipsBDialog"
            )
        } else if (viewModel.shouldShowDialog()) {
            showDialogSafely(
                dialogFragment = NotificationDialogFragment(),
                tag = "NotificationDialogFragment"
            )
        }
    }
}
