/*
 * Holds typed references to the views of the fragment_kyc_phone_number layout: a phone field with
 * its edit text and layout, three text labels, a toolbar and a button. inflate builds the tree
 * from the layout and delegates to bind, while bind can also wrap a tree built elsewhere. bind
 * looks up all seven views in a fixed order and constructs the instance only if each one is found,
 * which is why every public field is safe to use without a null check. On the first absent view it
 * throws with that view's resource name.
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

public final class FragmentKycPhoneNumberBinding {
  /**
   * Root of the bound tree, returned by getRoot; the seven public views are all found inside it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ObtaniaTextView descriptionTextView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final ObtaniaTextView questionSubTextView;

  @NonNull
  public final ObtaniaTextView questionTextView;

  private FragmentKycPhoneNumberBinding(@NonNull ScrollView rootView,
      @NonNull ObtaniaTextView descriptionTextView, @NonNull MaterialToolbar materialToolbar,
      @NonNull MaterialButton nextButton, @NonNull TextInputEditText phoneEditText,
      @NonNull TextInputLayout phoneLayout, @NonNull ObtaniaTextView questionSubTextView,
      @NonNull ObtaniaTextView questionTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.phoneEditText = phoneEditText;
    this.phoneLayout = phoneLayout;
    this.questionSubTextView = questionSubTextView;
    this.questionTextView = questionTextView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached by the inflater; attaching is done
    // explicitly below, which dereferences parent, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_kyc_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups follow the alphabetical order of the field names, and a null result breaks straight
    // to the throw with id left at the failing id. If several views are absent, only the earliest
    // in this order is reported: with phone_layout and question_text_view both missing, the
    // message names phone_layout.
    missingId: {
      id = R.id.description_text_view;
      ObtaniaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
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

      id = R.id.phone_edit_text;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.question_sub_text_view;
      ObtaniaTextView questionSubTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionSubTextView == null) {
        break missingId;
      }

      id = R.id.question_text_view;
      ObtaniaTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every lookup passes, so a missing view is
      // reported before a wrong root type would cause a ClassCastException.
      return new FragmentKycPhoneNumberBinding((ScrollView) rootView, descriptionTextView,
          materialToolbar, nextButton, phoneEditText, phoneLayout, questionSubTextView,
          questionTextView);
    }
    // Converts the failing numeric id into its full resource name, of the form package:id/entry,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
