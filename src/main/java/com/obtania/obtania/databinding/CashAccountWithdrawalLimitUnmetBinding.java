/*
 * Binds the cash_account_withdrawal_limit_unmet layout, a NestedScrollView root with sixteen child
 * views: twelve text views (account, body, description, footer, status, title and three
 * label/value pairs), plus an image, a divider, a guideline and a MaterialButton. inflate creates
 * the tree and passes it to bind. bind resolves the children one by one in a nested chain and
 * builds the binding only when all sixteen exist. The first missing id ends the chain with a
 * NullPointerException naming it.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * The cash account withdrawal limit unmet.
 */
public final class CashAccountWithdrawalLimitUnmetBinding {
  /**
   * rootView is private and callers reach it through getRoot. It is the same object bind received.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the only child typed as AppCompatTextView rather than ObtaniaTextView, so callers get
   * only AppCompatTextView's API through this field.
   */
  @NonNull
  public final AppCompatTextView accountTextView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  /**
   * Typed as a plain View, so the divider lookup accepts any view class that carries the divider
   * id.
   */
  @NonNull
  public final View divider;

  /**
   * firstLabel/firstValue, secondLabel/secondValue and resultLabel/resultValue are looked up in
   * pairs, with the label id sought before its value id.
   */
  @NonNull
  public final ObtaniaTextView firstLabelTextView;

  @NonNull
  public final ObtaniaTextView firstValueTextView;

  @NonNull
  public final ObtaniaTextView footerTextView;

  /**
   * Like the other children, imageView is found only among rootView's descendants and is never
   * matched against rootView itself.
   */
  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView kycStatusTextView;

