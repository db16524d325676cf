/*
 * Binds one ranking row under a ConstraintLayout root: texts for a rank label, rank value,
 * completion date and time and a user name, an avatar image, and a Barrier. inflate creates the
 * row from its layout and passes the root to bind. bind resolves the seven children in order and
 * returns a binding holding them all, or throws naming the first one it could not find. The fields
 * are final, so a binding stays tied to the view tree it was built from.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

public final class ViewHolderAlbumRankRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ObtaniaTextView rankCompleteDateTextview;

  @NonNull
  public final ObtaniaTextView rankCompleteTimeTextview;

  /**
   * A ConstraintLayout Barrier takes its position from the edge of the views it references; it
   * shows nothing itself but is still a required child here.
   */
  @NonNull
  public final Barrier rankInfoBarrier;

  @NonNull
  public final ObtaniaTextView rankTextview;

  @NonNull
  public final ObtaniaTextView rankValueTextview;

  @NonNull
  public final ObtaniaImageView userAvatarImageView;

  @NonNull
  public final ObtaniaTextView userNameTextView;

  private ViewHolderAlbumRankRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ObtaniaTextView rankCompleteDateTextview,
      @NonNull ObtaniaTextView rankCompleteTimeTextview, @NonNull Barrier rankInfoBarrier,
      @NonNull ObtaniaTextView rankTextview, @NonNull ObtaniaTextView rankValueTextview,
      @NonNull ObtaniaImageView userAvatarImageView, @NonNull ObtaniaTextView userNameTextView) {
    this.rootView = rootView;
    this.rankCompleteDateTextview = rankCompleteDateTextview;
    this.rankCompleteTimeTextview = rankCompleteTimeTextview;
    this.rankInfoBarrier = rankInfoBarrier;
    this.rankTextview = rankTextview;
    this.rankValueTextview = rankValueTextview;
    this.userAvatarImageView = userAvatarImageView;
    this.userNameTextView = userNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAlbumRankRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, but parent still supplies its layout params.
    View root = inflater.inflate(R.layout.view_holder_album_rank_row, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAlbumRankRowBinding bind(@NonNull View rootView) {
    // id holds the current lookup; for example, if both completion texts are found but the barrier
    // is not, the break leaves id at rank_info_barrier and the message names it.
    int id;
    missingId: {
      id = R.id.rank_complete_date_textview;
      ObtaniaTextView rankCompleteDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (rankCompleteDateTextview == null) {
        break missingId;
      }

      id = R.id.rank_complete_time_textview;
      ObtaniaTextView rankCompleteTimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (rankCompleteTimeTextview == null) {
        break missingId;
      }

      id = R.id.rank_info_barrier;
      Barrier rankInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rankInfoBarrier == null) {
        break missingId;
      }

      id = R.id.rank_textview;
      ObtaniaTextView rankTextview = ViewBindings.findChildViewById(rootView, id);
      if (rankTextview == null) {
        break missingId;
      }

      id = R.id.rank_value_textview;
      ObtaniaTextView rankValueTextview = ViewBindings.findChildViewById(rootView, id);
      if (rankValueTextview == null) {
        break missingId;
      }

      // This id and user_name_textView mix snake case with a capital V; resource names are
      // case-sensitive, so the layout ids must match exactly.
      id = R.id.user_avatar_imageView;
      ObtaniaImageView userAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImageView == null) {
        break missingId;
      }

      id = R.id.user_name_textView;
      ObtaniaTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewHolderAlbumRankRowBinding((ConstraintLayout) rootView,
          rankCompleteDateTextview, rankCompleteTimeTextview, rankInfoBarrier, rankTextview,
          rankValueTextview, userAvatarImageView, userNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
