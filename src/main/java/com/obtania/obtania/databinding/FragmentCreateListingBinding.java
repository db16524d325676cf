/*
 * Holds typed references to the views of the fragment_create_listing layout, so callers need no
 * repeated id lookups. inflate builds the layout and hands its root to bind. bind looks up each
 * required child by id, stops at the first one not found and throws, and otherwise passes every
 * view to the private constructor. The object is fixed once built: all fields are final and set
 * once, and getRoot returns the same NestedScrollView that is also stored in scrollView.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Once bind returns, each public field is final and non-null.
 */
public final class FragmentCreateListingBinding {
  /**
   * Root of the bound hierarchy. It is kept private and exposed through getRoot, and scrollView
   * refers to the same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ObtaniaEditText askingPriceEditText;

  @NonNull
  public final ObtaniaTextView askingPriceLabelTextView;

  @NonNull
  public final ObtaniaTextView askingPriceRangeTextView;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references at once.
   * coinGroup, listingGroup and loadingGroup are all of this kind.
   */
  @NonNull
  public final Group coinGroup;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton dayButton;

  @NonNull
  public final ObtaniaTextView earnAmountLabelTextView;

  @NonNull
  public final ObtaniaTextView earnAmountTextView;

  /**
   * A virtual ConstraintLayout helper that lays out the views it references as a chain or in
   * wrapped rows. It draws nothing itself.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final LinearRecyclerView hashtagMentionRecyclerView;

  /**
   * Guidelines are invisible anchors that other views constrain against, so moving one shifts
   * every view tied to it.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final MaterialButtonToggleGroup listingDurationToggleGroup;

  @NonNull
  public final Group listingGroup;

  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ObtaniaTextView loadingTextView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton neverButton;

  @NonNull
  public final MaterialButton oneHourButton;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView obtaniaChannelTextView;

  @NonNull
  public final ObtaniaTextView obtaniaStatisticsTextView;

  @NonNull
  public final ObtaniaTextView obtaniaTitleTextView;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final ObtaniaImageView screenBlockImageView;

  /**
   * Same instance as rootView. bind fills this field by casting the root, not by an id lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ObtaniaTextView seeActiveListingsTextView;

  @NonNull
  public final ObtaniaTextView serviceFeeLabelTextView;

  @NonNull
  public final ObtaniaTextView serviceFeeTextView;

  @NonNull
  public final ObtaniaEditText shelfieCaptionEditText;

  @NonNull
  public final View shelfieCoverDivider;

  @NonNull
  public final ObtaniaImageView shelfieVideoImageView;

  @NonNull
  public final MaterialButton sixHourButton;

  @NonNull
  public final Space space;

  @NonNull
  public final ObtaniaTextView suggestedPriceTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * A barrier sits at the outer edge of whichever of its referenced views extends furthest, so
   * views constrained to it move when those views change size.
   */
  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final MaterialButton twelveHourButton;

