/*
 * Binds the dialog_details_more_menu layout, a LinearLayout root holding an ImageView, a nested
 * LinearLayout and a RecyclerView. Either inflate overload builds the tree and calls bind. bind
 * fetches the three children by id in order and throws NullPointerException naming the first one
 * not found.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogDetailsMoreMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView addBookmarkView;

  @NonNull
  public final LinearLayout fileInfoParent;

  @NonNull
  public final RecyclerView moreMenuList;

  public DialogDetailsMoreMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addBookmarkView, @NonNull LinearLayout fileInfoParent,
      @NonNull RecyclerView moreMenuList) {
    this.rootView = rootView;
    this.addBookmarkView = addBookmarkView;
    this.fileInfoParent = fileInfoParent;
    this.moreMenuList = moreMenuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetailsMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetailsMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take parent's LayoutParams.
    // Attaching then depends on attachToParent and needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.dialog_details_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetailsMoreMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so when file_info_parent is missing, for example, id
    // holds R.ViewIds.file_info_parent after the break and more_menu_list is not searched.
    missingId: {
      id = R.ViewIds.add_bookmark_view;
      ImageView addBookmarkView = ViewBindings.findChildViewById(rootView, id);
      if (addBookmarkView == null) {
        break missingId;
      }

      id = R.ViewIds.file_info_parent;
      LinearLayout fileInfoParent = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoParent == null) {
        break missingId;
      }

      id = R.ViewIds.more_menu_list;
      RecyclerView moreMenuList = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuList == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout, which otherwise throws ClassCastException.
      return new DialogDetailsMoreMenuBinding((LinearLayout) rootView, addBookmarkView,
          fileInfoParent, moreMenuList);
    }
    // Converts the id from the failed step into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
