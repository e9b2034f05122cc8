/*
 * Binds the view_guide_edit layout, which exposes nothing but its ConstraintLayout root. Each
 * inflate overload funnels into bind. bind throws a NullPointerException with message "rootView"
 * for a null root, and the cast throws ClassCastException when the root is not a ConstraintLayout.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelveno.pdfreader.R;

public final class ViewGuideEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ViewGuideEditBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuideEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent contributes only layout parameters. It is added
    // explicitly afterwards when attachToParent is set.
    View root = inflater.inflate(R.layout.view_guide_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideEditBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewGuideEditBinding((ConstraintLayout) rootView);
  }
}
