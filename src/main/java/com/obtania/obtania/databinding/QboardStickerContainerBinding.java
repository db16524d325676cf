/*
 * Wraps the qboard_sticker_container layout, a RelativeLayout root holding a cancel control and a
 * SelfSizingImageView thumbnail. inflate creates the layout and passes its root to bind. bind
 * looks up cancel_button and then thumbnail_imageview, and returns a binding only when both exist.
 * Otherwise it throws NullPointerException naming the first missing ID.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView;

public final class QboardStickerContainerBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific API without casting.
   */
  @NonNull
  public final View cancelButton;

  @NonNull
  public final SelfSizingImageView thumbnailImageview;

  private QboardStickerContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull View cancelButton, @NonNull SelfSizingImageView thumbnailImageview) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.thumbnailImageview = thumbnailImageview;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QboardStickerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the container root, not the parent; attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.qboard_sticker_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QboardStickerContainerBinding bind(@NonNull View rootView) {
    int id;
    // Either failed lookup breaks here to the throw with id still set to that view's ID.
    missingId: {
      id = R.id.cancel_button;
      // No cast is applied, so any view type under cancel_button is accepted.
      View cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.thumbnail_imageview;
      SelfSizingImageView thumbnailImageview =
          (SelfSizingImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after both
      // lookups pass.
      return new QboardStickerContainerBinding((RelativeLayout) rootView, cancelButton,
          thumbnailImageview);
    }
    // Example: a missing thumbnail_imageview leaves id at R.id.thumbnail_imageview, and the
    // message ends in id/thumbnail_imageview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
