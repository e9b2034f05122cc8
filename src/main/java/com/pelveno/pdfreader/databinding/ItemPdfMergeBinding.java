/*
 * Holds typed references to the views of one item_pdf_merge row so callers can set fileName,
 * fileDateLength, the icons and select without repeated lookups. inflate creates the row and
 * passes it to bind. bind resolves each child by id in a fixed order and stops at the first one
 * that is absent, turning it into an exception that names that id. The root must be a
 * ConstraintLayout, and itemParent is that same root, so anything applied to either affects the
 * whole row.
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

public final class ItemPdfMergeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fileDateLength;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final ImageView fileLocked;

  @NonNull
  public final TextView fileName;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout itemParent;

  @NonNull
  public final ImageView select;

  /**
   * Only stores references and does no checking, so direct callers must supply every view that
   * bind would otherwise verify.
   */
  public ItemPdfMergeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileDateLength, @NonNull ImageView fileIcon,
      @NonNull ImageView fileLocked, @NonNull TextView fileName,
      @NonNull ConstraintLayout itemParent, @NonNull ImageView select) {
    this.rootView = rootView;
    this.fileDateLength = fileDateLength;
    this.fileIcon = fileIcon;
    this.fileLocked = fileLocked;
    this.fileName = fileName;
    this.itemParent = itemParent;
    this.select = select;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is passed only for layout params. The view is added by hand below when
    // attachToRoot is true, which needs a non-null root.
    View view = inflater.inflate(R.layout.item_pdf_merge, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPdfMergeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this order, so when several views are absent the exception names the
      // earliest. For example, with both file_icon_view and select_view gone, id still holds
      // file_icon_view at the break.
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

      id = R.ViewIds.file_locked_view;
      ImageView fileLocked = ViewBindings.findChildViewById(rootView, id);
      if (fileLocked == null) {
        break missingId;
      }

      id = R.ViewIds.file_name_view;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // This is a cast of the root, not a lookup. A root of another type throws ClassCastException
      // here, before select_view is checked.
      ConstraintLayout itemParent = (ConstraintLayout) rootView;

      id = R.ViewIds.select_view;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      return new ItemPdfMergeBinding((ConstraintLayout) rootView, fileDateLength, fileIcon,
          fileLocked, fileName, itemParent, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
