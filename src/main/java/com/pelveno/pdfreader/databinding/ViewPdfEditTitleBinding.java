/*
 * Holds typed references to the title bar views of the view_pdf_edit_title layout: a right button
 * container, two icons, two text views and a top line. Both inflate overloads end in bind. bind
 * finds the six required children by id, and the first one not found causes a NullPointerException
 * naming its resource, so every field of a built binding is non-null.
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

import com.pelveno.pdfreader.R;

public final class ViewPdfEditTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout rightBtnParent;

  @NonNull
  public final ImageView rightIconView;

  @NonNull
  public final ImageView titleLeftView;

  @NonNull
  public final TextView titleNameView;

  @NonNull
  public final TextView titleRightView;

  @NonNull
  public final View topLine;

  public ViewPdfEditTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout rightBtnParent, @NonNull ImageView rightIconView,
      @NonNull ImageView titleLeftView, @NonNull TextView titleNameView,
      @NonNull TextView titleRightView, @NonNull View topLine) {
    this.rootView = rootView;
    this.rightBtnParent = rightBtnParent;
    this.rightIconView = rightIconView;
    this.titleLeftView = titleLeftView;
    this.titleNameView = titleNameView;
    this.titleRightView = titleRightView;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPdfEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPdfEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so parent only provides layout parameters. It joins parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pdf_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPdfEditTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that breaking out of this block leaves it pointing at the
    // failing view. For example, a layout lacking title_name_view exits with id equal to
    // R.ViewIds.title_name_view.
    missingId: {
      id = R.ViewIds.right_btn_parent;
      LinearLayout rightBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (rightBtnParent == null) {
        break missingId;
      }

      id = R.ViewIds.right_icon_view;
      ImageView rightIconView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconView == null) {
        break missingId;
      }

      id = R.ViewIds.title_left_view;
      ImageView titleLeftView = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftView == null) {
        break missingId;
      }

      id = R.ViewIds.title_name_view;
      TextView titleNameView = ViewBindings.findChildViewById(rootView, id);
      if (titleNameView == null) {
        break missingId;
      }

      id = R.ViewIds.title_right_view;
      TextView titleRightView = ViewBindings.findChildViewById(rootView, id);
      if (titleRightView == null) {
        break missingId;
      }

      id = R.ViewIds.top_line;
      // topLine is typed as a plain View, so any view class carrying this id is accepted.
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a missing child is reported
      // before a wrong root type, which throws ClassCastException.
      return new ViewPdfEditTitleBinding((ConstraintLayout) rootView, rightBtnParent, rightIconView,
          titleLeftView, titleNameView, titleRightView, topLine);
    }
    // This line runs only after a break. The numeric id is turned into its resource name so the
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
