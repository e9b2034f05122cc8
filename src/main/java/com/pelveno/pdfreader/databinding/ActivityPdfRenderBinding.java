/*
 * Gives the activity_pdf_render reader screen one object whose final fields reach its required
 * views. These are the reader view, page label, seek bar, thumbnail list, edit toolbar icons,
 * native ad container and three included layouts. inflate inflates the layout and then calls bind.
 * bind resolves sixteen ids in a fixed order, binds each included layout, and builds the object
 * only when every lookup succeeds. The first missing id ends in a NullPointerException that
 * carries its resource name.
 */
package com.pelveno.pdfreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.pdfreader.R;
import com.pelveno.pdfreader.pdfcode.MuPDFReaderView;

public final class ActivityPdfRenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout here, so the view under bottom_btn_parent in this layout must be a
   * LinearLayout or the typed lookup in bind fails with a cast error.
   */
  @NonNull
  public final LinearLayout bottomBtnParent;

  @NonNull
  public final ConstraintLayout editBarParent;

  @NonNull
  public final ImageView editGraffitiView;

  @NonNull
  public final ImageView editHighLightView;

  @NonNull
  public final ImageView editMidlineView;

  @NonNull
  public final ImageView editUnderlineView;

  @NonNull
  public final ImageView editView;

  @NonNull
  public final FrameLayout flNativeAdContainer;

  @NonNull
  public final ActivityLoadingAnimBinding loadingAnim;

  @NonNull
  public final TextView pageNumberView;

  /**
   * Uses the MuPDFReaderView type declared in the layout; the generic lookup in bind casts to this
   * type without checking it.
   */
  @NonNull
  public final MuPDFReaderView pdfReaderView;

  @NonNull
  public final SeekBar seekBarView;

  @NonNull
  public final RecyclerView thumbnailListView;

  @NonNull
  public final ViewTitleBinding titleParent;

  /**
   * Filled from the view with id title_parent2, so the field name and the layout id differ. Search
   * for title_parent2 when changing the XML.
   */
  @NonNull
  public final ViewPdfEditTitleBinding pdfEditTitle;

  /**
   * Only assigns the arguments. bind checks all sixteen values first, and each nested binding is
   * built from its include's root before it is passed here.
   */
  public ActivityPdfRenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBtnParent, @NonNull ConstraintLayout editBarParent,
      @NonNull ImageView editGraffitiView, @NonNull ImageView editHighLightView,
      @NonNull ImageView editMidlineView, @NonNull ImageView editUnderlineView,
      @NonNull ImageView editView, @NonNull FrameLayout flNativeAdContainer,
      @NonNull ActivityLoadingAnimBinding loadingAnim, @NonNull TextView pageNumberView,
      @NonNull MuPDFReaderView pdfReaderView, @NonNull SeekBar seekBarView,
      @NonNull RecyclerView thumbnailListView, @NonNull ViewTitleBinding titleParent,
      @NonNull ViewPdfEditTitleBinding pdfEditTitle) {
    this.rootView = rootView;
    this.bottomBtnParent = bottomBtnParent;
    this.editBarParent = editBarParent;
    this.editGraffitiView = editGraffitiView;
    this.editHighLightView = editHighLightView;
    this.editMidlineView = editMidlineView;
    this.editUnderlineView = editUnderlineView;
    this.editView = editView;
    this.flNativeAdContainer = flNativeAdContainer;
    this.loadingAnim = loadingAnim;
    this.pageNumberView = pageNumberView;
    this.pdfReaderView = pdfReaderView;
    this.seekBarView = seekBarView;
    this.thumbnailListView = thumbnailListView;
    this.titleParent = titleParent;
    this.pdfEditTitle = pdfEditTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so only the returned root needs to be given
   * to the activity.
   */
  @NonNull
  public static ActivityPdfRenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfRenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a non-null parent here only supplies layout params until the
    // manual addView below.
    View root = inflater.inflate(R.layout.activity_pdf_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfRenderBinding bind(@NonNull View rootView) {
    // After any break this variable still holds the id that failed, and the error path below
    // relies on it.
    int id;
    // The lookups run in a fixed order, from the bottom bar through the title includes. A layout
    // missing several ids reports only the first one in this order.
    missingId: {
      id = R.ViewIds.bottom_btn_parent;
      LinearLayout bottomBtnParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnParent == null) {
        break missingId;
      }

      // findChildViewById searches below the root and not the root itself, so every id here must
      // belong to a descendant of the root element.
      id = R.ViewIds.edit_bar_parent;
      ConstraintLayout editBarParent = ViewBindings.findChildViewById(rootView, id);
      if (editBarParent == null) {
        break missingId;
      }

      id = R.ViewIds.edit_graffiti_view;
      // The typed result depends on an unchecked generic cast, so an id attached to a view of
      // another class throws a ClassCastException instead of breaking to the error path.
      ImageView editGraffitiView = ViewBindings.findChildViewById(rootView, id);
      if (editGraffitiView == null) {
        break missingId;
      }

      id = R.ViewIds.edit_high_light_view;
      ImageView editHighLightView = ViewBindings.findChildViewById(rootView, id);
      if (editHighLightView == null) {
        break missingId;
      }

      id = R.ViewIds.edit_midline_view;
      ImageView editMidlineView = ViewBindings.findChildViewById(rootView, id);
      if (editMidlineView == null) {
        break missingId;
      }

      id = R.ViewIds.edit_underline_view;
      ImageView editUnderlineView = ViewBindings.findChildViewById(rootView, id);
      if (editUnderlineView == null) {
        break missingId;
      }

      id = R.ViewIds.edit_view;
      ImageView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      // This id keeps its camel-case name in the resource table, unlike the underscore ids around
      // it, and the field reuses that name unchanged.
      id = R.ViewIds.flNativeAdContainer;
      FrameLayout flNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdContainer == null) {
        break missingId;
      }

      id = R.ViewIds.loading_anim;
      View loadingAnim = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnim == null) {
        break missingId;
      }
      // The loading-animation include gets its own binding as soon as its root is found, so its
      // children are resolved before the page number lookup.
      ActivityLoadingAnimBinding binding_loadingAnim = ActivityLoadingAnimBinding.bind(loadingAnim);

      id = R.ViewIds.page_number_view;
      TextView pageNumberView = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberView == null) {
        break missingId;
      }

      id = R.ViewIds.pdf_reader_view;
      // The reader view is found like any other view. Its own setup is not run by this lookup,
      // since inflation already created it.
      MuPDFReaderView pdfReaderView = ViewBindings.findChildViewById(rootView, id);
      if (pdfReaderView == null) {
        break missingId;
      }

      id = R.ViewIds.seek_bar_view;
      SeekBar seekBarView = ViewBindings.findChildViewById(rootView, id);
      if (seekBarView == null) {
        break missingId;
      }

      id = R.ViewIds.thumbnail_list_view;
      RecyclerView thumbnailListView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailListView == null) {
        break missingId;
      }

      id = R.ViewIds.title_parent;
      View titleParent = ViewBindings.findChildViewById(rootView, id);
      if (titleParent == null) {
        break missingId;
      }
      // Binds the first title include; the second one below uses a different binding type,
      // ViewPdfEditTitleBinding.
      ViewTitleBinding binding_titleParent = ViewTitleBinding.bind(titleParent);

      id = R.ViewIds.title_parent2;
      View pdfEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (pdfEditTitle == null) {
        break missingId;
      }
      // The include under title_parent2 is bound with ViewPdfEditTitleBinding, so this include's
      // layout must have the child views that binding expects.
      ViewPdfEditTitleBinding binding_pdfEditTitle = ViewPdfEditTitleBinding.bind(pdfEditTitle);

      // The sixteen arguments follow the constructor's parameter order, and the root is cast on
      // the assumption that the layout's top element is a ConstraintLayout.
      return new ActivityPdfRenderBinding((ConstraintLayout) rootView, bottomBtnParent,
          editBarParent, editGraffitiView, editHighLightView, editMidlineView, editUnderlineView,
          editView, flNativeAdContainer, binding_loadingAnim, pageNumberView, pdfReaderView,
          seekBarView, thumbnailListView, binding_titleParent, binding_pdfEditTitle);
    }
    // Only reached by a break, with the failing id still stored, so the message names the first
    // missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
