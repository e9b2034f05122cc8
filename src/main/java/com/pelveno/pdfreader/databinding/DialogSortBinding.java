/*
 * Gives typed access to the views of the dialog_sort layout: a LinearLayout root holding cancel
 * and OK text views and a RecyclerView. The inflate overloads build the view tree and pass it to
 * bind, which looks up each child by id and either returns a binding with every field set or
 * throws a NullPointerException naming the first child it could not find. Callers then use getRoot
 * and the public fields.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogSortBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to LinearLayout there, so a layout with a different
   * root type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtnView;

  @NonNull
  public final TextView okBtnView;

  @NonNull
  public final RecyclerView sortList;

  public DialogSortBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtnView,
      @NonNull TextView okBtnView, @NonNull RecyclerView sortList) {
    this.rootView = rootView;
    this.cancelBtnView = cancelBtnView;
    this.okBtnView = okBtnView;
    this.sortList = sortList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching; attaching happens next only when asked, and then parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.cancel_btn_view;
      TextView cancelBtnView = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnView == null) {
        break missingId;
      }

      id = R.ViewIds.ok_btn_view;
      TextView okBtnView = ViewBindings.findChildViewById(rootView, id);
      if (okBtnView == null) {
        break missingId;
      }

      id = R.ViewIds.sort_list;
      RecyclerView sortList = ViewBindings.findChildViewById(rootView, id);
      if (sortList == null) {
        break missingId;
      }

      return new DialogSortBinding((LinearLayout) rootView, cancelBtnView, okBtnView, sortList);
    }
    // Reached only through a break, so id still holds the lookup that failed, and getResourceName
    // turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
