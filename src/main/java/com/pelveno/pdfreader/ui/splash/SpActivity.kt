/*
 * Runs the splash screen: a progress bar animates for a fixed time while a splash interstitial ad
 * loads, then routeNext shows that ad and moves on. setupView builds the animator. After the
 * consent step, and an optional first-launch notification prompt, it calls startFlow, which loads
 * the ad and starts the animation. The checkbox state in SpViewModel pauses and resumes the
 * animation through setProgressPlaying, as do onPause and onResume. routeNext runs when the
 * animation ends, or earlier when a resume-splash ad is already loaded; it finishes on a resume
 * launch and otherwise opens the language or main screen.
 */
package com.pelveno.pdfreader.ui.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.gyf.immersionbar.ImmersionBar
import com.zenvoria.team.sdk.ad.AdManager
import com.zenvoria.team.sdk.ad.ConsentManager
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.ActivitySplashBinding
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.pelveno.pdfreader.ui.language.LanguageActivity
import com.pelveno.pdfreader.ui.main.MainActivity
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.Analytics
import com.pelveno.pdfreader.utils.Prefs
import com.pelveno.pdfreader.utils.openUrlInBrowser
import com.pelveno.pdfreader.utils.startActivityForResultWithBundle
import analytics.keys.AdConfig as AppKeys
import com.pelveno.pdfreader.common.Constants as AppLinks
import android.animation.AnimatorListenerAdapter
import app.notification.NotificationHelper

class SpActivity : BaseActivity<ActivitySplashBinding, SpViewModel>(SpViewModel::class.java) {

