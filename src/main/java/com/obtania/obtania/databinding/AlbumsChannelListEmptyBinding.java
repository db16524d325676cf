/*
 * Binds the albums_channel_list_empty layout, a ConstraintLayout root with three question-mark
 * images, two Material buttons and a title text view, all required. inflate inflates the layout
 * and passes the tree to bind, which finds each child by id in a fixed order. It returns the
 * binding only if none is absent. The root is reached only through getRoot; there is no separate
 * field for it.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class AlbumsChannelListEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaImageView firstQuestionMark;

  /**
   * The two buttons are plain fields, and the binding attaches no listeners to them.
   */
  @NonNull
  public final MaterialButton listingButton;

  @NonNull
  public final ObtaniaImageView secondQuestionMark;

  @NonNull
  public final MaterialButton shopButton;

  @NonNull
  public final ObtaniaImageView thirdQuestionMark;

  @NonNull
  public final ObtaniaTextView titleTextView;

  private AlbumsChannelListEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaImageView firstQuestionMark, @NonNull MaterialButton listingButton,
      @NonNull ObtaniaImageView secondQuestionMark, @NonNull MaterialButton shopButton,
      @NonNull ObtaniaImageView thirdQuestionMark, @NonNull ObtaniaTextView titleTextView) {
    this.rootView = rootView;
    this.firstQuestionMark = firstQuestionMark;
    this.listingButton = listingButton;
    this.secondQuestionMark = secondQuestionMark;
    this.shopButton = shopButton;
    this.thirdQuestionMark = thirdQuestionMark;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumsChannelListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout params only. Attaching is done separately so the inflated root,
    // not parent, goes to bind, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.albums_channel_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumsChannelListEmptyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The order is first question mark, listing button, second question mark, shop button, third
      // question mark, title. With both buttons absent, listing_button is the one named.
      id = R.id.first_question_mark;
      ObtaniaImageView firstQuestionMark = ViewBindings.findChildViewById(rootView, id);
      if (firstQuestionMark == null) {
        break missingId;
      }

      id = R.id.listing_button;
      MaterialButton listingButton = ViewBindings.findChildViewById(rootView, id);
      if (listingButton == null) {
        break missingId;
      }

      id = R.id.second_question_mark;
      ObtaniaImageView secondQuestionMark = ViewBindings.findChildViewById(rootView, id);
      if (secondQuestionMark == null) {
        break missingId;
      }

      id = R.id.shop_button;
      MaterialButton shopButton = ViewBindings.findChildViewById(rootView, id);
      if (shopButton == null) {
        break missingId;
      }

      id = R.id.third_question_mark;
      ObtaniaImageView thirdQuestionMark = ViewBindings.findChildViewById(rootView, id);
      if (thirdQuestionMark == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is cast only here, after all six lookups, so a root of the wrong type throws
      // ClassCastException only when every child was found.
      return new AlbumsChannelListEmptyBinding((ConstraintLayout) rootView, firstQuestionMark,
          listingButton, secondQuestionMark, shopButton, thirdQuestionMark, titleTextView);
    }
    // id holds the value whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
