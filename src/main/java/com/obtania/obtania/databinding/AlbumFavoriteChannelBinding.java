/*
 * Wraps an inflated album_favorite_channel layout, a ConstraintLayout root holding nine required
 * child views, and exposes each child as a final field so callers skip repeated lookups. Callers
 * either call inflate, which builds the view tree and hands it to bind, or call bind directly on a
 * tree that is already inflated. bind resolves every child by id in a fixed order and constructs
 * the binding only once all of them are found. The constraintLayout field is the root itself, and
 * every field is set once in the private constructor.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class AlbumFavoriteChannelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView channelTitleTextView;

  @NonNull
  public final ObtaniaTextView collectionStatisticsTextView;

  @NonNull
  public final AppCompatTextView completedTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ObtaniaImageView imageView;

  @NonNull
  public final MaterialCardView imageViewShadow;

  @NonNull
  public final AppCompatTextView itemsTextView;

  @NonNull
  public final ObtaniaImageView nextIcon;

  @NonNull
  public final Chip notificationChip;

  @NonNull
  public final ProgressBar progressBar;

  private AlbumFavoriteChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView channelTitleTextView,
      @NonNull ObtaniaTextView collectionStatisticsTextView,
      @NonNull AppCompatTextView completedTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ObtaniaImageView imageView, @NonNull MaterialCardView imageViewShadow,
      @NonNull AppCompatTextView itemsTextView, @NonNull ObtaniaImageView nextIcon,
      @NonNull Chip notificationChip, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.channelTitleTextView = channelTitleTextView;
    this.collectionStatisticsTextView = collectionStatisticsTextView;
    this.completedTextView = completedTextView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.imageViewShadow = imageViewShadow;
    this.itemsTextView = itemsTextView;
    this.nextIcon = nextIcon;
    this.notificationChip = notificationChip;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFavoriteChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the inflater build layout params for that
    // parent's type. Attaching by hand below means the inflated view, not parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.album_favorite_channel, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFavoriteChannelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent: with both the title
      // and the progress bar gone, the message names channel_title_text_view.
      id = R.id.channel_title_text_view;
      ObtaniaTextView channelTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelTitleTextView == null) {
        break missingId;
      }

      id = R.id.collection_statistics_text_view;
      ObtaniaTextView collectionStatisticsTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatisticsTextView == null) {
        break missingId;
      }

      id = R.id.completed_text_view;
      AppCompatTextView completedTextView = ViewBindings.findChildViewById(rootView, id);
      if (completedTextView == null) {
        break missingId;
      }

      // The root cast comes after three lookups, so an absent title, statistics or completed view
      // is reported before a root of another type would throw ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.image_view;
      ObtaniaImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_shadow;
      MaterialCardView imageViewShadow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewShadow == null) {
        break missingId;
      }

      id = R.id.items_text_view;
      AppCompatTextView itemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemsTextView == null) {
        break missingId;
      }

      id = R.id.next_icon;
      ObtaniaImageView nextIcon = ViewBindings.findChildViewById(rootView, id);
      if (nextIcon == null) {
        break missingId;
      }

      id = R.id.notification_chip;
      Chip notificationChip = ViewBindings.findChildViewById(rootView, id);
      if (notificationChip == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast root goes in twice: once as the private rootView and once, through the local
      // above, as the public constraintLayout.
      return new AlbumFavoriteChannelBinding((ConstraintLayout) rootView, channelTitleTextView,
          collectionStatisticsTextView, completedTextView, constraintLayout, imageView,
          imageViewShadow, itemsTextView, nextIcon, notificationChip, progressBar);
    }
    // Reached only by a break, so id holds the value whose lookup returned null. For example, an
    // absent progress bar gives a message ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
