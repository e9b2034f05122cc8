/*
 * Gives the activity_pdf_merge screen one object whose final fields reach its required views
 * directly. Callers build it with inflate, which inflates the layout and passes the root to bind.
 * bind finds each child by id, wraps each included layout in its own binding class, and throws at
 * the first id it cannot find.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ActivityPdfMergeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomBtnParent;

  /**
   * Holds a binding of the included empty-state layout rather than a raw View, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutTipEmptyBinding emptyView;

  @NonNull
  public final TextView nextBtnView;

  @NonNull
  public final RecyclerView pdfMergeList;

  /**
   * Holds the binding of the included title layout, created from the view found under
   * title_parent.
   */
  @NonNull
  public final ViewTitleBinding titleParent;

  /**
   * Only stores the arguments; the non-null checks happen in bind before this constructor is
   * reached.
   */
  public ActivityPdfMergeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomBtnParent, @NonNull LayoutTipEmptyBinding emptyView,
      @NonNull TextView nextBtnView, @NonNull RecyclerView pdfMergeList,
      @NonNull ViewTitleBinding titleParent) {
    this.rootView = rootView;
    this.bottomBtnParent = bottomBtnParent;
    this.emptyView = emptyView;
    this.nextBtnView = nextBtnView;
    this.pdfMergeList = pdfMergeList;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, and the root is added afterwards. parent may be null
   * only when attachToParent is false; otherwise parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityPdfMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even without attaching lets the inflater build the root's layout params for
    // that parent type.
    View root = inflater.inflate(R.layout.activity_pdf_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfMergeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // missing.
    int id;
    // A failed lookup breaks out of this labeled block to the shared error path below, so success
    // is a straight run of lookups ending in return.
    missingId: {
      id = R.ViewIds.bottom_btn_parent;
      FrameLayout bottomBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnParent == null) {
        break missingId;
      }

      id = R.ViewIds.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root is found, before the remaining ids are
      // checked.
      LayoutTipEmptyBinding binding_emptyView = LayoutTipEmptyBinding.bind(emptyView);

      id = R.ViewIds.next_btn_view;
      TextView nextBtnView = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnView == null) {
        break missingId;
      }

      id = R.ViewIds.pdf_merge_list;
      RecyclerView pdfMergeList = ViewBindings.findChildViewById(rootView, id);
      if (pdfMergeList == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      View titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }
      ViewTitleBinding binding_titleParent = ViewTitleBinding.bind(titleParent);

      // This cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ActivityPdfMergeBinding((ConstraintLayout) rootView, bottomBtnParent,
          binding_emptyView, nextBtnView, pdfMergeList, binding_titleParent);
    }
    // Reached only through a break. It turns the failing numeric id into its resource name, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
