/*
 * Wraps the obtania_loading_placeholder card and gives typed access to its ConstraintLayout, an
 * image view and two more views stored as ObtaniaImageView. inflate creates the layout and
 * delegates to bind. bind looks up four children by ID and treats the root card itself as the
 * materialCardView field. Any missing child ends the lookups and raises a NullPointerException
 * carrying that child's resource name.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;

/**
 * Binding for obtania_loading_placeholder; statusTextView and titleTextView are typed as
 * ObtaniaImageView, matching the layout types.
 */
public final class ObtaniaLoadingPlaceholderBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView imageView;

  /**
   * Refers to the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ObtaniaImageView statusTextView;

  @NonNull
  public final ObtaniaImageView titleTextView;

  private ObtaniaLoadingPlaceholderBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ObtaniaImageView imageView,
      @NonNull MaterialCardView materialCardView, @NonNull ObtaniaImageView statusTextView,
      @NonNull ObtaniaImageView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.materialCardView = materialCardView;
    this.statusTextView = statusTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ObtaniaLoadingPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the placeholder root rather than the parent; when attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.obtania_loading_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaLoadingPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check leaves this block with id naming the failed lookup.
    missingId: {
      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = (ObtaniaImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it needs no null check and leaves id
      // unchanged.
      MaterialCardView materialCardView = (MaterialCardView) rootView;

      id = R.id.status_text_view;
      // Casts to ObtaniaImageView; a view of another type under this ID throws ClassCastException.
      ObtaniaImageView statusTextView = (ObtaniaImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaImageView titleTextView = (ObtaniaImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and materialCardView are passed the same instance; a root of another type throws
      // ClassCastException at these casts.
      return new ObtaniaLoadingPlaceholderBinding((MaterialCardView) rootView, constraintLayout,
          imageView, materialCardView, statusTextView, titleTextView);
    }
    // For example, a missing title_text_view gives a message ending in id/title_text_view, because
    // id was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
