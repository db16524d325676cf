/*
 * Binds the small_obtania_chips layout, giving typed access to five chip text views and a
 * ShimmerFrameLayout. bind looks each one up by id below the given root and either returns the
 * binding or throws on the first missing one. Unlike the other bindings here, it applies no cast
 * to the root, so callers pass any existing view that contains these children.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obtania.obtania.R;

/**
 * Binding for small_obtania_chips. The root is kept as a plain View with no cast, so the root may be
 * any view type, for example a merge-style or included root.
 */
public final class SmallObtaniaChipsBinding {
  @NonNull
  private final View rootView;

  /**
   * Each chip is an AppCompatTextView. A view with this id but an unrelated class fails with
   * ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatTextView awardEditionChip;

  @NonNull
  public final AppCompatTextView collectorsEditionChip;

  @NonNull
  public final AppCompatTextView insertEditionChip;

  @NonNull
  public final AppCompatTextView mintableChip;

  @NonNull
  public final AppCompatTextView nftChip;

  /**
   * Found as a descendant by id, so unlike in ShimmerStarBinding, this shimmer container is a
   * child of the root and not the root itself.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private SmallObtaniaChipsBinding(@NonNull View rootView,
      @NonNull AppCompatTextView awardEditionChip,
      @NonNull AppCompatTextView collectorsEditionChip,
      @NonNull AppCompatTextView insertEditionChip, @NonNull AppCompatTextView mintableChip,
      @NonNull AppCompatTextView nftChip, @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.awardEditionChip = awardEditionChip;
    this.collectorsEditionChip = collectorsEditionChip;
    this.insertEditionChip = insertEditionChip;
    this.mintableChip = mintableChip;
    this.nftChip = nftChip;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @NonNull
  public static SmallObtaniaChipsBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id keeps the id of the view just searched for, which the throw below resolves to
    // a resource name.
    missingId: {
      id = R.id.award_edition_chip;
      AppCompatTextView awardEditionChip = ViewBindings.findChildViewById(rootView, id);
      if (awardEditionChip == null) {
        break missingId;
      }

      id = R.id.collectors_edition_chip;
      AppCompatTextView collectorsEditionChip = ViewBindings.findChildViewById(rootView, id);
      if (collectorsEditionChip == null) {
        break missingId;
      }

      id = R.id.insert_edition_chip;
      AppCompatTextView insertEditionChip = ViewBindings.findChildViewById(rootView, id);
      if (insertEditionChip == null) {
        break missingId;
      }

      id = R.id.mintable_chip;
      AppCompatTextView mintableChip = ViewBindings.findChildViewById(rootView, id);
      if (mintableChip == null) {
        break missingId;
      }

      id = R.id.nft_chip;
      AppCompatTextView nftChip = ViewBindings.findChildViewById(rootView, id);
      if (nftChip == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // rootView is stored exactly as passed, with no cast, so it may be any View subclass.
      return new SmallObtaniaChipsBinding(rootView, awardEditionChip, collectorsEditionChip,
          insertEditionChip, mintableChip, nftChip, shimmerViewContainer);
    }
    // Only the first missing chip in lookup order is named, so once that one is added, the next
    // absent view may be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
