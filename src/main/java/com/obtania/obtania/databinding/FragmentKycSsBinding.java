/*
 * Holds typed references to the views of the fragment_kyc_ss layout: a social security field with
 * its edit text and layout, two text labels, a toolbar and a button. inflate builds the tree from
 * that layout and passes it to bind, and bind can also be called directly on a tree built
 * elsewhere. bind resolves all six views in a fixed order and creates the instance only when each
 * is found, so every public field is non-null. On the first absent view it throws with that view's
 * resource name.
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

public final class FragmentKycSsBinding {
  /**
   * Root of the bound tree, returned by getRoot; all six public views are found beneath it.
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
  public final ObtaniaTextView questionTextView;

  @NonNull
  public final TextInputEditText socialSecurityEditText;

  @NonNull
  public final TextInputLayout socialSecurityLayout;

  private FragmentKycSsBinding(@NonNull ScrollView rootView,
      @NonNull ObtaniaTextView descriptionTextView, @NonNull MaterialToolbar materialToolbar,
      @NonNull MaterialButton nextButton, @NonNull ObtaniaTextView questionTextView,
      @NonNull TextInputEditText socialSecurityEditText,
      @NonNull TextInputLayout socialSecurityLayout) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.questionTextView = questionTextView;
    this.socialSecurityEditText = socialSecurityEditText;
    this.socialSecurityLayout = socialSecurityLayout;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycSsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters here; attaching happens in the next
    // step, which calls parent.addView and so needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kyc_ss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycSsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw with id still set to the id being searched. The order is
    // alphabetical by field name, so if both social security views are missing, only
    // social_security_edit_text is reported, because the search stops before reaching
    // social_security_layout.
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

      id = R.id.question_text_view;
      ObtaniaTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.social_security_edit_text;
      TextInputEditText socialSecurityEditText = ViewBindings.findChildViewById(rootView, id);
      if (socialSecurityEditText == null) {
        break missingId;
      }

      id = R.id.social_security_layout;
      TextInputLayout socialSecurityLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialSecurityLayout == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every lookup succeeds, so a missing view is
      // reported ahead of any ClassCastException.
      return new FragmentKycSsBinding((ScrollView) rootView, descriptionTextView, materialToolbar,
          nextButton, questionTextView, socialSecurityEditText, socialSecurityLayout);
    }
    // getResourceName gives the full package:id/entry form of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
