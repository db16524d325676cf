/*
 * Gives typed access to the views of the fragment_cash_withdraw layout, whose root must be a
 * ScrollView. A caller either lets inflate build the view tree, optionally attaching it to a
 * parent, or passes an existing tree to bind. bind looks up each of twenty required children by ID
 * and passes them all to the private constructor. The first missing child stops the lookup and
 * throws a NullPointerException carrying its resource name. The resulting object holds final
 * references only, and getRoot returns the ScrollView for the caller to place on screen.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentCashWithdrawBinding {
  /**
   * The ScrollView that bind received; getRoot exposes it, and every public field below is a view
   * found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView accountTextView;

  @NonNull
  public final TextInputEditText amountEditText;

  @NonNull
  public final TextInputLayout amountLayout;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Typed only as View, because bind asks for nothing more specific for R.id.divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ObtaniaTextView firstLabelTextView;

  @NonNull
  public final ObtaniaTextView firstValueTextView;

  @NonNull
  public final ObtaniaTextView footerTextView;

  /**
   * A Guideline is a ConstraintLayout helper, and bind still requires its ID like any other child.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView resultLabelTextView;

  @NonNull
  public final ObtaniaTextView resultValueTextView;

  @NonNull
  public final ObtaniaTextView secondLabelTextView;

  @NonNull
  public final ObtaniaTextView secondValueTextView;

  @NonNull
  public final ObtaniaTextView thirdLabelTextView;

  @NonNull
  public final ObtaniaTextView thirdValueTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Private, so instances come only from bind or inflate, and every argument has already passed a
   * null check there.
   */
  private FragmentCashWithdrawBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView accountTextView, @NonNull TextInputEditText amountEditText,
      @NonNull TextInputLayout amountLayout, @NonNull ObtaniaTextView bodyTextView,
      @NonNull MaterialButton cancelButton, @NonNull View divider,
      @NonNull ObtaniaTextView firstLabelTextView, @NonNull ObtaniaTextView firstValueTextView,
      @NonNull ObtaniaTextView footerTextView, @NonNull Guideline leftGuideline,
      @NonNull MaterialToolbar materialToolbar, @NonNull MaterialButton nextButton,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ObtaniaTextView resultLabelTextView,
      @NonNull ObtaniaTextView resultValueTextView, @NonNull ObtaniaTextView secondLabelTextView,
      @NonNull ObtaniaTextView secondValueTextView, @NonNull ObtaniaTextView thirdLabelTextView,
      @NonNull ObtaniaTextView thirdValueTextView, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.accountTextView = accountTextView;
    this.amountEditText = amountEditText;
    this.amountLayout = amountLayout;
    this.bodyTextView = bodyTextView;
    this.cancelButton = cancelButton;
    this.divider = divider;
    this.firstLabelTextView = firstLabelTextView;
    this.firstValueTextView = firstValueTextView;
    this.footerTextView = footerTextView;
    this.leftGuideline = leftGuideline;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.resultLabelTextView = resultLabelTextView;
    this.resultValueTextView = resultValueTextView;
    this.secondLabelTextView = secondLabelTextView;
    this.secondValueTextView = secondValueTextView;
    this.thirdLabelTextView = thirdLabelTextView;
    this.thirdValueTextView = thirdValueTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the same ScrollView that was passed to bind, not a copy or a parent.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds the tree from R.layout.fragment_cash_withdraw and then binds it; with attachToParent
   * false the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentCashWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create the root's LayoutParams from
    // parent while still returning the inflated root. With true it would return parent, and bind
    // would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_cash_withdraw, parent, false);
    if (attachToParent) {
      // The view is attached only after inflation, so the root already carries the parent's
      // LayoutParams when it is added.
      parent.addView(root);
    }
    // Any missing child surfaces here as the NullPointerException from bind, after the view may
    // already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCashWithdrawBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so the error path after the block can name
    // whichever lookup failed.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the code after
    // it runs only on failure.
    missingId: {
      id = R.id.account_text_view;
      // findChildViewById searches beneath rootView and gives null when no view carries the ID;
      // the declared type here decides the cast of the result.
      AppCompatTextView accountTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountTextView == null) {
        break missingId;
      }

      id = R.id.amount_edit_text;
      TextInputEditText amountEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountEditText == null) {
        break missingId;
      }

      id = R.id.amount_layout;
      TextInputLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_label_text_view;
      ObtaniaTextView firstLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstLabelTextView == null) {
        break missingId;
      }

      id = R.id.first_value_text_view;
      ObtaniaTextView firstValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstValueTextView == null) {
        break missingId;
      }

      id = R.id.footer_text_view;
      ObtaniaTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      // Lookups run in alphabetical order of ID, so with several IDs missing, only the first in
      // this order is reported.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.result_label_text_view;
      ObtaniaTextView resultLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultLabelTextView == null) {
        break missingId;
      }

      id = R.id.result_value_text_view;
      ObtaniaTextView resultValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultValueTextView == null) {
        break missingId;
      }

      id = R.id.second_label_text_view;
      ObtaniaTextView secondLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondLabelTextView == null) {
        break missingId;
      }

      id = R.id.second_value_text_view;
      ObtaniaTextView secondValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondValueTextView == null) {
        break missingId;
      }

      id = R.id.third_label_text_view;
      ObtaniaTextView thirdLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabelTextView == null) {
        break missingId;
      }

      id = R.id.third_value_text_view;
      ObtaniaTextView thirdValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdValueTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, even after all twenty
      // children were found.
      return new FragmentCashWithdrawBinding((ScrollView) rootView, accountTextView, amountEditText,
          amountLayout, bodyTextView, cancelButton, divider, firstLabelTextView, firstValueTextView,
          footerTextView, leftGuideline, materialToolbar, nextButton, progressBar,
          resultLabelTextView, resultValueTextView, secondLabelTextView, secondValueTextView,
          thirdLabelTextView, thirdValueTextView, titleTextView);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message; it is
    // reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
