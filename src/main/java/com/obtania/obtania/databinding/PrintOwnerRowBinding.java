/*
 * Wraps the print_owner_row layout, a LinearLayout root with five AppCompatTextViews for date,
 * duration, owner, price and type. inflate creates the row and passes it to bind. bind finds each
 * text view by ID in order and reuses the root as the linearLayout field. It returns a binding
 * with every field non-null, or throws at the first missing view.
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

/**
 * Instances come only from bind, which rejects any missing text view before the private
 * constructor runs.
 */
public final class PrintOwnerRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView durationTextView;

  /**
   * The same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView ownerTextView;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView typeTextView;

  private PrintOwnerRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView dateTextView, @NonNull AppCompatTextView durationTextView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatTextView ownerTextView,
      @NonNull AppCompatTextView priceTextView, @NonNull AppCompatTextView typeTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.durationTextView = durationTextView;
    this.linearLayout = linearLayout;
    this.ownerTextView = ownerTextView;
    this.priceTextView = priceTextView;
    this.typeTextView = typeTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintOwnerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the row root, which bind expects; attaching
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.print_owner_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintOwnerRowBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps to the throw after the block, skipping construction.
    missingId: {
      id = R.id.date_text_view;
      AppCompatTextView dateTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.duration_text_view;
      AppCompatTextView durationTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      // Not a lookup: the root is reused, so there is no null check and id still names
      // duration_text_view here.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.owner_text_view;
      AppCompatTextView ownerTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (ownerTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      AppCompatTextView priceTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      AppCompatTextView typeTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown here or at the earlier
      // assignment to linearLayout.
      return new PrintOwnerRowBinding((LinearLayout) rootView, dateTextView, durationTextView,
          linearLayout, ownerTextView, priceTextView, typeTextView);
    }
    // Example: without price_text_view, id holds R.id.price_text_view and the message ends in
    // id/price_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
