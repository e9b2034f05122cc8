/*
 * Binds the views of the password operations layout: a list, an empty-state view and a title bar.
 * The empty-state view and the title bar are included layouts, bound by their own binding classes
 * after their roots are found here. bind checks the ids in a fixed order and throws for the first
 * one that is missing; inflate only creates the layout and delegates to bind.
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

/**
 * Binding for R.layout.activity_password_operations.
 */
public final class ActivityPasswordOperationsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutTipEmptyBinding emptyView;

  @NonNull
  public final RecyclerView pdfList;

  @NonNull
  public final ViewTitleBinding titleParent;

  public ActivityPasswordOperationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutTipEmptyBinding emptyView, @NonNull RecyclerView pdfList,
      @NonNull ViewTitleBinding titleParent) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.pdfList = pdfList;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordOperationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordOperationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is true; that
    // case requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_password_operations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordOperationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // empty_view is the root of an included layout. It is wrapped in LayoutTipEmptyBinding,
      // whose bind call checks that layout's own children.
      id = R.ViewIds.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      LayoutTipEmptyBinding binding_emptyView = LayoutTipEmptyBinding.bind(emptyView);

      id = R.ViewIds.pdf_list;
      RecyclerView pdfList = ViewBindings.findChildViewById(rootView, id);
      if (pdfList == null) {
        break missingId;
      }

      // title_parent is also used as the title bar id in the preview layout, and here it is bound
      // the same way, through ViewTitleBinding.
      id = R.ViewIds.title_parent;
      View titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }
      ViewTitleBinding binding_titleParent = ViewTitleBinding.bind(titleParent);

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityPasswordOperationsBinding((ConstraintLayout) rootView, binding_emptyView,
          pdfList, binding_titleParent);
    }
    // Only a break reaches this line, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
