/*
 * Holds the activity_loading_anim layout's animation view, banner ad container, progress bar and
 * two text views. inflate always inflates unattached and then calls bind, which searches the ids
 * in a fixed order and builds the binding only when all five views are found; the first one
 * missing ends it with a NullPointerException.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pelveno.pdfreader.R;

/**
 * Binding for R.layout.activity_loading_anim, also included by the merge, split and reader screens.
 */
public final class ActivityLoadingAnimBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FrameLayout bannerAdParent;

  @NonNull
  public final ProgressBar progressBarView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView loadingText;

  public ActivityLoadingAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieView, @NonNull FrameLayout bannerAdParent,
      @NonNull ProgressBar progressBarView, @NonNull TextView tipText,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.bannerAdParent = bannerAdParent;
    this.progressBarView = progressBarView;
    this.tipText = tipText;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here; with attachToParent true the root is added
    // afterwards, so bind still receives the layout root.
    View root = inflater.inflate(R.layout.activity_loading_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingAnimBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error: if banner_ad_parent and tip_view are both absent, id still
    // holds banner_ad_parent at the break, so that name is reported.
    missingId: {
      id = R.ViewIds.animationView;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.ViewIds.banner_ad_parent;
      FrameLayout bannerAdParent = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdParent == null) {
        break missingId;
      }

      id = R.ViewIds.progress_bar_view;
      ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      // Field names differ from ids: tipText comes from tip_view and loadingText from title_tv, as
      // lottieView comes from animationView.
      id = R.ViewIds.tip_view;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.ViewIds.title_tv;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityLoadingAnimBinding((ConstraintLayout) rootView, lottieView,
          bannerAdParent, progressBarView, tipText, loadingText);
    }
    // getResourceName gives the package:type/name form that ends up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
