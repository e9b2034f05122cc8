/*
 * Wraps the item_pdf_function layout so callers reach its icon and label through typed final
 * fields instead of repeated id lookups. Both inflate overloads build the view tree and pass it to
 * bind, which resolves each required child by id and throws if one is absent. Code that already
 * holds an inflated tree can call bind directly. The root must be a ConstraintLayout, and
 * functionBg refers to that same root object rather than to a separate child.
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

public final class ItemPdfFunctionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns both from the one cast of the root view.
   */
  @NonNull
  public final ConstraintLayout functionBg;

  @NonNull
  public final ImageView functionIcon;

  @NonNull
  public final TextView functionName;

  public ItemPdfFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout functionBg, @NonNull ImageView functionIcon,
      @NonNull TextView functionName) {
    this.rootView = rootView;
    this.functionBg = functionBg;
    this.functionIcon = functionIcon;
    this.functionName = functionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false lets the parent supply layout params without adding the
    // view yet. Attaching happens below, so callers must pass a non-null root whenever
    // attachToRoot is true.
    View view = inflater.inflate(R.layout.item_pdf_function, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemPdfFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      ConstraintLayout functionBg = (ConstraintLayout) rootView;

      id = R.ViewIds.function_icon_view;
      ImageView functionIcon = ViewBindings.findChildViewById(rootView, id);
      if (functionIcon == null) {
        break missingId;
      }

      id = R.ViewIds.function_name_view;
      TextView functionName = ViewBindings.findChildViewById(rootView, id);
      if (functionName == null) {
        break missingId;
      }

      return new ItemPdfFunctionBinding((ConstraintLayout) rootView, functionBg, functionIcon,
          functionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
