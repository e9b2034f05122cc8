/*
 * Gives typed access to the item_pdf_page_thum layout's two images and its page number label. The
 * inflate overloads create the tree and delegate to bind. bind looks up itemBg, itemImage and
 * pageNumber in that order and throws a NullPointerException naming the first id not found. The
 * root itself is not searched for; it is only cast to ConstraintLayout.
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

public final class ItemPdfPageThumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemBg;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView pageNumber;

  /**
   * Assigns references without validating them; the lookups and checks live in bind.
   */
  public ItemPdfPageThumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView itemBg,
      @NonNull ImageView itemImage, @NonNull TextView pageNumber) {
    this.rootView = rootView;
    this.itemBg = itemBg;
    this.itemImage = itemImage;
    this.pageNumber = pageNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfPageThumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfPageThumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is false for the inflater so the view is added by hand below, which requires a
    // non-null root when attachToRoot is true.
    View view = inflater.inflate(R.layout.item_pdf_page_thum, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPdfPageThumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If item_bg and page_number_view are both absent, the loop-free sequence breaks here first,
      // so the message names item_bg.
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

      id = R.ViewIds.page_number_view;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      // Reached only when all three children were found. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new ItemPdfPageThumBinding((ConstraintLayout) rootView, itemBg, itemImage,
          pageNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
