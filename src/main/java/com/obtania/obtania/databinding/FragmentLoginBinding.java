/*
 * Holds typed references to the views of a login screen whose root is a ConstraintLayout: two
 * input fields, each with an edit text and a layout, a send button and three text labels. The
 * constructor is private and bind is the only factory, so instances are always built from a view
 * tree the caller already has. bind searches for the eight child views in a fixed order and
 * constructs the object only if each is found, so every public field is non-null. If a child is
 * missing, bind throws with that view's resource name.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentLoginBinding {
  /**
   * Root of the bound tree; it is the same object that the public constraintLayout field holds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id; bind assigns it the root itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaTextView forgotPasswordTextView;

  @NonNull
  public final TextInputEditText loginInfoEditText;

  @NonNull
  public final TextInputLayout loginInfoLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final ObtaniaTextView titleTextView;

  @NonNull
  public final ObtaniaTextView welcomeTextView;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaTextView forgotPasswordTextView,
      @NonNull TextInputEditText loginInfoEditText, @NonNull TextInputLayout loginInfoLayout,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordLayout,
      @NonNull MaterialButton sendButton, @NonNull ObtaniaTextView titleTextView,
      @NonNull ObtaniaTextView welcomeTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.loginInfoEditText = loginInfoEditText;
    this.loginInfoLayout = loginInfoLayout;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.sendButton = sendButton;
    this.titleTextView = titleTextView;
    this.welcomeTextView = welcomeTextView;
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails
      // immediately with ClassCastException, before any missing child can be reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Each null result breaks to the throw with id left at the failing id, and lookups go in
      // alphabetical order of the field names. Example: if password_edit_text and title_text_view
      // are both absent, the message names password_edit_text, and nothing after it is searched.
      id = R.id.forgot_password_text_view;
      ObtaniaTextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.login_info_edit_text;
      TextInputEditText loginInfoEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoEditText == null) {
        break missingId;
      }

      id = R.id.login_info_layout;
      TextInputLayout loginInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginInfoLayout == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.send_button;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.welcome_text_view;
      ObtaniaTextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // The root is passed twice, once for the private rootView and once for the public
      // constraintLayout, so both fields refer to the same view.
      return new FragmentLoginBinding((ConstraintLayout) rootView, constraintLayout,
          forgotPasswordTextView, loginInfoEditText, loginInfoLayout, passwordEditText,
          passwordLayout, sendButton, titleTextView, welcomeTextView);
    }
    // Converts the failing numeric id to its full package:id/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
