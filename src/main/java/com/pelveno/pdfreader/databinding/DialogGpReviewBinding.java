/*
 * Binds the review dialog layout, exposing close and icon images, content text, a rate button and
 * the project's own RatingBar widget. inflate loads the layout unattached and calls bind, which
 * resolves close_view, content_tv, icon_view, rate_btn and rating_bar in that order. The first one
 * not found ends the lookup with an exception naming it. Otherwise the binding wraps the root,
 * cast to ConstraintLayout, and keeps the five views in final fields.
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
import com.pelveno.pdfreader.widgets.RatingBar;

public final class DialogGpReviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView rateBtn;

  /**
   * Typed as the project's RatingBar widget rather than the platform one, so the view with id
   * rating_bar must be that class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RatingBar ratingBar;

  public DialogGpReviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView content, @NonNull ImageView icon, @NonNull TextView rateBtn,
      @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.icon = icon;
    this.rateBtn = rateBtn;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGpReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGpReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return is the layout root; parent is only used for layout params
    // here and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gp_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGpReviewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves id naming the missing view.
    missingId: {
      id = R.ViewIds.close_view;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.ViewIds.content_tv;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.icon_view;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.ViewIds.rate_btn;
      TextView rateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateBtn == null) {
        break missingId;
      }

      id = R.ViewIds.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views.
      return new DialogGpReviewBinding((ConstraintLayout) rootView, close, content, icon, rateBtn,
          ratingBar);
    }
    // Resolves the failed id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
