/*
 * Binds the exit dialog layout: inflate loads it detached and passes the root to bind, which
 * resolves the ad container and the two button views by id. A missing view stops the lookups and
 * raises an exception naming it; otherwise the root, which must be a LinearLayout, and the three
 * children are kept in final fields.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogExitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up as FrameLayout; if the view with id ad_parent is of another type, the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout adParent;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView exitBtn;

  public DialogExitBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adParent,
      @NonNull TextView cancelBtn, @NonNull TextView exitBtn) {
    this.rootView = rootView;
    this.adParent = adParent;
    this.cancelBtn = cancelBtn;
    this.exitBtn = exitBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent used only for layout params and attached by hand afterwards, so
    // bind always gets the layout root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out with id still set to that view, e.g. a missing
    // exit_btn_view after both earlier lookups succeed.
    missingId: {
      id = R.ViewIds.ad_parent;
      FrameLayout adParent = ViewBindings.findChildViewById(rootView, id);
      if (adParent == null) {
        break missingId;
      }

      id = R.ViewIds.cancel_btn_view;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.ViewIds.exit_btn_view;
      TextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      return new DialogExitBinding((LinearLayout) rootView, adParent, cancelBtn, exitBtn);
    }
    // Only reached via a break; the exception message carries the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
