/*
 * Exposes a chat day header whose layout root is a single ObtaniaTextView, reached through
 * getRoot.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Binding for a layout whose root is itself the ObtaniaTextView, so there are no child lookups.
 */
public final class ItemRowChatMessageDayHeaderBinding {
  @NonNull
  private final ObtaniaTextView rootView;

  private ItemRowChatMessageDayHeaderBinding(@NonNull ObtaniaTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ObtaniaTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowChatMessageDayHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the text view rather than parent, so bind receives
    // the header itself; the addView below then attaches it on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_row_chat_message_day_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowChatMessageDayHeaderBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException carrying the message
    // rootView, since NonNull annotations are not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ObtaniaTextView.
    return new ItemRowChatMessageDayHeaderBinding((ObtaniaTextView) rootView);
  }
}
