/*
 * Binds the wallet withdraw confirmation fragment's layout, which has a ConstraintLayout root
 * holding five required views. inflate builds the view tree, attaches it to the parent if asked,
 * then hands the root to bind. bind looks up the five IDs and throws naming the first one absent.
 * getRoot returns the root stored by the constructor.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentWalletWithdrawConfirmationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final ObtaniaTextView footerTextView;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private FragmentWalletWithdrawConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView bodyTextView, @NonNull MaterialButton doneButton,
      @NonNull ObtaniaTextView footerTextView, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.doneButton = doneButton;
    this.footerTextView = footerTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the same object bind received as rootView, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletWithdrawConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. A non-null parent still
    // supplies layout params for the root, and inflate returns the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_wallet_withdraw_confirmation, parent, false);
    // Precondition: attachToParent true needs a non-null parent, since parent.addView would
    // otherwise throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWalletWithdrawConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the exception below; the five IDs are checked
    // in field-name order.
    missingId: {
      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.footer_text_view;
      ObtaniaTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a root of another type throws
      // ClassCastException here.
      return new FragmentWalletWithdrawConfirmationBinding((ConstraintLayout) rootView,
          bodyTextView, doneButton, footerTextView, imageView, titleTextView);
    }
    // Gives the full resource name of the first absent ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
