/*
 * Binds the dialog_skip_page layout, exposing its LinearLayout root, a text view and an editable
 * text field as final fields. Inflating builds the layout and passes its root to bind. bind finds
 * both children by id and returns a binding, or throws naming the first one missing.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogSkipPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final EditText pageNumberEdit;

  public DialogSkipPageBinding(@NonNull LinearLayout rootView, @NonNull TextView okBtn,
      @NonNull EditText pageNumberEdit) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.pageNumberEdit = pageNumberEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSkipPageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkipPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root is added at most once, by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_skip_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkipPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.ViewIds.ok_btn_view;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.ViewIds.page_number_edit_view;
      // Assigned as EditText, so a view of another type under page_number_edit_view throws
      // ClassCastException rather than the missing-view exception.
      EditText pageNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberEdit == null) {
        break missingId;
      }

      return new DialogSkipPageBinding((LinearLayout) rootView, okBtn, pageNumberEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