  /**
   * Only bind calls this, after it has null-checked every view, so each argument arrives non-null.
   * The constructor only stores the references and does no lookup or check of its own.
   */
  private FragmentCreateListingBinding(@NonNull NestedScrollView rootView,
      @NonNull ObtaniaEditText askingPriceEditText, @NonNull ObtaniaTextView askingPriceLabelTextView,
      @NonNull ObtaniaTextView askingPriceRangeTextView, @NonNull Group coinGroup,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton dayButton,
      @NonNull ObtaniaTextView earnAmountLabelTextView, @NonNull ObtaniaTextView earnAmountTextView,
      @NonNull Flow flow, @NonNull LinearRecyclerView hashtagMentionRecyclerView,
      @NonNull Guideline leftGuideline,
      @NonNull MaterialButtonToggleGroup listingDurationToggleGroup, @NonNull Group listingGroup,
      @NonNull Group loadingGroup, @NonNull ObtaniaTextView loadingTextView,
      @NonNull MaterialToolbar materialToolbar, @NonNull MaterialButton neverButton,
      @NonNull MaterialButton oneHourButton, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ObtaniaTextView obtaniaChannelTextView, @NonNull ObtaniaTextView obtaniaStatisticsTextView,
      @NonNull ObtaniaTextView obtaniaTitleTextView, @NonNull Guideline rightGuideline,
      @NonNull ObtaniaImageView screenBlockImageView, @NonNull NestedScrollView scrollView,
      @NonNull ObtaniaTextView seeActiveListingsTextView,
      @NonNull ObtaniaTextView serviceFeeLabelTextView, @NonNull ObtaniaTextView serviceFeeTextView,
      @NonNull ObtaniaEditText shelfieCaptionEditText, @NonNull View shelfieCoverDivider,
      @NonNull ObtaniaImageView shelfieVideoImageView, @NonNull MaterialButton sixHourButton,
      @NonNull Space space, @NonNull ObtaniaTextView suggestedPriceTextView,
      @NonNull ObtaniaTextView titleTextView, @NonNull Barrier topBarrier,
      @NonNull MaterialButton twelveHourButton) {
    this.rootView = rootView;
    this.askingPriceEditText = askingPriceEditText;
    this.askingPriceLabelTextView = askingPriceLabelTextView;
    this.askingPriceRangeTextView = askingPriceRangeTextView;
    this.coinGroup = coinGroup;
    this.constraintLayout = constraintLayout;
    this.dayButton = dayButton;
    this.earnAmountLabelTextView = earnAmountLabelTextView;
    this.earnAmountTextView = earnAmountTextView;
    this.flow = flow;
    this.hashtagMentionRecyclerView = hashtagMentionRecyclerView;
    this.leftGuideline = leftGuideline;
    this.listingDurationToggleGroup = listingDurationToggleGroup;
    this.listingGroup = listingGroup;
    this.loadingGroup = loadingGroup;
    this.loadingTextView = loadingTextView;
    this.materialToolbar = materialToolbar;
    this.neverButton = neverButton;
    this.oneHourButton = oneHourButton;
    this.progressBar = progressBar;
    this.obtaniaChannelTextView = obtaniaChannelTextView;
    this.obtaniaStatisticsTextView = obtaniaStatisticsTextView;
    this.obtaniaTitleTextView = obtaniaTitleTextView;
    this.rightGuideline = rightGuideline;
    this.screenBlockImageView = screenBlockImageView;
    this.scrollView = scrollView;
    this.seeActiveListingsTextView = seeActiveListingsTextView;
    this.serviceFeeLabelTextView = serviceFeeLabelTextView;
    this.serviceFeeTextView = serviceFeeTextView;
    this.shelfieCaptionEditText = shelfieCaptionEditText;
    this.shelfieCoverDivider = shelfieCoverDivider;
    this.shelfieVideoImageView = shelfieVideoImageView;
    this.sixHourButton = sixHourButton;
    this.space = space;
    this.suggestedPriceTextView = suggestedPriceTextView;
    this.titleTextView = titleTextView;
    this.topBarrier = topBarrier;
    this.twelveHourButton = twelveHourButton;
  }

  /**
   * Returns the top of the bound hierarchy, the same instance held in scrollView.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. parent may be null only when attachToParent is
   * false, because attaching calls parent.addView.
   */
  @NonNull
  public static FragmentCreateListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root and not parent, and bind
    // needs that root for its cast. parent is still passed so the root gets layout params suited
    // to it, and the view is added by hand below only when asked.
    View root = inflater.inflate(R.layout.fragment_create_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required id is missing, so a layout that does not match fails here and
    // not at a later field access.
    return bind(root);
  }

