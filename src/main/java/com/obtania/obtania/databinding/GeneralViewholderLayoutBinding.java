/*
 * Holds the two views of the general_viewholder_layout layout, an image and a text view under a
 * ConstraintLayout root. inflate inflates the layout, attaches it to parent if asked, and hands
 * the root to bind. bind finds both children by ID and throws, naming the first one that is
 * absent.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class GeneralViewholderLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView textView;

  private GeneralViewholderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaImageView imageView, @NonNull ObtaniaTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneralViewholderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters. Attaching happens through addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.general_viewholder_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralViewholderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // If image_view is absent the checks stop there, so the message names it even when text_view
    // is also absent.
    missingId: {
      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      ObtaniaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new GeneralViewholderLayoutBinding((ConstraintLayout) rootView, imageView, textView);
    }
    // Converts the recorded ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
