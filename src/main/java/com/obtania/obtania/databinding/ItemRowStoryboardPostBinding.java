/*
 * Binds the storyboard post row layout to typed view references, so a caller can reach each child
 * view of the card without repeated id lookups. A caller either calls inflate, which inflates the
 * row layout and hands the new root to bind, or calls bind directly on a root it already holds.
 * bind looks up each child by id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. When all are found, it passes them to the private
 * constructor, with the root cast to a MaterialCardView. The resulting object holds only final
 * references and has no other state.
 */
package com.obtania.obtania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaExpandableTextView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingRelativeLayout;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;

/**
 * Instances come only from bind, which is also what inflate returns, because the constructor is
 * private and nothing else calls it.
 */
public final class ItemRowStoryboardPostBinding {
  /**
   * Root of the row: getRoot returns this same card, and bind obtains it by casting the view it
   * was given.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ObtaniaImageView commentButton;

  @NonNull
  public final ObtaniaTextView commentCountTextView;

  @NonNull
  public final ObtaniaTextView dividerTextview;

  @NonNull
  public final ObtaniaTextView followButtonTextview;

  /**
   * The Group fields are ConstraintLayout helpers. Changing a Group's visibility applies to each
   * view it references, so a caller can show or hide a whole set of views with one call instead of
   * view by view.
   */
  @NonNull
  public final Group groupBottomShareOptions;

  @NonNull
  public final Group groupObtaniaList;

  @NonNull
  public final Group groupShareOptions;

  @NonNull
  public final Group groupShareOptionsDivider;

  @NonNull
  public final Group groupTopShareOptions;

  /**
   * A Space, so it takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space guidelineView;

  @NonNull
  public final ObtaniaImageView likeAnimationImageview;

  /**
   * A MaterialCheckBox rather than an image, so it carries a checked state of its own that callers
   * can read and set.
   */
  @NonNull
  public final MaterialCheckBox likeButton;

  @NonNull
  public final ObtaniaTextView likeCountTextView;

  /**
   * line2View and lineView are typed as plain View, so any view found under these ids is accepted
   * without a narrower cast.
   */
  @NonNull
  public final View line2View;

  @NonNull
  public final View lineView;

  @NonNull
  public final ConstraintLayout optionsContainer;

  @NonNull
  public final ObtaniaImageView overflowButton;

  @NonNull
  public final ObtaniaTextView postDateTextview;

  @NonNull
  public final ObtaniaExpandableTextView postDescriptionTextview;

  /**
   * A second MaterialCardView nested inside the root card. It is distinct from rootView, which is
   * private and reached only through getRoot.
   */
  @NonNull
  public final MaterialCardView postDisplayCardView;

  @NonNull
  public final SelfSizingRelativeLayout postDisplayContainer;

  @NonNull
  public final ObtaniaImageView postImageView;

  @NonNull
  public final ObtaniaTextView postShowmoreButton;

  /**
   * bind only looks this list up and configures nothing on it, so its contents depend on whatever
   * the caller attaches after binding.
   */
  @NonNull
  public final LinearRecyclerView quiddlistRecyclerview;

  @NonNull
  public final ObtaniaImageView shareChat;

  @NonNull
  public final ObtaniaImageView shareEmail;

  @NonNull
  public final ObtaniaImageView shareFacebook;

  @NonNull
  public final ObtaniaImageView shareInstagram;

  @NonNull
  public final ObtaniaImageView shareOther;

  @NonNull
  public final ObtaniaImageView shareSnapchat;

  @NonNull
  public final ObtaniaImageView shareTwitter;

  @NonNull
  public final ObtaniaImageView userAvatarImageView;

  @NonNull
  public final ObtaniaTextView userNameTextView;