  /**
   * Works on any already-inflated hierarchy whose root is a NestedScrollView. Every child id
   * looked up below must be present. If the root is some other type, the cast further down throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentCreateListingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed.
    // Checks run in the order written, so when several views are missing only the first in this
    // sequence is reported. For example, if both coin_group and flow were absent, the message
    // would name coin_group.
    missingId: {
      id = R.id.asking_price_edit_text;
      // findChildViewById is generic and returns null when no view carries the id. A view that has
      // the right id but a different class therefore fails at this assignment with
      // ClassCastException, not through the missing-id path.
      ObtaniaEditText askingPriceEditText = ViewBindings.findChildViewById(rootView, id);
      if (askingPriceEditText == null) {
        break missingId;
      }

      id = R.id.asking_price_label_text_view;
      ObtaniaTextView askingPriceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (askingPriceLabelTextView == null) {
        break missingId;
      }

      id = R.id.asking_price_range_text_view;
      ObtaniaTextView askingPriceRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (askingPriceRangeTextView == null) {
        break missingId;
      }

      id = R.id.coin_group;
      Group coinGroup = ViewBindings.findChildViewById(rootView, id);
      if (coinGroup == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.day_button;
      MaterialButton dayButton = ViewBindings.findChildViewById(rootView, id);
      if (dayButton == null) {
        break missingId;
      }

      id = R.id.earn_amount_label_text_view;
      ObtaniaTextView earnAmountLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (earnAmountLabelTextView == null) {
        break missingId;
      }

      id = R.id.earn_amount_text_view;
      ObtaniaTextView earnAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (earnAmountTextView == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.hashtag_mention_recycler_view;
      LinearRecyclerView hashtagMentionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hashtagMentionRecyclerView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.listing_duration_toggle_group;
      MaterialButtonToggleGroup listingDurationToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (listingDurationToggleGroup == null) {
        break missingId;
      }

      id = R.id.listing_group;
      Group listingGroup = ViewBindings.findChildViewById(rootView, id);
      if (listingGroup == null) {
        break missingId;
      }

      id = R.id.loading_group;
      Group loadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      ObtaniaTextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.never_button;
      MaterialButton neverButton = ViewBindings.findChildViewById(rootView, id);
      if (neverButton == null) {
        break missingId;
      }

      id = R.id.one_hour_button;
      MaterialButton oneHourButton = ViewBindings.findChildViewById(rootView, id);
      if (oneHourButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.obtania_channel_text_view;
      ObtaniaTextView obtaniaChannelTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaChannelTextView == null) {
        break missingId;
      }

      id = R.id.obtania_statistics_text_view;
      ObtaniaTextView obtaniaStatisticsTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaStatisticsTextView == null) {
        break missingId;
      }

      id = R.id.obtania_title_text_view;
      ObtaniaTextView obtaniaTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaTitleTextView == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.screen_block_image_view;
      ObtaniaImageView screenBlockImageView = ViewBindings.findChildViewById(rootView, id);
      if (screenBlockImageView == null) {
        break missingId;
      }

      // The root itself fills the scrollView slot, so it needs no id lookup or null check. The
      // cast sits between lookups, so a wrong root type is reported only if every earlier id was
      // found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.see_active_listings_text_view;
      ObtaniaTextView seeActiveListingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (seeActiveListingsTextView == null) {
        break missingId;
      }

      id = R.id.service_fee_label_text_view;
      ObtaniaTextView serviceFeeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeLabelTextView == null) {
        break missingId;
      }

      id = R.id.service_fee_text_view;
      ObtaniaTextView serviceFeeTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeTextView == null) {
        break missingId;
      }

      id = R.id.shelfie_caption_edit_text;
      ObtaniaEditText shelfieCaptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (shelfieCaptionEditText == null) {
        break missingId;
      }

      id = R.id.shelfie_cover_divider;
      View shelfieCoverDivider = ViewBindings.findChildViewById(rootView, id);
      if (shelfieCoverDivider == null) {
        break missingId;
      }

      id = R.id.shelfie_video_image_view;
      ObtaniaImageView shelfieVideoImageView = ViewBindings.findChildViewById(rootView, id);
      if (shelfieVideoImageView == null) {
        break missingId;
      }

      id = R.id.six_hour_button;
      MaterialButton sixHourButton = ViewBindings.findChildViewById(rootView, id);
      if (sixHourButton == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.suggested_price_text_view;
      ObtaniaTextView suggestedPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (suggestedPriceTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.top_barrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.id.twelve_hour_button;
      MaterialButton twelveHourButton = ViewBindings.findChildViewById(rootView, id);
      if (twelveHourButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments must follow the constructor's
      // parameter order exactly: many parameters share a type, so a swap would still compile but
      // bind the wrong views.
      return new FragmentCreateListingBinding((NestedScrollView) rootView, askingPriceEditText,
          askingPriceLabelTextView, askingPriceRangeTextView, coinGroup, constraintLayout,
          dayButton, earnAmountLabelTextView, earnAmountTextView, flow,
          hashtagMentionRecyclerView, leftGuideline, listingDurationToggleGroup, listingGroup,
          loadingGroup, loadingTextView, materialToolbar, neverButton, oneHourButton, progressBar,
          obtaniaChannelTextView, obtaniaStatisticsTextView, obtaniaTitleTextView, rightGuideline,
          screenBlockImageView, scrollView, seeActiveListingsTextView, serviceFeeLabelTextView,
          serviceFeeTextView, shelfieCaptionEditText, shelfieCoverDivider, shelfieVideoImageView,
          sixHourButton, space, suggestedPriceTextView, titleTextView, topBarrier, twelveHourButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, and throws Resources.NotFoundException if these resources do not
    // know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException whose message carries the resource name of the first
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
