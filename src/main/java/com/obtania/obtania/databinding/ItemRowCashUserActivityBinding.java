/*
 * Gives typed access to the amount, date, subtitle and title text views of a cash user activity
 * row. inflate builds the row detached from any parent, adds it on request, then calls bind. bind
 * can also wrap a tree inflated elsewhere. Each lookup stores its id first, so a failure exits the
 * labelled block and is reported by that id's resource name.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Binding for item_row_cash_user_activity. Four ObtaniaTextViews are required under a
 * ConstraintLayout root.
 */
public final class ItemRowCashUserActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView amountTextView;

  @NonNull
  public final ObtaniaTextView dateTextView;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private ItemRowCashUserActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView amountTextView, @NonNull ObtaniaTextView dateTextView,
      @NonNull ObtaniaTextView subtitleTextView, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.dateTextView = dateTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowCashUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the ConstraintLayout itself; with true the
    // inflater would return parent, and the cast in bind would not apply to the row.
    View root = inflater.inflate(R.layout.item_row_cash_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowCashUserActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run amount, date, subtitle, title, and the first one that returns null decides the
      // message; for example, a row lacking date and title reports date_text_view.
      id = R.id.amount_text_view;
      ObtaniaTextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      ObtaniaTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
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

      // The root cast comes only after all four children resolved, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as the missing-view message.
      return new ItemRowCashUserActivityBinding((ConstraintLayout) rootView, amountTextView,
          dateTextView, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
