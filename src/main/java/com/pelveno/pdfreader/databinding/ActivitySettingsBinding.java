/*
 * Binds the activity_settings layout. The inflate overloads create the view tree, and bind looks
 * up seven children by id and returns one instance whose final fields point at them. The
 * title_parent child is not kept as a raw view. It is wrapped in a ViewTitleBinding, so code
 * reaches the views inside the title through that nested binding. A missing child stops bind at
 * the first absent id and raises NullPointerException carrying that id's resource name.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnFcmPush;

  @NonNull
  public final EditText etType;

  @NonNull
  public final FrameLayout flNativeAdContainer;

  @NonNull
  public final LinearLayout llayoutDebug;

  /**
   * Holds the nested binding built from the title_parent view, not that view itself.
   */
  @NonNull
  public final ViewTitleBinding titleParent;

  @NonNull
  public final RecyclerView topToolsList;

  @NonNull
  public final TextView versionTextView;

  public ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFcmPush,
      @NonNull EditText etType, @NonNull FrameLayout flNativeAdContainer,
      @NonNull LinearLayout llayoutDebug, @NonNull ViewTitleBinding titleParent,
      @NonNull RecyclerView topToolsList, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.btnFcmPush = btnFcmPush;
    this.etType = etType;
    this.flNativeAdContainer = flNativeAdContainer;
    this.llayoutDebug = llayoutDebug;
    this.titleParent = titleParent;
    this.topToolsList = topToolsList;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and attachToParent false, so the
    // returned root is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching depends only on attachToParent. If attachToParent
    // is true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one records its id first. The first one that returns
    // null leaves the block with id naming that view, and no later lookup runs.
    missingId: {
      id = R.ViewIds.btnFcmPush;
      Button btnFcmPush = ViewBindings.findChildViewById(rootView, id);
      if (btnFcmPush == null) {
        break missingId;
      }

      id = R.ViewIds.et_type;
      EditText etType = ViewBindings.findChildViewById(rootView, id);
      if (etType == null) {
        break missingId;
      }

      id = R.ViewIds.flNativeAdContainer;
      FrameLayout flNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdContainer == null) {
        break missingId;
      }

      id = R.ViewIds.llayoutDebug;
      LinearLayout llayoutDebug = ViewBindings.findChildViewById(rootView, id);
      if (llayoutDebug == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      // Found as a plain View because only the nested binding below needs the concrete type of the
      // included layout.
      View titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }
      // This call runs before top_tools_list and version_text_view are checked, so it happens even
      // when one of those later lookups then fails.
      ViewTitleBinding binding_titleParent = ViewTitleBinding.bind(titleParent);

      id = R.ViewIds.top_tools_list;
      RecyclerView topToolsList = ViewBindings.findChildViewById(rootView, id);
      if (topToolsList == null) {
        break missingId;
      }

      id = R.ViewIds.version_text_view;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and binding_titleParent takes the place of the
      // raw title view in the constructor.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnFcmPush, etType,
          flNativeAdContainer, llayoutDebug, binding_titleParent, topToolsList, versionTextView);
    }
    // Converts the id of the failed lookup to its full resource name so the message shows which
    // view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
