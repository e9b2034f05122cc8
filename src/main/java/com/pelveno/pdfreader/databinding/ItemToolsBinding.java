/*
 * Holds typed references to the root ConstraintLayout and the four named children of the
 * item_tools layout, so callers need not look them up by id. Both inflate overloads end in bind.
 * bind resolves each child once, in a fixed order, and either builds the binding or throws naming
 * the first missing id.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class ItemToolsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView toolsIconView;

  @NonNull
  public final TextView toolsNameView;

  /**
   * Stores views that are already resolved and does no lookup or checking of its own, so a caller
   * using it directly must pass the right children itself.
   */
  public ItemToolsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMore,
      @NonNull ImageView ivSwitch, @NonNull ImageView toolsIconView,
      @NonNull TextView toolsNameView) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.ivSwitch = ivSwitch;
    this.toolsIconView = toolsIconView;
    this.toolsNameView = toolsNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false, even when attaching, means the parent only supplies
    // layout parameters. The returned View is then always the inflated root rather than the
    // parent, and addView attaches it when asked. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToolsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.ViewIds.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.ViewIds.ivSwitch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.ViewIds.tools_icon_view;
      ImageView toolsIconView = ViewBindings.findChildViewById(rootView, id);
      if (toolsIconView == null) {
        break missingId;
      }

      id = R.ViewIds.tools_name_view;
      TextView toolsNameView = ViewBindings.findChildViewById(rootView, id);
      if (toolsNameView == null) {
        break missingId;
      }

      return new ItemToolsBinding((ConstraintLayout) rootView, ivMore, ivSwitch, toolsIconView,
          toolsNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
