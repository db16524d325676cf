/*
 * Binds the views of one wallet purchase list item: a root ConstraintLayout, a price button and a
 * title text. inflate builds the item from its layout and then delegates to bind. bind resolves
 * the two children by id and returns a binding only if both exist. Otherwise it throws a
 * NullPointerException that names the first id that is missing.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletPurchaseItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final MaterialButton priceButton;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private WalletPurchaseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull MaterialButton priceButton,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.priceButton = priceButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletPurchaseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the item's own root rather than the
    // parent, so bind always receives the item view. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.wallet_purchase_item, parent, false);
    // A caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletPurchaseItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      // The root doubles as linearLayout, and the cast fails with a ClassCastException before any
      // lookup if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout = (ConstraintLayout) rootView;

      // Lookups run in a fixed order, so when both views are absent the error names price_button.
      id = R.id.price_button;
      MaterialButton priceButton = ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new WalletPurchaseItemBinding((ConstraintLayout) rootView, linearLayout, priceButton,
          titleTextView);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
