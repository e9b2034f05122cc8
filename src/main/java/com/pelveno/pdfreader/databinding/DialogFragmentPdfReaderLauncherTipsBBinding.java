/*
 * Binds the second launcher-tips dialog layout, which has an icon and content and setting text
 * but, unlike the first tips layout, no close or title view. inflate loads it detached and passes
 * the root to bind. bind looks up ivIcon, tvContent and tvSetting, throws on the first missing
 * one, and otherwise returns a binding over the ConstraintLayout root.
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

public final class DialogFragmentPdfReaderLauncherTipsBBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView setting;

  /**
   * Stores the views without checking them; bind performs the null checks before calling this.
   */
  public DialogFragmentPdfReaderLauncherTipsBBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvContent, @NonNull TextView tvSetting) {
    this.rootView = rootView;
    this.icon = ivIcon;
    this.content = tvContent;
    this.setting = tvSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPdfReaderLauncherTipsBBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPdfReaderLauncherTipsBBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation so the layout root, not parent, reaches bind;
    // parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.dialog_fragment_pdf_reader_launcher_tips_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPdfReaderLauncherTipsBBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves the failing view's id for the error
    // message.
    missingId: {
      id = R.ViewIds.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.tvContent;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.tvSetting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      return new DialogFragmentPdfReaderLauncherTipsBBinding((ConstraintLayout) rootView, icon,
          content, setting);
    }
    // Only reachable through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
