/*
 * Binds the twelve required views of the fragment_kyc_address layout: four text inputs, each bound
 * both as a TextInputEditText and as a separate TextInputLayout, plus a toolbar, a next button and
 * two text views. inflate builds the layout and passes its ScrollView root to bind. bind looks up
 * each child by id, throws on the first one missing, and otherwise hands every view to the private
 * constructor.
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

/**
 * Built only through bind or inflate. Every public field is final and non-null once construction
 * finishes.
 */
public final class FragmentKycAddressBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Entered text is read from the EditText fields. The matching Layout fields are the views on
   * which TextInputLayout shows hints and errors.
   */
  @NonNull
  public final TextInputEditText apartmentNameEditText;

  @NonNull
  public final TextInputLayout apartmentNameLayout;

  @NonNull
  public final TextInputEditText cityNameEditText;

  @NonNull
  public final TextInputLayout cityNameLayout;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ObtaniaTextView questionSubTextView;

  @NonNull
  public final ObtaniaTextView questionTextView;

  @NonNull
  public final TextInputEditText stateNameEditText;

  @NonNull
  public final TextInputLayout stateNameLayout;

  @NonNull
  public final TextInputEditText streetAddressEditText;

  @NonNull
  public final TextInputLayout streetAddressLayout;

  /**
   * Called only by bind after every lookup has passed its null check. It only stores the
   * references.
   */
  private FragmentKycAddressBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText apartmentNameEditText,
      @NonNull TextInputLayout apartmentNameLayout, @NonNull TextInputEditText cityNameEditText,
      @NonNull TextInputLayout cityNameLayout, @NonNull MaterialToolbar materialToolbar,
      @NonNull MaterialButton nextButton, @NonNull ObtaniaTextView questionSubTextView,
      @NonNull ObtaniaTextView questionTextView, @NonNull TextInputEditText stateNameEditText,
      @NonNull TextInputLayout stateNameLayout, @NonNull TextInputEditText streetAddressEditText,
      @NonNull TextInputLayout streetAddressLayout) {
    this.rootView = rootView;
    this.apartmentNameEditText = apartmentNameEditText;
    this.apartmentNameLayout = apartmentNameLayout;
    this.cityNameEditText = cityNameEditText;
    this.cityNameLayout = cityNameLayout;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.questionSubTextView = questionSubTextView;
    this.questionTextView = questionTextView;
    this.stateNameEditText = stateNameEditText;
    this.stateNameLayout = stateNameLayout;
    this.streetAddressEditText = streetAddressEditText;
    this.streetAddressLayout = streetAddressLayout;
  }

  /**
   * Returns the ScrollView root, which is the object bind cast from its argument.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static FragmentKycAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind must receive. parent is
    // still passed so the root gets matching layout params, and the view is attached by hand below
    // when requested.
    View root = inflater.inflate(R.layout.fragment_kyc_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycAddressBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it names the view that failed. Only the first
    // missing view in this order is reported.
    missingId: {
      id = R.id.apartment_name_edit_text;
      // A view with this id but of another class throws ClassCastException at this assignment
      // instead of reaching the null check.
      TextInputEditText apartmentNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (apartmentNameEditText == null) {
        break missingId;
      }

      id = R.id.apartment_name_layout;
      TextInputLayout apartmentNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (apartmentNameLayout == null) {
        break missingId;
      }

      id = R.id.city_name_edit_text;
      TextInputEditText cityNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityNameEditText == null) {
        break missingId;
      }

      id = R.id.city_name_layout;
      TextInputLayout cityNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityNameLayout == null) {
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

      id = R.id.state_name_edit_text;
      TextInputEditText stateNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateNameEditText == null) {
        break missingId;
      }

      id = R.id.state_name_layout;
      TextInputLayout stateNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateNameLayout == null) {
        break missingId;
      }

      id = R.id.street_address_edit_text;
      TextInputEditText streetAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressEditText == null) {
        break missingId;
      }

      id = R.id.street_address_layout;
      TextInputLayout streetAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressLayout == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several parameters share a
      // type, so a swap would compile but bind the wrong views.
      return new FragmentKycAddressBinding((ScrollView) rootView, apartmentNameEditText,
          apartmentNameLayout, cityNameEditText, cityNameLayout, materialToolbar, nextButton,
          questionSubTextView, questionTextView, stateNameEditText, stateNameLayout,
          streetAddressEditText, streetAddressLayout);
    }
    // The numeric id becomes its package:type/entry name. getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
