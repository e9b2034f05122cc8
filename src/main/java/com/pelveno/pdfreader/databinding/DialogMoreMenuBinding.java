/*
 * Binds the dialog_more_menu layout to final fields: a ConstraintLayout root, two text views, an
 * image view, a nested ConstraintLayout and a RecyclerView. Inflation builds the layout and routes
 * its root to bind. bind looks up the five children in turn and either returns a full binding or
 * throws naming the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogMoreMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fileDateLength;

  @NonNull
  public final ImageView fileIcon;

  /**
   * This is found by id like the other children, so it is a ConstraintLayout inside the tree,
   * separate from rootView, which getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fileInfoParent;

  @NonNull
  public final TextView fileName;

  /**
   * Only the view itself is bound. Nothing in this class sets an adapter or layout manager, so it
   * shows no items until a caller provides them.
   */
  @NonNull
  public final RecyclerView moreMenuList;

  public DialogMoreMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fileDateLength, @NonNull ImageView fileIcon,
      @NonNull ConstraintLayout fileInfoParent, @NonNull TextView fileName,
      @NonNull RecyclerView moreMenuList) {
    this.rootView = rootView;
    this.fileDateLength = fileDateLength;
    this.fileIcon = fileIcon;
    this.fileInfoParent = fileInfoParent;
    this.fileName = fileName;
    this.moreMenuList = moreMenuList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The root is added by the step below when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoreMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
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

      // The generic lookup is cast to ConstraintLayout on assignment. A view of another type under
      // this id throws ClassCastException rather than breaking out to the missing-view path.
      id = R.ViewIds.file_info_parent;
      ConstraintLayout fileInfoParent = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoParent == null) {
        break missingId;
      }

      id = R.ViewIds.file_name_view;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.ViewIds.more_menu_list;
      RecyclerView moreMenuList = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuList == null) {
        break missingId;
      }

      // The root must also be a ConstraintLayout for this cast to succeed.
      return new DialogMoreMenuBinding((ConstraintLayout) rootView, fileDateLength, fileIcon,
          fileInfoParent, fileName, moreMenuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
