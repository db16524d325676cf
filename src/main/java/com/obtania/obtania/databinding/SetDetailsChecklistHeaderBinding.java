/*
 * Binds the set_details_checklist_header layout, a ConstraintLayout root with one required text
 * view for the header title. inflate creates the tree, attaches it only on request and passes it
 * to bind. bind looks up the title and either returns the binding or throws with the missing id's
 * resource name.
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

public final class SetDetailsChecklistHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView headerTitleTextview;

  private SetDetailsChecklistHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView headerTitleTextview) {
    this.rootView = rootView;
    this.headerTitleTextview = headerTitleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetDetailsChecklistHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can build layout params. Attaching is done by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.set_details_checklist_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetDetailsChecklistHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_title_textview;
      ObtaniaTextView headerTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleTextview == null) {
        break missingId;
      }

      // The root cast happens after the lookup, so a wrong root type surfaces as
      // ClassCastException only once the title has been found.
      return new SetDetailsChecklistHeaderBinding((ConstraintLayout) rootView, headerTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
