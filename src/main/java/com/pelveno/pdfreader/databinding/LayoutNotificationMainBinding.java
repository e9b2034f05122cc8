/*
 * Collects eight named views of the layout_notification_main layout under a LinearLayout root: two
 * ImageViews, two nested LinearLayouts, a RelativeLayout and three TextViews. Callers either
 * inflate the layout or pass an existing root to bind. bind resolves the children one by one in
 * declaration order. It either returns a fully populated binding or throws for the first id it
 * cannot find, so no field is left null.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class LayoutNotificationMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIconDocment;

  @NonNull
  public final ImageView ivMainIcon;

  @NonNull
  public final LinearLayout llApp;

  @NonNull
  public final LinearLayout llBookmarks;

  @NonNull
  public final RelativeLayout rlDocment;

  @NonNull
  public final TextView tvBookmarks;

  @NonNull
  public final TextView tvDocment;

  @NonNull
  public final TextView vRedPoint;

  /**
   * Takes the views in the same order as the field declarations and only stores them; it makes no
   * checks.
   */
  public LayoutNotificationMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIconDocment, @NonNull ImageView ivMainIcon, @NonNull LinearLayout llApp,
      @NonNull LinearLayout llBookmarks, @NonNull RelativeLayout rlDocment,
      @NonNull TextView tvBookmarks, @NonNull TextView tvDocment, @NonNull TextView vRedPoint) {
    this.rootView = rootView;
    this.ivIconDocment = ivIconDocment;
    this.ivMainIcon = ivMainIcon;
    this.llApp = llApp;
    this.llBookmarks = llBookmarks;
    this.rlDocment = rlDocment;
    this.tvBookmarks = tvBookmarks;
    this.tvDocment = tvDocment;
    this.vRedPoint = vRedPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own LinearLayout instead of parent.
    // addView then attaches it only when attachToParent is true, and a null parent in that case
    // throws.
    View root = inflater.inflate(R.layout.layout_notification_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The lookups run in a fixed order, ivIconDocment first and vRedPoint last. If, say, llApp and
    // tvDocment were both missing, the break happens at llApp and only that name is reported.
    missingId: {
      id = R.ViewIds.ivIconDocment;
      ImageView ivIconDocment = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDocment == null) {
        break missingId;
      }

      id = R.ViewIds.ivMainIcon;
      ImageView ivMainIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMainIcon == null) {
        break missingId;
      }

      id = R.ViewIds.llApp;
      LinearLayout llApp = ViewBindings.findChildViewById(rootView, id);
      if (llApp == null) {
        break missingId;
      }

      id = R.ViewIds.llBookmarks;
      LinearLayout llBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (llBookmarks == null) {
        break missingId;
      }

      id = R.ViewIds.rlDocment;
      RelativeLayout rlDocment = ViewBindings.findChildViewById(rootView, id);
      if (rlDocment == null) {
        break missingId;
      }

      id = R.ViewIds.tvBookmarks;
      TextView tvBookmarks = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarks == null) {
        break missingId;
      }

      id = R.ViewIds.tvDocment;
      TextView tvDocment = ViewBindings.findChildViewById(rootView, id);
      if (tvDocment == null) {
        break missingId;
      }

      id = R.ViewIds.vRedPoint;
      TextView vRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (vRedPoint == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeeded, and the cast requires the root to
      // be a LinearLayout.
      return new LayoutNotificationMainBinding((LinearLayout) rootView, ivIconDocment, ivMainIcon,
          llApp, llBookmarks, rlDocment, tvBookmarks, tvDocment, vRedPoint);
    }
    // Converts the int id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
