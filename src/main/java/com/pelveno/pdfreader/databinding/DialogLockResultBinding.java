/*
 * Binds the dialog_lock_result layout to typed fields: a LinearLayout root, two image views and
 * five text views. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up each child by id and returns a binding only when all seven are found; otherwise it throws.
 * The fields are final and set once, so a binding stays tied to one view tree.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogLockResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView fileDateLength;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView resultTitle;

  @NonNull
  public final ImageView status;

  @NonNull
  public final TextView yesBtn;

  /**
   * Stores the views as given, with no checks. Only bind verifies that each view was found, so
   * calling this directly skips that guarantee.
   */
  public DialogLockResultBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull TextView fileDateLength, @NonNull ImageView fileIcon, @NonNull TextView fileName,
      @NonNull TextView resultTitle, @NonNull ImageView status, @NonNull TextView yesBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.fileDateLength = fileDateLength;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.resultTitle = resultTitle;
    this.status = status;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLockResultBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLockResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from it
    // without attaching. The addView below attaches when asked, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_lock_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first miss stops them. For example, if
      // cancel_btn_view is found but file_date_length_view is absent, the error names
      // file_date_length_view and no later id is checked.
      id = R.ViewIds.cancel_btn_view;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.ViewIds.file_date_length_view;
      TextView fileDateLength = ViewBindings.findChildViewById(rootView, id);
      if (fileDateLength == null) {
        break missingId;
      }

      id = R.ViewIds.file_icon_view;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.ViewIds.file_name_view;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.ViewIds.result_title_view;
      TextView resultTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultTitle == null) {
        break missingId;
      }

      id = R.ViewIds.status_view;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.ViewIds.yes_btn_view;
      TextView yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all seven lookups succeed.
      return new DialogLockResultBinding((LinearLayout) rootView, cancelBtn, fileDateLength,
          fileIcon, fileName, resultTitle, status, yesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
