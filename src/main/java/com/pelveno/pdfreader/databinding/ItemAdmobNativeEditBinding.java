/*
 * Binds the item_admob_native_edit layout, rooted at a NativeAdView. bind requires ad_headline,
 * body, cta, icon and tvAd children. It exposes the root both as rootView and as nativeAdView, and
 * throws naming the first missing ID. inflate builds the tree and always goes through bind.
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

import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelveno.pdfreader.R;

public final class ItemAdmobNativeEditBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView, obtained by casting the root rather than by a lookup.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Found by the last lookup, after the root has already been cast.
   */
  @NonNull
  public final TextView tvAd;

  public ItemAdmobNativeEditBinding(@NonNull NativeAdView rootView, @NonNull TextView adHeadline,
      @NonNull TextView body, @NonNull TextView cta, @NonNull ImageView icon,
      @NonNull NativeAdView nativeAdView, @NonNull TextView tvAd) {
    this.rootView = rootView;
    this.adHeadline = adHeadline;
    this.body = body;
    this.cta = cta;
    this.icon = icon;
    this.nativeAdView = nativeAdView;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdmobNativeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdmobNativeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; with attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_admob_native_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdmobNativeEditBinding bind(@NonNull View rootView) {
    int id;
    // Unlike item_admob_native, this layout has no adIcon lookup and checks tvAd after the root
    // cast.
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
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast sits between the icon and tvAd lookups. A root that is not a NativeAdView throws
      // ClassCastException here even if tvAd is also missing, while a correct root with tvAd
      // absent leads to a message naming id/tvAd.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.ViewIds.tvAd;
      TextView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      return new ItemAdmobNativeEditBinding((NativeAdView) rootView, adHeadline, body, cta, icon,
          nativeAdView, tvAd);
    }
    // id still holds the ID of the lookup that failed; getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
