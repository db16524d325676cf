/*
 * Collects the child views of an inflated ConstraintLayout-rooted layout into one object with a
 * typed field per view. bind looks each child up by id and stops at the first one that is absent,
 * then throws a NullPointerException naming it. Only when all five are found does it call the
 * private constructor, so every field of a returned binding is non-null.
 */
package com.obtania.obtania.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;

public final class ViewHolderShelfieMultiplePrintsHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SelfSizingImageView imageView;

  @NonNull
  public final ObtaniaTextView obtaniaNameTextview;

  @NonNull
  public final View separator;

  @NonNull
  public final ObtaniaTextView setNameTextview;

  @NonNull
  public final ObtaniaTextView textView;

  private ViewHolderShelfieMultiplePrintsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelfSizingImageView imageView, @NonNull ObtaniaTextView obtaniaNameTextview,
      @NonNull View separator, @NonNull ObtaniaTextView setNameTextview,
      @NonNull ObtaniaTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.obtaniaNameTextview = obtaniaNameTextview;
    this.separator = separator;
    this.setNameTextview = setNameTextview;
    this.textView = textView;
  }

  @NonNull
  public static ViewHolderShelfieMultiplePrintsHeaderBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found. Lookups run in this order, so if separator and textView are both absent, the
    // message names separator.
    int id;
    missingId: {
      id = R.id.imageView;
      SelfSizingImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.obtania_name_textview;
      ObtaniaTextView obtaniaNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaNameTextview == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.set_name_textview;
      ObtaniaTextView setNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (setNameTextview == null) {
        break missingId;
      }

      id = R.id.textView;
      ObtaniaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException even when every child exists.
      return new ViewHolderShelfieMultiplePrintsHeaderBinding((ConstraintLayout) rootView,
          imageView, obtaniaNameTextview, separator, setNameTextview, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
