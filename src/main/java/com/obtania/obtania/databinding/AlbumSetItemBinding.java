/*
 * Binds the album_set_item layout, a ConstraintLayout root with six required children: a
 * check-circle text view, a Flow, an image view, a notification chip and two text views. inflate
 * inflates the layout and passes the tree to bind, which resolves each child by id in order and
 * throws on the first one that is absent. The root is exposed both through getRoot and through the
 * constraintLayout field, which hold the same object.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ShapeableImageView;

public final class AlbumSetItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView checkCircle;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Flow flow;

  /**
   * Typed as the ShapeableImageView from the project's ui package, not the Material class of the
   * same name. The view in the layout must be of that type, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final Chip notificationChip;

  @NonNull
  public final ObtaniaTextView statisticsTextView;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private AlbumSetItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView checkCircle, @NonNull ConstraintLayout constraintLayout,
      @NonNull Flow flow, @NonNull ShapeableImageView imageView, @NonNull Chip notificationChip,
      @NonNull ObtaniaTextView statisticsTextView, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.checkCircle = checkCircle;
    this.constraintLayout = constraintLayout;
    this.flow = flow;
    this.imageView = imageView;
    this.notificationChip = notificationChip;
    this.statisticsTextView = statisticsTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumSetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation keeps the inflated row as what bind receives. Passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.album_set_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumSetItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // check_circle is checked before the root cast, so an absent check circle is reported even
      // when the root has the wrong type.
      id = R.id.check_circle;
      AppCompatTextView checkCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkCircle == null) {
        break missingId;
      }

      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.notification_chip;
      Chip notificationChip = ViewBindings.findChildViewById(rootView, id);
      if (notificationChip == null) {
        break missingId;
      }

      id = R.id.statistics_text_view;
      ObtaniaTextView statisticsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new AlbumSetItemBinding((ConstraintLayout) rootView, checkCircle, constraintLayout,
          flow, imageView, notificationChip, statisticsTextView, titleTextView);
    }
    // Only reached by a break. For example, with flow present but image_view absent, id is
    // R.id.image_view and the message ends in id/image_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
