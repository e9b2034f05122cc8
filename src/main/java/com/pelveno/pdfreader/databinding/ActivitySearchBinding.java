/*
 * Gives the activity_search layout typed references to its views so callers need no id lookups of
 * their own. Both inflate overloads build the view tree and pass its root to bind. bind finds six
 * children by id and stores them, with the root, in one instance whose fields cannot change. If
 * any of those children is absent, bind throws NullPointerException naming the first missing id,
 * so any instance it returns has all fields set.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView rightIconView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final ImageView titleLeftView;

  @NonNull
  public final ConstraintLayout titleParent;

  @NonNull
  public final View topLine;

  public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightIconView, @NonNull EditText searchEdit,
      @NonNull RecyclerView searchList, @NonNull ImageView titleLeftView,
      @NonNull ConstraintLayout titleParent, @NonNull View topLine) {
    this.rootView = rootView;
    this.rightIconView = rightIconView;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
    this.titleLeftView = titleLeftView;
    this.titleParent = titleParent;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the returned root is not in any container
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build LayoutParams that suit
    // parent without adding the view, and the view is attached by hand below. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a null result breaks out with id still naming the
    // absent view. For example, if search_list is missing, the block exits with id equal to
    // R.ViewIds.search_list and skips the title_left_view, title_parent and top_line lookups.
    missingId: {
      id = R.ViewIds.right_icon_view;
      ImageView rightIconView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconView == null) {
        break missingId;
      }

      id = R.ViewIds.search_edit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.ViewIds.search_list;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.ViewIds.title_left_view;
      ImageView titleLeftView = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftView == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      ConstraintLayout titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }

      id = R.ViewIds.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type makes it
      // throw ClassCastException.
      return new ActivitySearchBinding((ConstraintLayout) rootView, rightIconView, searchEdit,
          searchList, titleLeftView, titleParent, topLine);
    }
    // getResourceName turns the numeric id left by the failed step into its package:type/name form
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
