/*
 * Binds the item_sort layout, a LinearLayout holding a selection icon and a sort type label. The
 * inflate overloads create the tree and pass it to bind. bind finds selectView and then
 * sortTypeView by id, throwing a NullPointerException named after the first one missing. The root
 * must be a LinearLayout, since it is cast to that type.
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

public final class ItemSortBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView selectView;

  @NonNull
  public final TextView sortTypeView;

  public ItemSortBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectView,
      @NonNull TextView sortTypeView) {
    this.rootView = rootView;
    this.selectView = selectView;
    this.sortTypeView = sortTypeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent is given only for layout params. The view is added below when attachToRoot is
    // true, so root must then be non-null.
    View view = inflater.inflate(R.layout.item_sort, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // When both views are missing, this check fails first, so the message names select_view.
      id = R.ViewIds.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.ViewIds.sort_type_view;
      TextView sortTypeView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeed.
      return new ItemSortBinding((LinearLayout) rootView, selectView, sortTypeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
