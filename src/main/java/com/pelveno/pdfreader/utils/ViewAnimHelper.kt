/*
 * Groups 200 ms view animations with a few unrelated helpers: reading a stream into bytes,
 * deciding on a review prompt from stored preferences, and opening a store listing. The show
 * helpers set VISIBLE before animating. The hide helpers change visibility only in withEndAction,
 * so a view stays visible until its motion ends. shouldShowReviewPrompt reads three Prefs keys and
 * uses isSameDay to refuse a prompt on the day stored under key_review_time.
 */
package com.pelveno.pdfreader.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import java.io.InputStream
import java.util.Calendar

object ViewAnimHelper {
    fun readBytes(stream: InputStream?): ByteArray? {
        // A null stream returns null; otherwise the stream is read to its end and is not closed
        // here.
        return stream?.readBytes()
    }


    /**
     * Returns scale and alpha to 1, undoing scaleOutAndHide.
     */
    fun fadeInView(view: View) {
        view.visibility = View.VISIBLE
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(200)
            .start()
    }

    fun slideDownAndHide(view: View, visibility: Int = View.GONE) {
        // Moves the view down by twice its height; a view not yet laid out has height 0, so it
        // only changes visibility after 200 ms.
        view.animate().translationY(view.height.toFloat() * 2).setDuration(200)
            .withEndAction { view.visibility = visibility }.start()
    }

    fun slideUpAndHide(view: View, visibility: Int = View.GONE) {
        view.animate().translationY(-view.height.toFloat()).setDuration(200).withEndAction {
            view.visibility = visibility
        }.start()
    }

    /**
     * With no review recorded, a count of 2 and a last prompt yesterday, the result is true; a
     * count of 3 or a prompt earlier today gives false.
     */
    fun shouldShowReviewPrompt(): Boolean {
        val isAlreadyReviewed = Prefs.instance.getBoolean2("key_reviewed", false)
        if (isAlreadyReviewed) return false

        val reviewCount = Prefs.instance.getInt("key_review_count")
        if (reviewCount >= 3) return false

        val lastReviewTime = Prefs.instance.getLong2("key_review_time")
        return !isSameDay(lastReviewTime)
    }

    fun isSameDay(time: Long): Boolean {
        // A stored 0 means no time was recorded, so it never counts as today; the comparison uses
        // the device's default time zone.
        if (time == 0L) return false

        val calendar = Calendar.getInstance()
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()

        calendar.timeInMillis = time
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && now.get(Calendar.MONTH) == calendar.get(
            Calendar.MONTH
        ) && now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * This and slideInView do the same thing, returning translationY to 0 after either slide
     * helper.
     */
    fun slideBackIn(view: View) {
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).setDuration(200).start()
    }

    fun slideInView(view: View) {
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).setDuration(200).start()
    }

    /**
     * Scale and alpha stay at 0 after hiding, so fadeInView is needed to bring the view back.
     */
    fun scaleOutAndHide(view: View) {
        view.animate()
            .scaleX(0f)
            .scaleY(0f)
            .alpha(0f)
            .setDuration(200)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }

    fun openAppStoreListing(activity: Activity) {
        // The market: scheme is tried first, and the web listing is used when no app handles it.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.viewer")
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.viewer")
                )
            )
        }
    }
}
