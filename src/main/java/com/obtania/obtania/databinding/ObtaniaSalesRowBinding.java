/*
 * Turns the sales-row layout into an object of typed view references. inflate() inflates the
 * layout unattached, adds it to parent only when asked, and passes the root to bind(). bind()
 * looks up each child by id in a fixed order, then either builds the binding or throws with the
 * first id it could not find.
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
 * Holds the views of the obtania_sales_row layout; bind() checks that every required child exists
 * before building an instance, so no field is ever null.
 */
@SuppressWarnings("ALL")
public final class ObtaniaSalesRowBinding {
  /**
   * Private, so callers reach the root through getRoot(); the public linearLayout field holds the
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView buyerTextView;

  @NonNull
  public final AppCompatTextView dateTextView;

  @NonNull
  public final AppCompatTextView editionTextView;

  /**
   * Not a child view: bind() fills this with the root itself, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatTextView priceTextView;

  @NonNull
  public final AppCompatTextView printNumberTextView;

  @NonNull
  public final AppCompatTextView sellerTextView;

  private ObtaniaSalesRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView buyerTextView, @NonNull AppCompatTextView dateTextView,
      @NonNull AppCompatTextView editionTextView, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatTextView priceTextView, @NonNull AppCompatTextView printNumberTextView,
      @NonNull AppCompatTextView sellerTextView) {
    this.rootView = rootView;
    this.buyerTextView = buyerTextView;
    this.dateTextView = dateTextView;
    this.editionTextView = editionTextView;
    this.linearLayout = linearLayout;
    this.priceTextView = priceTextView;
    this.printNumberTextView = printNumberTextView;
    this.sellerTextView = sellerTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObtaniaSalesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build the root's layout
    // params from parent, while the attach decision is left to the next step.
    View root = inflater.inflate(R.layout.obtania_sales_row, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaSalesRowBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the single error path after this block, and id still holds the
    // id that was being looked up. For example, if buyer_text_view is found but date_text_view is
    // not, id is left at R.id.date_text_view and the buyer view already found is dropped.
    missingId: {
      id = R.id.buyer_text_view;
      AppCompatTextView buyerTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyerTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      AppCompatTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.edition_text_view;
      AppCompatTextView editionTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionTextView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a LinearLayout fails here with
      // ClassCastException, after the first three lookups, and never reaches the missing-id
      // message.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.price_text_view;
      AppCompatTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.print_number_text_view;
      AppCompatTextView printNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (printNumberTextView == null) {
        break missingId;
      }

      id = R.id.seller_text_view;
      AppCompatTextView sellerTextView = ViewBindings.findChildViewById(rootView, id);
      if (sellerTextView == null) {
        break missingId;
      }

      return new ObtaniaSalesRowBinding((LinearLayout) rootView, buyerTextView, dateTextView,
          editionTextView, linearLayout, priceTextView, printNumberTextView, sellerTextView);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message
    // identifies the missing view; only the first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
