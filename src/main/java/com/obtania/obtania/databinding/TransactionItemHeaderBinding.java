/*
 * Binds a small header layout whose ConstraintLayout root holds one AppCompatTextView with the id
 * other. inflate creates the view, and bind checks that child before wrapping both.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;

public final class TransactionItemHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView other;

  private TransactionItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView other) {
    this.rootView = rootView;
    this.other = other;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_item_header, parent, false);
    // When attachToParent is true, parent must be non-null because it is added to directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionItemHeaderBinding bind(@NonNull View rootView) {

      // A single lookup needs no id tracking; if the child is absent, its resource name goes
      // straight into the thrown exception.
      AppCompatTextView other = ViewBindings.findChildViewById(rootView, R.id.other);
      if (other == null) {
          String missingId = rootView.getResources().getResourceName(R.id.other);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new TransactionItemHeaderBinding((ConstraintLayout) rootView, other);
  }
}
