/*
 * Holds typed references to the views of the password-entry dialog layout, so callers can reach
 * them without repeated lookups. Either inflate overload loads the layout and hands the new root
 * to bind. bind finds each required child by id, stops at the first one absent and throws, or else
 * builds the binding from the root cast to LinearLayout. The fields are final, so one binding
 * always points at the same view tree for its lifetime.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogEnterPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView enterMessage;

  @NonNull
  public final TextView enterTitle;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final TextView passwordErrorHint;

  @NonNull
  public final TextView tip;

  @NonNull
  public final ImageView visibleBtn;

  /**
   * Stores the views as given; bind is the path that checks each one was found before calling
   * this.
   */
  public DialogEnterPasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn, @NonNull TextView enterMessage, @NonNull TextView enterTitle,
      @NonNull EditText passwordEdit, @NonNull TextView passwordErrorHint, @NonNull TextView tip,
      @NonNull ImageView visibleBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.enterMessage = enterMessage;
    this.enterTitle = enterTitle;
    this.passwordEdit = passwordEdit;
    this.passwordErrorHint = passwordErrorHint;
    this.tip = tip;
    this.visibleBtn = visibleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so bind receives the layout's own root view, since
    // attaching through the inflater would return the parent instead; when attachToParent is true,
    // parent must be non-null because the root is added to it by hand.
    View root = inflater.inflate(R.layout.dialog_enter_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first missing view, which the code after the block reports.
    missingId: {
      id = R.ViewIds.cancel_btn_view;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.ViewIds.confirm_btn_view;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.ViewIds.enter_message_view;
      TextView enterMessage = ViewBindings.findChildViewById(rootView, id);
      if (enterMessage == null) {
        break missingId;
      }

      id = R.ViewIds.enter_title_view;
      TextView enterTitle = ViewBindings.findChildViewById(rootView, id);
      if (enterTitle == null) {
        break missingId;
      }

      id = R.ViewIds.password_edit_view;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.ViewIds.password_error_hint_view;
      TextView passwordErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorHint == null) {
        break missingId;
      }

      id = R.ViewIds.tip_view;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.ViewIds.visible_btn_view;
      ImageView visibleBtn = ViewBindings.findChildViewById(rootView, id);
      if (visibleBtn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new DialogEnterPasswordBinding((LinearLayout) rootView, cancelBtn, confirmBtn,
          enterMessage, enterTitle, passwordEdit, passwordErrorHint, tip, visibleBtn);
    }
    // getResourceName turns the numeric id into its resource name for the message, so a missing
    // tip view, for example, is reported by the tip_view name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
