/*
 * Gives typed access to the views of the fragment_cash_withdraw_email layout, whose root must be a
 * ScrollView. inflate builds the tree from that layout and delegates to bind, or a caller can use
 * bind directly on an existing tree. bind checks ten required children in a fixed order and builds
 * the instance through the private constructor. A missing child ends the call with a
 * NullPointerException that names its resource ID.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentCashWithdrawEmailBinding {
  /**
   * Returned by getRoot; all public fields refer to views found beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The edit field and its TextInputLayout are looked up under separate IDs, so the layout must
   * define both for bind to succeed.
   */
  @NonNull
  public final TextInputEditText contactEmailEditText;

  @NonNull
  public final TextInputLayout contactEmailLayout;

  @NonNull
  public final ObtaniaTextView firstPromptTextView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Like the contact email pair, this edit field and its layout each have their own ID, and both
   * are required.
   */
  @NonNull
  public final TextInputEditText paypalEmailEditText;

  @NonNull
  public final TextInputLayout paypalEmailLayout;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ObtaniaTextView secondPromptTextView;

  /**
   * Private constructor; bind is the only place that calls it, after every view was found
   * non-null.
   */
  private FragmentCashWithdrawEmailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText contactEmailEditText,
      @NonNull TextInputLayout contactEmailLayout, @NonNull ObtaniaTextView firstPromptTextView,
      @NonNull MaterialToolbar materialToolbar, @NonNull MaterialButton nextButton,
      @NonNull TextInputEditText paypalEmailEditText, @NonNull TextInputLayout paypalEmailLayout,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ObtaniaTextView secondPromptTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contactEmailEditText = contactEmailEditText;
    this.contactEmailLayout = contactEmailLayout;
    this.firstPromptTextView = firstPromptTextView;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.paypalEmailEditText = paypalEmailEditText;
    this.paypalEmailLayout = paypalEmailLayout;
    this.progressBar = progressBar;
    this.secondPromptTextView = secondPromptTextView;
  }

  /**
   * Gives back the ScrollView handed to bind.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.fragment_cash_withdraw_email and binds it, adding the root to parent only
   * when attachToParent is true.
   */
  @NonNull
  public static FragmentCashWithdrawEmailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root, the view bind needs, while parent
    // still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_cash_withdraw_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCashWithdrawEmailBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a break leaves the block, id identifies the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contact_email_edit_text;
      TextInputEditText contactEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEditText == null) {
        break missingId;
      }

      id = R.id.contact_email_layout;
      TextInputLayout contactEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailLayout == null) {
        break missingId;
      }

      id = R.id.first_prompt_text_view;
      ObtaniaTextView firstPromptTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstPromptTextView == null) {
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

      id = R.id.paypal_email_edit_text;
      TextInputEditText paypalEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (paypalEmailEditText == null) {
        break missingId;
      }

      id = R.id.paypal_email_layout;
      TextInputLayout paypalEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (paypalEmailLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.second_prompt_text_view;
      ObtaniaTextView secondPromptTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondPromptTextView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; casting a root that is not a ScrollView throws
      // ClassCastException.
      return new FragmentCashWithdrawEmailBinding((ScrollView) rootView, cancelButton,
          contactEmailEditText, contactEmailLayout, firstPromptTextView, materialToolbar, nextButton,
          paypalEmailEditText, paypalEmailLayout, progressBar, secondPromptTextView);
    }
    // Turns the failing int ID into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
