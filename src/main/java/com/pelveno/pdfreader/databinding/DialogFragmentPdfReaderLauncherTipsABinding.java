/*
 * Binds the first launcher-tips dialog layout, with close and icon images and content, setting and
 * title text. Callers get an instance from inflate, which loads the layout detached and delegates
 * to bind, or from bind directly on an existing root. bind resolves ivClose, ivIcon, tvContent,
 * tvSetting and tvTitle in turn and throws naming the first missing one. Otherwise it wraps the
 * root, cast to ConstraintLayout, together with the five views.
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

public final class DialogFragmentPdfReaderLauncherTipsABinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView setting;

  @NonNull
  public final TextView title;

  /**
   * The parameter order (close, icon, content, setting, title) differs from the field declaration
   * order; the call in bind follows the parameter order.
   */
  public DialogFragmentPdfReaderLauncherTipsABinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivIcon, @NonNull TextView tvContent,
      @NonNull TextView tvSetting, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.close = ivClose;
    this.content = tvContent;
    this.icon = ivIcon;
    this.setting = tvSetting;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPdfReaderLauncherTipsABinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPdfReaderLauncherTipsABinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the view passed to bind is the layout root; when
    // attachToParent is true, parent must be non-null because the root is added to it by hand.
    View root = inflater.inflate(R.layout.dialog_fragment_pdf_reader_launcher_tips_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPdfReaderLauncherTipsABinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming that view, e.g. a layout lacking tvSetting
    // fails after three successful lookups, with id set to tvSetting.
    missingId: {
      id = R.ViewIds.ivClose;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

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

      id = R.ViewIds.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new DialogFragmentPdfReaderLauncherTipsABinding((ConstraintLayout) rootView, close,
          icon, content, setting, title);
    }
    // Builds the message from the failed id's resource name and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
