/*
 * Holds typed references to the views of the fragment_kyc_name layout: two text fields, each with
 * its own edit text and surrounding layout, plus a toolbar, a button and a question label. Callers
 * get an instance either from inflate, which builds the tree and hands it to bind, or by passing
 * an existing tree to bind directly. bind searches for all seven views in a fixed order and
 * constructs the object only when each is present, so no public field is ever null. Otherwise it
 * stops at the first absent view and throws with that view's resource name.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentKycNameBinding {
  /**
   * Root of the bound tree, returned by getRoot; each public view is found below it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ObtaniaTextView questionTextView;

  private FragmentKycNameBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText firstNameEditText, @NonNull TextInputLayout firstNameLayout,
      @NonNull TextInputEditText lastNameEditText, @NonNull TextInputLayout lastNameLayout,
      @NonNull MaterialToolbar materialToolbar, @NonNull MaterialButton nextButton,
      @NonNull ObtaniaTextView questionTextView) {
    this.rootView = rootView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameLayout = firstNameLayout;
    this.lastNameEditText = lastNameEditText;
    this.lastNameLayout = lastNameLayout;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.questionTextView = questionTextView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be derived from it; attachment is done
    // separately below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kyc_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup jumps past the return to the throw, and id still holds the id that failed.
    // Example: with both first-name views present and last_name_edit_text absent, the message
    // reads "Missing required view with ID: " followed by the full name ending in
    // id/last_name_edit_text, and the three later lookups never run.
    missingId: {
      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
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

      id = R.id.question_text_view;
      ObtaniaTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // The root is cast only once all seven lookups succeed, so a missing child is reported ahead
      // of any ClassCastException from a root that is not a ScrollView.
      return new FragmentKycNameBinding((ScrollView) rootView, firstNameEditText, firstNameLayout,
          lastNameEditText, lastNameLayout, materialToolbar, nextButton, questionTextView);
    }
    // getResourceName turns the numeric id into its full package:type/entry form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
