/*
 * Binds the dialog_save_pdf layout, holding its FrameLayout root, one image view and two text
 * views as final fields. Both inflate overloads build the layout and pass its root to bind. bind
 * resolves the three children in order and, if any lookup returns null, throws with that id's
 * resource name.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;

public final class DialogSavePdfBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView discardBtn;

  @NonNull
  public final TextView saveBtn;

  public DialogSavePdfBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull TextView discardBtn, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.close = close;
    this.discardBtn = discardBtn;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSavePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own, with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSavePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The root joins it through the
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_save_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSavePdfBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.ViewIds.close_view;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.ViewIds.discard_btn_view;
      TextView discardBtn = ViewBindings.findChildViewById(rootView, id);
      if (discardBtn == null) {
        break missingId;
      }

      id = R.ViewIds.save_btn_view;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException after
      // all three children were found.
      return new DialogSavePdfBinding((FrameLayout) rootView, close, discardBtn, saveBtn);
    }
    // Reached only by a break, so id holds the lookup that came back null, and its resource name
    // becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
