/*
 * Gives typed access to the views of a layout whose root is a LinearLayout, built through bind on
 * a root that is already inflated. bind finds each required child by ID in a fixed order. Four of
 * these children are sections that are not kept as raw views; each is wrapped by
 * WishlistCreatorWishTypeBinding.bind, and callers reach its contents through that nested binding.
 * If any lookup fails, bind throws naming the first missing ID; otherwise every result goes to the
 * private constructor and is kept in a final field.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaShadowImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Construction goes only through bind on an existing root, because the constructor is private.
 */
public final class FragmentWishlistCreatorBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * anyWishType, hoardingWishType, lowerWishType and specificWishType each hold a nested binding
   * over one section of the layout, not the section's View.
   */
  @NonNull
  public final WishlistCreatorWishTypeBinding anyWishType;

  @NonNull
  public final ObtaniaTextView bestPrintTextView;

  @NonNull
  public final TextInputEditText bidEditText;

  @NonNull
  public final TextInputLayout bidTextInputLayout;

  @NonNull
  public final ObtaniaTextView channelTitleTextView;

  /**
   * The three dividers are typed only as View, so callers get no subtype methods from them.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * flow and wishFlow are ConstraintLayout Flow helpers that arrange the views they reference.
   * They are still required lookups here.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaTextView highestBidTextView;

  @NonNull
  public final WishlistCreatorWishTypeBinding hoardingWishType;

  @NonNull
  public final ObtaniaShadowImageView imageView;

  @NonNull
  public final WishlistCreatorWishTypeBinding lowerWishType;

  @NonNull
  public final MaterialToolbar materialToolbar;

  /**
   * The field is typed as AppCompatTextView, so it exposes only AppCompatTextView methods to
   * callers.
   */
  @NonNull
  public final AppCompatTextView needItChip;

  @NonNull
  public final ObtaniaTextView optionalLabel;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ObtaniaTextView questionTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextView;

  @NonNull
  public final WishlistCreatorWishTypeBinding specificWishType;

  @NonNull
  public final Flow wishFlow;

  @NonNull
  public final ObtaniaTextView wishTypeLabel;

  @NonNull
  public final ObtaniaTextView wishesCountTextView;

  @NonNull
  public final ObtaniaTextView wishesUsedTextView;

  @NonNull
  public final ObtaniaTextView yourNextWishTextView;

  /**
   * Stores the views and nested bindings that bind has already found; it does no lookups or checks
   * itself.
   */
  private FragmentWishlistCreatorBinding(@NonNull LinearLayout rootView,
      @NonNull WishlistCreatorWishTypeBinding anyWishType,
      @NonNull ObtaniaTextView bestPrintTextView, @NonNull TextInputEditText bidEditText,
      @NonNull TextInputLayout bidTextInputLayout, @NonNull ObtaniaTextView channelTitleTextView,
      @NonNull View divider, @NonNull View divider2, @NonNull View divider3,
      @NonNull Flow flow, @NonNull ObtaniaTextView highestBidTextView,
      @NonNull WishlistCreatorWishTypeBinding hoardingWishType,
      @NonNull ObtaniaShadowImageView imageView, @NonNull WishlistCreatorWishTypeBinding lowerWishType,
      @NonNull MaterialToolbar materialToolbar, @NonNull AppCompatTextView needItChip,
      @NonNull ObtaniaTextView optionalLabel, @NonNull LinearProgressIndicator progressBar,
      @NonNull ObtaniaTextView questionTextView, @NonNull ObtaniaTextView obtaniaTitleTextView,
      @NonNull WishlistCreatorWishTypeBinding specificWishType, @NonNull Flow wishFlow,
      @NonNull ObtaniaTextView wishTypeLabel, @NonNull ObtaniaTextView wishesCountTextView,
      @NonNull ObtaniaTextView wishesUsedTextView, @NonNull ObtaniaTextView yourNextWishTextView) {
    this.rootView = rootView;
    this.anyWishType = anyWishType;
    this.bestPrintTextView = bestPrintTextView;
    this.bidEditText = bidEditText;
    this.bidTextInputLayout = bidTextInputLayout;
    this.channelTitleTextView = channelTitleTextView;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.flow = flow;
    this.highestBidTextView = highestBidTextView;
    this.hoardingWishType = hoardingWishType;
    this.imageView = imageView;
    this.lowerWishType = lowerWishType;
    this.materialToolbar = materialToolbar;
    this.needItChip = needItChip;
    this.optionalLabel = optionalLabel;
    this.progressBar = progressBar;
    this.questionTextView = questionTextView;
    this.obtaniaTitleTextView = obtaniaTitleTextView;
    this.specificWishType = specificWishType;
    this.wishFlow = wishFlow;
    this.wishTypeLabel = wishTypeLabel;
    this.wishesCountTextView = wishesCountTextView;
    this.wishesUsedTextView = wishesUsedTextView;
    this.yourNextWishTextView = yourNextWishTextView;
  }

  /**
   * Returns the root passed to bind, cast to LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWishlistCreatorBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each step writes its ID into id before the lookup, so breaking out of this block leaves id
    // on the first absent view. The return below runs only when all twenty-five lookups succeed.
    missingId: {
      id = R.id.any_wish_type;
      // Looked up as a plain View, because only the nested binding is kept and not this view's own
      // class.
      View anyWishType = ViewBindings.findChildViewById(rootView, id);
      if (anyWishType == null) {
        break missingId;
      }
      // The section is wrapped as soon as it is found, before the remaining lookups run.
      WishlistCreatorWishTypeBinding binding_anyWishType = WishlistCreatorWishTypeBinding.bind(anyWishType);

      id = R.id.best_print_text_view;
      ObtaniaTextView bestPrintTextView = ViewBindings.findChildViewById(rootView, id);
      if (bestPrintTextView == null) {
        break missingId;
      }

      id = R.id.bid_edit_text;
      TextInputEditText bidEditText = ViewBindings.findChildViewById(rootView, id);
      if (bidEditText == null) {
        break missingId;
      }

      id = R.id.bid_text_input_layout;
      TextInputLayout bidTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bidTextInputLayout == null) {
        break missingId;
      }

      id = R.id.channel_title_text_view;
      ObtaniaTextView channelTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleTextView == null) {
        break missingId;
      }

      // Dividers are checked only for presence, so any view type with these IDs is accepted.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.highest_bid_text_view;
      ObtaniaTextView highestBidTextView = ViewBindings.findChildViewById(rootView, id);
      if (highestBidTextView == null) {
        break missingId;
      }

      id = R.id.hoarding_wish_type;
      View hoardingWishType = ViewBindings.findChildViewById(rootView, id);
      if (hoardingWishType == null) {
        break missingId;
      }
      // Wraps the hoarding section the same way as anyWishType.
      WishlistCreatorWishTypeBinding binding_hoardingWishType = WishlistCreatorWishTypeBinding.bind(hoardingWishType);

      id = R.id.image_view;
      ObtaniaShadowImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lower_wish_type;
      View lowerWishType = ViewBindings.findChildViewById(rootView, id);
      if (lowerWishType == null) {
        break missingId;
      }
      WishlistCreatorWishTypeBinding binding_lowerWishType = WishlistCreatorWishTypeBinding.bind(lowerWishType);

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.need_it_chip;
      AppCompatTextView needItChip = ViewBindings.findChildViewById(rootView, id);
      if (needItChip == null) {
        break missingId;
      }

      id = R.id.optional_label;
      ObtaniaTextView optionalLabel = ViewBindings.findChildViewById(rootView, id);
      if (optionalLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      ObtaniaTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // obtania_title_text_view comes between question_text_view and specific_wish_type in the
      // lookup order, and that order decides which name is reported when several views are absent.
      id = R.id.obtania_title_text_view;
      ObtaniaTextView obtaniaTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaTitleTextView == null) {
        break missingId;
      }

      id = R.id.specific_wish_type;
      View specificWishType = ViewBindings.findChildViewById(rootView, id);
      if (specificWishType == null) {
        break missingId;
      }
      // The last of the four sections to be wrapped. Like the others, its nested binding is passed
      // to the constructor in place of the View.
      WishlistCreatorWishTypeBinding binding_specificWishType = WishlistCreatorWishTypeBinding.bind(specificWishType);

      id = R.id.wish_flow;
      Flow wishFlow = ViewBindings.findChildViewById(rootView, id);
      if (wishFlow == null) {
        break missingId;
      }

      id = R.id.wish_type_label;
      ObtaniaTextView wishTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (wishTypeLabel == null) {
        break missingId;
      }

      id = R.id.wishes_count_text_view;
      ObtaniaTextView wishesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (wishesCountTextView == null) {
        break missingId;
      }

      id = R.id.wishes_used_text_view;
      ObtaniaTextView wishesUsedTextView = ViewBindings.findChildViewById(rootView, id);
      if (wishesUsedTextView == null) {
        break missingId;
      }

      id = R.id.your_next_wish_text_view;
      ObtaniaTextView yourNextWishTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourNextWishTextView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout. The four section arguments are the
      // wrapped bindings, not the views found above.
      return new FragmentWishlistCreatorBinding((LinearLayout) rootView, binding_anyWishType,
          bestPrintTextView, bidEditText, bidTextInputLayout, channelTitleTextView, divider,
          divider2, divider3, flow, highestBidTextView, binding_hoardingWishType, imageView,
          binding_lowerWishType, materialToolbar, needItChip, optionalLabel, progressBar,
          questionTextView, obtaniaTitleTextView, binding_specificWishType, wishFlow, wishTypeLabel,
          wishesCountTextView, wishesUsedTextView, yourNextWishTextView);
    }
    // Reached only through a break. The numeric ID is turned into its resource name, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout that lacks bid_edit_text but holds every earlier view breaks at that
    // step, so the message ends in id/bid_edit_text even if later views are also absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
