/*
 * Inflates item_topon_native_edit, then exposes the ATNativeAdView root plus the headline, body,
 * cta, icon frame, inner ConstraintLayout and tag text as typed final fields. bind checks the ids
 * in that order and stops at the first gap, throwing with its resource name. Otherwise it returns
 * a binding whose nativeAdView and rootView are the same view.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.anythink.nativead.api.ATNativeAdView;
import com.pelveno.pdfreader.R;

public final class ItemToponNativeEditBinding implements ViewBinding {
  @NonNull
  public final ATNativeAdView rootView;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final TextView adTag;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView cta;

  @NonNull
  public final FrameLayout icon;

  @NonNull
  public final ATNativeAdView nativeAdView;

  @NonNull
  public final ConstraintLayout nativeSelfrenderView;

  /**
   * adTag is the last parameter, though it is declared second among the fields; keep this order
   * when calling positionally.
   */
  public ItemToponNativeEditBinding(@NonNull ATNativeAdView rootView,
      @NonNull TextView adHeadline, @NonNull TextView body, @NonNull TextView cta,
      @NonNull FrameLayout icon, @NonNull ATNativeAdView nativeAdView,
      @NonNull ConstraintLayout nativeSelfrenderView, @NonNull TextView adTag) {
    this.rootView = rootView;
    this.adHeadline = adHeadline;
    this.body = body;
    this.cta = cta;
    this.icon = icon;
    this.nativeAdView = nativeAdView;
    this.nativeSelfrenderView = nativeSelfrenderView;
    this.adTag = adTag;
  }

  @Override
  @NonNull
  public ATNativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemToponNativeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToponNativeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so root is the layout's own top view. addView attaches it
    // afterwards only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_topon_native_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToponNativeEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null, the break leaves id
    // holding exactly that view's id for the error below.
    missingId: {
      id = R.ViewIds.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.ViewIds.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.ViewIds.cta;
      TextView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.ViewIds.icon;
      FrameLayout icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root doubles as nativeAdView rather than being searched for, and a root of any other
      // type makes this cast throw.
      ATNativeAdView nativeAdView = (ATNativeAdView) rootView;

      id = R.ViewIds.native_selfrender_view;
      ConstraintLayout nativeSelfrenderView = ViewBindings.findChildViewById(rootView, id);
      if (nativeSelfrenderView == null) {
        break missingId;
      }

      id = R.ViewIds.tvAdTag;
      TextView adTag = ViewBindings.findChildViewById(rootView, id);
      if (adTag == null) {
        break missingId;
      }

      return new ItemToponNativeEditBinding((ATNativeAdView) rootView, adHeadline, body, cta, icon,
          nativeAdView, nativeSelfrenderView, adTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
