/*
 * Sets up the app once per process, and only in the main process: it publishes the singleton,
 * creates the app-wide ViewModelStore, starts the ad SDK with a default AdConfig and then
 * refreshes settings in the background, and starts the document service and a one-time worker. A
 * process-wide lifecycle observer records when the app leaves the foreground. On return after a
 * configurable delay, it sends the current activity to the splash screen. The same observer starts
 * screenshot monitoring the first time the app is stopped. The resume redirect can be switched off
 * and on through disableResume and enableResume.
 */
package com.pelveno.pdfreader.ui.base

import ads.AdConfig
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Process
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zenvoria.team.sdk.QRSDK
import com.pelveno.pdfreader.db.FileMetadataRepository
import com.pelveno.pdfreader.net.AdConfigRepository
import com.pelveno.pdfreader.notification.PDFDocumentService
import com.pelveno.pdfreader.services.MyWork
import com.pelveno.pdfreader.ui.ScanPDFActivity
import com.pelveno.pdfreader.ui.splash.SpActivity
import com.pelveno.pdfreader.utils.ActivityTracker
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.CleanupManager
import com.pelveno.pdfreader.utils.PrefsHelper
import com.pelveno.pdfreader.utils.ScreenshotMonitor
import android.annotation.SuppressLint
import settings.AppSettings
import startup.AppInitializer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfApplication : Application(), ViewModelStoreOwner {

    /**
     * Set to true in onStop and false in onResume, so it reflects the whole process rather than
     * any one activity.
     */
    var inBackground: Boolean = false

    private lateinit var mAppViewModelStore: ViewModelStore
    private lateinit var viewModelFactoryOrNull: ViewModelProvider.Factory

    /**
     * Builds the AndroidViewModelFactory lazily on first use and then keeps reusing the same
     * instance.
     */
    private val viewModelFactory: ViewModelProvider.Factory
        get() {
            if (!::viewModelFactoryOrNull.isInitialized) {
                viewModelFactoryOrNull = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
            }
            return viewModelFactoryOrNull
        }

    /**
     * Backed by a lateinit field assigned only in onCreate for the main process; reading it in any
     * other process throws UninitializedPropertyAccessException, and appViewModel reads it.
     */
    override val viewModelStore: ViewModelStore
        get() = mAppViewModelStore

    fun getViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, viewModelFactory)
    }

    private var lastBackgroundTime: Long = 0L

    companion object {
        /**
         * Assigned only in the main process's onCreate, so instance is unusable before that point
         * and in secondary processes.
         */
        lateinit var sInstance: PdfApplication

        val instance: PdfApplication
            get() = sInstance
    }


    private var adConfigOrNull: AdConfig? = null

    /**
     * Until a config has been handed to the SDK, this returns a new default AdConfig on every
     * read.
     */
    val adConfig: AdConfig
        get() = adConfigOrNull ?: AdConfig()

    private var configJob: Job? = null

    fun fetchAdConfig(block: () -> Unit) {
        // Skips the call while a previous fetch is still running, so overlapping calls start only
        // one request.
        if (configJob?.isActive == true) return
        configJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                AdConfigRepository().fetchConfigWithTimeout()?.let { resp->
                    if (resp.code == "0") {
                        resp.data?.let { adSettings->
                            PrefsHelper.saveHttpConfig(adSettings)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.also {
            // Whatever the fetch result, hand a fresh config to the SDK once the job ends
            it?.invokeOnCompletion {
                AdConfig().also { cfg->
                    QRSDK.setAdConfig(cfg)
                    adConfigOrNull = cfg
                }
            }
        }
    }


    val appViewModel: PdfApplicationViewModel
        get() = getViewModelProvider().get(PdfApplicationViewModel::class.java)

    /**
     * Finds the running process whose pid is ours and compares its name with the package name; if
     * no entry matches, the name is null and the result is false.
     */
    private fun isMainProcess(
        application: Application
    ) = application.getSystemService(ACTIVITY_SERVICE).let {
        val activityManager = it as ActivityManager
        val runningAppProcessInfoList = activityManager.runningAppProcesses
        val pid = Process.myPid()
        val processInApp =
            runningAppProcessInfoList?.firstOrNull { it.pid == pid }
        val currentProcessName: String? = processInApp?.processName

        application.packageName == currentProcessName
    }


    private fun registerLifecycleObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object :
            DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                inBackground = false
                val time = System.currentTimeMillis() - lastBackgroundTime
                // The delay in seconds comes from the service config's version field and falls
                // back to 8 when it is missing, zero or negative. For example, with 0 the delay is
                // 8000 ms, so leaving at t and resuming at t+9000 ms opens the splash screen.
                var showTime = PrefsHelper.getServiceConfig()?.version?:8
                if (showTime <= 0){
                    showTime = 8
                }
                // Back after staying away long enough: reopen the splash screen
                if(lastBackgroundTime != 0L && time >= showTime * 1000) {
                    // Cleared before the redirect, so a second onResume without an intervening
                    // onStop cannot trigger it again.
                    lastBackgroundTime = 0L

                    if (resumeEnabled) {
                        val currentActivity = ActivityTracker.getCurrentActivity()
                        // The splash screen and the scan screen are left alone, which keeps the
                        // splash from stacking on top of itself.
                        if (currentActivity != null && currentActivity !is SpActivity && currentActivity !is ScanPDFActivity
                        ){
                            Intent(currentActivity, SpActivity::class.java).run {
                                putExtra("resumeApp","resumeApp")
                                currentActivity.startActivity(this)
                            }
                        }
                    }

                }
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                // With resume disabled the timestamp is not updated, so the next resume sees
                // either 0 or an older time.
                if (resumeEnabled) {
                    lastBackgroundTime = System.currentTimeMillis()
                }
                inBackground = true
                // New files are watched from the first time the app goes to the background; the
                // observer itself posts only while the app is there.
                if (!fileObserverRegistered.getAndSet(true)) ScreenshotMonitor.registerObserver()
            }
        })
    }
    private val fileObserverRegistered = AtomicBoolean(false)
    private var resumeEnabled = true
    fun enableResume() {
        resumeEnabled = true
    }

    fun disableResume() {
        resumeEnabled = false
    }

    override fun onCreate() {
        super.onCreate()
        if (isMainProcess(this)) {
            Log.i("xx", "PdfApplication onCreate ")
            sInstance = this
            // Secondary processes get a separate WebView data directory, since WebView does not
            // allow processes to share one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName: String = getProcessName()
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
            // Must run before anything reads viewModelStore or appViewModel.
            mAppViewModelStore = ViewModelStore()
            AppInitializer.initialize(applicationContext)
            // The SDK starts with a default config right away, and fetchAdConfig later replaces it
            // once the network call ends.
            AdConfig()
                .also {
                    QRSDK.initSdk(this,it)
                    adConfigOrNull = it
                }
                .also{
                    fetchAdConfig {  }
                }
            AdItemUtils.initialize()
            registerLifecycleObserver()
            FileMetadataRepository.prepopulateSortTypes()
            applyNightMode()
            startDocumentServiceIfIdle()
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(MyWork::class.java))
            if (AppSettings.isServiceEnabled()) {
                startCleanup()
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        PDFDocumentService.stopServiceSafely()
    }


    fun startCleanup() {
        CleanupManager.cleanUp()
    }

    @SuppressLint("IdleBatteryChargingConstraints")
    fun startDocumentServiceIfIdle() {
        // Starts the service only when the setting allows it and it is not already running, so
        // repeated calls are harmless.
        if (AppSettings.isServiceEnabled() && !PDFDocumentService.isServiceRunning()) {
            PDFDocumentService.startServiceSafely()
        }
    }

    private fun applyNightMode() {
        PrefsHelper.getString("app.night.mode").let { saveValue ->
            if (saveValue.isNotEmpty()) {
                // Any stored value must parse as an integer; 1 selects night mode and any other
                // number selects day mode.
                val nightMode = saveValue.toInt() == 1
                AdItemUtils.setNightMode(nightMode)
            } else {
                AdItemUtils.setNightMode(AdItemUtils.isSystemNightMode(this))
            }
        }
    }

    private var watchServiceStarted = AtomicBoolean(false)
    fun startWatchService(){
        // getAndSet makes only the first call start the loop.
        if(watchServiceStarted.getAndSet(true)) {
           return
        }
        GlobalScope.launch(Dispatchers.IO) {
            while(true) {
                Log.i("xx", "PdfApplication watchService running ," +
                        "PDFDocumentService = ${PDFDocumentService.isServiceRunning()}")
                // Checks every five minutes and restarts the document service on the main thread
                // when it has stopped; the loop has no exit.
                delay(5 * 60 * 1000L)
                if(!PDFDocumentService.isServiceRunning()) {
                    withContext(Dispatchers.Main) {
                        startDocumentServiceIfIdle()
                    }
                }
            }
        }
    }
}
