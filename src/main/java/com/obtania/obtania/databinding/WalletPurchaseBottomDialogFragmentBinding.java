/*
 * Builds and binds a scrollable purchase layout. It holds text views for amount, body, cash
 * availability, amount choice, disclaimer, status and title, plus an image, a progress indicator,
 * a purchase button, a list and a success group. inflate turns the layout resource into views,
 * optionally adds them to a parent and passes the root to bind. bind resolves all twelve children
 * by id beneath the root in a fixed order. The first one not found ends the search and is reported
 * by name in a NullPointerException, so an instance exists only when every field is non-null.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletPurchaseBottomDialogFragmentBinding {
  /**
   * The NestedScrollView root returned by getRoot; it is the view to hand to whatever hosts this
   * layout.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ObtaniaTextView amountTextView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final ObtaniaTextView cashAvailableDescription;

  @NonNull
  public final ObtaniaTextView chooseAmountTextView;

  @NonNull
  public final ObtaniaTextView disclaimerTextView;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * A ContentLoadingProgressBar applies show and hide calls with short minimum delays, so a brief
   * load does not flash the indicator.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final MaterialButton purchaseButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ObtaniaTextView statusTextView;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides every view it references
   * together.
   */
  @NonNull
  public final Group successGroup;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private WalletPurchaseBottomDialogFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ObtaniaTextView amountTextView, @NonNull ObtaniaTextView bodyTextView,
      @NonNull ObtaniaTextView cashAvailableDescription,
      @NonNull ObtaniaTextView chooseAmountTextView, @NonNull ObtaniaTextView disclaimerTextView,
      @NonNull ObtaniaImageView imageView, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull MaterialButton purchaseButton, @NonNull RecyclerView recyclerView,
      @NonNull ObtaniaTextView statusTextView, @NonNull Group successGroup,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.bodyTextView = bodyTextView;
    this.cashAvailableDescription = cashAvailableDescription;
    this.chooseAmountTextView = chooseAmountTextView;
    this.disclaimerTextView = disclaimerTextView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.purchaseButton = purchaseButton;
    this.recyclerView = recyclerView;
    this.statusTextView = statusTextView;
    this.successGroup = successGroup;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletPurchaseBottomDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent with attachToRoot false lets its layout params apply while keeping the add
    // explicit below.
    View root = inflater.inflate(R.layout.wallet_purchase_bottom_dialog_fragment, parent, false);
    // With attachToParent true a non-null parent is required, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletPurchaseBottomDialogFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id currently searched; after a break it still holds the failing id for the
    // message below.
    int id;
    missingId: {
      id = R.id.amount_text_view;
      ObtaniaTextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.cash_available_description;
      ObtaniaTextView cashAvailableDescription = ViewBindings.findChildViewById(rootView, id);
      if (cashAvailableDescription == null) {
        break missingId;
      }

      id = R.id.choose_amount_text_view;
      ObtaniaTextView chooseAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAmountTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_text_view;
      ObtaniaTextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      MaterialButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.success_group;
      Group successGroup = ViewBindings.findChildViewById(rootView, id);
      if (successGroup == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast happens after every lookup, so a root of another type raises ClassCastException
      // rather than the missing-id message.
      return new WalletPurchaseBottomDialogFragmentBinding((NestedScrollView) rootView, amountTextView,
          bodyTextView, cashAvailableDescription, chooseAmountTextView, disclaimerTextView,
          imageView, progressBar, purchaseButton, recyclerView, statusTextView, successGroup,
          titleTextView);
    }
    // If the layout lacked success_group, the lookups stop after status_text_view and the
    // exception reads "Missing required view with ID: " followed by the resource name ending in
    // id/success_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
