/*
 * Binds a ConstraintLayout root and the one text view inside it, either by inflating the layout
 * through inflate or by binding an existing root with bind. The root appears twice, as the private
 * field behind getRoot and as the public constraintLayout field, and both hold the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class NetworkStateViewHolderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView bodyTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private NetworkStateViewHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView bodyTextView, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.constraintLayout = constraintLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkStateViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.network_state_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkStateViewHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before the root cast, so a root lacking this child fails with
      // NullPointerException even when it is not a ConstraintLayout.
      id = R.id.body_text_view;
      ObtaniaTextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      // Cast, not looked up, since findChildViewById matches only descendants and never the root
      // itself.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new NetworkStateViewHolderBinding((ConstraintLayout) rootView, bodyTextView,
          constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
