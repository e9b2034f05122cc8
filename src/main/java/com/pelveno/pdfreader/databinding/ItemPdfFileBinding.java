/*
 * Binds the item_pdf_file layout, a ConstraintLayout holding two text views, five image views and
 * a FrameLayout. inflate produces the tree and passes its root to bind. bind resolves all eight
 * children by ID in a fixed order and returns them as final fields. One missing child makes bind
 * throw naming the first missing ID, so no partly filled instance is ever returned.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ItemPdfFileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookmarkView;

  @NonNull
  public final TextView fileDateLengthView;

  @NonNull
  public final ImageView fileIconView;

  @NonNull
  public final ImageView fileLockedView;

  @NonNull
  public final TextView fileNameView;

  /**
   * A FrameLayout container; like every other field here, bind treats it as required.
   */
  @NonNull
  public final FrameLayout itemAdParent;

  @NonNull
  public final ImageView moreView;

  @NonNull
  public final ImageView selectView;

  public ItemPdfFileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookmarkView,
      @NonNull TextView fileDateLengthView, @NonNull ImageView fileIconView,
      @NonNull ImageView fileLockedView, @NonNull TextView fileNameView,
      @NonNull FrameLayout itemAdParent, @NonNull ImageView moreView,
      @NonNull ImageView selectView) {
    this.rootView = rootView;
    this.bookmarkView = bookmarkView;
    this.fileDateLengthView = fileDateLengthView;
    this.fileIconView = fileIconView;
    this.fileLockedView = fileLockedView;
    this.fileNameView = fileNameView;
    this.itemAdParent = itemAdParent;
    this.moreView = moreView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root, not the parent, reaches bind; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_pdf_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfFileBinding bind(@NonNull View rootView) {
    int id;
    // Checks run as bookmark_view, file_date_length_view, file_icon_view, file_locked_view,
    // file_name_view, item_ad_parent, more_view, select_view. With both more_view and select_view
    // missing, the message names id/more_view, because the first break wins.
    missingId: {
      id = R.ViewIds.bookmark_view;
      ImageView bookmarkView = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkView == null) {
        break missingId;
      }

      id = R.ViewIds.file_date_length_view;
      TextView fileDateLengthView = ViewBindings.findChildViewById(rootView, id);
      if (fileDateLengthView == null) {
        break missingId;
      }

      id = R.ViewIds.file_icon_view;
      ImageView fileIconView = ViewBindings.findChildViewById(rootView, id);
      if (fileIconView == null) {
        break missingId;
      }

      id = R.ViewIds.file_locked_view;
      ImageView fileLockedView = ViewBindings.findChildViewById(rootView, id);
      if (fileLockedView == null) {
        break missingId;
      }

      id = R.ViewIds.file_name_view;
      TextView fileNameView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameView == null) {
        break missingId;
      }

      id = R.ViewIds.item_ad_parent;
      FrameLayout itemAdParent = ViewBindings.findChildViewById(rootView, id);
      if (itemAdParent == null) {
        break missingId;
      }

      id = R.ViewIds.more_view;
      ImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

      id = R.ViewIds.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed; a root that is not a
      // ConstraintLayout then throws a ClassCastException.
      return new ItemPdfFileBinding((ConstraintLayout) rootView, bookmarkView, fileDateLengthView,
          fileIconView, fileLockedView, fileNameView, itemAdParent, moreView, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown with the resource name, so a layout mismatch fails here with the missing ID and never
    // leaves a null in a @NonNull field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
