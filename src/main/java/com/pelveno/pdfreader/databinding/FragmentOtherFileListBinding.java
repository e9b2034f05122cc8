/*
 * Binds fragment_other_file_list: a ConstraintLayout root holding an included empty-state layout
 * and a RecyclerView. bind finds the empty view and wraps it in LayoutTipEmptyBinding, reuses the
 * root as otherFileListParent, then finds the list. If a lookup fails, it throws with the name of
 * the first missing id; otherwise it returns a binding with all four fields set.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class FragmentOtherFileListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding over the included empty-state layout, so its inner views are reached through
   * this field.
   */
  @NonNull
  public final LayoutTipEmptyBinding emptyView;

  /**
   * Set from the root in bind rather than by id, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout otherFileListParent;

  @NonNull
  public final RecyclerView pdfList;

  public FragmentOtherFileListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutTipEmptyBinding emptyView, @NonNull ConstraintLayout otherFileListParent,
      @NonNull RecyclerView pdfList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.otherFileListParent = otherFileListParent;
    this.pdfList = pdfList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; adding to it happens next when attachToParent is
    // true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_other_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherFileListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // An exception from this nested bind leaves directly, before pdf_list is checked, without
      // passing through the missing-id message.
      LayoutTipEmptyBinding binding_emptyView = LayoutTipEmptyBinding.bind(emptyView);

      ConstraintLayout otherFileListParent = (ConstraintLayout) rootView;

      id = R.ViewIds.pdf_list;
      RecyclerView pdfList = ViewBindings.findChildViewById(rootView, id);
      if (pdfList == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as otherFileListParent.
      return new FragmentOtherFileListBinding((ConstraintLayout) rootView, binding_emptyView,
          otherFileListParent, pdfList);
    }
    // Example: with the empty view present but pdf_list absent, id holds pdf_list when the break
    // lands here, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
