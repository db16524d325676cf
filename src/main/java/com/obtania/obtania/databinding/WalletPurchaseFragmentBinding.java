/*
 * Holds typed references to the views of the wallet purchase screen, resolved once from an
 * already-inflated root so that callers skip repeated id lookups. The static bind method casts the
 * root to a CoordinatorLayout and looks up fourteen children by resource id in a fixed order. Only
 * when all of them are found does it hand them to the private constructor. The first missing id
 * stops the lookups and is reported by name in a NullPointerException. Because every field is
 * final, a binding reflects the hierarchy as it was when bound and must be rebuilt if those views
 * are replaced.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class WalletPurchaseFragmentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as the private root, because bind passes the cast root view for both.
   */
  @NonNull
  public final CoordinatorLayout activityRoot;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ObtaniaTextView chooseAmountTextView;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final ObtaniaTextView disclaimerTextView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final MaterialButton purchaseButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final ObtaniaTextView statusTextView;

  @NonNull
  public final Group successGroup;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Private, so bind is the only way to build one, and by then every argument has been checked for
   * null.
   */
  private WalletPurchaseFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityRoot, @NonNull AppBarLayout appBarLayout,
      @NonNull ObtaniaTextView chooseAmountTextView, @NonNull ObtaniaTextView descriptionTextView,
      @NonNull ObtaniaTextView disclaimerTextView, @NonNull Guideline endGuideline,
      @NonNull ObtaniaImageView imageView, @NonNull MaterialToolbar materialToolbar,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull MaterialButton purchaseButton,
      @NonNull RecyclerView recyclerView, @NonNull Guideline startGuideline,
      @NonNull ObtaniaTextView statusTextView, @NonNull Group successGroup,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.appBarLayout = appBarLayout;
    this.chooseAmountTextView = chooseAmountTextView;
    this.descriptionTextView = descriptionTextView;
    this.disclaimerTextView = disclaimerTextView;
    this.endGuideline = endGuideline;
    this.imageView = imageView;
    this.materialToolbar = materialToolbar;
    this.progressBar = progressBar;
    this.purchaseButton = purchaseButton;
    this.recyclerView = recyclerView;
    this.startGuideline = startGuideline;
    this.statusTextView = statusTextView;
    this.successGroup = successGroup;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static WalletPurchaseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the error report with id still holding the id that failed.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with a ClassCastException
      // rather than the missing-view message.
      CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

      id = R.id.app_bar_layout;
      // findChildViewById returns null when no view with this id is found, which the check below
      // turns into an early exit.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.choose_amount_text_view;
      ObtaniaTextView chooseAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseAmountTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer_text_view;
      ObtaniaTextView disclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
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

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.status_text_view;
      ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.success_group;
      // A constraint Group is itself a view in the hierarchy, so it is resolved and null-checked
      // like the visible widgets.
      Group successGroup = ViewBindings.findChildViewById(rootView, id);
      if (successGroup == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast a second time here, so the constructor receives it both as the root and
      // as activityRoot.
      return new WalletPurchaseFragmentBinding((CoordinatorLayout) rootView, activityRoot,
          appBarLayout, chooseAmountTextView, descriptionTextView, disclaimerTextView, endGuideline,
          imageView, materialToolbar, progressBar, purchaseButton, recyclerView, startGuideline,
          statusTextView, successGroup, titleTextView);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so the
    // message names the layout element that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
