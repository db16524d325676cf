/*
 * Binds the coin award card layout and exposes its claim button, reward texts, image, divider and
 * inner ConstraintLayout as typed fields. inflate builds the tree without attaching it, adds it to
 * the parent on request, then delegates to bind. bind resolves six children in a fixed order and
 * casts the root. The first absent child ends the lookup and is reported by name through a
 * NullPointerException, so a partly built binding is never returned.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ItemExploreScreenCoinAwardBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton claimCoinsButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * Holds the same MaterialCardView object as rootView, since bind takes it from the root by cast
   * rather than looking up a child.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ObtaniaTextView rewardAmount;

  @NonNull
  public final ObtaniaTextView rewardTitle;

  private ItemExploreScreenCoinAwardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton claimCoinsButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull View divider, @NonNull ObtaniaImageView imageView,
      @NonNull MaterialCardView materialCardView, @NonNull ObtaniaTextView rewardAmount,
      @NonNull ObtaniaTextView rewardTitle) {
    this.rootView = rootView;
    this.claimCoinsButton = claimCoinsButton;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.imageView = imageView;
    this.materialCardView = materialCardView;
    this.rewardAmount = rewardAmount;
    this.rewardTitle = rewardTitle;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreScreenCoinAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_explore_screen_coin_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreScreenCoinAwardBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break out of the labelled block, it still names the
    // child that was not found; for example, a missing reward_title leaves id at
    // R.id.reward_title.
    int id;
    missingId: {
      id = R.id.claim_coins_button;
      MaterialButton claimCoinsButton = ViewBindings.findChildViewById(rootView, id);
      if (claimCoinsButton == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a MaterialCardView throws
      // ClassCastException only after the first four children were found.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      id = R.id.reward_amount;
      ObtaniaTextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.reward_title;
      ObtaniaTextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      return new ItemExploreScreenCoinAwardBinding((MaterialCardView) rootView, claimCoinsButton,
          constraintLayout, divider, imageView, materialCardView, rewardAmount, rewardTitle);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
