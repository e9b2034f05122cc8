package com.pelveno.pdfreader.ui.anim

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieDrawable
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.databinding.ActivityLoadingAnimBinding
import com.pelveno.pdfreader.ui.base.BaseActivity
import com.pelveno.pdfreader.ui.common.CommonViewModel
import com.pelveno.pdfreader.utils.AdItemUtils
import com.pelveno.pdfreader.utils.AdManager2

/**
 * Delete animation screen, opened by LaunchAnimAction / AnimDeleteAction while they delete through
 * manager.AdManager2: the looping loading animation with the delete tip, the loaders' banner and a
 * progress bar filled over 5 s, after which it finishes, so the callers' result (toast, review
 * prompt, refresh, after 5.1 s) shows on their own screen.
 */
class AnimActivity : BaseActivity<ActivityLoadingAnimBinding, CommonViewModel>(CommonViewModel::class.java) {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityLoadingAnimBinding =
        ActivityLoadingAnimBinding.inflate(inflater, container, false)

    override fun initView() {
        AdManager2.showBannerAd("201", binding.bannerAdParent)
        binding.tipText.text = getString(R.string.tip_delete)
        binding.progressBarView.visibility = View.VISIBLE
        binding.lottieView.apply {
            // Plays in a loop until the progress bar completes.
            setAnimation("loading/anime_loading.json")
            setImageAssetsFolder("loading/images")
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        // Closing here returns to the caller, whose own result follows about 0.1 s after this 5 s
        // fill.
        AdItemUtils.animateProgress(binding.progressBarView) {
            finish()
        }
    }

    override fun onDestroy() {
        // The animation repeats forever, so it is stopped explicitly when the screen goes.
        binding.lottieView.cancelAnimation()
        super.onDestroy()
    }
}
