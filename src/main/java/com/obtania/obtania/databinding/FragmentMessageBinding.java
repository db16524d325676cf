/*
 * Binds the message screen's layout. The static bind method looks up each required child of a
 * RelativeLayout root by resource id and wraps the included keyboard layout in its own
 * ObtaniaKeyboardBinding. It then passes everything to a private constructor that stores the views
 * in public final fields. Callers can get an instance only through bind, and an absent id ends the
 * call with a NullPointerException naming that id instead of returning a partial object.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardEditText;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.ObtaniaStickerTextEditorGridRecyclerView;

/**
 * Instances never change once built, and every public field refers to a view that existed under
 * the root when bind ran.
 */
public final class FragmentMessageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addCommentBar;

  @NonNull
  public final ObtaniaImageView confirmImageview;

  @NonNull
  public final ObtaniaTextView edittextCounter;

  @NonNull
  public final ObtaniaKeyboardEditText messageEdittext;

  @NonNull
  public final ObtaniaImageView qboardButton;

  @NonNull
  public final ObtaniaKeyboardBinding obtaniaKeyboard;

  @NonNull
  public final LinearRecyclerView recyclerview;

  @NonNull
  public final RelativeLayout stickerContainer;

  @NonNull
  public final ObtaniaStickerTextEditorGridRecyclerView stickerRecyclerview;

  @NonNull
  public final ObtaniaTextView userNameTextView;

  /**
   * Arguments are positional, and several share a type (two ObtaniaImageView, two ObtaniaTextView,
   * three RelativeLayout), so swapping two of them would still compile; keep this order in step
   * with the call at the end of bind.
   */
  private FragmentMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addCommentBar, @NonNull ObtaniaImageView confirmImageview,
      @NonNull ObtaniaTextView edittextCounter, @NonNull ObtaniaKeyboardEditText messageEdittext,
      @NonNull ObtaniaImageView qboardButton, @NonNull ObtaniaKeyboardBinding obtaniaKeyboard,
      @NonNull LinearRecyclerView recyclerview, @NonNull RelativeLayout stickerContainer,
      @NonNull ObtaniaStickerTextEditorGridRecyclerView stickerRecyclerview,
      @NonNull ObtaniaTextView userNameTextView) {
    this.rootView = rootView;
    this.addCommentBar = addCommentBar;
    this.confirmImageview = confirmImageview;
    this.edittextCounter = edittextCounter;
    this.messageEdittext = messageEdittext;
    this.qboardButton = qboardButton;
    // A nested binding, not a raw view: its own views were resolved by ObtaniaKeyboardBinding.bind
    // before this object was built.
    this.obtaniaKeyboard = obtaniaKeyboard;
    this.recyclerview = recyclerview;
    this.stickerContainer = stickerContainer;
    this.stickerRecyclerview = stickerRecyclerview;
    this.userNameTextView = userNameTextView;
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // id is reassigned before every lookup, so after a break it names the first required view, in
    // the order below, that could not be found.
    missingId: {
      id = R.id.add_comment_bar;
      RelativeLayout addCommentBar = ViewBindings.findChildViewById(rootView, id);
      if (addCommentBar == null) {
        break missingId;
      }

      id = R.id.confirm_imageview;
      ObtaniaImageView confirmImageview = ViewBindings.findChildViewById(rootView, id);
      if (confirmImageview == null) {
        break missingId;
      }

      id = R.id.edittext_counter;
      ObtaniaTextView edittextCounter = ViewBindings.findChildViewById(rootView, id);
      if (edittextCounter == null) {
        break missingId;
      }

      id = R.id.message_edittext;
      ObtaniaKeyboardEditText messageEdittext = ViewBindings.findChildViewById(rootView, id);
      if (messageEdittext == null) {
        break missingId;
      }

      id = R.id.qboard_button;
      ObtaniaImageView qboardButton = ViewBindings.findChildViewById(rootView, id);
      if (qboardButton == null) {
        break missingId;
      }

      id = R.id.obtania_keyboard;
      // Fetched as a plain View; the nested bind runs right here, before the lookups that follow,
      // and is given only the keyboard's own subtree as its root.
      View obtaniaKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (obtaniaKeyboard == null) {
        break missingId;
      }
      ObtaniaKeyboardBinding binding_obtaniaKeyboard = ObtaniaKeyboardBinding.bind(obtaniaKeyboard);

      id = R.id.recyclerview;
      LinearRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.sticker_container;
      RelativeLayout stickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickerContainer == null) {
        break missingId;
      }

      id = R.id.sticker_recyclerview;
      ObtaniaStickerTextEditorGridRecyclerView stickerRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (stickerRecyclerview == null) {
        break missingId;
      }

      id = R.id.user_name_textView;
      ObtaniaTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup has succeeded, so a root
      // of another type passes all lookups and then fails with a ClassCastException.
      return new FragmentMessageBinding((RelativeLayout) rootView, addCommentBar, confirmImageview,
          edittextCounter, messageEdittext, qboardButton, binding_obtaniaKeyboard, recyclerview,
          stickerContainer, stickerRecyclerview, userNameTextView);
    }
    // getResourceName yields the full package:type/entry form, so a missing message_edittext is
    // reported with a name ending in id/message_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
