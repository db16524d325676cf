/*
 * Binds the set_details_checklist_row layout, a ConstraintLayout root holding five text views and
 * a barrier. inflate builds the row, optionally attaches it, then defers to bind. bind looks up
 * each child in alphabetical field order and stops at the first absent one, throwing with that
 * id's resource name. A returned binding therefore has every field set.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class SetDetailsChecklistRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView awardTitle;

  @NonNull
  public final ObtaniaTextView expirationTextView;

  @NonNull
  public final ObtaniaTextView numberTextView;

  /**
   * A ConstraintLayout Barrier, placed from the views it references. It shows no content but is
   * still required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier rankInfoBarrier;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private SetDetailsChecklistRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView awardTitle, @NonNull ObtaniaTextView expirationTextView,
      @NonNull ObtaniaTextView numberTextView, @NonNull Barrier rankInfoBarrier,
      @NonNull ObtaniaTextView subtitleTextView, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.awardTitle = awardTitle;
    this.expirationTextView = expirationTextView;
    this.numberTextView = numberTextView;
    this.rankInfoBarrier = rankInfoBarrier;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetDetailsChecklistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Callers whose container adds the view itself should pass attachToParent false, since a view
    // that already has a parent cannot be added a second time.
    View root = inflater.inflate(R.layout.set_details_checklist_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetDetailsChecklistRowBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block lands on the throw. id is reassigned before each lookup, so the
    // throw reports the view just searched for.
    missingId: {
      id = R.id.award_title;
      ObtaniaTextView awardTitle = ViewBindings.findChildViewById(rootView, id);
      if (awardTitle == null) {
        break missingId;
      }

      id = R.id.expiration_text_view;
      ObtaniaTextView expirationTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTextView == null) {
        break missingId;
      }

      id = R.id.number_text_view;
      ObtaniaTextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.rank_info_barrier;
      // Like the text views, the barrier is matched by id and typed by the assignment, so a
      // different view class under rank_info_barrier fails with ClassCastException.
      Barrier rankInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rankInfoBarrier == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      ObtaniaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast comes last, after all six lookups have succeeded.
      return new SetDetailsChecklistRowBinding((ConstraintLayout) rootView, awardTitle,
          expirationTextView, numberTextView, rankInfoBarrier, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
