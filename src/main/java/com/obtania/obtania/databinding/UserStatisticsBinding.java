/*
 * Binds a statistics strip: a LinearLayout root holding three LinearLayout groups for followers,
 * following and items, each with its own text view. The caller inflates the layout and hands its
 * root to bind, which checks the six children in order. bind then builds the binding or throws
 * naming the first absent id. The root is exposed both by getRoot and by the public userStatistics
 * field.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class UserStatisticsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout userFollowersStats;

  @NonNull
  public final ObtaniaTextView userFollowersTextView;

  @NonNull
  public final LinearLayout userFollowingStats;

  @NonNull
  public final ObtaniaTextView userFollowingTextView;

  @NonNull
  public final LinearLayout userItemsStats;

  @NonNull
  public final ObtaniaTextView userItemsTextView;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by a child lookup.
   */
  @NonNull
  public final LinearLayout userStatistics;

  private UserStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout userFollowersStats, @NonNull ObtaniaTextView userFollowersTextView,
      @NonNull LinearLayout userFollowingStats, @NonNull ObtaniaTextView userFollowingTextView,
      @NonNull LinearLayout userItemsStats, @NonNull ObtaniaTextView userItemsTextView,
      @NonNull LinearLayout userStatistics) {
    this.rootView = rootView;
    this.userFollowersStats = userFollowersStats;
    this.userFollowersTextView = userFollowersTextView;
    this.userFollowingStats = userFollowingStats;
    this.userFollowingTextView = userFollowingTextView;
    this.userItemsStats = userItemsStats;
    this.userItemsTextView = userItemsTextView;
    this.userStatistics = userStatistics;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserStatisticsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; for example, if user_followers_stats and
    // user_followers_text_view are found but user_following_stats is not, the break leaves id at
    // user_following_stats for the message.
    int id;
    missingId: {
      id = R.id.user_followers_stats;
      LinearLayout userFollowersStats = ViewBindings.findChildViewById(rootView, id);
      if (userFollowersStats == null) {
        break missingId;
      }

      id = R.id.user_followers_text_view;
      ObtaniaTextView userFollowersTextView = ViewBindings.findChildViewById(rootView, id);
      if (userFollowersTextView == null) {
        break missingId;
      }

      id = R.id.user_following_stats;
      LinearLayout userFollowingStats = ViewBindings.findChildViewById(rootView, id);
      if (userFollowingStats == null) {
        break missingId;
      }

      id = R.id.user_following_text_view;
      ObtaniaTextView userFollowingTextView = ViewBindings.findChildViewById(rootView, id);
      if (userFollowingTextView == null) {
        break missingId;
      }

      id = R.id.user_items_stats;
      LinearLayout userItemsStats = ViewBindings.findChildViewById(rootView, id);
      if (userItemsStats == null) {
        break missingId;
      }

      id = R.id.user_items_text_view;
      ObtaniaTextView userItemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (userItemsTextView == null) {
        break missingId;
      }

      // No lookup is made here, since findChildViewById searches the root's children and would not
      // return the root itself. A root that is not a LinearLayout throws ClassCastException at
      // this cast.
      LinearLayout userStatistics = (LinearLayout) rootView;

      return new UserStatisticsBinding((LinearLayout) rootView, userFollowersStats,
          userFollowersTextView, userFollowingStats, userFollowingTextView, userItemsStats,
          userItemsTextView, userStatistics);
    }
    // Reached only by a break; the resource name makes the failure message name the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
