/*
 * Holds typed references to the three text views of a spending power line item, for count,
 * editions and value, inside a ConstraintLayout root. Only bind is offered, so callers must
 * inflate the layout themselves and pass its root in.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class SpendingPowerLineItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView countTextView;

  @NonNull
  public final ObtaniaTextView editionsTextView;

  @NonNull
  public final ObtaniaTextView valueTextView;

  private SpendingPowerLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView countTextView, @NonNull ObtaniaTextView editionsTextView,
      @NonNull ObtaniaTextView valueTextView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.editionsTextView = editionsTextView;
    this.valueTextView = valueTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpendingPowerLineItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break the exception below names exactly the
    // view that was absent.
    missingId: {
      id = R.id.count_text_view;
      ObtaniaTextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.editions_text_view;
      ObtaniaTextView editionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionsTextView == null) {
        break missingId;
      }

      id = R.id.value_text_view;
      ObtaniaTextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root cast succeeds only for a ConstraintLayout root. Any other type throws
      // ClassCastException, and it does so only after all three lookups have passed.
      return new SpendingPowerLineItemBinding((ConstraintLayout) rootView, countTextView,
          editionsTextView, valueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
