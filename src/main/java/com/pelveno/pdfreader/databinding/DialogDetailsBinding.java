/*
 * Binds the dialog_details layout, a LinearLayout root with six TextView children, to typed
 * fields. The inflate overloads build the tree and forward the root to bind. bind looks the
 * children up in declaration order and builds the instance only if all six are found. Otherwise it
 * throws NullPointerException naming the first absent id.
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

public final class DialogDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fileLastModifiedView;

  @NonNull
  public final TextView fileLastViewView;

  @NonNull
  public final TextView fileNameView;

  @NonNull
  public final TextView fileSizeView;

  @NonNull
  public final TextView fileStoragePathView;

  @NonNull
  public final TextView yesBtnView;

  public DialogDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fileLastModifiedView, @NonNull TextView fileLastViewView,
      @NonNull TextView fileNameView, @NonNull TextView fileSizeView,
      @NonNull TextView fileStoragePathView, @NonNull TextView yesBtnView) {
    this.rootView = rootView;
    this.fileLastModifiedView = fileLastModifiedView;
    this.fileLastViewView = fileLastViewView;
    this.fileNameView = fileNameView;
    this.fileSizeView = fileSizeView;
    this.fileStoragePathView = fileStoragePathView;
    this.yesBtnView = yesBtnView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument overload with a null parent and attachToParent false, so
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for LayoutParams and never attaches. The manual addView below
    // needs parent to be non-null whenever attachToParent is true, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a null result breaks out with id naming the
    // absent view. If file_size_view is missing, for example, id ends as R.ViewIds.file_size_view
    // and the file_storage_path_view and yes_btn_view lookups are skipped.
    missingId: {
      id = R.ViewIds.file_last_modified_view;
      TextView fileLastModifiedView = ViewBindings.findChildViewById(rootView, id);
      if (fileLastModifiedView == null) {
        break missingId;
      }

      id = R.ViewIds.file_last_view_view;
      TextView fileLastViewView = ViewBindings.findChildViewById(rootView, id);
      if (fileLastViewView == null) {
        break missingId;
      }

      id = R.ViewIds.file_name_view;
      TextView fileNameView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameView == null) {
        break missingId;
      }

      id = R.ViewIds.file_size_view;
      TextView fileSizeView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeView == null) {
        break missingId;
      }

      id = R.ViewIds.file_storage_path_view;
      TextView fileStoragePathView = ViewBindings.findChildViewById(rootView, id);
      if (fileStoragePathView == null) {
        break missingId;
      }

      id = R.ViewIds.yes_btn_view;
      TextView yesBtnView = ViewBindings.findChildViewById(rootView, id);
      if (yesBtnView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, and fails with
      // ClassCastException otherwise.
      return new DialogDetailsBinding((LinearLayout) rootView, fileLastModifiedView,
          fileLastViewView, fileNameView, fileSizeView, fileStoragePathView, yesBtnView);
    }
    // Reached only after a break. getResourceName converts the recorded id into its
    // package:type/name text so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
