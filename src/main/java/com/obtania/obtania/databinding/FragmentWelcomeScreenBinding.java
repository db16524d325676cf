/*
 * Binds the welcome screen fragment's layout to its ConstraintLayout root, a recycler view, a
 * shadow view, and log-in and sign-up buttons. bind casts the root first, then looks up the four
 * child IDs and throws naming the first one that is absent.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;

public final class FragmentWelcomeScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MaterialButton logInButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final MaterialButton signUpButton;

  private FragmentWelcomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MaterialButton logInButton,
      @NonNull RecyclerView recyclerView, @NonNull View shadowView,
      @NonNull MaterialButton signUpButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.logInButton = logInButton;
    this.recyclerView = recyclerView;
    this.shadowView = shadowView;
    this.signUpButton = signUpButton;
  }

  @NonNull
  public static FragmentWelcomeScreenBinding bind(@NonNull View rootView) {
    // The root is taken by casting, not by ID, because findChildViewById searches only below the
    // root. The cast comes before any lookup, so a root of the wrong type throws
    // ClassCastException before any ID is checked.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.log_in_button;
      MaterialButton logInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      // Plain View type: whatever view class carries shadow_view is accepted.
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      MaterialButton signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      // rootView is cast again for the first argument and cannot fail, having passed the cast
      // above.
      return new FragmentWelcomeScreenBinding((ConstraintLayout) rootView, constraintLayout,
          logInButton, recyclerView, shadowView, signUpButton);
    }
    // Reached only through a break; names the first of the four IDs that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
