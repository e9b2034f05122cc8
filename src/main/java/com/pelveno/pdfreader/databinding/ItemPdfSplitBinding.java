/*
 * Binds the item_pdf_split layout, exposing fileDateLength, fileIcon, fileLocked and fileName as
 * final fields on a ConstraintLayout root. inflate builds the view tree and hands it to bind. bind
 * searches for each child by id, in field order, and aborts at the first one missing with a
 * NullPointerException that carries that id's resource name. A returned binding therefore always
 * has all four children present.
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

public final class ItemPdfSplitBinding implements ViewBinding {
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
   * Keeps the given views as-is; unlike bind, it does not check that any of them exist.
   */
  public ItemPdfSplitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileDateLength, @NonNull ImageView fileIcon,
      @NonNull ImageView fileLocked, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileDateLength = fileDateLength;
    this.fileIcon = fileIcon;
    this.fileLocked = fileLocked;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is used only for layout params at inflation. The manual addView below needs root
    // to be non-null when attachToRoot is true.
    View view = inflater.inflate(R.layout.item_pdf_split, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPdfSplitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order sets which id is reported: with file_icon_view and file_name_view both missing,
      // the break happens at file_icon_view and the exception names it.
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

      // Cast happens only after all four lookups succeed, so a wrongly typed root shows up as
      // ClassCastException rather than as a missing view.
      return new ItemPdfSplitBinding((ConstraintLayout) rootView, fileDateLength, fileIcon,
          fileLocked, fileName);
    }
    // The message uses the resource name rather than the raw integer id so that the missing view
    // can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
