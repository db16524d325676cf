/*
 * Wraps a profile stats item, a LinearLayout root holding count and label ObtaniaTextViews. The
 * class offers only bind, so callers must already have the view tree. bind checks both text views
 * by ID and also stores the root as profileStatsItem.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ProfileStatsItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ObtaniaTextView countTextView;

  @NonNull
  public final ObtaniaTextView labelTextView;

  /**
   * The same instance as rootView, assigned from the root in bind.
   */
  @NonNull
  public final LinearLayout profileStatsItem;

  private ProfileStatsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ObtaniaTextView countTextView, @NonNull ObtaniaTextView labelTextView,
      @NonNull LinearLayout profileStatsItem) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.labelTextView = labelTextView;
    this.profileStatsItem = profileStatsItem;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileStatsItemBinding bind(@NonNull View rootView) {
    int id;
    // A break on either null check jumps to the throw with id naming that view.
    missingId: {
      id = R.id.count_text_view;
      ObtaniaTextView countTextView = (ObtaniaTextView) ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.label_text_view;
      ObtaniaTextView labelTextView = (ObtaniaTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout profileStatsItem = (LinearLayout) rootView;

      return new ProfileStatsItemBinding((LinearLayout) rootView, countTextView, labelTextView,
          profileStatsItem);
    }
    // Example: a missing label_text_view yields a message ending in id/label_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
