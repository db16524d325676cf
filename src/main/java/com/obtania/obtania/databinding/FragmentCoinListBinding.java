/*
 * Binds an existing view tree, whose root must be a ConstraintLayout, to its list and title views.
 * bind finds both children by ID and stores them, and it throws a NullPointerException naming the
 * first missing ID.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

public final class FragmentCoinListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearRecyclerView recyclerview;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private FragmentCoinListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearRecyclerView recyclerview, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static FragmentCoinListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerview;
      LinearRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // This ID is spelled title_textView in mixed case, unlike the other IDs here.
      id = R.id.title_textView;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentCoinListBinding((ConstraintLayout) rootView, recyclerview, titleTextView);
    }
    // Reached only via a break, when id holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
