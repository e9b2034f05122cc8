/*
 * Binds the admob_native_big layout, whose root is a NativeAdView, and exposes its headline,
 * media, body, cta and icon children. bind resolves those five children by id, then reuses the
 * root as the nativeAdView reference. As a result, rootView and nativeAdView point to the same
 * object. A missing child raises NullPointerException with that child's resource name.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelveno.pdfreader.R;

public final class AdmobNativeBigBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ImageView icon;

  /**
   * Refers to the same object as rootView, since bind fills both from the layout root.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  public AdmobNativeBigBinding(@NonNull NativeAdView rootView, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia, @NonNull TextView body, @NonNull TextView cta,
      @NonNull ImageView icon, @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.body = body;
    this.cta = cta;
    this.icon = icon;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobNativeBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobNativeBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so parent only supplies LayoutParams, and
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.admob_native_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmobNativeBigBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the absent child. If
    // ad_media is missing, for instance, id ends as R.ViewIds.ad_media and body, cta and icon are
    // never looked up.
    missingId: {
      id = R.ViewIds.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.ViewIds.ad_media;
      // Requires the ad_media view to be a MediaView, the type the native ad view uses to show
      // media content.
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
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
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The layout root is itself the native ad view.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      // The same root object is passed twice, once as the root and once as nativeAdView. A root
      // that is not a NativeAdView makes both casts fail with ClassCastException.
      return new AdmobNativeBigBinding((NativeAdView) rootView, adHeadline, adMedia, body, cta,
          icon, nativeAdView);
    }
    // Turns the failed lookup's id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
