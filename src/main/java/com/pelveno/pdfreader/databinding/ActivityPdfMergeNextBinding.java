/*
 * Gives the activity_pdf_merge_next screen one object whose final fields reach its required views,
 * including the included empty-state, loading-animation and title layouts. inflate builds the view
 * tree and always ends in bind. bind checks the ids in a fixed order and either returns a fully
 * filled binding or throws for the first missing id. No field is ever left null.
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

public final class ActivityPdfMergeNextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomBtnParent;

  @NonNull
  public final LayoutTipEmptyBinding emptyView;

  /**
   * Holds the binding of the included loading-animation layout. It is bound from the view under
   * loading_anim, so its children are reached through this object.
   */
  @NonNull
  public final ActivityLoadingAnimBinding loadingAnim;

  @NonNull
  public final TextView nextBtnView;

  @NonNull
  public final RecyclerView pdfMergeList;

  @NonNull
  public final ViewTitleBinding titleParent;

  /**
   * Takes the nested bindings rather than their root views, so callers of the constructor must
   * bind those included layouts first.
   */
  public ActivityPdfMergeNextBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomBtnParent, @NonNull LayoutTipEmptyBinding emptyView,
      @NonNull ActivityLoadingAnimBinding loadingAnim, @NonNull TextView nextBtnView,
      @NonNull RecyclerView pdfMergeList, @NonNull ViewTitleBinding titleParent) {
    this.rootView = rootView;
    this.bottomBtnParent = bottomBtnParent;
    this.emptyView = emptyView;
    this.loadingAnim = loadingAnim;
    this.nextBtnView = nextBtnView;
    this.pdfMergeList = pdfMergeList;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's own layout attributes have no parent to resolve against, so this
   * form suits setContentView-style use where the window supplies the parent.
   */
  @NonNull
  public static ActivityPdfMergeNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfMergeNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false is used in all cases, and attaching is done by hand below, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.activity_pdf_merge_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfMergeNextBinding bind(@NonNull View rootView) {
    // The id is written before each lookup, so the error path always reports the lookup that
    // actually failed.
    int id;
    // Every null result breaks here, so later lookups never run once one view is missing.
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
      LayoutTipEmptyBinding binding_emptyView = LayoutTipEmptyBinding.bind(emptyView);

      // The loading-animation include is checked after the empty view and before the next button.
      // With several ids missing, only the first in this order is reported.
      id = R.ViewIds.loading_anim;
      View loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so an error raised inside it comes
      // before any check of next_btn_view.
      ActivityLoadingAnimBinding binding_loadingAnim = ActivityLoadingAnimBinding.bind(loadingAnim);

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

      // The argument order must match the constructor's parameters. The root cast assumes a
      // ConstraintLayout root element.
      return new ActivityPdfMergeNextBinding((ConstraintLayout) rootView, bottomBtnParent,
          binding_emptyView, binding_loadingAnim, nextBtnView, pdfMergeList, binding_titleParent);
    }
    // The resource name of the failing id is added to the message, so the crash names the missing
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
