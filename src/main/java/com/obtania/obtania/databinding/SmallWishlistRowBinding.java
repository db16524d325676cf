/*
 * Holds typed references to the views of the small_wishlist_row layout: a delete image, an edit
 * image, and three text views for the wish, a price label and a price. Callers either inflate the
 * layout through inflate, which hands the new root to bind, or pass an already inflated root
 * straight to bind. bind looks up each child by id and builds the holder only if all five are
 * present, so every public field is non-null once an instance exists.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class SmallWishlistRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ObtaniaTextView priceLabelTextView;

  @NonNull
  public final ObtaniaTextView priceTextView;

  @NonNull
  public final ObtaniaTextView wishTextView;

  private SmallWishlistRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteButton, @NonNull ImageView editButton,
      @NonNull ObtaniaTextView priceLabelTextView, @NonNull ObtaniaTextView priceTextView,
      @NonNull ObtaniaTextView wishTextView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.priceLabelTextView = priceLabelTextView;
    this.priceTextView = priceTextView;
    this.wishTextView = wishTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallWishlistRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that suit it. Attaching is left to the
    // check below, so the root is added at most once and only when attachToParent is true.
    View root = inflater.inflate(R.layout.small_wishlist_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallWishlistRowBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block while id still holds the id being sought.
    // Lookups run in the order written, so only the first missing view is reported.
    missingId: {
      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.price_label_text_view;
      ObtaniaTextView priceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceLabelTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      ObtaniaTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.wish_text_view;
      ObtaniaTextView wishTextView = ViewBindings.findChildViewById(rootView, id);
      if (wishTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. A root of another type fails here with
      // ClassCastException rather than with the missing-view exception.
      return new SmallWishlistRowBinding((ConstraintLayout) rootView, deleteButton, editButton,
          priceLabelTextView, priceTextView, wishTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
