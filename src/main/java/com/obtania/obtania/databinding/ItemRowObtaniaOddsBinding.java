/*
 * Binds a row layout, item_row_obtania_odds, that holds three text views under a ConstraintLayout
 * root. inflate creates the view and delegates to bind, which resolves the chance, count and title
 * views. Holding the binding gives typed access to those views and the root, so callers can set
 * text without repeated lookups.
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

/**
 * Holds the views of item_row_obtania_odds; bind either finds all three children or throws, so no
 * field is ever null.
 */
public final class ItemRowObtaniaOddsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView chanceTextview;

  @NonNull
  public final ObtaniaTextView countTextview;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemRowObtaniaOddsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView chanceTextview, @NonNull ObtaniaTextView countTextview,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.chanceTextview = chanceTextview;
    this.countTextview = countTextview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowObtaniaOddsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterward only when asked, so parent's layout
    // params reach the root either way. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_row_obtania_odds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowObtaniaOddsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id of the view that was not found.
    int id;
    // Lookups run chance, count, then title. The first null result breaks out with id still naming
    // that view, and the code after the block turns the id into a resource name for the exception
    // message.
    missingId: {
      id = R.id.chance_textview;
      ObtaniaTextView chanceTextview = ViewBindings.findChildViewById(rootView, id);
      if (chanceTextview == null) {
        break missingId;
      }

      id = R.id.count_textview;
      ObtaniaTextView countTextview = ViewBindings.findChildViewById(rootView, id);
      if (countTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // Reaching here means all three lookups succeeded. The root must still be a ConstraintLayout
      // for the cast to pass.
      return new ItemRowObtaniaOddsBinding((ConstraintLayout) rootView, chanceTextview, countTextview,
          titleTextview);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
