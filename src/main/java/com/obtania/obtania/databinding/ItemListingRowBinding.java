/*
 * Binds the listing row layout, a ConstraintLayout holding a background image, two guidelines, a
 * Flow helper, an arrow icon, several text views, a chip and a nested shimmer star binding.
 * inflate builds the tree detached, adds it to the parent on request and passes it to bind. bind
 * resolves ten children in a fixed order, wraps the shimmer_star view in its own
 * ShimmerStarBinding, then casts the root. The first absent child aborts with a
 * NullPointerException naming its id, so the lookups after it never run.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemListingRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaImageView background;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Flow flow;

  @NonNull
  public final AppCompatImageView iconArrow;

  @NonNull
  public final ObtaniaTextView infoTextView;

  @NonNull
  public final AppCompatTextView lowerChip;

  @NonNull
  public final ObtaniaTextView myListingTextView;

  @NonNull
  public final ObtaniaTextView priceTextView;

  /**
   * A nested binding built by ShimmerStarBinding.bind from the view with id shimmer_star, not that
   * view itself.
   */
  @NonNull
  public final ShimmerStarBinding shimmerStar;

  @NonNull
  public final Guideline startGuideline;

  private ItemListingRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaImageView background, @NonNull Guideline endGuideline, @NonNull Flow flow,
      @NonNull AppCompatImageView iconArrow, @NonNull ObtaniaTextView infoTextView,
      @NonNull AppCompatTextView lowerChip, @NonNull ObtaniaTextView myListingTextView,
      @NonNull ObtaniaTextView priceTextView, @NonNull ShimmerStarBinding shimmerStar,
      @NonNull Guideline startGuideline) {
    this.rootView = rootView;
    this.background = background;
    this.endGuideline = endGuideline;
    this.flow = flow;
    this.iconArrow = iconArrow;
    this.infoTextView = infoTextView;
    this.lowerChip = lowerChip;
    this.myListingTextView = myListingTextView;
    this.priceTextView = priceTextView;
    this.shimmerStar = shimmerStar;
    this.startGuideline = startGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root instead of parent, so the ConstraintLayout
    // cast in bind applies to the row and not to the parent.
    View root = inflater.inflate(R.layout.item_listing_row, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListingRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      ObtaniaImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.flow;
      // Guidelines and the Flow helper are views in the tree too, so they are required like any
      // other child and a layout without them fails here.
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      AppCompatImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      ObtaniaTextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.lower_chip;
      AppCompatTextView lowerChip = ViewBindings.findChildViewById(rootView, id);
      if (lowerChip == null) {
        break missingId;
      }

      id = R.id.my_listing_text_view;
      ObtaniaTextView myListingTextView = ViewBindings.findChildViewById(rootView, id);
      if (myListingTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      ObtaniaTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.shimmer_star;
      // Found as a plain View; its own children are resolved by ShimmerStarBinding.bind below,
      // which can still fail after this null check has passed.
      View shimmerStar = ViewBindings.findChildViewById(rootView, id);
      if (shimmerStar == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates unchanged, before start_guideline is
      // checked.
      ShimmerStarBinding binding_shimmerStar = ShimmerStarBinding.bind(shimmerStar);

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type throws ClassCastException only after
      // all ten children were found.
      return new ItemListingRowBinding((ConstraintLayout) rootView, background, endGuideline, flow,
          iconArrow, infoTextView, lowerChip, myListingTextView, priceTextView,
          binding_shimmerStar, startGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
