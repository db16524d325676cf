/*
 * Gives typed access to every view of the quiddset details screen, found once under a
 * CoordinatorLayout root, so callers use final fields instead of repeated id searches. The static
 * bind method is the only way to build an instance. It checks each required id in a fixed order
 * and throws, naming the first id it cannot find. Otherwise it hands all the found views to the
 * private constructor. The active reward banner is an included layout, so its found view is passed
 * to ItemActiveRewardBannerBinding.bind and kept as that nested binding rather than as a plain
 * view.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;
import com.obtania.obtania.quiddcore.sources.ui.dualstatematerialbutton.ObtaniaBundleButton;

/**
 * Each public field is final and set once by the constructor, and all are non-null because bind
 * will not build an instance while any of them is absent.
 */
public final class ActivityQuiddsetDetailsBinding {
    /**
     * This is the view passed to bind, cast to CoordinatorLayout. It is the same object as
     * activityRoot, kept privately while activityRoot is the public handle.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding built from the child with id active_reward_cardView, so the banner's own
     * views are reached through this field.
     */
    @NonNull
    public final ItemActiveRewardBannerBinding activeRewardCardView;

    /**
     * Filled from the root itself rather than from a child lookup, so it refers to the whole
     * screen's layout.
     */
    @NonNull
    public final CoordinatorLayout activityRoot;

    @NonNull
    public final Chip addToAlbumChip;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Space bottomSpace;

    @NonNull
    public final ContentLoadingProgressBar bundleLoadingProgressBar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final ContentLoadingProgressBar contentProgressBar;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ConstraintLayout headerConstraintLayout;

    @NonNull
    public final ObtaniaImageView headerImageView;

    @NonNull
    public final ConstraintLayout innerConstraintLayout;

    @NonNull
    public final ObtaniaBundleButton leftButton;

    @NonNull
    public final ObtaniaTextView leftButtonActionTextView;

    @NonNull
    public final ObtaniaTextView leftButtonDescription;

    @NonNull
    public final ObtaniaTextView leftButtonSubDescription;

    @NonNull
    public final ObtaniaBundleButton rightButton;

    @NonNull
    public final ObtaniaTextView rightButtonActionTextView;

    @NonNull
    public final ObtaniaTextView rightButtonDescription;

    @NonNull
    public final ObtaniaTextView rightButtonSubDescription;

