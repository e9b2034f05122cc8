/*
 * Gives the activity_pdf_split screen one object holding its list and the bindings of its
 * empty-state and title includes. inflate inflates the layout and always goes through bind. bind
 * resolves three ids in order and either returns a fully filled object or throws for the first one
 * missing.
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

public final class ActivityPdfSplitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the binding of the included empty-state layout, built from the view found under
   * empty_view.
   */
  @NonNull
  public final LayoutTipEmptyBinding emptyView;

  @NonNull
  public final RecyclerView pdfSplitList;

  @NonNull
  public final ViewTitleBinding titleParent;

  /**
   * Only stores the arguments; bind has already checked that each one is non-null.
   */
  public ActivityPdfSplitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutTipEmptyBinding emptyView, @NonNull RecyclerView pdfSplitList,
      @NonNull ViewTitleBinding titleParent) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.pdfSplitList = pdfSplitList;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfSplitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, parent must be non-null or the
    // addView call throws.
    View root = inflater.inflate(R.layout.activity_pdf_split, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfSplitBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so a break leaves the failing id here for the
    // error message.
    int id;
    missingId: {
      id = R.ViewIds.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Binds the empty-state include immediately, before the list and title ids are checked.
      LayoutTipEmptyBinding binding_emptyView = LayoutTipEmptyBinding.bind(emptyView);

      id = R.ViewIds.pdf_split_list;
      RecyclerView pdfSplitList = ViewBindings.findChildViewById(rootView, id);
      if (pdfSplitList == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      View titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }
      ViewTitleBinding binding_titleParent = ViewTitleBinding.bind(titleParent);

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here.
      return new ActivityPdfSplitBinding((ConstraintLayout) rootView, binding_emptyView,
          pdfSplitList, binding_titleParent);
    }
    // Turns the failing id into its resource name, so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
