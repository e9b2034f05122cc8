/*
 * Holds direct references to the views of the fragment_recent layout so callers do not repeat view
 * lookups. inflate builds the view tree from the layout, adds it to a parent if asked, and passes
 * the root to bind. bind finds each required child by ID and wraps the two included sub-layouts in
 * their own binding objects. It then returns a filled instance, or throws naming the first ID it
 * could not find. Every field is final and set once in the constructor.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelveno.pdfreader.R;

public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout defaultTitleParent;

  /**
   * Refers to the same object as rootView: bind gets it by casting the root, not by a child
   * lookup, so it has no null check of its own.
   */
  @NonNull
  public final ConstraintLayout homePageParent;

  @NonNull
  public final ViewPager2 homeViewPager;

  /**
   * Binding object for an included layout, which is why it is not a plain View like the other
   * fields.
   */
  @NonNull
  public final LayoutNotPermissionBinding notPermissionView;

  @NonNull
  public final ImageView searchView;

  @NonNull
  public final ConstraintLayout selectBottomBtnParent;

  @NonNull
  public final LinearLayout selectDeleteView;

  @NonNull
  public final LinearLayout selectShareView;

  @NonNull
  public final ViewTitleBinding selectTitleView;

  @NonNull
  public final ImageView selectView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutParent;

  @NonNull
  public final TextView titleView;

  public FragmentRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout defaultTitleViewParent, @NonNull ConstraintLayout homePageParent,
      @NonNull ViewPager2 homeViewPager, @NonNull LayoutNotPermissionBinding notPermissionView,
      @NonNull ImageView searchView, @NonNull ConstraintLayout selectBottomBtnParent,
      @NonNull LinearLayout selectDeleteView, @NonNull LinearLayout selectShareView,
      @NonNull ViewTitleBinding selectTitleView, @NonNull ImageView selectView,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout tabLayoutParent,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    // The constructor parameter defaultTitleViewParent fills the field defaultTitleParent; bind
    // passes its arguments in this same order.
    this.defaultTitleParent = defaultTitleViewParent;
    this.homePageParent = homePageParent;
    this.homeViewPager = homeViewPager;
    this.notPermissionView = notPermissionView;
    this.searchView = searchView;
    this.selectBottomBtnParent = selectBottomBtnParent;
    this.selectDeleteView = selectDeleteView;
    this.selectShareView = selectShareView;
    this.selectTitleView = selectTitleView;
    this.selectView = selectView;
    this.tabLayout = tabLayout;
    this.tabLayoutParent = tabLayoutParent;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for it, but attaching is
    // left false. The view is added on the next lines instead, so the value handed to bind is
    // always the layout root and never the parent.
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break out of the labeled block it still holds the ID that
    // failed.
    int id;
    missingId: {
      id = R.ViewIds.default_title_view_parent;
      LinearLayout defaultTitleParent = ViewBindings.findChildViewById(rootView, id);
      if (defaultTitleParent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout homePageParent = (ConstraintLayout) rootView;

      id = R.ViewIds.home_view_pager;
      ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.ViewIds.not_permission_view;
      View notPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (notPermissionView == null) {
        break missingId;
      }
      // Wraps the found include root in its own binding object; that object, not the raw View, is
      // what the notPermissionView field stores.
      LayoutNotPermissionBinding binding_notPermissionView = LayoutNotPermissionBinding.bind(notPermissionView);

      id = R.ViewIds.search_view;
      ImageView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.ViewIds.select_bottom_btn_parent;
      ConstraintLayout selectBottomBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (selectBottomBtnParent == null) {
        break missingId;
      }

      id = R.ViewIds.select_delete_view;
      LinearLayout selectDeleteView = ViewBindings.findChildViewById(rootView, id);
      if (selectDeleteView == null) {
        break missingId;
      }

      id = R.ViewIds.select_share_view;
      LinearLayout selectShareView = ViewBindings.findChildViewById(rootView, id);
      if (selectShareView == null) {
        break missingId;
      }

      id = R.ViewIds.select_title_view;
      View selectTitleView = ViewBindings.findChildViewById(rootView, id);
      if (selectTitleView == null) {
        break missingId;
      }
      ViewTitleBinding binding_selectTitleView = ViewTitleBinding.bind(selectTitleView);

      id = R.ViewIds.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tab_layout_parent;
      LinearLayout tabLayoutParent = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutParent == null) {
        break missingId;
      }

      id = R.ViewIds.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeeded; homePageParent and the cast rootView
      // passed here are the same object.
      return new FragmentRecentBinding((ConstraintLayout) rootView, defaultTitleParent,
          homePageParent, homeViewPager, binding_notPermissionView, searchView,
          selectBottomBtnParent, selectDeleteView, selectShareView, binding_selectTitleView,
          selectView, tabLayout, tabLayoutParent, titleView);
    }
    // Reached only through a break. The message uses the resource name of the last ID tried, for
    // example "com.pelveno.pdfreader:id/search_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if tab_layout is absent, the lookups from default_title_view_parent through
    // select_view pass, id is left at the tab_layout ID, and the message ends in id/tab_layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
