/*
 * Binds the profile screen layout under a CoordinatorLayout root. bind looks up each required view
 * by id in a fixed order and wraps five included layouts in nested binding objects (one
 * WalletItemBinding, three ProfileStatsItemBinding, one UserStatisticsBinding). It hands the
 * results to a private constructor that fills public final fields. getRoot returns the root, which
 * is also exposed as activityRoot. The first id that cannot be found stops bind with a
 * NullPointerException naming it, so a caller never receives a binding with some views absent.
 */
package com.obtania.obtania.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obtania.obtania.R;
import com.obtania.obtania.quiddcore.sources.ui.BaseMaterialButton;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView;
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView;

/**
 * Field values never change after construction, and holders may read any field without null
 * checks, since bind constructs the object only once all 26 child lookups have succeeded.
 */
public final class FragmentProfileBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView: bind sets both from the one root view, so the two
   * references are interchangeable.
   */
  @NonNull
  public final CoordinatorLayout activityRoot;

  @NonNull
  public final ObtaniaImageView addImageView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ObtaniaTextView bioLabel;

  /**
   * A nested binding for an included layout; its inner views are reached through it rather than
   * being looked up again here.
   */
  @NonNull
  public final WalletItemBinding cashWallet;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Declared as plain View, so nothing beyond View methods is available here without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  @NonNull
  public final AppCompatTextView joinedOnChip;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final BaseMaterialButton mainActionButton;

  @NonNull
  public final BaseMaterialButton messageActionButton;

  @NonNull
  public final AppCompatTextView nftCollectorChip;

  /**
   * Three fields share ProfileStatsItemBinding, one per included stats row, and each wraps a
   * different included view chosen by id in bind.
   */
  @NonNull
  public final ProfileStatsItemBinding profileStatsItems;

  @NonNull
  public final ProfileStatsItemBinding profileStatsPrints;

  @NonNull
  public final ProfileStatsItemBinding profileStatsSets;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ObtaniaTextView storeLabel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NestedScrollView tabNestedScroll;

  @NonNull
  public final BaseMaterialButton tradeActionButton;

  @NonNull
  public final ObtaniaImageView userAvatarImageView;

  @NonNull
  public final ObtaniaTextView userBioTextView;

  @NonNull
  public final ObtaniaTextView userNameTextView;

  @NonNull
  public final UserStatisticsBinding userStatistics;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ObtaniaTextView walletsLabel;

  /**
   * Parameters are positional and many repeat a type (three BaseMaterialButton, three
   * ProfileStatsItemBinding, five ObtaniaTextView, two View, two AppCompatTextView, two
   * ObtaniaImageView), so an argument swapped in the call from bind still compiles; keep both
   * lists in the same order.
   */
  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout activityRoot, @NonNull ObtaniaImageView addImageView,
      @NonNull AppBarLayout appBarLayout, @NonNull ObtaniaTextView bioLabel,
      @NonNull WalletItemBinding cashWallet,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull View divider,
      @NonNull ConstraintLayout headerConstraintLayout, @NonNull AppCompatTextView joinedOnChip,
      @NonNull LinearLayout linearLayout, @NonNull BaseMaterialButton mainActionButton,
      @NonNull BaseMaterialButton messageActionButton, @NonNull AppCompatTextView nftCollectorChip,
      @NonNull ProfileStatsItemBinding profileStatsItems,
      @NonNull ProfileStatsItemBinding profileStatsPrints,
      @NonNull ProfileStatsItemBinding profileStatsSets, @NonNull View shadowView,
      @NonNull ObtaniaTextView storeLabel, @NonNull TabLayout tabLayout,
      @NonNull NestedScrollView tabNestedScroll, @NonNull BaseMaterialButton tradeActionButton,
      @NonNull ObtaniaImageView userAvatarImageView, @NonNull ObtaniaTextView userBioTextView,
      @NonNull ObtaniaTextView userNameTextView, @NonNull UserStatisticsBinding userStatistics,
      @NonNull ViewPager2 viewPager, @NonNull ObtaniaTextView walletsLabel) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.addImageView = addImageView;
    this.appBarLayout = appBarLayout;
    this.bioLabel = bioLabel;
    this.cashWallet = cashWallet;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.divider = divider;
    this.headerConstraintLayout = headerConstraintLayout;
    this.joinedOnChip = joinedOnChip;
    this.linearLayout = linearLayout;
    this.mainActionButton = mainActionButton;
    this.messageActionButton = messageActionButton;
    this.nftCollectorChip = nftCollectorChip;
    this.profileStatsItems = profileStatsItems;
    this.profileStatsPrints = profileStatsPrints;
    this.profileStatsSets = profileStatsSets;
    this.shadowView = shadowView;
    this.storeLabel = storeLabel;
    this.tabLayout = tabLayout;
    this.tabNestedScroll = tabNestedScroll;
    this.tradeActionButton = tradeActionButton;
    this.userAvatarImageView = userAvatarImageView;
    this.userBioTextView = userBioTextView;
    this.userNameTextView = userNameTextView;
    this.userStatistics = userStatistics;
    this.viewPager = viewPager;
    this.walletsLabel = walletsLabel;
  }

  /**
   * Returns the CoordinatorLayout that bind was given, the identical object also held in
   * activityRoot.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass the already inflated root of this profile layout; bind neither inflates nor
   * attaches anything and only resolves views already present.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when a required view is missing.
    int id;
    // id is reassigned before every lookup, so after a break it holds the first id, in the order
    // below, whose view was not found.
    missingId: {
      // activityRoot is taken directly from the root by a cast, with no lookup, so it can never be
      // reported missing; a root that is not a CoordinatorLayout fails here with a
      // ClassCastException before any lookup runs.
      CoordinatorLayout activityRoot = (CoordinatorLayout) rootView;

      id = R.id.add_image_view;
      ObtaniaImageView addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bio_label;
      ObtaniaTextView bioLabel = ViewBindings.findChildViewById(rootView, id);
      if (bioLabel == null) {
        break missingId;
      }

      id = R.id.cash_wallet;
      // Included layouts are fetched as plain View and passed to their binding class's bind, and
      // that nested bind runs at this point, before any later lookup in this method.
      View cashWallet = ViewBindings.findChildViewById(rootView, id);
      if (cashWallet == null) {
        break missingId;
      }
      WalletItemBinding binding_cashWallet = WalletItemBinding.bind(cashWallet);

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed lookups make a view that has the right id but another class fail with a
      // ClassCastException at the assignment, whereas here any View carrying this id matches.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header_constraint_layout;
      ConstraintLayout headerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.joined_on_chip;
      AppCompatTextView joinedOnChip = ViewBindings.findChildViewById(rootView, id);
      if (joinedOnChip == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.main_action_button;
      BaseMaterialButton mainActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mainActionButton == null) {
        break missingId;
      }

      id = R.id.message_action_button;
      BaseMaterialButton messageActionButton = ViewBindings.findChildViewById(rootView, id);
      if (messageActionButton == null) {
        break missingId;
      }

      id = R.id.nft_collector_chip;
      AppCompatTextView nftCollectorChip = ViewBindings.findChildViewById(rootView, id);
      if (nftCollectorChip == null) {
        break missingId;
      }

      // The three stats rows are distinct included views with distinct ids, each bound to its own
      // ProfileStatsItemBinding; swapping two ids here would silently swap the rows that the
      // fields refer to.
      id = R.id.profile_stats_items;
      View profileStatsItems = ViewBindings.findChildViewById(rootView, id);
      if (profileStatsItems == null) {
        break missingId;
      }
      ProfileStatsItemBinding binding_profileStatsItems = ProfileStatsItemBinding.bind(profileStatsItems);

      id = R.id.profile_stats_prints;
      View profileStatsPrints = ViewBindings.findChildViewById(rootView, id);
      if (profileStatsPrints == null) {
        break missingId;
      }
      ProfileStatsItemBinding binding_profileStatsPrints = ProfileStatsItemBinding.bind(profileStatsPrints);

      id = R.id.profile_stats_sets;
      View profileStatsSets = ViewBindings.findChildViewById(rootView, id);
      if (profileStatsSets == null) {
        break missingId;
      }
      ProfileStatsItemBinding binding_profileStatsSets = ProfileStatsItemBinding.bind(profileStatsSets);

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.store_label;
      ObtaniaTextView storeLabel = ViewBindings.findChildViewById(rootView, id);
      if (storeLabel == null) {
        break missingId;
      }

      // tab_layout and view_pager are also used by the picker binding, but each binding searches
      // only under its own root, so the same id resolves to different views there.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_nested_Scroll;
      NestedScrollView tabNestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabNestedScroll == null) {
        break missingId;
      }

      id = R.id.trade_action_button;
      BaseMaterialButton tradeActionButton = ViewBindings.findChildViewById(rootView, id);
      if (tradeActionButton == null) {
        break missingId;
      }

      id = R.id.user_avatar_image_view;
      ObtaniaImageView userAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImageView == null) {
        break missingId;
      }

      id = R.id.user_bio_text_view;
      ObtaniaTextView userBioTextView = ViewBindings.findChildViewById(rootView, id);
      if (userBioTextView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      ObtaniaTextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.user_statistics;
      View userStatistics = ViewBindings.findChildViewById(rootView, id);
      if (userStatistics == null) {
        break missingId;
      }
      UserStatisticsBinding binding_userStatistics = UserStatisticsBinding.bind(userStatistics);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wallets_label;
      ObtaniaTextView walletsLabel = ViewBindings.findChildViewById(rootView, id);
      if (walletsLabel == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object as activityRoot, so the
      // earlier cast has already ensured that this one succeeds.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, activityRoot, addImageView,
          appBarLayout, bioLabel, binding_cashWallet, collapsingToolbarLayout, divider,
          headerConstraintLayout, joinedOnChip, linearLayout, mainActionButton, messageActionButton,
          nftCollectorChip, binding_profileStatsItems, binding_profileStatsPrints,
          binding_profileStatsSets, shadowView, storeLabel, tabLayout, tabNestedScroll,
          tradeActionButton, userAvatarImageView, userBioTextView, userNameTextView,
          binding_userStatistics, viewPager, walletsLabel);
    }
    // The name comes from the id whose lookup failed, for example one ending in id/wallets_label
    // when only the last view is absent, and the exception takes the place of any partial result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
