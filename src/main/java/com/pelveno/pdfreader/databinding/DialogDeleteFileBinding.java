/*
 * Binds the dialog_delete_file layout, a LinearLayout root with two TextView children. bind looks
 * up cancel_btn_view and then setting_btn_view, and throws NullPointerException naming the first
 * one that is absent.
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

public final class DialogDeleteFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtnView;

  @NonNull
  public final TextView settingBtnView;

  public DialogDeleteFileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtnView, @NonNull TextView settingBtnView) {
    this.rootView = rootView;
    this.cancelBtnView = cancelBtnView;
    this.settingBtnView = settingBtnView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and attaching happens below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_delete_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so if cancel_btn_view is missing the block exits holding its
      // id and setting_btn_view is never looked up.
      id = R.ViewIds.cancel_btn_view;
      TextView cancelBtnView = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnView == null) {
        break missingId;
      }

      id = R.ViewIds.setting_btn_view;
      TextView settingBtnView = ViewBindings.findChildViewById(rootView, id);
      if (settingBtnView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new DialogDeleteFileBinding((LinearLayout) rootView, cancelBtnView, settingBtnView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
