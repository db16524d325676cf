/*
 * Binds a row layout, item_row_quiddset_odds, whose RelativeLayout root holds a ThumbnailImageView
 * and four text views for title, edition, count and chance. inflate creates the tree and always
 * ends in bind. bind looks up the five children in a fixed order and either returns a binding
 * holding them with the root, or throws naming the first absent one. The fields are final and set
 * once in the private constructor, so a binding never changes which views it points to.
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
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ThumbnailImageView;

/**
 * Instances come only from bind, since the constructor is private. Each field is non-null because
 * bind throws before construction if any lookup fails.
 */
public final class ItemRowQuiddsetOddsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ObtaniaTextView chanceTextview;

  @NonNull
  public final ObtaniaTextView countTextview;

  @NonNull
  public final ObtaniaTextView editionTextview;

  @NonNull
  public final ThumbnailImageView thumbnailImageview;

  @NonNull
  public final ObtaniaTextView titleTextview;

  private ItemRowQuiddsetOddsBinding(@NonNull RelativeLayout rootView,
      @NonNull ObtaniaTextView chanceTextview, @NonNull ObtaniaTextView countTextview,
      @NonNull ObtaniaTextView editionTextview, @NonNull ThumbnailImageView thumbnailImageview,
      @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.chanceTextview = chanceTextview;
    this.countTextview = countTextview;
    this.editionTextview = editionTextview;
    this.thumbnailImageview = thumbnailImageview;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowQuiddsetOddsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. The manual addView
    // then attaches only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_row_quiddset_odds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowQuiddsetOddsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id of the view that was not found.
    int id;
    // Lookups go chance, count, edition, thumbnail, title. If edition_textview and title_textview
    // were both absent, id would stop at edition_textview and only that name would appear in the
    // message.
    missingId: {
      id = R.id.chance_textview;
      ObtaniaTextView chanceTextview = ViewBindings.findChildViewById(rootView, id);
      if (chanceTextview == null) {
        break missingId;
      }

      id = R.id.count_textview;
      ObtaniaTextView countTextview = ViewBindings.findChildViewById(rootView, id);
      if (countTextview == null) {
        break missingId;
      }

      id = R.id.edition_textview;
      ObtaniaTextView editionTextview = ViewBindings.findChildViewById(rootView, id);
      if (editionTextview == null) {
        break missingId;
      }

      id = R.id.thumbnail_imageview;
      ThumbnailImageView thumbnailImageview = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new ItemRowQuiddsetOddsBinding((RelativeLayout) rootView, chanceTextview, countTextview,
          editionTextview, thumbnailImageview, titleTextview);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message identifies
    // the view by name rather than by a raw number.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
