/*
 * Binds an already inflated layout, whose root must be a ConstraintLayout, to typed references for
 * four of its children. bind looks up each required child by resource ID in a fixed order and
 * wraps the reward card view in its own nested binding. It then hands everything to the private
 * constructor. The first ID that cannot be found stops the lookup and raises a
 * NullPointerException naming that ID, so a failed call yields no binding at all.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public final class FragmentBundleDetailsBinding {
  /**
   * Held privately, since this class offers no accessor for the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding over the child found by R.id.active_reward_cardView rather than a plain View,
   * so its inner views are reached through that binding's own fields.
   */
  @NonNull
  public final ItemActiveRewardBannerBinding activeRewardCardView;

  @NonNull
  public final ObtaniaImageView helpImageview;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final LinearRecyclerView recyclerview;

  private FragmentBundleDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemActiveRewardBannerBinding activeRewardCardView,
      @NonNull ObtaniaImageView helpImageview,
      @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull LinearRecyclerView recyclerview) {
    this.rootView = rootView;
    this.activeRewardCardView = activeRewardCardView;
    this.helpImageview = helpImageview;
    this.loadingProgressBar = loadingProgressBar;
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentBundleDetailsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the ID that failed;
    // for example, if only recyclerview is absent, the message names R.id.recyclerview.
    int id;
    missingId: {
      id = R.id.active_reward_cardView;
      View activeRewardCardView = ViewBindings.findChildViewById(rootView, id);
      if (activeRewardCardView == null) {
        break missingId;
      }
      // The nested bind runs before help_imageview is checked, so any exception it throws escapes
      // ahead of later lookups.
      ItemActiveRewardBannerBinding binding_activeRewardCardView = ItemActiveRewardBannerBinding.bind(activeRewardCardView);

      id = R.id.help_imageview;
      ObtaniaImageView helpImageview = ViewBindings.findChildViewById(rootView, id);
      if (helpImageview == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      LinearRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragmentBundleDetailsBinding((ConstraintLayout) rootView,
          binding_activeRewardCardView, helpImageview, loadingProgressBar, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
