/*
 * Binds the one required GridRecyclerView inside an already-inflated hierarchy whose root is a
 * ConstraintLayout, and throws with the id's resource name if the view is absent.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;

/**
 * There is no inflate or getRoot here, so callers inflate the layout themselves and keep their own
 * reference to the root.
 */
public final class FragmentHomeCollectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridRecyclerView recyclerview;

  private FragmentHomeCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridRecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static FragmentHomeCollectionBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.recyclerview;
      GridRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new FragmentHomeCollectionBinding((ConstraintLayout) rootView, recyclerview);
    }
    // Reached only when the lookup fails. The numeric id becomes its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
