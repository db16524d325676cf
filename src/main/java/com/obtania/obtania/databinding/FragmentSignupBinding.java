/*
 * Binds the signup fragment's layout, rooted at a LinearLayout, to seven required views: email and
 * password inputs with their TextInputLayout wrappers, two text views and a send button. bind
 * checks each ID in turn. It either builds the binding from all seven plus the cast root, or
 * throws naming the first ID it could not find.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentSignupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ObtaniaTextView emailDetail;

  /**
   * emailEditText and passwordEditText share the type TextInputEditText, so only their IDs tell
   * them apart. Swapping the IDs in the layout would bind each field to the other input without
   * any error.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final ObtaniaTextView titleTextView;

  /**
   * Only bind calls this, after every lookup returned non-null; it just stores the views.
   */
  private FragmentSignupBinding(@NonNull LinearLayout rootView, @NonNull ObtaniaTextView emailDetail,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordLayout,
      @NonNull MaterialButton sendButton, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.emailDetail = emailDetail;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.sendButton = sendButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Keeps the last attempted ID so the exception can name it after a break.
    int id;
    // A failed lookup leaves this block early; the return at its end is reached only when all
    // seven views were found.
    missingId: {
      id = R.id.email_detail;
      // findChildViewById returns null when no descendant of rootView carries this ID, which
      // triggers the break.
      ObtaniaTextView emailDetail = ViewBindings.findChildViewById(rootView, id);
      if (emailDetail == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_layout;
      // The wrapper is looked up by its own ID rather than reached from the edit text, so both the
      // layout and the edit text must carry IDs.
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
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

      // The root is cast to LinearLayout only after all seven lookups pass; a root of another type
      // throws ClassCastException here.
      return new FragmentSignupBinding((LinearLayout) rootView, emailDetail, emailEditText,
          emailLayout, passwordEditText, passwordLayout, sendButton, titleTextView);
    }
    // Turns the failing numeric ID into its resource name, so the message shows a readable name
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
