/*
 * Binds the album_obtania_item layout, a ConstraintLayout root with seven required children: a
 * Flow and a Group helper alongside the image, chip and text views. inflate creates the tree and
 * defers to bind, which casts the root first and then looks up each child in a fixed order. The
 * binding is built only when no lookup returns null. Fields are final and set once, so a binding
 * refers to the exact view objects present when it was bound.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Binding for album_obtania_item; constraintLayout and rootView are the same view object.
 */
public final class AlbumObtaniaItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Chip countPrintsChip;

  @NonNull
  public final ObtaniaTextView editionTextView;

  /**
   * Flow and Group are ConstraintLayout helpers, but they still carry ids in the tree, so they are
   * found and null-checked like the other children.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final ObtaniaTextView missingObtaniaNumber;

  @NonNull
  public final Group obtaniaGroup;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private AlbumObtaniaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull Chip countPrintsChip,
      @NonNull ObtaniaTextView editionTextView, @NonNull Flow flow, @NonNull ObtaniaImageView imageView,
      @NonNull ObtaniaTextView missingObtaniaNumber, @NonNull Group obtaniaGroup,
      @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.countPrintsChip = countPrintsChip;
    this.editionTextView = editionTextView;
    this.flow = flow;
    this.imageView = imageView;
    this.missingObtaniaNumber = missingObtaniaNumber;
    this.obtaniaGroup = obtaniaGroup;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumObtaniaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, if given, is used only to build layout params. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.album_obtania_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumObtaniaItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // absent child is reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // The order of checks decides the reported id: with both the chip and the title absent,
      // count_prints_chip is the one named.
      id = R.id.count_prints_chip;
      Chip countPrintsChip = ViewBindings.findChildViewById(rootView, id);
      if (countPrintsChip == null) {
        break missingId;
      }

      id = R.id.edition_text_view;
      ObtaniaTextView editionTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionTextView == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.missing_obtania_number;
      ObtaniaTextView missingObtaniaNumber = ViewBindings.findChildViewById(rootView, id);
      if (missingObtaniaNumber == null) {
        break missingId;
      }

      id = R.id.obtania_group;
      Group obtaniaGroup = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaGroup == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new AlbumObtaniaItemBinding((ConstraintLayout) rootView, constraintLayout,
          countPrintsChip, editionTextView, flow, imageView, missingObtaniaNumber, obtaniaGroup,
          titleTextView);
    }
    // id still holds the value whose lookup returned null, so getResourceName yields its full
    // package:id/entry name for the message. For example, the message ends in id/obtania_group
    // when only the Group is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
