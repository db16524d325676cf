/*
 * Binds the bundle_details_row layout, exposing its ConstraintLayout root and seven typed
 * children: five text views (title, description, count, countdown, active boost), a cover image
 * and a bundle purchase button. bind resolves the children in a nested chain, where each step runs
 * only if the previous one found its view. It records in missingId which id is being sought, so
 * the failure message names the first absent one. bundleLayout and rootView end up as the same
 * object.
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
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBundleButton;

/**
 * The bundle details row.
 */
public final class BundleDetailsRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView activeBoostTextView;

  @NonNull
  public final SelfSizingImageView bundleCoverImageview;

  @NonNull
  public final ConstraintLayout bundleLayout;

  @NonNull
  public final ObtaniaBundleButton buyBundlePurchaseButton;

  @NonNull
  public final ObtaniaTextView countDownTextview;

  @NonNull
  public final ObtaniaTextView countTextview;

  @NonNull
  public final ObtaniaTextView descriptionTextview;

  @NonNull
  public final ObtaniaTextView titleTextview;

  /**
   * Only bind calls this, after every child has been found, so each field is non-null as
   * annotated.
   */
  private BundleDetailsRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView activeBoostTextView,
      @NonNull SelfSizingImageView bundleCoverImageview, @NonNull ConstraintLayout bundleLayout,
      @NonNull ObtaniaBundleButton buyBundlePurchaseButton, @NonNull ObtaniaTextView countDownTextview,
      @NonNull ObtaniaTextView countTextview, @NonNull ObtaniaTextView descriptionTextview,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.activeBoostTextView = activeBoostTextView;
    this.bundleCoverImageview = bundleCoverImageview;
    this.bundleLayout = bundleLayout;
    this.buyBundlePurchaseButton = buyBundlePurchaseButton;
    this.countDownTextview = countDownTextview;
    this.countTextview = countTextview;
    this.descriptionTextview = descriptionTextview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed to inflate only for layout params. The row joins parent only when
   * attachToParent is true, and then parent must not be null.
   */
  @NonNull
  public static BundleDetailsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bundle_details_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleDetailsRowBinding bind(@NonNull View rootView) {
    // id of the first required child that is not found
    int missingId = R.id.active_boost_textView;
    // Each lookup searches rootView's descendants by id and returns null when none matches; that
    // null drives the nested checks below.
    ObtaniaTextView activeBoostTextView = ViewBindings.findChildViewById(rootView, R.id.active_boost_textView);
    if (activeBoostTextView != null) {
      missingId = R.id.bundle_cover_imageview;
      SelfSizingImageView bundleCoverImageview = ViewBindings.findChildViewById(rootView, R.id.bundle_cover_imageview);
      if (bundleCoverImageview != null) {
        // The root cast comes after the first two lookups. A layout missing active_boost_textView
        // therefore reports that id even if its root is not a ConstraintLayout.
        ConstraintLayout bundleLayout = (ConstraintLayout) rootView;
        missingId = R.id.buy_bundle_purchase_button;
        ObtaniaBundleButton buyBundlePurchaseButton = ViewBindings.findChildViewById(rootView, R.id.buy_bundle_purchase_button);
        if (buyBundlePurchaseButton != null) {
          missingId = R.id.count_down_textview;
          ObtaniaTextView countDownTextview = ViewBindings.findChildViewById(rootView, R.id.count_down_textview);
          if (countDownTextview != null) {
            missingId = R.id.count_textview;
            ObtaniaTextView countTextview = ViewBindings.findChildViewById(rootView, R.id.count_textview);
            if (countTextview != null) {
              missingId = R.id.description_textview;
              ObtaniaTextView descriptionTextview = ViewBindings.findChildViewById(rootView, R.id.description_textview);
              if (descriptionTextview != null) {
                missingId = R.id.title_textview;
                ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, R.id.title_textview);
                if (titleTextview != null) {
                  // bundleLayout is passed twice, filling both the private root and the public
                  // bundleLayout field.
                  return new BundleDetailsRowBinding(bundleLayout, activeBoostTextView,
                      bundleCoverImageview, bundleLayout, buyBundlePurchaseButton, countDownTextview,
                      countTextview, descriptionTextview, titleTextview);
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null, and missingId then holds that step's id. For
    // example, a missing count_textview after four successful lookups yields a message ending in
    // that resource's name.
    String missingName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
