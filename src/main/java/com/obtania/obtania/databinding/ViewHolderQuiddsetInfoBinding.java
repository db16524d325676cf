/*
 * Gives typed access to the views of the quidd-set info item layout: sixteen children, all text
 * views except two plain lines. inflate builds R.layout.view_holder_quiddset_info and calls bind.
 * bind looks up every child by id in alphabetical order of field name and builds the binding only
 * once all of them are found. The root is cast to ConstraintLayout only at construction time. A
 * missing child ends the lookups with a NullPointerException naming that child's resource.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Holds only references captured at bind time, so each inflated tree needs its own instance.
 */
public final class ViewHolderQuiddsetInfoBinding {
  /**
   * Root of the tree; exposed through getRoot and set by casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView aftermarketCashLabelTextView;

  @NonNull
  public final ObtaniaTextView aftermarketCashTextView;

  @NonNull
  public final ObtaniaTextView aftermarketCoinsLabelTextView;

  @NonNull
  public final ObtaniaTextView aftermarketCoinsTextView;

  /**
   * A plain View rather than a text view; bind only requires that it exists.
   */
  @NonNull
  public final View bottomLineView;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final ObtaniaTextView editionLabelTextView;

  @NonNull
  public final ObtaniaTextView editionTextView;

  @NonNull
  public final ObtaniaTextView fandomLabelTextView;

  @NonNull
  public final ObtaniaTextView fandomTextView;

  @NonNull
  public final ObtaniaTextView headerTitleTextView;

  @NonNull
  public final ObtaniaTextView productTypeLabelTextView;

  @NonNull
  public final ObtaniaTextView productTypeTextView;

  @NonNull
  public final ObtaniaTextView releaseLabelTextView;

  @NonNull
  public final ObtaniaTextView releaseTextView;

  @NonNull
  public final View topLineView;

  /**
   * Private so instances come only from bind, after all sixteen lookups have succeeded.
   */
  private ViewHolderQuiddsetInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView aftermarketCashLabelTextView,
      @NonNull ObtaniaTextView aftermarketCashTextView,
      @NonNull ObtaniaTextView aftermarketCoinsLabelTextView,
      @NonNull ObtaniaTextView aftermarketCoinsTextView, @NonNull View bottomLineView,
      @NonNull ObtaniaTextView descriptionTextView, @NonNull ObtaniaTextView editionLabelTextView,
      @NonNull ObtaniaTextView editionTextView, @NonNull ObtaniaTextView fandomLabelTextView,
      @NonNull ObtaniaTextView fandomTextView, @NonNull ObtaniaTextView headerTitleTextView,
      @NonNull ObtaniaTextView productTypeLabelTextView,
      @NonNull ObtaniaTextView productTypeTextView, @NonNull ObtaniaTextView releaseLabelTextView,
      @NonNull ObtaniaTextView releaseTextView, @NonNull View topLineView) {
    this.rootView = rootView;
    this.aftermarketCashLabelTextView = aftermarketCashLabelTextView;
    this.aftermarketCashTextView = aftermarketCashTextView;
    this.aftermarketCoinsLabelTextView = aftermarketCoinsLabelTextView;
    this.aftermarketCoinsTextView = aftermarketCoinsTextView;
    this.bottomLineView = bottomLineView;
    this.descriptionTextView = descriptionTextView;
    this.editionLabelTextView = editionLabelTextView;
    this.editionTextView = editionTextView;
    this.fandomLabelTextView = fandomLabelTextView;
    this.fandomTextView = fandomTextView;
    this.headerTitleTextView = headerTitleTextView;
    this.productTypeLabelTextView = productTypeLabelTextView;
    this.productTypeTextView = productTypeTextView;
    this.releaseLabelTextView = releaseLabelTextView;
    this.releaseTextView = releaseTextView;
    this.topLineView = topLineView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderQuiddsetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent provide layout params without attaching; a null parent
    // leaves the root without them.
    View root = inflater.inflate(R.layout.view_holder_quiddset_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the root the same way whether or not it was just attached.
    return bind(root);
  }

  @NonNull
  public static ViewHolderQuiddsetInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    // A break leaves id holding the resource id of the view that failed, and falling out of the
    // block always leads to the throw. Only the first missing id in lookup order is ever reported.
    missingId: {
      id = R.id.aftermarket_cash_label_text_view;
      // The generic result is cast on assignment, so a view with this id but the wrong class
      // throws ClassCastException here rather than breaking to the label.
      ObtaniaTextView aftermarketCashLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketCashLabelTextView == null) {
        break missingId;
      }

      id = R.id.aftermarket_cash_text_view;
      ObtaniaTextView aftermarketCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketCashTextView == null) {
        break missingId;
      }

      id = R.id.aftermarket_coins_label_text_view;
      ObtaniaTextView aftermarketCoinsLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketCoinsLabelTextView == null) {
        break missingId;
      }

      id = R.id.aftermarket_coins_text_view;
      ObtaniaTextView aftermarketCoinsTextView = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketCoinsTextView == null) {
        break missingId;
      }

      id = R.id.bottom_line_view;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.edition_label_text_view;
      ObtaniaTextView editionLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionLabelTextView == null) {
        break missingId;
      }

      id = R.id.edition_text_view;
      ObtaniaTextView editionTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionTextView == null) {
        break missingId;
      }

      id = R.id.fandom_label_text_view;
      ObtaniaTextView fandomLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fandomLabelTextView == null) {
        break missingId;
      }

      id = R.id.fandom_text_view;
      ObtaniaTextView fandomTextView = ViewBindings.findChildViewById(rootView, id);
      if (fandomTextView == null) {
        break missingId;
      }

      id = R.id.header_title_text_view;
      ObtaniaTextView headerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleTextView == null) {
        break missingId;
      }

      id = R.id.product_type_label_text_view;
      ObtaniaTextView productTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (productTypeLabelTextView == null) {
        break missingId;
      }

      id = R.id.product_type_text_view;
      ObtaniaTextView productTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (productTypeTextView == null) {
        break missingId;
      }

      id = R.id.release_label_text_view;
      ObtaniaTextView releaseLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (releaseLabelTextView == null) {
        break missingId;
      }

      id = R.id.release_text_view;
      ObtaniaTextView releaseTextView = ViewBindings.findChildViewById(rootView, id);
      if (releaseTextView == null) {
        break missingId;
      }

      // Last lookup. Passing it means all sixteen children exist.
      id = R.id.top_line_view;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have passed.
      return new ViewHolderQuiddsetInfoBinding((ConstraintLayout) rootView,
          aftermarketCashLabelTextView, aftermarketCashTextView, aftermarketCoinsLabelTextView,
          aftermarketCoinsTextView, bottomLineView, descriptionTextView, editionLabelTextView,
          editionTextView, fandomLabelTextView, fandomTextView, headerTitleTextView,
          productTypeLabelTextView, productTypeTextView, releaseLabelTextView, releaseTextView,
          topLineView);
    }
    // getResourceName returns package:type/name, so a missing top line gives a message ending in
    // com.obtania.obtania:id/top_line_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
