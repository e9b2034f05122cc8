/*
 * Holds typed references to the views of the topon_native_big layout, whose root is an
 * ATNativeAdView. Both inflate overloads end in bind, and bind can also be handed an already
 * inflated root. bind looks up each required child by id and throws a NullPointerException naming
 * the first missing one, so a constructed binding never holds a null field.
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

public final class ToponNativeBigBinding implements ViewBinding {
  @NonNull
  public final ATNativeAdView rootView;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final FrameLayout adMedia;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView cta;

  @NonNull
  public final FrameLayout icon;

  /**
   * This is the same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final ATNativeAdView nativeAdView;

  @NonNull
  public final ConstraintLayout nativeSelfrenderView;

  public ToponNativeBigBinding(@NonNull ATNativeAdView rootView, @NonNull TextView adHeadline,
      @NonNull FrameLayout adMedia, @NonNull TextView body, @NonNull TextView cta,
      @NonNull FrameLayout icon, @NonNull ATNativeAdView nativeAdView,
      @NonNull ConstraintLayout nativeSelfrenderView) {
    this.rootView = rootView;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.body = body;
    this.cta = cta;
    this.icon = icon;
    this.nativeAdView = nativeAdView;
    this.nativeSelfrenderView = nativeSelfrenderView;
  }

  @Override
  @NonNull
  public ATNativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToponNativeBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToponNativeBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so parent only lends layout parameters. The view is added
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.topon_native_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToponNativeBigBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id at the first missing view. For
    // example, if the cta child is absent, id holds R.ViewIds.cta and the message names that
    // resource.
    missingId: {
      id = R.ViewIds.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.ViewIds.ad_media;
      FrameLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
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

      // The root itself is taken by cast rather than by lookup. Any other root type throws
      // ClassCastException here, before native_selfrender_view is checked.
      ATNativeAdView nativeAdView = (ATNativeAdView) rootView;

      id = R.ViewIds.native_selfrender_view;
      ConstraintLayout nativeSelfrenderView = ViewBindings.findChildViewById(rootView, id);
      if (nativeSelfrenderView == null) {
        break missingId;
      }

      return new ToponNativeBigBinding(nativeAdView, adHeadline, adMedia, body, cta,
          icon, nativeAdView, nativeSelfrenderView);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
