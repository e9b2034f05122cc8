/*
 * Binds the item_admob_native layout, whose root is a NativeAdView from the Google Mobile Ads SDK.
 * inflate builds the tree and passes the root to bind. bind requires five children (ad_headline,
 * adIcon, body, cta and icon) and then exposes the root twice, as rootView and as nativeAdView. A
 * missing child makes bind throw with that child's resource name.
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

public final class ItemAdmobNativeBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final TextView adHeadline;

  /**
   * Typed as a TextView, while icon is an ImageView. The view with ID adIcon in the layout has to
   * be a TextView, or the generic lookup fails with a ClassCastException.
   */
  @NonNull
  public final TextView adIcon;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  public ItemAdmobNativeBinding(@NonNull NativeAdView rootView, @NonNull TextView adHeadline,
      @NonNull TextView adIcon, @NonNull TextView body, @NonNull TextView cta,
      @NonNull ImageView icon, @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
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
  public static ItemAdmobNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdmobNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_admob_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdmobNativeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so a break reports the right view. With cta missing,
    // ad_headline, adIcon and body pass, and the message names id/cta.
    missingId: {
      id = R.ViewIds.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.ViewIds.adIcon;
      TextView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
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

      // The root cast comes after all five child lookups. A layout missing a child therefore
      // reports that child before a wrong root type could raise a ClassCastException.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      return new ItemAdmobNativeBinding((NativeAdView) rootView, adHeadline, adIcon, body, cta,
          icon, nativeAdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
