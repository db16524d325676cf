/*
 * Binds the toolbar_linear_recycler_view layout: a CoordinatorLayout root containing an app bar
 * with a MaterialToolbar, a loading progress bar and a recycler view. Only bind exists, so callers
 * supply an already inflated root. bind takes the root as activityRoot, then finds the other four
 * children by id. It stops at the first one that is absent and throws a NullPointerException
 * carrying that view's resource name.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.obtania.obtania.R;

public final class ToolbarLinearRecyclerViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same CoordinatorLayout as the private rootView and exposes it publicly under
   * this name.
   */
  @NonNull
  public final CoordinatorLayout activityRoot;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ToolbarLinearRecyclerViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityRoot, @NonNull AppBarLayout appBarLayout,
      @NonNull MaterialToolbar materialToolbar, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.appBarLayout = appBarLayout;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ToolbarLinearRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException even when every child exists.
      CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      return new ToolbarLinearRecyclerViewBinding((CoordinatorLayout) rootView, activityRoot,
          appBarLayout, materialToolbar, progressBar, recyclerView);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
