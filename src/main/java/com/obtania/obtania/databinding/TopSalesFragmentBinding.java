/*
 * Binds the views of a screen layout that holds a toolbar, a filter list, a main list, a
 * pull-to-refresh container and a progress bar into one object whose public final fields give
 * typed access to each. The caller inflates the layout and passes its root to bind. bind finds
 * each child by id and throws if any is absent, so a returned binding always holds every view. The
 * fields are fixed for the object's life.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;

public final class TopSalesFragmentBinding {
  /**
   * Set from the view passed to bind, which casts it to ConstraintLayout, so a root of another
   * type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private TopSalesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView filterRecyclerView, @NonNull MaterialToolbar materialToolbar,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeContainer = swipeContainer;
  }

  @NonNull
  public static TopSalesFragmentBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the first
    // missing view; for example, if the filter list and toolbar are found but the progress bar is
    // not, id is left at progress_bar.
    int id;
    missingId: {
      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed.
      return new TopSalesFragmentBinding((ConstraintLayout) rootView, filterRecyclerView,
          materialToolbar, progressBar, recyclerView, swipeContainer);
    }
    // Reached only by a break from the block above; getResourceName turns the stored int into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
