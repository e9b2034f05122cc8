/*
 * Binds the layout_tip_empty layout: a ConstraintLayout root and its empty_img ImageView. bind
 * needs only one lookup, since the second field, emptyParent, is the root itself.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class LayoutTipEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final ConstraintLayout emptyParent;

  public LayoutTipEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView emptyImg,
      @NonNull ConstraintLayout emptyParent) {
    this.rootView = rootView;
    this.emptyImg = emptyImg;
    this.emptyParent = emptyParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the ConstraintLayout root is what bind receives. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_tip_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.empty_img;
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      // emptyParent is not searched for: it is the root cast to ConstraintLayout, so emptyParent
      // and rootView are the same object.
      ConstraintLayout emptyParent = (ConstraintLayout) rootView;

      return new LayoutTipEmptyBinding((ConstraintLayout) rootView, emptyImg, emptyParent);
    }
    // Only empty_img can be missing here, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
