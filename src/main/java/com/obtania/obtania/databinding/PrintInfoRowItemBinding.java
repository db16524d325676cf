/*
 * Binds a large row layout whose ConstraintLayout root holds a Flow helper, a divider, item and
 * item-details text views, a next icon and eight chip text views. inflate creates the tree and
 * passes the root to bind. bind looks up all thirteen children in the alphabetical order of their
 * field names and casts the root only when building the result. The first lookup that returns null
 * ends the bind with a NullPointerException naming that id, so a returned binding always has every
 * field set.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class PrintInfoRowItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aftermarketChip;

  @NonNull
  public final AppCompatTextView awardEditionChip;

  @NonNull
  public final AppCompatTextView collectorsEditionChip;

  /**
   * Typed as a plain View, so any view class under this id is accepted; every other field's
   * assignment casts the lookup result to a narrower type.
   */
  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout helper, found by id like an ordinary child.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final AppCompatTextView insertChip;

  @NonNull
  public final AppCompatTextView itemDetailsTextView;

  @NonNull
  public final AppCompatTextView itemTextView;

  @NonNull
  public final AppCompatTextView lowerChip;

  @NonNull
  public final AppCompatTextView mintableChip;

  @NonNull
  public final AppCompatTextView needItChip;

  @NonNull
  public final ObtaniaImageView nextIcon;

  @NonNull
  public final AppCompatTextView nftChip;

  private PrintInfoRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aftermarketChip, @NonNull AppCompatTextView awardEditionChip,
      @NonNull AppCompatTextView collectorsEditionChip, @NonNull View divider, @NonNull Flow flow,
      @NonNull AppCompatTextView insertChip, @NonNull AppCompatTextView itemDetailsTextView,
      @NonNull AppCompatTextView itemTextView, @NonNull AppCompatTextView lowerChip,
      @NonNull AppCompatTextView mintableChip, @NonNull AppCompatTextView needItChip,
      @NonNull ObtaniaImageView nextIcon, @NonNull AppCompatTextView nftChip) {
    this.rootView = rootView;
    this.aftermarketChip = aftermarketChip;
    this.awardEditionChip = awardEditionChip;
    this.collectorsEditionChip = collectorsEditionChip;
    this.divider = divider;
    this.flow = flow;
    this.insertChip = insertChip;
    this.itemDetailsTextView = itemDetailsTextView;
    this.itemTextView = itemTextView;
    this.lowerChip = lowerChip;
    this.mintableChip = mintableChip;
    this.needItChip = needItChip;
    this.nextIcon = nextIcon;
    this.nftChip = nftChip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintInfoRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView attaches it only when asked, so true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.print_info_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintInfoRowItemBinding bind(@NonNull View rootView) {
    // Reassigned before each of the thirteen lookups. For example, if aftermarket_chip through
    // item_text_view are found but lower_chip is not, the break leaves id at the lower chip's id
    // and the message names it.
    int id;
    missingId: {
      id = R.id.aftermarket_chip;
      AppCompatTextView aftermarketChip = ViewBindings.findChildViewById(rootView, id);
      if (aftermarketChip == null) {
        break missingId;
      }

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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.insert_chip;
      AppCompatTextView insertChip = ViewBindings.findChildViewById(rootView, id);
      if (insertChip == null) {
        break missingId;
      }

      id = R.id.item_details_text_view;
      AppCompatTextView itemDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsTextView == null) {
        break missingId;
      }

      // Checked after item_details_text_view, following field order, so when both are missing only
      // the details view is reported.
      id = R.id.item_text_view;
      AppCompatTextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      id = R.id.lower_chip;
      AppCompatTextView lowerChip = ViewBindings.findChildViewById(rootView, id);
      if (lowerChip == null) {
        break missingId;
      }

      id = R.id.mintable_chip;
      AppCompatTextView mintableChip = ViewBindings.findChildViewById(rootView, id);
      if (mintableChip == null) {
        break missingId;
      }

      id = R.id.need_it_chip;
      AppCompatTextView needItChip = ViewBindings.findChildViewById(rootView, id);
      if (needItChip == null) {
        break missingId;
      }

      id = R.id.next_icon;
      ObtaniaImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.nft_chip;
      AppCompatTextView nftChip = ViewBindings.findChildViewById(rootView, id);
      if (nftChip == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups: a root that is not a ConstraintLayout
      // throws ClassCastException only when every child was found.
      return new PrintInfoRowItemBinding((ConstraintLayout) rootView, aftermarketChip,
          awardEditionChip, collectorsEditionChip, divider, flow, insertChip, itemDetailsTextView,
          itemTextView, lowerChip, mintableChip, needItChip, nextIcon, nftChip);
    }
    // Builds the message from the missing id's resource name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
