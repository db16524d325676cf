/*
 * Binds a header row layout with three text views, whose ids name a title, a sort option and a
 * more-options entry, under a ConstraintLayout root. inflate builds the row and passes its root to
 * bind. bind looks up the three texts in order and returns the binding, or throws naming the first
 * one it could not find.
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

public final class TopSoldRowHeaderViewHolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView moreOptionsTextView;

  @NonNull
  public final ObtaniaTextView sortOption;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private TopSoldRowHeaderViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView moreOptionsTextView, @NonNull ObtaniaTextView sortOption,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.moreOptionsTextView = moreOptionsTextView;
    this.sortOption = sortOption;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopSoldRowHeaderViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, but parent still supplies its layout params;
    // attaching happens below only on request.
    View root = inflater.inflate(R.layout.top_sold_row_header_view_holder, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopSoldRowHeaderViewHolderBinding bind(@NonNull View rootView) {
    // id holds the current lookup, so a break leaves the missing view's id behind; for example, if
    // more options and sort option are found but the title is not, the message names
    // title_text_view.
    int id;
    missingId: {
      // This id is spelled with a capital V, and resource names are case-sensitive, so the layout
      // must declare it with that exact casing.
      id = R.id.more_options_text_View;
      ObtaniaTextView moreOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsTextView == null) {
        break missingId;
      }

      id = R.id.sort_option;
      ObtaniaTextView sortOption = ViewBindings.findChildViewById(rootView, id);
      if (sortOption == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new TopSoldRowHeaderViewHolderBinding((ConstraintLayout) rootView, moreOptionsTextView,
          sortOption, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
