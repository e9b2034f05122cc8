/*
 * Binds the activity_splash layout, whose root must be a ConstraintLayout, to seven typed child
 * references. An instance comes from inflate followed by bind: inflate creates the tree, and bind
 * finds the children one by one in declaration order. The first absent child ends bind with a
 * NullPointerException naming it, so an instance exists only once all seven have been found.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView ampView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final TextView privacyPolicyView;

  @NonNull
  public final ProgressBar progressBarView;

  /**
   * Typed as a plain View, so the top_line id can sit on any kind of view without the lookup
   * failing.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final TextView userAgreementView;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView ampView,
      @NonNull ImageView appLogo, @NonNull ImageView checkImg,
      @NonNull TextView privacyPolicyView, @NonNull ProgressBar progressBarView,
      @NonNull View topLine, @NonNull TextView userAgreementView) {
    this.rootView = rootView;
    this.ampView = ampView;
    this.appLogo = appLogo;
    this.checkImg = checkImg;
    this.privacyPolicyView = privacyPolicyView;
    this.progressBarView = progressBarView;
    this.topLine = topLine;
    this.userAgreementView = userAgreementView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams from parent.
    // Attaching is left to the check below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it identifies the view that returned
    // null. If check_img is missing, for example, the block exits holding R.ViewIds.check_img, and
    // the four lookups after it are skipped.
    missingId: {
      id = R.ViewIds.amp_view;
      TextView ampView = ViewBindings.findChildViewById(rootView, id);
      if (ampView == null) {
        break missingId;
      }

      id = R.ViewIds.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.ViewIds.check_img;
      ImageView checkImg = ViewBindings.findChildViewById(rootView, id);
      if (checkImg == null) {
        break missingId;
      }

      id = R.ViewIds.privacy_policy_view;
      TextView privacyPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      id = R.ViewIds.progress_bar_view;
      ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      id = R.ViewIds.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = R.ViewIds.user_agreement_view;
      TextView userAgreementView = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, ampView, appLogo, checkImg,
          privacyPolicyView, progressBarView, topLine, userAgreementView);
    }
    // Reached only through a break, with id holding the failed lookup's value, which
    // getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
