/*
 * Binds the item_pdf_split_next layout: three ImageViews and a ConstraintLayout Group under a
 * ConstraintLayout root. Both inflate overloads create the tree and call bind. bind looks up
 * itemBg, itemImage, itemSelect and selectGroup in that order and throws a NullPointerException
 * naming the first id it cannot find. Callers with an already inflated view use bind directly.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ItemPdfSplitNextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemBg;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemSelect;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so toggling this
   * shows or hides them together.
   */
  @NonNull
  public final Group selectGroup;

  public ItemPdfSplitNextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemBg,
      @NonNull ImageView itemImage, @NonNull ImageView itemSelect, @NonNull Group selectGroup) {
    this.rootView = rootView;
    this.itemBg = itemBg;
    this.itemImage = itemImage;
    this.itemSelect = itemSelect;
    this.selectGroup = selectGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfSplitNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfSplitNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflating with root but attachToRoot false only sets layout params. The view is attached
    // below, which needs root non-null when attachToRoot is true.
    View view = inflater.inflate(R.layout.item_pdf_split_next, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPdfSplitNextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.item_bg;
      ImageView itemBg = ViewBindings.findChildViewById(rootView, id);
      if (itemBg == null) {
        break missingId;
      }

      id = R.ViewIds.item_image_view;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.ViewIds.item_select;
      ImageView itemSelect = ViewBindings.findChildViewById(rootView, id);
      if (itemSelect == null) {
        break missingId;
      }

      // The Group is found like any child view by id, so it must sit inside this layout's tree. If
      // absent, the exception names select_group.
      id = R.ViewIds.select_group;
      Group selectGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectGroup == null) {
        break missingId;
      }

      // All four lookups have succeeded by this point. A root of another type throws
      // ClassCastException here.
      return new ItemPdfSplitNextBinding((ConstraintLayout) rootView, itemBg, itemImage,
          itemSelect, selectGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