  /**
   * Stores the references exactly as passed and checks nothing itself, so the non-null promise on
   * each field rests on bind having found every view first.
   */
  private ItemRowStoryboardPostBinding(@NonNull MaterialCardView rootView,
      @NonNull ObtaniaImageView commentButton, @NonNull ObtaniaTextView commentCountTextView,
      @NonNull ObtaniaTextView dividerTextview, @NonNull ObtaniaTextView followButtonTextview,
      @NonNull Group groupBottomShareOptions, @NonNull Group groupObtaniaList,
      @NonNull Group groupShareOptions, @NonNull Group groupShareOptionsDivider,
      @NonNull Group groupTopShareOptions, @NonNull Space guidelineView,
      @NonNull ObtaniaImageView likeAnimationImageview, @NonNull MaterialCheckBox likeButton,
      @NonNull ObtaniaTextView likeCountTextView, @NonNull View line2View, @NonNull View lineView,
      @NonNull ConstraintLayout optionsContainer, @NonNull ObtaniaImageView overflowButton,
      @NonNull ObtaniaTextView postDateTextview,
      @NonNull ObtaniaExpandableTextView postDescriptionTextview,
      @NonNull MaterialCardView postDisplayCardView,
      @NonNull SelfSizingRelativeLayout postDisplayContainer, @NonNull ObtaniaImageView postImageView,
      @NonNull ObtaniaTextView postShowmoreButton,
      @NonNull LinearRecyclerView quiddlistRecyclerview, @NonNull ObtaniaImageView shareChat,
      @NonNull ObtaniaImageView shareEmail, @NonNull ObtaniaImageView shareFacebook,
      @NonNull ObtaniaImageView shareInstagram, @NonNull ObtaniaImageView shareOther,
      @NonNull ObtaniaImageView shareSnapchat, @NonNull ObtaniaImageView shareTwitter,
      @NonNull ObtaniaImageView userAvatarImageView, @NonNull ObtaniaTextView userNameTextView) {
    // Assignment order mirrors the parameter list. Adding a field means adding a matching
    // parameter here, a lookup in bind and an argument in bind's constructor call; a final field
    // left unassigned stops the class from compiling.
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.commentCountTextView = commentCountTextView;
    this.dividerTextview = dividerTextview;
    this.followButtonTextview = followButtonTextview;
    this.groupBottomShareOptions = groupBottomShareOptions;
    this.groupObtaniaList = groupObtaniaList;
    this.groupShareOptions = groupShareOptions;
    this.groupShareOptionsDivider = groupShareOptionsDivider;
    this.groupTopShareOptions = groupTopShareOptions;
    this.guidelineView = guidelineView;
    this.likeAnimationImageview = likeAnimationImageview;
    this.likeButton = likeButton;
    this.likeCountTextView = likeCountTextView;
    this.line2View = line2View;
    this.lineView = lineView;
    this.optionsContainer = optionsContainer;
    this.overflowButton = overflowButton;
    this.postDateTextview = postDateTextview;
    this.postDescriptionTextview = postDescriptionTextview;
    this.postDisplayCardView = postDisplayCardView;
    this.postDisplayContainer = postDisplayContainer;
    this.postImageView = postImageView;
    this.postShowmoreButton = postShowmoreButton;
    this.quiddlistRecyclerview = quiddlistRecyclerview;
    this.shareChat = shareChat;
    this.shareEmail = shareEmail;
    this.shareFacebook = shareFacebook;
    this.shareInstagram = shareInstagram;
    this.shareOther = shareOther;
    this.shareSnapchat = shareSnapchat;
    this.shareTwitter = shareTwitter;
    this.userAvatarImageView = userAvatarImageView;
    this.userNameTextView = userNameTextView;
  }

