/*
 * Gives typed access to the layout_not_permission layout: its LinearLayout root, the
 * allow_btn_view TextView and the permission_title TextView. inflate builds the view tree and
 * passes the root to bind, which looks both children up by id and throws naming the first one that
 * is absent.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class LayoutNotPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView allowBtnView;

  @NonNull
  public final TextView permissionTitle;

  public LayoutNotPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allowBtnView, @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.allowBtnView = allowBtnView;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view. Attaching happens separately
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_not_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // allow_btn_view is checked before permission_title, so if both are missing the error names
    // allow_btn_view.
    missingId: {
      id = R.ViewIds.allow_btn_view;
      TextView allowBtnView = ViewBindings.findChildViewById(rootView, id);
      if (allowBtnView == null) {
        break missingId;
      }

      id = R.ViewIds.permission_title;
      TextView permissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (permissionTitle == null) {
        break missingId;
      }

      return new LayoutNotPermissionBinding((LinearLayout) rootView, allowBtnView, permissionTitle);
    }
    // getResourceName maps the leftover int id to its resource name, and the failure surfaces as a
    // NullPointerException instead of a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
