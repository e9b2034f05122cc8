/*
 * Closes AdMob ad screens and activities from another package once the ad click limit is hit. It
 * acts only for the AdMob platform. On every resumed activity, it checks whether the activity is
 * an AdMob ad screen or reports a package different from QRSDK.appContext. If
 * AdMobHelper.checkClickLimit returns true, it sends an event and finishes that activity. The
 * other lifecycle callbacks do nothing.
 */
package com.zenvoria.team.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdActivity
import com.zenvoria.team.sdk.ad.AdMobHelper
import com.zenvoria.team.sdk.ext.EventTracker

/**
 * 在限制条件下关闭 AdActivity 或其他包名的 Activity
 */
class AdActivityGuard : Application.ActivityLifecycleCallbacks {
    // 使用 Admob 时，若为 AdActivity 或包名与本应用不同，且需要屏蔽广告，则上报事件并关闭该 Activity
    fun finishForeignActivity(activity: Activity) {
        // isAdmobAd also returns true when no config has been set.
        if (!QRSDK.isAdmobAd()) return

        if (activity is AdActivity || activity.packageName != QRSDK.appContext.packageName) {
            if (AdMobHelper.checkClickLimit()) {
                EventTracker.sendEvent405()
                activity.finish()
            }
        }
    }

    /**
     * Checking on resume also catches activities that come back to the foreground, not just newly
     * created ones.
     */
    override fun onActivityResumed(activity: Activity) {
        finishForeignActivity(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit
}
