/*
 * Binds the dialog_open_fail layout, holding its ConstraintLayout root, one image view and three
 * text views as final fields. Each inflate overload builds the layout and hands the root to bind.
 * bind resolves the four children by id in a fixed order; a binding exists only when every lookup
 * succeeds, otherwise an exception names the missing id.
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

public final class DialogOpenFailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView yesBtn;

  /**
   * Takes the views as they are. The non-null contract on each parameter is kept by bind, not
   * checked here.
   */
  public DialogOpenFailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgView,
      @NonNull TextView tipView, @NonNull TextView titleView, @NonNull TextView yesBtn) {
    this.rootView = rootView;
    this.imgView = imgView;
    this.tipView = tipView;
    this.titleView = titleView;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, but the inflater never attaches. The
    // addView below does that, so attachToParent true needs a parent.
    View root = inflater.inflate(R.layout.dialog_open_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenFailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The search order decides the error. If both img_view and title_view were absent, the
      // exception names img_view, because the first miss breaks out before title_view is searched.
      id = R.ViewIds.img_view;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.ViewIds.tip_view;
      TextView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.ViewIds.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.ViewIds.yes_btn_view;
      TextView yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      return new DialogOpenFailBinding((ConstraintLayout) rootView, imgView, tipView, titleView,
          yesBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
