/*
 * Holds typed references for one item_search_file row: fileDateLength, fileIcon, fileLocked,
 * fileName and more, under a ConstraintLayout root. inflate creates the row and passes it to bind.
 * bind resolves each child by id in field order and stops at the first one missing, throwing a
 * NullPointerException whose message is that id's resource name. A successful return means all
 * five children were found.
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

public final class ItemSearchFileBinding implements ViewBinding {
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

  @NonNull
  public final ImageView more;

  /**
   * Takes the views as given, without lookups or null checks, so only bind guarantees the layout
   * actually contains them.
   */
  public ItemSearchFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileDateLength, @NonNull ImageView fileIcon,
      @NonNull ImageView fileLocked, @NonNull TextView fileName, @NonNull ImageView more) {
    this.rootView = rootView;
    this.fileDateLength = fileDateLength;
    this.fileIcon = fileIcon;
    this.fileLocked = fileLocked;
    this.fileName = fileName;
    this.more = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params during inflation. Attaching is a separate step, so a null root
    // with attachToRoot true would fail at addView.
    View view = inflater.inflate(R.layout.item_search_file, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemSearchFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The sequence decides which id is reported: if file_locked_view and more_view are both
      // missing, id still holds file_locked_view when the block is left.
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

      id = R.ViewIds.more_view;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemSearchFileBinding((ConstraintLayout) rootView, fileDateLength, fileIcon,
          fileLocked, fileName, more);
    }
    // Converts the stored integer id into a readable resource name for the message. An id unknown
    // to these resources makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
