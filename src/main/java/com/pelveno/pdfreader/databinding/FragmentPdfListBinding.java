/*
 * Binds fragment_pdf_list: a ConstraintLayout root with an included empty-state layout and a
 * RecyclerView. inflate builds the tree and passes it to bind. bind looks up the empty view, wraps
 * it in LayoutTipEmptyBinding, then finds the list. It either returns a binding with all three
 * fields set or throws naming the first missing id.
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

public final class FragmentPdfListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included empty-state layout rather than the raw view.
   */
  @NonNull
  public final LayoutTipEmptyBinding emptyView;

  @NonNull
  public final RecyclerView pdfList;

  public FragmentPdfListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutTipEmptyBinding emptyView, @NonNull RecyclerView pdfList) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.pdfList = pdfList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still takes layout parameters from parent; the view is added
    // afterwards only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdf_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Any exception from this nested bind stops bind before pdf_list is looked up, and does not
      // go through the missing-id message.
      LayoutTipEmptyBinding binding_emptyView = LayoutTipEmptyBinding.bind(emptyView);

      id = R.ViewIds.pdf_list;
      RecyclerView pdfList = ViewBindings.findChildViewById(rootView, id);
      if (pdfList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException, after
      // both lookups have succeeded.
      return new FragmentPdfListBinding((ConstraintLayout) rootView, binding_emptyView, pdfList);
    }
    // Example: if empty_view is absent, the first break fires with id still holding empty_view,
    // and pdf_list is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
