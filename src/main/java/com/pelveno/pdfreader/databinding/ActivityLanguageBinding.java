/*
 * Gives typed access to the views of the activity_language layout: both inflate overloads inflate
 * that layout and pass its root to bind, which finds the native ad container, the list and the
 * included title by id. The title is wrapped in its own ViewTitleBinding, and a missing view ends
 * bind with a NullPointerException naming its resource.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

/**
 * Binding for R.layout.activity_language.
 */
public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flNativeAdContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewTitleBinding titleBinding;

  public ActivityLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flNativeAdContainer, @NonNull RecyclerView recyclerView,
      @NonNull ViewTitleBinding titleBinding) {
    this.rootView = rootView;
    this.flNativeAdContainer = flNativeAdContainer;
    this.recyclerView = recyclerView;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root by hand keeps the returned view the layout root
    // that bind expects; with attach true the inflater would return the parent.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id on the first view not
    // found, which the code after the block names.
    missingId: {
      id = R.ViewIds.flNativeAdContainer;
      FrameLayout flNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdContainer == null) {
        break missingId;
      }

      // The recyclerView field is found under the id rv_list, not under its own name.
      id = R.ViewIds.rv_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      View titleBinding = ViewBindings.findChildViewById(rootView, id);
      if (titleBinding == null) {
        break missingId;
      }
      // title_parent is the root of an included layout, so it is bound as a ViewTitleBinding
      // rather than kept as a plain View.
      ViewTitleBinding binding_titleBinding = ViewTitleBinding.bind(titleBinding);

      return new ActivityLanguageBinding((ConstraintLayout) rootView, flNativeAdContainer,
          recyclerView, binding_titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
