/*
 * Binds the dialog_zoom_guide layout: inflate builds the tree under an optional parent, and bind
 * looks up the single Lottie animation view by id before returning a binding that pairs it with
 * the ConstraintLayout root. If the animation view is missing, the result is a
 * NullPointerException naming its resource, never a binding with a null field.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pelveno.pdfreader.R;

public final class DialogZoomGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Looked up by the guide_lav id, so this field name and the id differ and renaming one leaves
   * the other unchanged.
   */
  @NonNull
  public final LottieAnimationView guideLottieView;

  public DialogZoomGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView guideLottieView) {
    this.rootView = rootView;
    this.guideLottieView = guideLottieView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZoomGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZoomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_zoom_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZoomGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.guide_lav;
      LottieAnimationView guideLottieView = ViewBindings.findChildViewById(rootView, id);
      if (guideLottieView == null) {
        break missingId;
      }

      return new DialogZoomGuideBinding((ConstraintLayout) rootView, guideLottieView);
    }
    // There is only one lookup, so reaching here means guide_lav was absent, and id still holds it
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
