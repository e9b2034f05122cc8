/*
 * Binds the item_pdf_merge_next layout: the root plus five required children (fileDateLength,
 * fileIcon, fileName, img, select) held in final fields. Both inflate overloads end in bind, which
 * fetches each child by id. It throws a NullPointerException naming the first id it cannot find,
 * so a successful return means all five are non-null. Callers with an existing view can call bind
 * directly. That view must be a ConstraintLayout, because the constructor takes the root cast to
 * that type.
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

public final class ItemPdfMergeNextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fileDateLength;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView select;

  /**
   * Stores references only. Callers building one directly get none of the missing-view checks that
   * bind performs.
   */
  public ItemPdfMergeNextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileDateLength, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull ImageView img, @NonNull ImageView select) {
    this.rootView = rootView;
    this.fileDateLength = fileDateLength;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.img = img;
    this.select = select;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfMergeNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfMergeNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflating against root only gives the view its layout params. Attaching is done separately,
    // so root must be non-null when attachToRoot is true.
    View view = inflater.inflate(R.layout.item_pdf_merge_next, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPdfMergeNextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // img_view is checked after file_name_view, so if both are missing the message reports
      // file_name_view.
      id = R.ViewIds.img_view;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.ViewIds.select_view;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-view exception.
      return new ItemPdfMergeNextBinding((ConstraintLayout) rootView, fileDateLength, fileIcon,
          fileName, img, select);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. If
    // the id is unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
