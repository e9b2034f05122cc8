/*
 * Binds the textentry layout, whose root is itself an EditText with no named children, so the
 * binding holds only that root.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelveno.pdfreader.R;

public final class TextentryBinding implements ViewBinding {
  @NonNull
  public final EditText rootView;

  public TextentryBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static TextentryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextentryBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would dereference rootView before the cast, so this
    // explicit check reports a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an EditText makes this cast throw ClassCastException.
    return new TextentryBinding((EditText) rootView);
  }
}
