/*
 * Binds the fragment_tools layout. inflate creates the view tree and passes its root to bind,
 * which looks up two RecyclerView lists, an ad container and a title by ID and returns them as
 * final fields. If any one is absent, bind throws a NullPointerException naming the first missing
 * ID.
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

public final class FragmentToolsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomToolsList;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView topToolsList;

  public FragmentToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomToolsList, @NonNull FrameLayout flNativeAdContainer,
      @NonNull TextView titleView, @NonNull RecyclerView topToolsList) {
    this.rootView = rootView;
    this.bottomToolsList = bottomToolsList;
    // The field is named nativeAdContainer, while the layout ID and the constructor parameter use
    // flNativeAdContainer.
    this.nativeAdContainer = flNativeAdContainer;
    this.titleView = titleView;
    this.topToolsList = topToolsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout root. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and id is updated before each one, so a break leaves id on
    // the first missing view. With top_tools_list absent, the three earlier lookups pass and the
    // message ends in id/top_tools_list.
    missingId: {
      id = R.ViewIds.bottom_tools_list;
      RecyclerView bottomToolsList = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolsList == null) {
        break missingId;
      }

      id = R.ViewIds.flNativeAdContainer;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.ViewIds.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.ViewIds.top_tools_list;
      RecyclerView topToolsList = ViewBindings.findChildViewById(rootView, id);
      if (topToolsList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FragmentToolsBinding((ConstraintLayout) rootView, bottomToolsList,
          nativeAdContainer, titleView, topToolsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
