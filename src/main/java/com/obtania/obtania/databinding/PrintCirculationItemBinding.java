/*
 * Binds a row layout with a LinearLayout root, three text views and an image view. It is built
 * through inflate or from an existing root through bind. bind checks the children in a fixed
 * order, casting the root between the first and second lookup, and either returns a holder whose
 * fields are all non-null or throws.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

public final class PrintCirculationItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView editionTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView printNumberTextView;

  @NonNull
  public final AppCompatTextView statusTextView;

  @NonNull
  public final ObtaniaImageView tooltipTextView;

  private PrintCirculationItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView editionTextView, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatTextView printNumberTextView, @NonNull AppCompatTextView statusTextView,
      @NonNull ObtaniaImageView tooltipTextView) {
    this.rootView = rootView;
    this.editionTextView = editionTextView;
    this.linearLayout = linearLayout;
    this.printNumberTextView = printNumberTextView;
    this.statusTextView = statusTextView;
    this.tooltipTextView = tooltipTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintCirculationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by addView when requested; a true flag with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.print_circulation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintCirculationItemBinding bind(@NonNull View rootView) {
    int id;
    // Only a break leaves this block, and each break follows an assignment to id, so the message
    // always has an id to name.
    missingId: {
      id = R.id.edition_text_view;
      AppCompatTextView editionTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionTextView == null) {
        break missingId;
      }

      // The cast sits after the edition lookup: a root that is not a LinearLayout and lacks
      // edition_text_view throws NullPointerException; otherwise a wrong root type throws
      // ClassCastException here. It is cast rather than looked up because findChildViewById
      // searches only descendants.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.print_number_text_view;
      AppCompatTextView printNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (printNumberTextView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      AppCompatTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.tooltip_text_view;
      // The assignment casts to an image view type, so a view of another class under this id
      // throws ClassCastException.
      ObtaniaImageView tooltipTextView = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTextView == null) {
        break missingId;
      }

      return new PrintCirculationItemBinding((LinearLayout) rootView, editionTextView, linearLayout,
          printNumberTextView, statusTextView, tooltipTextView);
    }
    // Uses the resource name of the id left at the break; for example, when only the status view
    // is absent, its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
