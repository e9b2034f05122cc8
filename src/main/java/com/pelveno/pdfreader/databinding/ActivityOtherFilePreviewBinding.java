/*
 * Binds the views of the Office file preview layout to typed fields. inflate creates the layout
 * and passes its root to bind. bind finds each required child by id, in order. Two of the children
 * are included layouts: their roots are found here and bound by their own binding classes, and
 * those bindings are stored in place of the raw views. The first missing id ends the lookup with
 * an exception that names it.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

/**
 * Binding for R.layout.activity_other_file_preview; loading_anim includes activity_loading_anim.
 */
public final class ActivityOtherFilePreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout documentView;

  @NonNull
  public final FrameLayout flNativeAdContainer;

  @NonNull
  public final ActivityLoadingAnimBinding loadingLayout;

  @NonNull
  public final ViewTitleBinding titleBar;

  public ActivityOtherFilePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout documentView, @NonNull FrameLayout flNativeAdContainer,
      @NonNull ActivityLoadingAnimBinding loadingLayout, @NonNull ViewTitleBinding titleBar) {
    this.rootView = rootView;
    this.documentView = documentView;
    this.flNativeAdContainer = flNativeAdContainer;
    this.loadingLayout = loadingLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is true; that
    // case requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_other_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherFilePreviewBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup, so a break out of this block leaves the id of the
    // missing view for the message below.
    missingId: {
      id = R.ViewIds.doc_view;
      RelativeLayout documentView = ViewBindings.findChildViewById(rootView, id);
      if (documentView == null) {
        break missingId;
      }

      id = R.ViewIds.flNativeAdContainer;
      FrameLayout flNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdContainer == null) {
        break missingId;
      }

      // The loading_anim view is the root of an included layout. It is bound with
      // ActivityLoadingAnimBinding, so that binding's own lookups run against this subtree and can
      // throw for its own missing children.
      id = R.ViewIds.loading_anim;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      ActivityLoadingAnimBinding binding_loadingLayout = ActivityLoadingAnimBinding.bind(loadingLayout);

      // The title bar is the included layout with id title_parent, bound as a ViewTitleBinding and
      // stored in titleBar.
      id = R.ViewIds.title_parent;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ViewTitleBinding binding_titleBar = ViewTitleBinding.bind(titleBar);

      return new ActivityOtherFilePreviewBinding((ConstraintLayout) rootView, documentView,
          flNativeAdContainer, binding_loadingLayout, binding_titleBar);
    }
    // This line is reached only through a break, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
