/*
 * Wraps the dialog_bottom_sheet_wishlist layout: a ConstraintLayout root holding a loading
 * progress bar, a RecyclerView and a title text view. inflate creates the tree and calls bind,
 * which looks up the three children in that order. bind throws a NullPointerException naming the
 * first absent id; otherwise it returns a binding whose fields are all non-null.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class DialogBottomSheetWishlistBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loadingProgressbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private DialogBottomSheetWishlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar loadingProgressbar, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.loadingProgressbar = loadingProgressbar;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetWishlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, not the parent, which
    // is what bind expects; with attachToParent true a non-null parent is then required.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_wishlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetWishlistBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.loading_progressbar;
      ContentLoadingProgressBar loadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top view and throws ClassCastException for
      // anything else.
      return new DialogBottomSheetWishlistBinding((ConstraintLayout) rootView, loadingProgressbar,
          recyclerView, titleTextView);
    }
    // Only a break reaches this line, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
