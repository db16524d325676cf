/*
 * Binds the album_statistics_item layout, a ConstraintLayout root holding three value text views,
 * each paired with a label text view. inflate builds the tree and calls bind, which checks all six
 * children in first, second, third order, value before label. It throws naming the first one that
 * is absent. The root is reachable both from getRoot and from the constraintLayout field, which
 * point to the same view.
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

public final class AlbumStatisticsItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Each value field has a matching Label field, but the binding keeps them as independent views
   * with no link between them.
   */
  @NonNull
  public final ObtaniaTextView firstTextView;

  @NonNull
  public final ObtaniaTextView firstTextViewLabel;

  @NonNull
  public final ObtaniaTextView secondTextView;

  @NonNull
  public final ObtaniaTextView secondTextViewLabel;

  @NonNull
  public final ObtaniaTextView thirdTextView;

  @NonNull
  public final ObtaniaTextView thirdTextViewLabel;

  private AlbumStatisticsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView firstTextView,
      @NonNull ObtaniaTextView firstTextViewLabel, @NonNull ObtaniaTextView secondTextView,
      @NonNull ObtaniaTextView secondTextViewLabel, @NonNull ObtaniaTextView thirdTextView,
      @NonNull ObtaniaTextView thirdTextViewLabel) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.firstTextView = firstTextView;
    this.firstTextViewLabel = firstTextViewLabel;
    this.secondTextView = secondTextView;
    this.secondTextViewLabel = secondTextViewLabel;
    this.thirdTextView = thirdTextView;
    this.thirdTextViewLabel = thirdTextViewLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumStatisticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent. The
    // manual addView keeps the inflated row as what bind receives, and it needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.album_statistics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumStatisticsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Cast first, so a wrong root type fails here with ClassCastException before any child is
      // searched for.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // The search order is value then label for each slot. If first_text_view_label and
      // third_text_view are both absent, the label is the one named.
      id = R.id.first_text_view;
      ObtaniaTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.first_text_view_label;
      ObtaniaTextView firstTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstTextViewLabel == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      ObtaniaTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.second_text_view_label;
      ObtaniaTextView secondTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondTextViewLabel == null) {
        break missingId;
      }

      id = R.id.third_text_view;
      ObtaniaTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.third_text_view_label;
      ObtaniaTextView thirdTextViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextViewLabel == null) {
        break missingId;
      }

      return new AlbumStatisticsItemBinding((ConstraintLayout) rootView, constraintLayout,
          firstTextView, firstTextViewLabel, secondTextView, secondTextViewLabel, thirdTextView,
          thirdTextViewLabel);
    }
    // The ID in the message comes from the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
