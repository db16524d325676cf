/*
 * Binds the cash_account_not_old_enough_fragment layout, a NestedScrollView root with description,
 * status and title texts, an image and a MaterialButton. bind looks up those five children in
 * order, tracking the sought id in missingId. It either returns a complete binding or throws a
 * NullPointerException naming the first absent view.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * The cash account not old enough fragment.
 */
public final class CashAccountNotOldEnoughFragmentBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView kycStatusTextView;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Fields are set only here, from values bind has already null-checked, so every public view is
   * non-null after construction.
   */
  private CashAccountNotOldEnoughFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ObtaniaTextView descriptionTextView, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaTextView kycStatusTextView, @NonNull MaterialButton materialButton,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.kycStatusTextView = kycStatusTextView;
    this.materialButton = materialButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CashAccountNotOldEnoughFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent can supply layout params. Attaching happens only
    // when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.cash_account_not_old_enough_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashAccountNotOldEnoughFragmentBinding bind(@NonNull View rootView) {
    // id of the first required child that is not found
    int missingId = R.id.description_text_view;
    // Order matters only for the error: with both image_view and title_text_view missing,
    // image_view is reported because its lookup comes first.
    ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, R.id.description_text_view);
    if (descriptionTextView != null) {
      missingId = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (imageView != null) {
        missingId = R.id.kyc_status_text_view;
        ObtaniaTextView kycStatusTextView = ViewBindings.findChildViewById(rootView, R.id.kyc_status_text_view);
        if (kycStatusTextView != null) {
          missingId = R.id.material_button;
          MaterialButton materialButton = ViewBindings.findChildViewById(rootView, R.id.material_button);
          if (materialButton != null) {
            missingId = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title_text_view);
            if (titleTextView != null) {
              // The NestedScrollView cast happens only after all lookups succeed. rootView itself
              // is never searched, only its descendants.
              return new CashAccountNotOldEnoughFragmentBinding((NestedScrollView) rootView,
                  descriptionTextView, imageView, kycStatusTextView, materialButton, titleTextView);
            }
          }
        }
      }
    }
    // Resolving missingId to its resource name gives a message ending in id/material_button when
    // that is the first view not found.
    String missingName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
