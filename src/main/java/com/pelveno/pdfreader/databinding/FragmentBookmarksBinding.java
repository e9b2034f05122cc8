/*
 * Binds the fragment_bookmarks layout, a ConstraintLayout screen with title rows, a tab strip over
 * a ViewPager2, several icon and button views, and two included layouts. inflate builds the tree
 * and hands it to bind, which checks thirteen ids in a fixed order. It wraps the two included
 * layouts in their own binding classes and reuses the root for one field. It then either returns a
 * binding with every field set or throws naming the first missing id.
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

public final class FragmentBookmarksBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout defaultTitleViewParent;

  /**
   * Not looked up by id: bind sets it to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout homePageParent;

  @NonNull
  public final ViewPager2 homeViewPager;

  /**
   * Holds the binding for the included permission layout rather than the raw view, so its inner
   * views are reached through it.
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

  /**
   * Like notPermissionView, this is a nested binding built from the view found under
   * select_title_view.
   */
  @NonNull
  public final ViewTitleBinding selectTitleView;

  @NonNull
  public final ImageView selectView;

  @NonNull
  public final ImageView sortView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutParent;

  @NonNull
  public final TextView titleView;

  /**
   * Stores the arguments as given without checks; only bind verifies that each view was found, so
   * direct callers must pass real views themselves.
   */
  public FragmentBookmarksBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout defaultTitleViewParent, @NonNull ConstraintLayout homePageParent,
      @NonNull ViewPager2 homeViewPager, @NonNull LayoutNotPermissionBinding notPermissionView,
      @NonNull ImageView searchView, @NonNull ConstraintLayout selectBottomBtnParent,
      @NonNull LinearLayout selectDeleteView, @NonNull LinearLayout selectShareView,
      @NonNull ViewTitleBinding selectTitleView, @NonNull ImageView selectView,
      @NonNull ImageView sortView, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabLayoutParent, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.defaultTitleViewParent = defaultTitleViewParent;
    this.homePageParent = homePageParent;
    this.homeViewPager = homeViewPager;
    this.notPermissionView = notPermissionView;
    this.searchView = searchView;
    this.selectBottomBtnParent = selectBottomBtnParent;
    this.selectDeleteView = selectDeleteView;
    this.selectShareView = selectShareView;
    this.selectTitleView = selectTitleView;
    this.selectView = selectView;
    this.sortView = sortView;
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
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters without attaching; only a true attachToParent adds the view,
    // and then a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.default_title_view_parent;
      LinearLayout defaultTitleViewParent = ViewBindings.findChildViewById(rootView, id);
      if (defaultTitleViewParent == null) {
        break missingId;
      }

      // Taken from the root instead of by id, so this step has no lookup to fail; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout homePageParent = (ConstraintLayout) rootView;

      id = R.ViewIds.home_view_pager;
      ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewPager == null) {
        break missingId;
      }

      id = R.ViewIds.not_permission_view;
      // Kept as a plain View; the nested bind below turns it into a typed binding.
      View notPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (notPermissionView == null) {
        break missingId;
      }
      // Any exception from this nested bind escapes directly and stops the remaining lookups,
      // since it does not go through the missingId break.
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
      // Same nesting as for the permission view: an exception here ends bind before select_view
      // and the later ids are checked.
      ViewTitleBinding binding_selectTitleView = ViewTitleBinding.bind(selectTitleView);

      id = R.ViewIds.select_view;
      ImageView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.ViewIds.sort_view;
      ImageView sortView = ViewBindings.findChildViewById(rootView, id);
      if (sortView == null) {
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

      // Reached only when all thirteen lookups succeeded; rootView is cast again and also passed
      // as homePageParent, so both fields refer to one object.
      return new FragmentBookmarksBinding((ConstraintLayout) rootView, defaultTitleViewParent,
          homePageParent, homeViewPager, binding_notPermissionView, searchView,
          selectBottomBtnParent, selectDeleteView, selectShareView, binding_selectTitleView,
          selectView, sortView, tabLayout, tabLayoutParent, titleView);
    }
    // Example: a layout lacking both sort_view and tab_layout breaks at sort_view because it is
    // checked first, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
