/*
 * Wraps a storyboards fragment view, a ConstraintLayout root with a FloatingActionButton and a
 * RecyclerView. The class has no inflate, so bind must be given a view tree that has already been
 * inflated. bind returns a binding only when both children are found. If either is missing, it
 * throws NullPointerException naming the first one absent.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtania.obtania.R;

public final class ProfileStoryboardsFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView recyclerView;

  private ProfileStoryboardsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton floatingActionButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.floatingActionButton = floatingActionButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ProfileStoryboardsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share this exit: break goes straight to the throw, skipping the constructor.
    missingId: {
      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton =
          (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ProfileStoryboardsFragmentBinding((ConstraintLayout) rootView,
          floatingActionButton, recyclerView);
    }
    // If floating_action_button is missing, recycler_view is never looked up and the message ends
    // in id/floating_action_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
