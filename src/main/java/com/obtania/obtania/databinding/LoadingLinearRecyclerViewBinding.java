/*
 * Binds a ConstraintLayout that pairs a RecyclerView with a progress bar and a text view for a
 * loading state. bind looks up loading_progress_bar, loading_text_view and recycler_view in that
 * order. When all are found, it casts the root and passes the four views to the private
 * constructor. The first absent id is reported through a NullPointerException carrying its
 * resource name.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class LoadingLinearRecyclerViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressBar;

  @NonNull
  public final ObtaniaTextView loadingTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private LoadingLinearRecyclerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar loadingProgressBar,
      @NonNull ObtaniaTextView loadingTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LoadingLinearRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with the progress bar but no loading_text_view breaks out with id set to
    // R.id.loading_text_view, so recycler_view is never searched and the message names the text
    // view.
    missingId: {
      id = R.id.loading_progress_bar;
      ContentLoadingProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      ObtaniaTextView loadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all three children are found.
      return new LoadingLinearRecyclerViewBinding((ConstraintLayout) rootView, loadingProgressBar,
          loadingTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only for the first missing view, because each break leaves the block at once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
