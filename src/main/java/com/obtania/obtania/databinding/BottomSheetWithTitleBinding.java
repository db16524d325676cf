/*
 * Binds the bottom_sheet_with_title layout, a ConstraintLayout root holding a RecyclerView and an
 * ObtaniaTextView title. inflate creates the tree and passes it to bind. bind looks up both
 * children by id and fails with the id of the first one it cannot find. The root is exposed
 * through both getRoot and the constraintLayout field, which hold the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * The bottom sheet with title.
 */
public final class BottomSheetWithTitleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private BottomSheetWithTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetWithTitleBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than the missing-view error.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // id of the first required child that is not found
    int missingId = R.id.recycler_view;
    // Lookups run in a fixed order. For example, if recycler_view is found but title_text_view is
    // not, missingId has already moved to title_text_view and the exception message names that id.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    if (recyclerView != null) {
      missingId = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title_text_view);
      if (titleTextView != null) {
        return new BottomSheetWithTitleBinding(constraintLayout, constraintLayout,
            recyclerView, titleTextView);
      }
    }
    String missingName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
