/*
 * Holds typed references to the views of the fragment_kyc_dob layout, so callers reach them
 * without repeated lookups. An instance comes either from inflate, which builds the view tree and
 * passes it to bind, or from bind given an existing tree. bind resolves all five views in a fixed
 * order and builds the object only if each one is found, so every public field is non-null for the
 * life of the instance. If a view is absent, bind throws and the message names the first id it
 * could not find.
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

public final class FragmentKycDobBinding {
  /**
   * Root of the bound tree, returned by getRoot; every public view below sits somewhere inside it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText dobEditText;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ObtaniaTextView questionTextView;

  private FragmentKycDobBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText dobEditText,
      @NonNull TextInputLayout dobLayout, @NonNull MaterialToolbar materialToolbar,
      @NonNull MaterialButton nextButton, @NonNull ObtaniaTextView questionTextView) {
    this.rootView = rootView;
    this.dobEditText = dobEditText;
    this.dobLayout = dobLayout;
    this.materialToolbar = materialToolbar;
    this.nextButton = nextButton;
    this.questionTextView = questionTextView;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycDobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it while false keeps the view
    // detached; attaching happens by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kyc_dob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycDobBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw, with id still holding the id
    // being searched: if dob_edit_text is found but dob_layout is not, the message names
    // dob_layout and the last three views are never searched.
    missingId: {
      id = R.id.dob_edit_text;
      TextInputEditText dobEditText = ViewBindings.findChildViewById(rootView, id);
      if (dobEditText == null) {
        break missingId;
      }

      id = R.id.dob_layout;
      TextInputLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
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

      // The cast runs only after every lookup succeeds, so a missing view is reported before a
      // root that is not a ScrollView fails with ClassCastException.
      return new FragmentKycDobBinding((ScrollView) rootView, dobEditText, dobLayout,
          materialToolbar, nextButton, questionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
