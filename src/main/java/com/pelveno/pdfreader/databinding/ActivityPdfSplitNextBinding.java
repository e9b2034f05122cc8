/*
 * Gives the activity_pdf_split_next screen one object holding its bottom bar, next button and
 * list, plus the bindings of its loading-animation and title includes. inflate inflates the layout
 * and hands the root to bind. bind resolves five ids in a fixed order and either returns a
 * complete binding or throws a NullPointerException naming the first missing id.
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

public final class ActivityPdfSplitNextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomBtnParent;

  /**
   * Holds the binding of the included loading-animation layout, not its raw root view.
   */
  @NonNull
  public final ActivityLoadingAnimBinding loadingAnim;

  @NonNull
  public final TextView nextBtnView;

  @NonNull
  public final RecyclerView pdfSplitNextList;

  @NonNull
  public final ViewTitleBinding titleParent;

  /**
   * Only assigns the arguments; it takes the nested bindings, so their include roots must already
   * be bound.
   */
  public ActivityPdfSplitNextBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomBtnParent, @NonNull ActivityLoadingAnimBinding loadingAnim,
      @NonNull TextView nextBtnView, @NonNull RecyclerView pdfSplitNextList,
      @NonNull ViewTitleBinding titleParent) {
    this.rootView = rootView;
    this.bottomBtnParent = bottomBtnParent;
    this.loadingAnim = loadingAnim;
    this.nextBtnView = nextBtnView;
    this.pdfSplitNextList = pdfSplitNextList;
    this.titleParent = titleParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfSplitNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflation, so the root is added to parent at most once, and
   * only when attachToParent is true.
   */
  @NonNull
  public static ActivityPdfSplitNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params that fit that parent even when
    // it is not added.
    View root = inflater.inflate(R.layout.activity_pdf_split_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfSplitNextBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so the error path can name the one that failed.
    int id;
    missingId: {
      id = R.ViewIds.bottom_btn_parent;
      FrameLayout bottomBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnParent == null) {
        break missingId;
      }

      // The loading-animation include is checked second, after the bottom bar. If both are
      // missing, only bottom_btn_parent is reported.
      id = R.ViewIds.loading_anim;
      View loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }
      // Binds the include as soon as its root is found, before the next button and list are looked
      // up.
      ActivityLoadingAnimBinding binding_loadingAnim = ActivityLoadingAnimBinding.bind(loadingAnim);

      id = R.ViewIds.next_btn_view;
      TextView nextBtnView = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnView == null) {
        break missingId;
      }

      // This list uses its own id, pdf_split_next_list, so the layout must declare that id under
      // the root.
      id = R.ViewIds.pdf_split_next_list;
      RecyclerView pdfSplitNextList = ViewBindings.findChildViewById(rootView, id);
      if (pdfSplitNextList == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      View titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }
      ViewTitleBinding binding_titleParent = ViewTitleBinding.bind(titleParent);

      // The arguments follow the constructor's order. The root cast assumes a ConstraintLayout top
      // element and otherwise throws a ClassCastException.
      return new ActivityPdfSplitNextBinding((ConstraintLayout) rootView, bottomBtnParent,
          binding_loadingAnim, nextBtnView, pdfSplitNextList, binding_titleParent);
    }
    // Only reached through a break. The stored id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
