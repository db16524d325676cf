/*
 * Binds a ConstraintLayout root holding two RecyclerViews and a FloatingActionButton. bind, the
 * only way to obtain an instance, looks up filter_recycler_view, floating_action_button and
 * recycler_view in that order. It stops at the first one absent and throws a NullPointerException
 * naming it. Otherwise it passes the root, cast to ConstraintLayout, and the three views to the
 * private constructor.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtania.obtania.R;

public final class ListingFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  private ListingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterRecyclerView, @NonNull FloatingActionButton floatingActionButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ListingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Example: with the filter list present but no floating action button, id equals
    // R.id.floating_action_button when the break fires. recycler_view is never searched, and the
    // message names the button's id.
    missingId: {
      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast runs only after all three lookups pass, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new ListingFragmentBinding((ConstraintLayout) rootView, filterRecyclerView,
          floatingActionButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
