/*
 * Gives typed access to the nineteen child views of a ConstraintLayout-rooted layout. Twelve of
 * them are text views named in pairs, each with a matching Value partner. inflate creates the view
 * tree and hands its root to bind, which looks up every child by id in a fixed order and builds
 * the binding only if all are present. The first absent id ends the search and is reported in a
 * NullPointerException. The constructor is private and called only from bind, so a returned
 * binding never holds a null field.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletCashStatsBinding {
  /**
   * This is the same view that was passed to bind, cast to ConstraintLayout, and getRoot is its
   * only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView depositsTextView;

  @NonNull
  public final ObtaniaTextView depositsValueTextView;

  @NonNull
  public final ObtaniaTextView disclaimerTextView;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView headlineTextView;

  /**
   * A Guideline only positions other ConstraintLayout children and draws nothing. It is still a
   * required lookup, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ObtaniaTextView salesProceedsTextView;

  @NonNull
  public final ObtaniaTextView salesProceedsValueTextView;

  @NonNull
  public final AppCompatTextView spendingPowerTextView;

  @NonNull
  public final ObtaniaTextView storeCreditAllTextView;

  @NonNull
  public final ObtaniaTextView storeCreditAllValueTextView;

  @NonNull
  public final ObtaniaTextView storeCreditPrimaryTextView;

  @NonNull
  public final ObtaniaTextView storeCreditPrimaryValueTextView;

  @NonNull
  public final ObtaniaTextView subtitleTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  @NonNull
  public final ObtaniaTextView totalCashTextView;

  @NonNull
  public final ObtaniaTextView totalCashValueTextView;

  @NonNull
  public final ObtaniaTextView withdrawalTextView;

  @NonNull
  public final ObtaniaTextView withdrawalValueTextView;

  /**
   * Arguments must arrive in exactly this order, which the call in bind follows. Adding a view to
   * the layout means adding a field, a parameter and a lookup together.
   */
  private WalletCashStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView depositsTextView, @NonNull ObtaniaTextView depositsValueTextView,
      @NonNull ObtaniaTextView disclaimerTextView, @NonNull View divider,
      @NonNull AppCompatTextView headlineTextView, @NonNull Guideline leftGuideline,
      @NonNull ObtaniaTextView salesProceedsTextView,
      @NonNull ObtaniaTextView salesProceedsValueTextView,
      @NonNull AppCompatTextView spendingPowerTextView,
      @NonNull ObtaniaTextView storeCreditAllTextView,
      @NonNull ObtaniaTextView storeCreditAllValueTextView,
      @NonNull ObtaniaTextView storeCreditPrimaryTextView,
      @NonNull ObtaniaTextView storeCreditPrimaryValueTextView,
      @NonNull ObtaniaTextView subtitleTextView, @NonNull ObtaniaTextView titleTextView,
      @NonNull ObtaniaTextView totalCashTextView, @NonNull ObtaniaTextView totalCashValueTextView,
      @NonNull ObtaniaTextView withdrawalTextView, @NonNull ObtaniaTextView withdrawalValueTextView) {
    this.rootView = rootView;
    this.depositsTextView = depositsTextView;
    this.depositsValueTextView = depositsValueTextView;
    this.disclaimerTextView = disclaimerTextView;
    this.divider = divider;
    this.headlineTextView = headlineTextView;
    this.leftGuideline = leftGuideline;
    this.salesProceedsTextView = salesProceedsTextView;
    this.salesProceedsValueTextView = salesProceedsValueTextView;
    this.spendingPowerTextView = spendingPowerTextView;
    this.storeCreditAllTextView = storeCreditAllTextView;
    this.storeCreditAllValueTextView = storeCreditAllValueTextView;
    this.storeCreditPrimaryTextView = storeCreditPrimaryTextView;
    this.storeCreditPrimaryValueTextView = storeCreditPrimaryValueTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.totalCashTextView = totalCashTextView;
    this.totalCashValueTextView = totalCashValueTextView;
    this.withdrawalTextView = withdrawalTextView;
    this.withdrawalValueTextView = withdrawalValueTextView;
  }

  /**
   * Returns the view bind was given, which is the top of the bound tree; every child field sits
   * beneath it.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because the root is added with
   * parent.addView. When it is false, the inflated view is left unattached.
   */
  @NonNull
  public static WalletCashStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that root is the layout's own top view, which bind then
    // searches and casts. With true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.wallet_cash_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletCashStatsBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so the throw after the block names exactly the view
    // that was absent. For example, if only title_text_view is gone, the fourteen lookups before
    // it succeed, it fails fifteenth, the last four are never attempted, and the message names
    // title_text_view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, and each call reports only the first missing
      // view. When several views are absent, they come to light one per call in that order.
      id = R.id.deposits_text_view;
      ObtaniaTextView depositsTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositsTextView == null) {
        break missingId;
      }

      id = R.id.deposits_value_text_view;
      ObtaniaTextView depositsValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositsValueTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_text_view;
      ObtaniaTextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      // findChildViewById casts its result to the declared type, so a view with this id but an
      // incompatible class throws ClassCastException rather than reaching the null check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headline_text_view;
      // Headline and spending power are AppCompatTextView, not ObtaniaTextView; changing the tag in
      // the layout without changing this type breaks the assignment at runtime.
      AppCompatTextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.sales_proceeds_text_view;
      ObtaniaTextView salesProceedsTextView = ViewBindings.findChildViewById(rootView, id);
      if (salesProceedsTextView == null) {
        break missingId;
      }

      id = R.id.sales_proceeds_value_text_view;
      ObtaniaTextView salesProceedsValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (salesProceedsValueTextView == null) {
        break missingId;
      }

      id = R.id.spending_power_text_view;
      AppCompatTextView spendingPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (spendingPowerTextView == null) {
        break missingId;
      }

      id = R.id.store_credit_all_text_view;
      ObtaniaTextView storeCreditAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditAllTextView == null) {
        break missingId;
      }

      id = R.id.store_credit_all_value_text_view;
      ObtaniaTextView storeCreditAllValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditAllValueTextView == null) {
        break missingId;
      }

      id = R.id.store_credit_primary_text_view;
      ObtaniaTextView storeCreditPrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditPrimaryTextView == null) {
        break missingId;
      }

      id = R.id.store_credit_primary_value_text_view;
      ObtaniaTextView storeCreditPrimaryValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (storeCreditPrimaryValueTextView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      ObtaniaTextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.total_cash_text_view;
      ObtaniaTextView totalCashTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCashTextView == null) {
        break missingId;
      }

      id = R.id.total_cash_value_text_view;
      ObtaniaTextView totalCashValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCashValueTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_text_view;
      ObtaniaTextView withdrawalTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTextView == null) {
        break missingId;
      }

      id = R.id.withdrawal_value_text_view;
      ObtaniaTextView withdrawalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalValueTextView == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The cast to ConstraintLayout is the last check
      // and throws ClassCastException if the layout's root is another view type.
      return new WalletCashStatsBinding((ConstraintLayout) rootView, depositsTextView,
          depositsValueTextView, disclaimerTextView, divider, headlineTextView, leftGuideline,
          salesProceedsTextView, salesProceedsValueTextView, spendingPowerTextView,
          storeCreditAllTextView, storeCreditAllValueTextView, storeCreditPrimaryTextView,
          storeCreditPrimaryValueTextView, subtitleTextView, titleTextView, totalCashTextView,
          totalCashValueTextView, withdrawalTextView, withdrawalValueTextView);
    }
    // getResourceName yields the full name, such as package:id/withdrawal_value_text_view, which
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
