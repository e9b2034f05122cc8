/*
 * Wraps the item_topon_native layout, whose root is an ATNativeAdView, in typed fields for the
 * headline, body, cta, icon container, inner ConstraintLayout and tag text. inflate parses the
 * layout and hands the root to bind. bind finds each child by id in the order headline, body, cta,
 * icon, inner layout, tag, and throws for the first one not found. The root is exposed twice, as
 * rootView and as nativeAdView.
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

public final class ItemToponNativeBinding implements ViewBinding {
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
   * The parameter order differs from the field order: adTag comes last here, after
   * nativeSelfrenderView, so positional calls must follow this list, not the field declarations.
   */
  public ItemToponNativeBinding(@NonNull ATNativeAdView rootView, @NonNull TextView adHeadline,
      @NonNull TextView body, @NonNull TextView cta, @NonNull FrameLayout icon,
      @NonNull ATNativeAdView nativeAdView, @NonNull ConstraintLayout nativeSelfrenderView,
      @NonNull TextView adTag) {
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
  public static ItemToponNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemToponNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated ATNativeAdView root.
    // Attaching, if asked, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_topon_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemToponNativeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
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

      // No lookup is done here: the root itself is used as nativeAdView, so both fields point at
      // the same object. This cast throws ClassCastException if the layout root is not an
      // ATNativeAdView.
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

      return new ItemToponNativeBinding((ATNativeAdView) rootView, adHeadline, body, cta, icon,
          nativeAdView, nativeSelfrenderView, adTag);
    }
    // Turns the int id left by the break into its full resource name for the message. For example,
    // if body is missing, id holds R.ViewIds.body and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
