/*
 * Binds the notification-permission dialog layout: an icon, allow and cancel buttons, and content
 * and title text. The inflate overloads load the layout detached and pass the root to bind, which
 * checks the five children in the order ivIcon, tvAllow, tvCancel, tvContent, tvTitle and throws
 * on the first one absent. On success it builds the binding from the root cast to
 * ConstraintLayout, and the final fields keep those same views for the binding's life.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogFragmentNotificationPermissionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView allowBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * The ivIcon, tvAllow, tvCancel, tvContent and tvTitle arguments become icon, allowBtn,
   * cancelBtn, content and title; bind passes them in this order.
   */
  public DialogFragmentNotificationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvAllow, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.allowBtn = tvAllow;
    this.cancelBtn = tvCancel;
    this.content = tvContent;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNotificationPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching, for callers that place the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNotificationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the layout root, which bind needs to
    // cast; attaching is then done manually, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.dialog_fragment_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNotificationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check lands after this block with id set to the view that was not
    // found.
    missingId: {
      id = R.ViewIds.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.tvAllow;
      TextView allowBtn = ViewBindings.findChildViewById(rootView, id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.ViewIds.tvCancel;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.ViewIds.tvContent;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if all five views were found.
      return new DialogFragmentNotificationPermissionBinding((ConstraintLayout) rootView, icon,
          allowBtn, cancelBtn, content, title);
    }
    // Converts the failed id into its resource name so the message names the view; the exception
    // ends bind, so no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