  /**
   * The view with the left_guideline id must be a Guideline. Any other type with that id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final ObtaniaTextView resultLabelTextView;

  @NonNull
  public final ObtaniaTextView resultValueTextView;

  @NonNull
  public final ObtaniaTextView secondLabelTextView;

  @NonNull
  public final ObtaniaTextView secondValueTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Called only from bind with seventeen non-null references, the root plus sixteen children, and
   * stores them without checks.
   */
  private CashAccountWithdrawalLimitUnmetBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView accountTextView, @NonNull ObtaniaTextView bodyTextView,
      @NonNull ObtaniaTextView descriptionTextView, @NonNull View divider,
      @NonNull ObtaniaTextView firstLabelTextView, @NonNull ObtaniaTextView firstValueTextView,
      @NonNull ObtaniaTextView footerTextView, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaTextView kycStatusTextView, @NonNull Guideline leftGuideline,
      @NonNull MaterialButton materialButton, @NonNull ObtaniaTextView resultLabelTextView,
      @NonNull ObtaniaTextView resultValueTextView, @NonNull ObtaniaTextView secondLabelTextView,
      @NonNull ObtaniaTextView secondValueTextView, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.accountTextView = accountTextView;
    this.bodyTextView = bodyTextView;
    this.descriptionTextView = descriptionTextView;
    this.divider = divider;
    this.firstLabelTextView = firstLabelTextView;
    this.firstValueTextView = firstValueTextView;
    this.footerTextView = footerTextView;
    this.imageView = imageView;
    this.kycStatusTextView = kycStatusTextView;
    this.leftGuideline = leftGuideline;
    this.materialButton = materialButton;
    this.resultLabelTextView = resultLabelTextView;
    this.resultValueTextView = resultValueTextView;
    this.secondLabelTextView = secondLabelTextView;
    this.secondValueTextView = secondValueTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAccountWithdrawalLimitUnmetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate rule as the other bindings: parent only supplies layout params unless
    // attachToParent is true, in which case a null parent throws at addView.
    View root = inflater.inflate(R.layout.cash_account_withdrawal_limit_unmet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAccountWithdrawalLimitUnmetBinding bind(@NonNull View rootView) {
    // id of the first required child that is not found
    int missingId = R.id.account_text_view;
    // accountTextView is an AppCompatTextView, not a ObtaniaTextView; the lookup's type follows the
    // field, so the layout's view must be of that type or a ClassCastException results.
    AppCompatTextView accountTextView = ViewBindings.findChildViewById(rootView, R.id.account_text_view);
    // Each non-null result sets missingId to the next id before searching, so missingId always
    // equals the id of the lookup in progress.
    if (accountTextView != null) {
      missingId = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, R.id.body_text_view);
      if (bodyTextView != null) {
        missingId = R.id.description_text_view;
        ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, R.id.description_text_view);
        if (descriptionTextView != null) {
          missingId = R.id.divider;
          // The divider must still exist even though any view type passes.
          View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
          if (divider != null) {
            missingId = R.id.first_label_text_view;
            ObtaniaTextView firstLabelTextView = ViewBindings.findChildViewById(rootView, R.id.first_label_text_view);
            if (firstLabelTextView != null) {
              missingId = R.id.first_value_text_view;
              ObtaniaTextView firstValueTextView = ViewBindings.findChildViewById(rootView, R.id.first_value_text_view);
              if (firstValueTextView != null) {
                missingId = R.id.footer_text_view;
                ObtaniaTextView footerTextView = ViewBindings.findChildViewById(rootView, R.id.footer_text_view);
                if (footerTextView != null) {
                  missingId = R.id.image_view;
                  ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
                  if (imageView != null) {
                    missingId = R.id.kyc_status_text_view;
                    ObtaniaTextView kycStatusTextView = ViewBindings.findChildViewById(rootView, R.id.kyc_status_text_view);
                    if (kycStatusTextView != null) {
                      missingId = R.id.left_guideline;
                      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, R.id.left_guideline);
                      if (leftGuideline != null) {
                        missingId = R.id.material_button;
                        MaterialButton materialButton = ViewBindings.findChildViewById(rootView, R.id.material_button);
                        if (materialButton != null) {
                          // Lookups follow the id names alphabetically, so result_label_text_view
                          // is sought before second_label_text_view. With both missing,
                          // result_label_text_view is the one reported.
                          missingId = R.id.result_label_text_view;
                          ObtaniaTextView resultLabelTextView = ViewBindings.findChildViewById(rootView, R.id.result_label_text_view);
                          if (resultLabelTextView != null) {
                            missingId = R.id.result_value_text_view;
                            ObtaniaTextView resultValueTextView = ViewBindings.findChildViewById(rootView, R.id.result_value_text_view);
                            if (resultValueTextView != null) {
                              missingId = R.id.second_label_text_view;
                              ObtaniaTextView secondLabelTextView = ViewBindings.findChildViewById(rootView, R.id.second_label_text_view);
                              if (secondLabelTextView != null) {
                                missingId = R.id.second_value_text_view;
                                ObtaniaTextView secondValueTextView = ViewBindings.findChildViewById(rootView, R.id.second_value_text_view);
                                if (secondValueTextView != null) {
                                  // This is the last lookup; title_text_view being found means all
                                  // sixteen children are present.
                                  missingId = R.id.title_text_view;
                                  ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title_text_view);
                                  if (titleTextView != null) {
                                    // Only after all sixteen lookups succeed is rootView cast to
                                    // NestedScrollView. A root of another type therefore fails
                                    // with ClassCastException, not the missing-view error.
                                    return new CashAccountWithdrawalLimitUnmetBinding((NestedScrollView) rootView, accountTextView,
                                        bodyTextView, descriptionTextView, divider, firstLabelTextView, firstValueTextView,
                                        footerTextView, imageView, kycStatusTextView, leftGuideline, materialButton,
                                        resultLabelTextView, resultValueTextView, secondLabelTextView, secondValueTextView,
                                        titleTextView);
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // At this point missingId names the lookup that returned null. For example, if every view up
    // to kyc_status_text_view was found but left_guideline was not, the message ends with the
    // left_guideline resource name.
    String missingName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