  /**
   * Returns the card the layout was inflated into, or the view that was passed to bind. This is
   * the view a caller places in a parent or list.
   */
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowStoryboardPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but false for attachment, so a non-null parent can supply layout parameters
    // for the root without the inflater adding it; attachment, if requested, is done by hand
    // below. With a null parent, the root gets no parent-derived layout parameters.
    View root = inflater.inflate(R.layout.item_row_storyboard_post, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws a
      // NullPointerException, so a caller asking to attach must also pass a parent.
      parent.addView(root);
    }
    // Binding happens after any attachment, so if a child view is missing, the root has already
    // been added to parent by the time bind throws.
    return bind(root);
  }

  /**
   * Fails with a NullPointerException naming the first absent id. If every lookup succeeds but
   * rootView is not a MaterialCardView, the cast at the end throws a ClassCastException instead.
   */
  @NonNull
  public static ItemRowStoryboardPostBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives all failures one exit: any break jumps past the return straight to
    // the throw below, with id still holding the id of the lookup that failed.
    missingId: {
      id = R.id.comment_button;
      // findChildViewById returns null when no view under rootView has this id. Its generic result
      // is cast to the declared type on assignment, so a view of another class under this id fails
      // with a ClassCastException rather than returning null.
      ObtaniaImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      // Order matters for reporting. For example, if comment_button is found but
      // comment_count_text_view is not, id is left at R.id.comment_count_text_view, and the later
      // views are never searched even if they are also missing.
      id = R.id.comment_count_text_view;
      ObtaniaTextView commentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentCountTextView == null) {
        break missingId;
      }

      id = R.id.divider_textview;
      ObtaniaTextView dividerTextview = ViewBindings.findChildViewById(rootView, id);
      if (dividerTextview == null) {
        break missingId;
      }

      id = R.id.follow_button_textview;
      ObtaniaTextView followButtonTextview = ViewBindings.findChildViewById(rootView, id);
      if (followButtonTextview == null) {
        break missingId;
      }

      id = R.id.group_bottom_share_options;
      Group groupBottomShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (groupBottomShareOptions == null) {
        break missingId;
      }

      id = R.id.group_obtania_list;
      Group groupObtaniaList = ViewBindings.findChildViewById(rootView, id);
      if (groupObtaniaList == null) {
        break missingId;
      }

      id = R.id.group_share_options;
      Group groupShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (groupShareOptions == null) {
        break missingId;
      }

      id = R.id.group_share_options_divider;
      Group groupShareOptionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupShareOptionsDivider == null) {
        break missingId;
      }

      id = R.id.group_top_share_options;
      Group groupTopShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (groupTopShareOptions == null) {
        break missingId;
      }

      id = R.id.guideline_view;
      Space guidelineView = ViewBindings.findChildViewById(rootView, id);
      if (guidelineView == null) {
        break missingId;
      }

      id = R.id.like_animation_imageview;
      ObtaniaImageView likeAnimationImageview = ViewBindings.findChildViewById(rootView, id);
      if (likeAnimationImageview == null) {
        break missingId;
      }

      id = R.id.like_button;
      MaterialCheckBox likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.like_count_text_view;
      ObtaniaTextView likeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.line2_view;
      View line2View = ViewBindings.findChildViewById(rootView, id);
      if (line2View == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.options_container;
      ConstraintLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.overflow_button;
      ObtaniaImageView overflowButton = ViewBindings.findChildViewById(rootView, id);
      if (overflowButton == null) {
        break missingId;
      }

      id = R.id.post_date_textview;
      ObtaniaTextView postDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (postDateTextview == null) {
        break missingId;
      }

      id = R.id.post_description_textview;
      ObtaniaExpandableTextView postDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (postDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.post_display_card_view;
      MaterialCardView postDisplayCardView = ViewBindings.findChildViewById(rootView, id);
      if (postDisplayCardView == null) {
        break missingId;
      }

      id = R.id.post_display_container;
      SelfSizingRelativeLayout postDisplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (postDisplayContainer == null) {
        break missingId;
      }

      id = R.id.post_image_view;
      ObtaniaImageView postImageView = ViewBindings.findChildViewById(rootView, id);
      if (postImageView == null) {
        break missingId;
      }

      id = R.id.post_showmore_button;
      ObtaniaTextView postShowmoreButton = ViewBindings.findChildViewById(rootView, id);
      if (postShowmoreButton == null) {
        break missingId;
      }

      id = R.id.quiddlist_recyclerview;
      LinearRecyclerView quiddlistRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (quiddlistRecyclerview == null) {
        break missingId;
      }

      id = R.id.share_chat;
      ObtaniaImageView shareChat = ViewBindings.findChildViewById(rootView, id);
      if (shareChat == null) {
        break missingId;
      }

      id = R.id.share_email;
      ObtaniaImageView shareEmail = ViewBindings.findChildViewById(rootView, id);
      if (shareEmail == null) {
        break missingId;
      }

      id = R.id.share_facebook;
      ObtaniaImageView shareFacebook = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebook == null) {
        break missingId;
      }

      id = R.id.share_instagram;
      ObtaniaImageView shareInstagram = ViewBindings.findChildViewById(rootView, id);
      if (shareInstagram == null) {
        break missingId;
      }

      id = R.id.share_other;
      ObtaniaImageView shareOther = ViewBindings.findChildViewById(rootView, id);
      if (shareOther == null) {
        break missingId;
      }

      id = R.id.share_snapchat;
      ObtaniaImageView shareSnapchat = ViewBindings.findChildViewById(rootView, id);
      if (shareSnapchat == null) {
        break missingId;
      }

      id = R.id.share_twitter;
      ObtaniaImageView shareTwitter = ViewBindings.findChildViewById(rootView, id);
      if (shareTwitter == null) {
        break missingId;
      }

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

      // Reached only when every lookup above returned non-null; the cast then requires the bound
      // root to be a MaterialCardView, matching the rootView field type.
      return new ItemRowStoryboardPostBinding((MaterialCardView) rootView, commentButton,
          commentCountTextView, dividerTextview, followButtonTextview, groupBottomShareOptions,
          groupObtaniaList, groupShareOptions, groupShareOptionsDivider, groupTopShareOptions,
          guidelineView, likeAnimationImageview, likeButton, likeCountTextView, line2View, lineView,
          optionsContainer, overflowButton, postDateTextview, postDescriptionTextview,
          postDisplayCardView, postDisplayContainer, postImageView, postShowmoreButton,
          quiddlistRecyclerview, shareChat, shareEmail, shareFacebook, shareInstagram, shareOther,
          shareSnapchat, shareTwitter, userAvatarImageView, userNameTextView);
    }
    // getResourceName turns the failed integer id into its full resource name in
    // package:type/entry form, so the message names the layout view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it also propagates out of inflate, and callers need no throws
    // clause for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