    /**
     * Document URI from the launching intent, handed to the next screen by routeNext.
     */
    var inputUri: Uri? = null
    /**
     * Assigned in setupView after the early-finish check; setProgressPlaying and onBackPressed
     * read it and rely on that assignment having happened.
     */
    private lateinit var progressAnimator: ObjectAnimator

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater)
    }

    override fun setupView() {
        super.setupView()
        PdfApplication.instance.fetchAdConfig {}
        inputUri = intent.data
        // A launch whose data equals the empty PDF URI constant closes at once, before the
        // animator is created.
        if (inputUri == AppLinks.EMPTY_URI_PDF) {
            Log.i("xx", "SpActivity inputUri = EMPTY_URI_PDF")
            finish()
            return
        }
        val isDarkMode = AdItemUtils.isDarkMode(this)
        ImmersionBar.with(this, false).titleBar(binding.topLine)
            .statusBarDarkFont(!isDarkMode, 0.2f).init()
        // Progress goes from 0 to 600 linearly over 15000 ms, about 40 units per second. The end
        // of the animation is one of the paths into routeNext.
        progressAnimator = ObjectAnimator.ofInt(binding.progressBarView, "progress", 0, 600).apply {
            duration = 15000
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    routeNext(inputUri)
                }
            })
        }
        val prefs = Prefs
        // The count read here is the value before this launch, so 0 means the first launch; the
        // incremented value is stored right away.
        val appLaunchCount = prefs.getInt("app.launcher.count", 0)
        prefs.putInt2("app.launcher.count", appLaunchCount + 1)
        // startFlow runs only inside the consent callback. On Android 13 (TIRAMISU) or later, on
        // the first launch, it also waits for the notification permission result.
        ConsentManager.initialize(this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (appLaunchCount == 0) {
                    NotificationHelper.requestPostNotificationsPermission(this) { isGranted ->
                        Analytics.sendEvent(AppKeys.notificationPermissionEvent, "type" to if (isGranted) "1" else "2")
                        // The services start only when permission is granted, but startFlow runs
                        // either way.
                        if (isGranted) {
                            PdfApplication.instance.startDocumentServiceIfIdle()
                            PdfApplication.instance.startCleanup()
                        }
                        startFlow()
                    }
                } else {
                    startFlow()
                }
            } else {
                startFlow()
            }
        }
    }

    private fun startFlow() {
        // A non-empty "resumeApp" extra marks a return to the app rather than a cold start; it
        // chooses both the ad unit and the analytics event.
        val resumeApp = intent.getStringExtra("resumeApp").isNullOrEmpty().not()
        val adUnitId = if (resumeApp) AppKeys.resumeSplashAd else AppKeys.launchSplashAd
        val adUnitId4SplashInt = PdfApplication.instance.adConfig.adUnitId4SplashInt
        if (resumeApp) {
            Analytics.sendEvent(AppKeys.resumeSplashEvent)
        } else {
            Analytics.sendEvent(AppKeys.launchSplashEvent)
        }
        // On a resume with the splash interstitial already loaded, routing happens at once instead
        // of loading an ad; the animator is still started below.
        if (resumeApp && AdManager.checkAdLoaded4Int(adUnitId4SplashInt)) {
            routeNext(inputUri)
        } else {
            Analytics.loadSplashIntAd(this, adUnitId)
        }
        progressAnimator.start()
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.checked.observe(this) {
            // When checked, the paused bar resumes. If it has already reached its max, routing
            // happens here, because the animation will not end a second time.
            if (it) {
                binding.checkImg.setImageResource(R.drawable.ic_checked)
                setProgressPlaying(true)
                if (binding.progressBarView.progress == binding.progressBarView.max) {
                    routeNext(inputUri)
                }
            } else {
                setProgressPlaying(false)
                binding.checkImg.setImageResource(R.drawable.ic_uncheck)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.checkImg.setOnClickListener { toggleChecked(it) }
        binding.privacyPolicyView.setOnClickListener { openFirstLink(it) }
        binding.userAgreementView.setOnClickListener { openSecondLink(it) }

    }

    private fun toggleChecked(v: View) {
        // An unset value counts as checked, so the first toggle from null yields false.
        val isChecked = viewModel.checked.value ?: true
        viewModel.checked.value = isChecked.not()
    }

    private fun openFirstLink(v: View) {
        openUrlInBrowser(AppLinks.PRIVACY_POLICY_LINK)
    }

    private fun openSecondLink(v: View) {
        openUrlInBrowser(AppLinks.USER_AGREEMENT_LINK)
    }

    override fun onBackPressed() {
        // Back presses are ignored while the bar is animating.
        if (progressAnimator.isRunning) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        setProgressPlaying(false)

    }

    override fun onResume() {
        super.onResume()
        // A bar left unchecked stays paused after the activity returns to the foreground.
        if (viewModel.checked.value == true) {
            setProgressPlaying(true)
        }
    }

    /**
     * Only a paused animator is resumed, so this never starts one that startFlow has not started;
     * only a running one is paused.
     */
    private fun setProgressPlaying(resume: Boolean) {
        if (resume) {
            if (progressAnimator.isPaused) {
                progressAnimator.resume()
            }
        } else {
            if (progressAnimator.isRunning) {
                progressAnimator.pause()
            }
        }
    }

    private fun routeNext(inputUri: Uri?) {
        // The resume flag is read again so the same ad unit that startFlow loaded is shown. The
        // next step runs in the callback passed to showSplashIntAd.
        val resumeApp = intent.getStringExtra("resumeApp").isNullOrEmpty().not()
        val adUnitId = if (resumeApp) AppKeys.resumeSplashAd else AppKeys.launchSplashAd
        Analytics.showSplashIntAd(this, adUnitId) {
            if (resumeApp) {
                // On a resume launch, the splash just closes.
                finish()
            } else {
                // On a cold start, the flow goes through LanguageActivity.startIfNotShown, whose
                // callback opens MainActivity with the URI under "inputUri" when one is present.
                LanguageActivity.startIfNotShown(this, inputUri) {
                    startActivityForResultWithBundle(
                        MainActivity::class.java, true, Bundle().apply {
                            inputUri?.let { putParcelable("inputUri", inputUri) }
                        }
                    )
                }
            }
        }
    }
}
