/*
 * Wraps the obtania_keyboard layout's root ConstraintLayout and six child views in final fields,
 * so callers reach them without repeated lookups. inflate builds the view tree from the layout and
 * hands its root to bind, and bind can also be called on a view tree that already exists. bind
 * looks up each child by ID in a fixed order. It either returns a fully populated instance or
 * throws, so a returned binding never holds a null field.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

/**
 * Binding for obtania_keyboard; all six child views are required and none may be null after bind
 * succeeds.
 */
public final class ObtaniaKeyboardBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout, kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearRecyclerView channelFiltersRecyclerview;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final ObtaniaImageView keyboardSwitcher;

  @NonNull
  public final ObtaniaTextViewButton messageTextview;

  @NonNull
  public final RecyclerView quiddsRecyclerView;

  @NonNull
  public final ObtaniaTextView titleTextview;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ObtaniaKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearRecyclerView channelFiltersRecyclerview, @NonNull View horizontalDivider,
      @NonNull ObtaniaImageView keyboardSwitcher, @NonNull ObtaniaTextViewButton messageTextview,
      @NonNull RecyclerView quiddsRecyclerView, @NonNull ObtaniaTextView titleTextview) {
    this.rootView = rootView;
    this.channelFiltersRecyclerview = channelFiltersRecyclerview;
    this.horizontalDivider = horizontalDivider;
    this.keyboardSwitcher = keyboardSwitcher;
    this.messageTextview = messageTextview;
    this.quiddsRecyclerView = quiddsRecyclerView;
    this.titleTextview = titleTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObtaniaKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, and it
    // returns the layout's own root rather than the parent, which is what bind needs. When
    // attachToParent is true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.obtania_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObtaniaKeyboardBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up, so after a break it names the first one
    // that was missing.
    int id;
    // A labeled block: any break skips the return and falls through to the throw below. The label
    // and the later String missingId live in separate Java namespaces, so they do not clash.
    missingId: {
      id = R.id.channel_filters_recyclerview;
      LinearRecyclerView channelFiltersRecyclerview =
          (LinearRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (channelFiltersRecyclerview == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.keyboard_switcher;
      ObtaniaImageView keyboardSwitcher = (ObtaniaImageView) ViewBindings.findChildViewById(rootView, id);
      if (keyboardSwitcher == null) {
        break missingId;
      }

      id = R.id.message_textview;
      ObtaniaTextViewButton messageTextview =
          (ObtaniaTextViewButton) ViewBindings.findChildViewById(rootView, id);
      if (messageTextview == null) {
        break missingId;
      }

      id = R.id.quidds_recycler_view;
      RecyclerView quiddsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quiddsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ObtaniaTextView titleTextview = (ObtaniaTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when all six children were found.
      return new ObtaniaKeyboardBinding((ConstraintLayout) rootView, channelFiltersRecyclerview,
          horizontalDivider, keyboardSwitcher, messageTextview, quiddsRecyclerView, titleTextview);
    }
    // Example: if keyboard_switcher is absent, id still holds R.id.keyboard_switcher,
    // getResourceName returns a name of the form package:id/keyboard_switcher, and the message is
    // Missing required view with ID: followed by that name. Lookups after the missing view are
    // never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
