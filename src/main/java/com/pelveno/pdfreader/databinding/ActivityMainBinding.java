/*
 * Binds the views of the main activity layout to typed fields. inflate creates the layout and
 * hands its root to bind. bind looks up each required child by id and either builds the binding or
 * throws, naming the first id it could not find. A binding returned by bind holds every view it
 * names, set once in the constructor.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelveno.pdfreader.R;

/**
 * Binding for R.layout.activity_main. MainActivity finds nav_host_fragment by its id.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerAdParent;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final View statusBarView;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAdParent, @NonNull ImageView ivScan,
      @NonNull BottomNavigationView navView, @NonNull View statusBarView) {
    this.rootView = rootView;
    this.bannerAdParent = bannerAdParent;
    this.ivScan = ivScan;
    this.navView = navView;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params;
    // it is added by hand below when asked. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a view is missing, the break leaves that id
    // in place for the error message below. Lookups run in order, so the first missing view is the
    // one reported.
    missingId: {
      id = R.ViewIds.banner_ad_parent;
      FrameLayout bannerAdParent = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdParent == null) {
        break missingId;
      }

      id = R.ViewIds.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.ViewIds.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The statusBarView field is filled from the view whose id is top_line.
      id = R.ViewIds.top_line;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, bannerAdParent, ivScan, navView,
          statusBarView);
    }
    // The failing id is turned into its resource name, so the exception names the view rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
