/*
 * Holds typed references to the views of the fragment_kyc_residency layout: a radio group with
 * three radio buttons, two text labels, a toolbar and a button. Callers get an instance from
 * inflate, which builds the tree and calls bind, or by giving bind a tree they already have. bind
 * finds all eight views in a fixed order and constructs the object only when every one is present,
 * so the public fields are never null. A missing view stops the search and bind throws with that
 * view's resource name.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class FragmentKycResidencyBinding {
  /**
   * Root of the bound tree, returned by getRoot; the group, its buttons and the other views all
   * sit below it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ObtaniaTextView questionSubTextView;

  @NonNull
  public final ObtaniaTextView questionTextView;

  @NonNull
  public final RadioButton radioButtonNone;

  @NonNull
  public final RadioButton radioButtonUsCitizen;

  @NonNull
  public final RadioButton radioButtonUsResident;

  @NonNull
  public final RadioGroup radioGroup;

  private FragmentKycResidencyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialToolbar materialToolbar, @NonNull MaterialButton nextButton,
      @NonNull ObtaniaTextView questionSubTextView, @NonNull ObtaniaTextView questionTextView,
      @NonNull RadioButton radioButtonNone, @NonNull RadioButton radioButtonUsCitizen,
      @NonNull RadioButton radioButtonUsResident, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.questionSubTextView = questionSubTextView;
    this.questionTextView = questionTextView;
    this.radioButtonNone = radioButtonNone;
    this.radioButtonUsCitizen = radioButtonUsCitizen;
    this.radioButtonUsResident = radioButtonUsResident;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycResidencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets layout parameters come from the parent;
    // the explicit addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kyc_residency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycResidencyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the throw, with id left at the failing id.
    // The lookups follow the alphabetical order of the field names, so radioGroup is searched
    // last: if only the group is absent, all seven other views have already been found and the
    // message names radioGroup.
    missingId: {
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

      // Each radio button is found by its own id directly under rootView rather than through
      // radioGroup, so the binding keeps the three buttons and the group as independent references
      // and does not check how they are nested.
      id = R.id.radio_button_none;
      RadioButton radioButtonNone = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonNone == null) {
        break missingId;
      }

      id = R.id.radio_button_us_citizen;
      RadioButton radioButtonUsCitizen = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUsCitizen == null) {
        break missingId;
      }

      id = R.id.radio_button_us_resident;
      RadioButton radioButtonUsResident = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonUsResident == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The cast to ScrollView is applied only after all eight lookups succeed, so a missing view
      // is reported before a wrong root type would fail with ClassCastException.
      return new FragmentKycResidencyBinding((ScrollView) rootView, materialToolbar, nextButton,
          questionSubTextView, questionTextView, radioButtonNone, radioButtonUsCitizen,
          radioButtonUsResident, radioGroup);
    }
    // Turns the numeric id into its full package:id/entry resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