    @NonNull
    public final ObtaniaTextView statusTextView;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    @NonNull
    public final ObtaniaTextView titleTextView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ObtaniaTextView toolbarTitleTextView;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null. It only assigns fields and checks nothing itself.
     */
    private ActivityQuiddsetDetailsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ItemActiveRewardBannerBinding activeRewardCardView,
            @NonNull CoordinatorLayout activityRoot, @NonNull Chip addToAlbumChip,
            @NonNull AppBarLayout appBarLayout, @NonNull Space bottomSpace,
            @NonNull ContentLoadingProgressBar bundleLoadingProgressBar,
            @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull ContentLoadingProgressBar contentProgressBar,
            @NonNull FrameLayout fragmentContainer,
            @NonNull ConstraintLayout headerConstraintLayout,
            @NonNull ObtaniaImageView headerImageView,
            @NonNull ConstraintLayout innerConstraintLayout,
            @NonNull ObtaniaBundleButton leftButton,
            @NonNull ObtaniaTextView leftButtonActionTextView,
            @NonNull ObtaniaTextView leftButtonDescription,
            @NonNull ObtaniaTextView leftButtonSubDescription,
            @NonNull ObtaniaBundleButton rightButton,
            @NonNull ObtaniaTextView rightButtonActionTextView,
            @NonNull ObtaniaTextView rightButtonDescription,
            @NonNull ObtaniaTextView rightButtonSubDescription,
            @NonNull ObtaniaTextView statusTextView,
            @NonNull SwipeRefreshLayout swipeContainer,
            @NonNull ObtaniaTextView titleTextView, @NonNull Toolbar toolbar,
            @NonNull ObtaniaTextView toolbarTitleTextView) {
        this.rootView = rootView;
        this.activeRewardCardView = activeRewardCardView;
        this.activityRoot = activityRoot;
        this.addToAlbumChip = addToAlbumChip;
        this.appBarLayout = appBarLayout;
        this.bottomSpace = bottomSpace;
        this.bundleLoadingProgressBar = bundleLoadingProgressBar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.contentProgressBar = contentProgressBar;
        this.fragmentContainer = fragmentContainer;
        this.headerConstraintLayout = headerConstraintLayout;
        this.headerImageView = headerImageView;
        this.innerConstraintLayout = innerConstraintLayout;
        this.leftButton = leftButton;
        this.leftButtonActionTextView = leftButtonActionTextView;
        this.leftButtonDescription = leftButtonDescription;
        this.leftButtonSubDescription = leftButtonSubDescription;
        this.rightButton = rightButton;
        this.rightButtonActionTextView = rightButtonActionTextView;
        this.rightButtonDescription = rightButtonDescription;
        this.rightButtonSubDescription = rightButtonSubDescription;
        this.statusTextView = statusTextView;
        this.swipeContainer = swipeContainer;
        this.titleTextView = titleTextView;
        this.toolbar = toolbar;
        this.toolbarTitleTextView = toolbarTitleTextView;
    }

    /**
     * Resolves each required child of rootView by id. rootView must be a CoordinatorLayout, or the
     * cast further down throws ClassCastException.
     */
    @NonNull
    public static ActivityQuiddsetDetailsBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // lookup just failed, and the error message can name it.
        int id;
        // Every lookup sets id before searching and breaks out of this block on null. Reaching the
        // end of the block means every view was found and the method returns, so the code after
        // the block runs only for a missing view.
        missingId: {
            // Looked up first, so when the banner and a later view are both absent, only
            // active_reward_cardView is reported.
            id = R.id.active_reward_cardView;
            View activeRewardCardView = ViewBindings.findChildViewById(rootView, id);
            if (activeRewardCardView == null) {
                break missingId;
            }
            // Only the included view is passed on here. Whatever the nested binding requires of
            // the banner's own children is handled inside its bind, before any of the remaining
            // lookups here run.
            ItemActiveRewardBannerBinding binding_activeRewardCardView = ItemActiveRewardBannerBinding.bind(activeRewardCardView);

            // The cast comes after the first lookup. If the banner is absent, the method breaks
            // out and throws NullPointerException before this cast is reached. If the banner is
            // found, a root of another type fails here with ClassCastException.
            CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null rather than throwing when no view has the id. Its generic result is
            // assigned to the declared type, so a view of another class under this id fails with
            // ClassCastException.
            id = R.id.add_to_album_chip;
            Chip addToAlbumChip = ViewBindings.findChildViewById(rootView, id);
            if (addToAlbumChip == null) {
                break missingId;
            }

            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.bottom_space;
            Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = R.id.bundle_loading_progress_bar;
            // Two ContentLoadingProgressBar fields come from different ids,
            // bundle_loading_progress_bar and content_progress_bar. Swapping the ids would still
            // compile but would swap which bar each caller drives.
            ContentLoadingProgressBar bundleLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (bundleLoadingProgressBar == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null) {
                break missingId;
            }

            id = R.id.content_progress_bar;
            ContentLoadingProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (contentProgressBar == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.header_constraint_layout;
            ConstraintLayout headerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerConstraintLayout == null) {
                break missingId;
            }

            id = R.id.header_image_view;
            ObtaniaImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
            if (headerImageView == null) {
                break missingId;
            }

            id = R.id.inner_constraint_layout;
            ConstraintLayout innerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerConstraintLayout == null) {
                break missingId;
            }

            // The left and right groups each need four views: the button, its action text, its
            // description and its sub-description. All eight are required, so a layout that drops
            // either side fails to bind.
            id = R.id.left_button;
            ObtaniaBundleButton leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.left_button_action_text_view;
            ObtaniaTextView leftButtonActionTextView = ViewBindings.findChildViewById(rootView, id);
            if (leftButtonActionTextView == null) {
                break missingId;
            }

            id = R.id.left_button_description;
            ObtaniaTextView leftButtonDescription = ViewBindings.findChildViewById(rootView, id);
            if (leftButtonDescription == null) {
                break missingId;
            }

            id = R.id.left_button_sub_description;
            ObtaniaTextView leftButtonSubDescription = ViewBindings.findChildViewById(rootView, id);
            if (leftButtonSubDescription == null) {
                break missingId;
            }

            id = R.id.right_button;
            ObtaniaBundleButton rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.right_button_action_text_view;
            ObtaniaTextView rightButtonActionTextView = ViewBindings.findChildViewById(rootView, id);
            if (rightButtonActionTextView == null) {
                break missingId;
            }

            id = R.id.right_button_description;
            ObtaniaTextView rightButtonDescription = ViewBindings.findChildViewById(rootView, id);
            if (rightButtonDescription == null) {
                break missingId;
            }

            id = R.id.right_button_sub_description;
            ObtaniaTextView rightButtonSubDescription = ViewBindings.findChildViewById(rootView, id);
            if (rightButtonSubDescription == null) {
                break missingId;
            }

            id = R.id.status_text_view;
            ObtaniaTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
            if (statusTextView == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            ObtaniaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title_text_view;
            ObtaniaTextView toolbarTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitleTextView == null) {
                break missingId;
            }

            // The root is passed twice: cast here for rootView, and again through activityRoot, so
            // both fields refer to the same object. Arguments follow the constructor's order, and
            // swapping two same-typed ObtaniaTextView arguments would compile but wire the wrong
            // views.
            return new ActivityQuiddsetDetailsBinding((CoordinatorLayout) rootView, binding_activeRewardCardView,
                    activityRoot, addToAlbumChip, appBarLayout, bottomSpace,
                    bundleLoadingProgressBar, collapsingToolbarLayout, contentProgressBar,
                    fragmentContainer, headerConstraintLayout, headerImageView,
                    innerConstraintLayout, leftButton, leftButtonActionTextView,
                    leftButtonDescription, leftButtonSubDescription, rightButton,
                    rightButtonActionTextView, rightButtonDescription, rightButtonSubDescription,
                    statusTextView, swipeContainer, titleTextView, toolbar,
                    toolbarTitleTextView);
        }
        // Reached only by a break. getResourceName turns the numeric id into its
        // package:type/entry name, so, for example, an absent app bar gives a message ending in
        // id/app_bar_layout.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers are not forced to handle it. It names one id even
        // when several views are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
