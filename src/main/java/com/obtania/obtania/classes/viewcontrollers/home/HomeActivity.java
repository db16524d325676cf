package com.obtania.obtania.classes.viewcontrollers.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel;
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel;
import com.obtania.obtania.classes.components.viewmodels.OfferViewModel;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.quiddcore.DialogQueue;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering.UserSwappableActivityInterface;
import com.obtania.obtania.coppa.CoppaBirthdayPickerActivity;
import com.obtania.obtania.coppa.ObtaniaCoppaManager;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.branch.BranchManager;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.databinding.ActivityHomeBinding;
import com.obtania.obtania.databinding.ItemTabBarButtonBinding;
import com.obtania.obtania.models.data.CoppaRestrictionsResults;
import com.obtania.obtania.models.data.LocalUserProfileResults;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.models.realm.Badge;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.badcallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.notifications.ObtaniaAmazonSNSManager;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.PageButtonsComponent;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.utils.DeepLinker;
import com.obtania.obtania.ui.extensions.AppPrefsExtKt;

import io.realm.RealmResults;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Stack;

public class HomeActivity extends ObtaniaBaseRefreshActivity implements
		UserSwappableActivityInterface {

	HomeFragment fragment = null;

	ActivityHomeBinding binding;

	/**
	 * The fragment class for each back stack id. The classes are looked up by name, so the home pages and
	 * back stack entries whose fragments are not in the build stay out: Home opens on the pages that are.
	 */
	private static final EnumMap<FragmentBackStackIds, String> backStackFragmentClassNames = new EnumMap<>(FragmentBackStackIds.class);
	static {
		String viewControllers = "com.obtania.obtania.classes.viewcontrollers.";
		backStackFragmentClassNames.put(FragmentBackStackIds.HashtagFeed, viewControllers + "feed.HashtagFeedFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.LocalUserProfile, viewControllers + "users.profile.LocalUserProfileFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.RemoteUserProfile, viewControllers + "users.profile.RemoteUserProfileFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.FindFriends, viewControllers + "users.friends.FindFriendsFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ChatList, viewControllers + "users.messages.chat.ChatListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.PickAFriend, viewControllers + "users.messages.pickafriend.PickAFriendFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.FriendList, viewControllers + "users.friends.friendslist.FriendListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.CoinList, viewControllers + "users.coins.CoinListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ObtaniaListSortAndFilter, viewControllers + "collection.sortingandfiltering.ObtaniaListSortAndFilterFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.EditBlurb, viewControllers + "users.profile.EditBlurbFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.Settings, viewControllers + "settings.SettingsFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.NotificationsList, viewControllers + "settings.NotificationsListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.History, viewControllers + "settings.history.HistoryFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.Tips, viewControllers + "settings.TipsFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.Chat, viewControllers + "users.messages.chat.ChatFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.InviteFriend, viewControllers + "users.friends.InviteFriendFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.Contacts, viewControllers + "users.friends.ContactsFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.HomeCollection, viewControllers + "collection.homecollection.appraisal.HomeCollectionFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.Explore, viewControllers + "explore.ExploreFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.BlockedUserList, viewControllers + "users.blockedusers.BlockedUserListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.FeedList, viewControllers + "feed.FeedListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ChannelManager, viewControllers + "collection.channelmanager.ChannelManagerFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.GlobalSearch, viewControllers + "explore.globalsearch.GlobalSearchFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.HomeFeed, viewControllers + "feed.ListingsTabbedHomeFeedFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ShelfieViewer, viewControllers + "users.profile.ShelfieViewerFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ProductDetails, viewControllers + "quidds.productdetails.ProductDetailsFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ProductTimeline, viewControllers + "quidds.producttimeline.ProductTimelineFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ObtaniaProductList, viewControllers + "quidds.seemore.ObtaniaProductListFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.Storyboards, viewControllers + "feed.StoryboardsTabbedHomeFeedFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.CollectionTabbedHomeFragment, viewControllers + "collection.homecollection.CollectionTabbedHomeFragment");
		backStackFragmentClassNames.put(FragmentBackStackIds.ProfileStoryboards, viewControllers + "users.profile.ProfileStoryboardsFragment");
		// The older home trades tab (older package; nothing in the main version pushes it).
		backStackFragmentClassNames.put(FragmentBackStackIds.HomeTradeMultiPage, "com.obtania.obtania.Classes.ViewControllers.Trades.HomeTradeMultiPageFragment");
	}

	@Override
	protected Fragment getFragmentForActivity() {
		HomePage currentHomePage = AppPrefsExtKt.retrieveCurrentHomePage(AppPrefs.getInstance());
		// The current page comes from AppPrefs rather than a field, so it survives across activity
		// restarts. A page with no stack, such as None, ends in the exception below.
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal());
		if (currentPageFragmentInfoStack == null || currentPageFragmentInfoStack.size() == 0) {
			throw new RuntimeException("HOW!? Explain yourself! Do not let this happen.");
		}

		FragmentInfo fragmentInfo = currentPageFragmentInfoStack.peek();
		// The fragment class is chosen by the "KEY_FRAGMENT_BACK_STACK_ID" stored in the launch
		// bundle. A missing key gives -1, which makes getBackStackHomeFragmentForActivity throw.
		BackStackHomeFragment newFragment = getBackStackHomeFragmentForActivity(fragmentInfo.bundle.getInt("KEY_FRAGMENT_BACK_STACK_ID", -1));
		newFragment.setArguments(fragmentInfo.bundle);
		// This restores the view and instance state that saveCurrentFragmentState captured when
		// the user left this entry. Freshly pushed entries have a null savedState.
		newFragment.setInitialSavedState(fragmentInfo.savedState);
		return newFragment;
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		saveBackStacks(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * This is necessary instead of a simple static get because we want to preserve each backstack until the corresponding button
	 * on the BottomBar is pressed.  So to do that, we are storing all of the bundles, then selectively showing whichever bundle is needed.
	 */
	class FragmentInfo {
		Bundle bundle;
		Fragment.SavedState savedState;

		FragmentInfo() {}

		FragmentInfo(Bundle bundle) {
			this.bundle = bundle;
		}

		@SuppressWarnings("ConstantConditions")
		void saveToBundle(Bundle outState, String prefix) {
			// get a pointer to the Bundle and put the savedState
			bundle.putParcelable("Fragment.SavedState", savedState);
			outState.putBundle(prefix + "bundle", bundle);
		}

		@SuppressWarnings("ConstantConditions")
		void setFromRestoreBundle(Bundle _restoredBundle) {
			this.bundle = _restoredBundle;
			// extract the savedState and remove it from the arguments Bundle.
			savedState = bundle.getParcelable("Fragment.SavedState");
			// The key is removed so that the bundle later passed to setArguments holds only the
			// launch arguments, without the nested saved state.
			bundle.remove("Fragment.SavedState");
		}
	}

	/** This is the stack for the current page of the BottomBar */
	Stack<FragmentInfo> currentPageFragmentInfoStack;

	/** These are all the stacks matching up with their buttons */
	SparseArray<Stack<FragmentInfo>> pageFragmentInfoStacks = new SparseArray<>();

	private boolean delayPop = false;

	public static void startMe(Context context, Bundle bundle) {
		Intent intent = getIntent(context, bundle);
		startMe(context, intent);
	}

	public static Intent getIntent(Context context, Bundle bundle) {
		Intent intent = new Intent(context, HomeActivity.class);
		// CLEAR_TASK together with NEW_TASK starts this activity as the only one in a fresh task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The bundle may carry a deep link for the HomeActivity to open
		if (bundle == null) {
			return intent;
		}

		// A missing link parses from "" to a non-null Uri, so setData is called even when the
		// bundle carries no link.
		String dataMaybe = bundle.getString("DEEP_LINK_TAG", "");
		Uri data = Uri.parse(dataMaybe);
		if (data != null) {
			intent.setData(data);
		}
		return intent;
	}

	boolean quitConfirmed;

	/**
	 * The pages of the tab bar, in its order. Each has the back stack id of its root fragment, the tab's icon,
	 * title and color, and the analytics name of the tab.
	 */
	public enum HomePage {
		None,
		Feed(FragmentBackStackIds.Storyboards, R.drawable.home_tab_feed, R.string.Storyboards, R.color.barColorStoryboards, NavigationAttributeAnalytics.TabName.Storyboards),
		Explore(FragmentBackStackIds.Explore, R.drawable.home_tab_explore, R.string.Shop, R.color.barColorExplore, NavigationAttributeAnalytics.TabName.Shop),
		MarketPlace(FragmentBackStackIds.HomeFeed, R.drawable.home_tab_marketplace, R.string.For_Sale, R.color.barColorListing, NavigationAttributeAnalytics.TabName.Feed),
		Collection(FragmentBackStackIds.CollectionTabbedHomeFragment, R.drawable.home_tab_collection, R.string.My_Collection, R.color.barColorCollection, NavigationAttributeAnalytics.TabName.Collection),
		Profile(FragmentBackStackIds.LocalUserProfile, R.drawable.home_tab_profile, R.string.profile_screen_title, R.color.barColorProfile, NavigationAttributeAnalytics.TabName.Profile);

		final FragmentBackStackIds rootBackStackId;
		@SuppressWarnings("MismatchedReadAndWriteOfArray")
		final int homeAsUpIndicatorResId;
		final int titleResId;
		@SuppressWarnings("MismatchedReadAndWriteOfArray")
		final int actionBarColorResId;
		final NavigationAttributeAnalytics.TabName tabName;

		HomePage() {
			// None has no up indicator (0), which setHomeAsUpIndicatorForCurrentHomePage treats as
			// "bail", and it uses the plain toolbar color.
			this(null, 0, 0, R.color.darkBackgroundColor, null);
		}

		HomePage(FragmentBackStackIds rootBackStackId, int homeAsUpIndicatorResId, int titleResId, int actionBarColorResId, NavigationAttributeAnalytics.TabName tabName) {
			this.rootBackStackId = rootBackStackId;
			this.homeAsUpIndicatorResId = homeAsUpIndicatorResId;
			this.titleResId = titleResId;
			this.actionBarColorResId = actionBarColorResId;
			this.tabName = tabName;
		}

		@SuppressWarnings("UnusedDeclaration")
		public static HomePage DefaultPagePostSignIn() {
			return Feed;
		}

		public static HomePage DefaultPagePostOnboarding() {
			return Explore;
		}

		public static int getColorForHomePage(HomePage screen) {
			int colorAttr = screen.actionBarColorResId;
			return ResourceManager.getResourceColor(colorAttr);
		}

		/**
		 * The launch bundle of the page's root fragment.
		 */
		Bundle getRootLaunchBundle() {
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", rootBackStackId.ordinal());
			if (this == Profile) {
				bundle.putInt("KEY_ACTION_BAR_COLOR", getColorForHomePage(this));
				bundle.putInt("KEY_USER_ID", AppPrefs.getLocalUserId());
			}
			return bundle;
		}

		/**
		 * A page is in the build when its root fragment is.
		 */
		boolean isInBuild() {
			return rootBackStackId != null && getBackStackFragmentClass(rootBackStackId.ordinal()) != null;
		}
	}

	@Override
	protected int getLayoutForActivity() {
		return R.layout.activity_home;
	}

	@Override
	protected int getStartupMode() {
		return 4;
	}

	@Override
	public void swapDirections() {

	}

	private void restoreBackStacks(@NonNull Bundle savedInstanceState) {
		// Restore the back stack of each page
		for (HomePage homePage : HomePage.values()) {
			Stack<FragmentInfo> fragmentInfos = pageFragmentInfoStacks.get(homePage.ordinal());
			// Only pages that already have a root stack from onCreate are restored, so None never
			// gets a stack. Each stack is replaced wholesale, even when no entries were saved for
			// it, which leaves that page with an empty stack.
			if (fragmentInfos != null) {
				pageFragmentInfoStacks.put(homePage.ordinal(), restoreFragmentBackStack(savedInstanceState, homePage.toString() + "-"));
			}
		}

		HomePage currentHomePage = AppPrefsExtKt.retrieveCurrentHomePage(AppPrefs.getInstance());
		// If the current page has no stack, a detached empty Stack is used. Nothing pushed to it
		// reaches pageFragmentInfoStacks, and getFragmentForActivity will throw on it.
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal(), new Stack<FragmentInfo>());
	}

	private Stack<FragmentInfo> restoreFragmentBackStack(@NonNull Bundle savedInstanceState, String key) {
		Stack<FragmentInfo> stack = new Stack<>();
		// The loop stops at the first missing index, so a gap in the saved keys drops every entry
		// above it. The order pushed here matches the bottom-to-top order in which saveBackStack
		// wrote them.
		for (int index = 0; index < Integer.MAX_VALUE; index++) {
			// The key is the page prefix, the index, then "_bundle", which matches saveToBundle's
			// prefix plus "bundle". For example, the third Explore entry is stored under
			// "Explore-2_bundle".
			Bundle restoredBundle = savedInstanceState.getBundle(key + index + "_bundle");
			if (restoredBundle == null) {
				break;
			}
			FragmentInfo fragmentInfo = new FragmentInfo();
			fragmentInfo.setFromRestoreBundle(restoredBundle);
			stack.add(fragmentInfo);
		}
		return stack;
	}

	private void saveBackStacks(@NonNull Bundle outState) {
		// Save the back stack of each page
		for (HomePage homePage : HomePage.values()) {
			Stack<FragmentInfo> fragmentInfos = pageFragmentInfoStacks.get(homePage.ordinal());
			if (fragmentInfos != null) {
				saveBackStack(outState, fragmentInfos, homePage.toString() + "-");
			}
		}
	}

	private void saveBackStack(@NonNull Bundle outState, Stack<FragmentInfo> fragmentInfos, String key) {
		int index = 0;
		for (FragmentInfo fragmentInfo : fragmentInfos) {
			// Stack iterates from bottom to top, so index 0 is always the root fragment.
			// restoreFragmentBackStack depends on this ordering.
			fragmentInfo.saveToBundle(outState, key + index + "_");
			index++;
		}
	}

	/**
	 * The fragment class of a back stack id, or null when the id is unknown or its fragment is not in the build.
	 */
	@SuppressWarnings("unchecked")
	static @Nullable Class<? extends BackStackHomeFragment> getBackStackFragmentClass(int id) {
		if (id < 0 || id >= FragmentBackStackIds.values().length) {
			return null;
		}
		String className = backStackFragmentClassNames.get(FragmentBackStackIds.values()[id]);
		if (className == null) {
			return null;
		}
		try {
			return (Class<? extends BackStackHomeFragment>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * Maps a back stack id (a FragmentBackStackIds ordinal) to a new instance of the matching fragment, so that
	 * every back stack can be restored. If one of your fragments is not here, add it to backStackFragmentClassNames!
	 *
	 * NOTE:  Getting a fragment whose id is not in that map, or not in the build, throws.
	 *
	 * @param id the back stack id stored in the fragment's launch bundle.
	 */
	private BackStackHomeFragment getBackStackHomeFragmentForActivity(int id) {
		Class<? extends BackStackHomeFragment> fragmentClass = getBackStackFragmentClass(id);
		if (fragmentClass == null) {
			throw new RuntimeException("Trying to instantiate an unknown FragmentBackStackId");
		}
		try {
			return fragmentClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Trying to instantiate an unknown FragmentBackStackId", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Create the root of each page's back stack; restoreBackStacks() replaces them if there is saved state.
		// Only the pages whose fragments are in the build get one.
		for (HomePage homePage : HomePage.values()) {
			if (homePage.isInBuild()) {
				Stack<FragmentInfo> rootFragmentInfos = new Stack<>();
				rootFragmentInfos.push(new FragmentInfo(homePage.getRootLaunchBundle()));
				pageFragmentInfoStacks.put(homePage.ordinal(), rootFragmentInfos);
			}
		}

		// The stored page may be one that is not in the build: open on the first page that is.
		AppPrefs appPrefs = AppPrefs.getInstance();
		if (pageFragmentInfoStacks.get(AppPrefsExtKt.retrieveCurrentHomePage(appPrefs).ordinal()) == null && pageFragmentInfoStacks.size() > 0) {
			AppPrefsExtKt.storeCurrentHomePage(appPrefs, HomePage.values()[pageFragmentInfoStacks.keyAt(0)]);
		}

		if (savedInstanceState != null) {
			restoreBackStacks(savedInstanceState);
		}

		// Each page's root stack is built, and any saved stacks are restored, before
		// super.onCreate(), because the base class asks getFragmentForActivity() for the first
		// fragment during that call, and that method throws if the current page's stack is missing
		// or empty.
		super.onCreate(savedInstanceState);
		binding = ActivityHomeBinding.bind(getRootViewGroup());

		if (!NetworkManager.Companion.getInstance().isNetworkOnline()) {
			showOfflineErrorDialog();
		}

		localUser = AppPrefsDataExtKt.getLocalUser(appPrefs);
		if (localUser != null) {
			BranchManager.getDefaultBranch().setIdentity(Integer.toString(localUser.identifier));
		}

		toolbarComponent = new ToolbarComponent(this, getToolbarColor());
		addComponent(AppComponentId.Toolbar, toolbarComponent);
		toolbarComponent.setToolbarWrapper(binding.toolbarWrapper.toolbarWrapper);
		titleTextView = binding.toolbarWrapper.toolbarTitleTextView;
		pageButtons = binding.toolbarWrapper.pageButtonContainer.pageButtonContainer;

		setUpTabBarButton(binding.tabBar1, R.id.tab_bar_1, HomePage.Feed);
		setUpTabBarButton(binding.tabBar2, R.id.tab_bar_2, HomePage.Explore);
		setUpTabBarButton(binding.tabBar3, R.id.tab_bar_3, HomePage.MarketPlace);
		setUpTabBarButton(binding.tabBar4, R.id.tab_bar_4, HomePage.Collection);
		setUpTabBarButton(binding.tabBar5, R.id.tab_bar_5, HomePage.Profile);
		ObtaniaApplication.getApplicationViewModel(BadgeViewModel.class).getBadgeLiveData().observe(this, this::updateTabBadges);

		HomePage startPage = AppPrefsExtKt.retrieveCurrentHomePage(appPrefs);
		// With None as the old page, no tab is unselected. Only the starting page's tab is
		// highlighted.
		setTabBarIcons(HomePage.None, startPage);
		AnalyticsLibraryManager.INSTANCE.setMostRecentHomeActivityTab(startPage.tabName);

		ObtaniaAmazonSNSManager.init();
		setHomeAsUpIndicatorForCurrentHomePage();
		updateComponents();

		// DialogQueue shows nothing until Home has received the listing summary and the pending offer: fetch both.
		// Any answer, a failed fetch too, counts as received; an offer that comes back is queued.
		ObtaniaApplication.getApplicationViewModel(ApplicationViewModel.class).beginHomeActivityWork();
		ObtaniaApplication.getApplicationViewModel(OfferViewModel.class).getOfferLiveData().observe(this, offer -> {
			if (offer.getStatus() != Enums.ObtaniaResourceStatus.SUCCESS && offer.getStatus() != Enums.ObtaniaResourceStatus.ERROR) return;
			DialogQueue.INSTANCE.setHasReceivedInitialOffer(true);
			if (offer.getData() != null) DialogQueue.INSTANCE.addToFront(offer.getData());
		});
	}

	/**
	 * A tab whose page is not in the build is hidden.
	 */
	private void setUpTabBarButton(ItemTabBarButtonBinding tabBarButton, int tabBarButtonId, HomePage homePage) {
		View tabBarButtonView = findViewById(tabBarButtonId);
		tabBarButtonView.setVisibility(homePage.isInBuild() ? View.VISIBLE : View.GONE);
		tabBarButtonView.setOnClickListener((View view) -> showPage(homePage));
		tabBarButton.iconImageview.setImageResource(homePage.homeAsUpIndicatorResId);
		tabBarButton.titleTextview.setText(homePage.titleResId);
		tabBarButton.badgeTextview.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows each tab's count on its badge, as the older updateHomeTabBadges/updateProfileTabBadges did: the chats,
	 * friend requests and trade chats (ids 0 to 2) open from the profile page, the items to place from the collection.
	 */
	private void updateTabBadges(RealmResults<Badge> badges) {
		if (!badges.isValid()) return;
		int profileCount = 0;
		int collectionCount = 0;
		for (Badge badge : badges) {
			if (badge.getIdentifier() == Badge.Type.Album_Pending_placement.getIdentifier()) collectionCount += badge.getNotificationCount();
			else if (badge.getIdentifier() <= Badge.Type.Trade_Chat.getIdentifier()) profileCount += badge.getNotificationCount();
		}
		showTabBadge(HomePage.Profile, profileCount);
		showTabBadge(HomePage.Collection, collectionCount);
	}

	private void showTabBadge(HomePage homePage, int count) {
		TextView textView = getTabBarButton(homePage).badgeTextview;
		// INVISIBLE rather than GONE keeps the tab's layout fixed when the count drops to zero.
		textView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		textView.setText(String.valueOf(count));
	}

	private ItemTabBarButtonBinding getTabBarButton(HomePage homePage) {
		switch (homePage) {
			case Feed: return binding.tabBar1;
			case Explore: return binding.tabBar2;
			case MarketPlace: return binding.tabBar3;
			case Collection: return binding.tabBar4;
			case Profile: return binding.tabBar5;
			default: return null;
		}
	}

	/**
	 * The Page buttons resource that overrides whatever the title would be and handles the Page buttons itself.
	 */
	RadioGroup pageButtons;

	WeakReference<PageButtonsComponent> pageButtonsComponentWeakReference;

	ToolbarComponent toolbarComponent;
	TextView titleTextView;
	User localUser;

	public void reloadTitle() {
		if (titleTextView == null) {
			return;
		}

		boolean hasPageButtons = (pageButtonsComponentWeakReference != null && pageButtonsComponentWeakReference.get() != null);
		titleTextView.setVisibility((!hasPageButtons) ? View.VISIBLE : View.GONE);
		titleTextView.setOnClickListener((View v) -> {
			Fragment fragmentProbablyNotYetRemoved = getCurrentFragment();
			if (fragmentProbablyNotYetRemoved instanceof BackStackHomeFragment) {
				((BackStackHomeFragment) fragmentProbablyNotYetRemoved).onTitleClick(v);
			}
		});

		Fragment fragmentProbablyNotYetRemoved = getCurrentFragment();
		if (fragmentProbablyNotYetRemoved instanceof BackStackHomeFragment) {
			toolbarComponent.setTitle(((BackStackHomeFragment) fragmentProbablyNotYetRemoved).getScreenTitle());
		}
	}

	public void setPageButtonsComponent(PageButtonsComponent component) {
		pageButtonsComponentWeakReference = new WeakReference<>(component);
		if (component == null) {
			titleTextView.setVisibility(View.VISIBLE);
			pageButtons.setVisibility(View.GONE);
		} else {
			component.setRadioGroup(pageButtons);
			titleTextView.setVisibility(View.GONE);
			pageButtons.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the whole toolbar again when it has been scrolled away.
	 */
	public void expandToolbar() {
		if (binding != null) {
			binding.toolbarWrapper.toolbarWrapper.setExpanded(true);
		}
	}

	Menu menu;
	public Menu getMenu() {
		return menu;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile_fragments, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (fragment != null) {
			fragment.setMenuItemsVisibility(menu, true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			clearFragmentBackStack();
			return true;
		}
		return fragment != null && fragment.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pop requested through setDelayPop is deferred to here, running at most once per
		// request.
		if (delayPop) {
			popFragmentFromFragmentBackStack();
			delayPop = false;
		}
		updateComponents();
		ObtaniaCoppaManager.ReferenceCurrentActivity(this);
		// Refresh the unread counts shown in the badges.
		ObtaniaApplication.getApplicationViewModel(BadgeViewModel.class).refreshHomeActivityBadges();

		final Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// The deep link is read from the intent on every resume. coppaInitialCheck clears it after
		// handling, so the same link is not handled twice.
		coppaInitialCheck(intent.getData());
	}

	@Override
	public int getToolbarColor() {
		if (fragment != null) {
			return fragment.getActionBarColor();
		}
		return HomePage.getColorForHomePage(AppPrefsExtKt.retrieveCurrentHomePage(AppPrefs.getInstance()));
	}

	@Override
	public void onRefresh() {
		if (fragment == null) {
			setRefreshing(false);
			return;
		}
		fragment.onRefresh();
	}

	@Override
	protected int[] getSwipeRefreshColorSchemeColors() {
		return fragment == null ? null : fragment.getSwipeRefreshColorSchemeColors();
	}

	@Override
	protected int[] getSwipeRefreshColorSchemeResources() {
		return fragment == null ? null : fragment.getSwipeRefreshColorSchemeResources();
	}

	public void showPage(HomePage screen) {
		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage oldScreen = AppPrefsExtKt.retrieveCurrentHomePage(appPrefs);
		// Tapping the tab of the page already shown triggers a refresh of the current fragment
		// instead of switching pages.
		if (oldScreen == screen) {
			setRefreshing(true);//Visual update
			onRefresh();
			return;
		}
		// A page whose fragment is not in the build is not shown.
		if (pageFragmentInfoStacks.get(screen.ordinal()) == null) {
			return;
		}

		//Save current fragment state
		saveCurrentFragmentState();

		// This must be stored before getFragmentForActivity runs, because that method reads the
		// page from AppPrefs to pick the stack.
		AppPrefsExtKt.storeCurrentHomePage(appPrefs, screen);
		setTabBarIcons(oldScreen, screen);
		AnalyticsLibraryManager.INSTANCE.setMostRecentHomeActivityTab(screen.tabName);

		HomeFragment newFragment = (HomeFragment) getFragmentForActivity();

		replaceFragment(newFragment, 0, 0, false);

		// setHomeAsUpIndicatorForCurrentHomePage also re-points currentPageFragmentInfoStack to
		// the new page. Refresh is re-enabled only when it returns false, which happens for a page
		// without an up-indicator drawable.
		if (!setHomeAsUpIndicatorForCurrentHomePage()) {
			setRefreshEnable(true);
		}
	}

	private void saveCurrentFragmentState() {
		if (fragment == null || getSupportFragmentManager().findFragmentByTag(MAIN_FRAGMENT_TAG) != fragment) {
			return;
		}
		Fragment.SavedState savedState = getSupportFragmentManager().saveFragmentInstanceState(fragment);
		// The top entry is popped and pushed back only to attach the SavedState to it. The stack's
		// size and order do not change. This assumes the current stack is non-empty and that
		// fragment is the one shown.
		FragmentInfo fragmentInfo = currentPageFragmentInfoStack.pop();
		fragmentInfo.savedState = savedState;
		currentPageFragmentInfoStack.push(fragmentInfo);
	}

	private void setTabBarIcons(HomePage oldScreen, HomePage newScreen) {
		ItemTabBarButtonBinding oldTabBarButton = getTabBarButton(oldScreen);
		if (oldTabBarButton != null) {
			unselectTabbarButton(oldTabBarButton);
		}
		ItemTabBarButtonBinding newTabBarButton = getTabBarButton(newScreen);
		if (newTabBarButton != null) {
			selectTabbarButton(newTabBarButton, newScreen.actionBarColorResId);
		}
	}

	private void unselectTabbarButton(ItemTabBarButtonBinding tabBarButton) {
		int disabledColor = ResourceManager.getResourceColor(R.color.lightTextColor);
		tabBarButton.iconImageview.setColorFilter(new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP));
		tabBarButton.iconImageview.animate().cancel();
		tabBarButton.titleTextview.setTypeface(null, Typeface.NORMAL);
		tabBarButton.titleTextview.setTextColor(disabledColor);
	}

	private void selectTabbarButton(ItemTabBarButtonBinding tabBarButton, int color) {
		color = ResourceManager.getResourceColor(color);
		tabBarButton.iconImageview.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		tabBarButton.titleTextview.setTypeface(null, Typeface.BOLD);
		tabBarButton.titleTextview.setTextColor(color);

		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f);

		ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(tabBarButton.iconImageview, scaleX, scaleY);
		// One reverse repeat makes the icon grow to 1.3x and then return to 1x, taking 200 ms in
		// total.
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setRepeatMode(ValueAnimator.REVERSE);
		scaleAnimation.setDuration(100);
		scaleAnimation.start();
	}

	@Override
	public void onBackPressed() {
		hideSoftKeyboard();
		if (FloatingViewManager.INSTANCE.isBackConsumedByFloatingViews(this)) {
			return;
		}

		if (fragment != null && fragment.onBackPressed()) {
			return;
		}

		if (popFragmentFromFragmentBackStack() != null) {
			return;
		}

		// The first back press at the root only shows a dialog. Accepting it sets quitConfirmed
		// and re-enters onBackPressed, which then reaches super.onBackPressed().
		if (!quitConfirmed) {
			showQuitDialog();
			return;
		}

		super.onBackPressed();
	}

	public void onBackLongPress() {
		// Return if we don't have any fragment in the stack
		if (currentPageFragmentInfoStack == null || currentPageFragmentInfoStack.size() == 0) {
			return;
		}

		hideSoftKeyboard();
		if (FloatingViewManager.INSTANCE.isBackConsumedByFloatingViews(this)) {
			return;
		}

		if (popFragmentFromFragmentBackStack() != null) {
			return;
		}

		if (!quitConfirmed) {
			showQuitDialog();
			return;
		}

		super.onBackPressed();
	}

	private void showQuitDialog() {
		ConfirmationDialog quitDialog = new ConfirmationDialog(R.string.home_quit_dialog_title, R.string.home_quit_dialog_desc)
				.setDeclineText(R.string.Cancel);
		quitDialog.setAcceptText(R.string.home_quit_dialog_accept).setOnAcceptCallback(() -> {
			quitConfirmed = true;
			onBackPressed();
		});
		FloatingViewManager.addDialog(this, quitDialog);
	}

	/**
	 * Bread and butter way of redirecting the reference to the ObtaniaFragment
	 */
	@Override
	public void onAttachFragment(@NonNull Fragment fragment) {
		// Only HomeFragment attachments change this.fragment. The previous fragment's menu items
		// are hidden before the reference moves, so two fragments never show their items at once.
		if (fragment instanceof HomeFragment) {
			if (this.fragment != null && menu != null) {
				this.fragment.setMenuItemsVisibility(menu, false);
			}
			this.fragment = (HomeFragment) fragment;
			// Set the PageButtonsComponent to null before checking if the current fragment has them again or not.
			pageButtonsComponentWeakReference = null;
			updateComponents();
			if (menu != null) {
				this.fragment.setMenuItemsVisibility(menu, true);
			}
			if (fragment instanceof BackStackHomeFragment) {
				setRefreshEnable(((BackStackHomeFragment) fragment).getPullToRefreshEnabled());
			}
		}
		// The base class always receives the current HomeFragment, even when the attached fragment
		// is some other type.
		if (this.fragment != null) {
			super.onAttachFragment(this.fragment);//Passes the current HomeFragment, not necessarily the attached one
		}
	}

	private void updateComponents() {
		boolean useTitle = (pageButtonsComponentWeakReference == null || pageButtonsComponentWeakReference.get() == null);

		//Set the title
		if (titleTextView != null) {
			titleTextView.setVisibility(useTitle ? View.VISIBLE : View.GONE);
			//Make sure the onTitleClick event reaches the current fragment
			titleTextView.setOnClickListener((View v) -> {
				Fragment fragmentProbablyNotYetRemoved = getCurrentFragment();
				if (fragmentProbablyNotYetRemoved instanceof BackStackHomeFragment) {
					((BackStackHomeFragment) fragmentProbablyNotYetRemoved).onTitleClick(v);
				}
			});
		}

		//Set the page buttons
		if (pageButtons != null) {
			pageButtons.setVisibility((!useTitle) ? View.VISIBLE : View.GONE);
		}

		// A Realm object becomes invalid once it is deleted or its Realm is closed, so an invalid
		// user is fetched again instead of being used.
		if (localUser == null || !localUser.isValid()) {
			localUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar == null || fragment == null || toolbarComponent == null) {
			return;
		}

		actionBar.setBackgroundDrawable(new ColorDrawable(getToolbarColor()));
		toolbarComponent.setBackgroundColor(getToolbarColor());
		toolbarComponent.setTitle(fragment.getScreenTitle());
		// The back arrow shows only when there is something above the page's root entry.
		boolean displayBack = (fragment instanceof BackStackHomeFragment && currentPageFragmentInfoStack != null && currentPageFragmentInfoStack.size() > 1);
		actionBar.setDisplayHomeAsUpEnabled(displayBack);
		actionBar.setDisplayShowHomeEnabled(displayBack);

		startupSetup();
	}

	@Override
	protected void overrideOnFinishAnimations() {
	}

	public void pushFragmentToFragmentBackStack(@NonNull Bundle fragmentArgs) {
		pushFragmentToFragmentBackStack(fragmentArgs, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	public void pushFragmentToFragmentBackStack(@NonNull Bundle fragmentArgs, @AnimRes int inAnim, @AnimRes int outAnim) {
		if (!setHomeAsUpIndicatorForCurrentHomePage()) {
			return;
		}

		// The outgoing fragment's state is saved only when a menu exists. Otherwise the entry
		// below the new one keeps whatever savedState it had before.
		if (fragment != null && menu != null) {
			saveCurrentFragmentState();
			fragment.setMenuItemsVisibility(menu, false);
		}

		FragmentInfo fragmentInfo = new FragmentInfo(fragmentArgs);
		// The new entry must be on the stack before getFragmentForActivity, which builds the
		// fragment from the top entry.
		currentPageFragmentInfoStack.push(fragmentInfo);

		HomeFragment newFragment = (HomeFragment) getFragmentForActivity();

		replaceFragment(newFragment, inAnim, outAnim, true);

		// This cast assumes that every fragment pushed here is a BackStackHomeFragment.
		// getBackStackHomeFragmentForActivity returns that type, so it holds.
		BackStackHomeFragment backStackHomeFragment = (BackStackHomeFragment) newFragment;
		// if a fragment doesn't want to be refreshable (it might have its own list that it wants to be able to pull
		// down and refresh), this will disable SwipeRefreshLayout's refresh ability, allowing it to fall through
		// and the fragment's internal list view to take over.
		setRefreshEnable(backStackHomeFragment.getPullToRefreshEnabled());
	}

	/**
	 * @return false if we need to bail from this call
	 */
	private boolean setHomeAsUpIndicatorForCurrentHomePage() {
		HomePage currentHomePage = AppPrefsExtKt.retrieveCurrentHomePage(AppPrefs.getInstance());
		// This re-syncs currentPageFragmentInfoStack with the page stored in AppPrefs on every
		// push and pop.
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal());
		int drawableId = currentHomePage.homeAsUpIndicatorResId;
		// Only HomePage.None has a zero drawable, and a page out of the build has no stack, so push
		// and pop do nothing while the current page is one of those.
		if (drawableId == 0 || currentPageFragmentInfoStack == null) {
			return false;
		}

		Drawable upArrow = ResourceManager.getResourceDrawable(drawableId).mutate();
		// -1 is the ARGB int for opaque white, so the up arrow is tinted white. mutate() keeps the
		// tint from affecting other users of the same drawable.
		upArrow.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(upArrow);
		}
		return true;
	}

	@Override
	public void softKeyboardShown() {
		// The flag keeps repeated keyboard callbacks from hiding the tab bar or notifying the
		// fragment twice.
		if (isKeyboardShowing) {
			return;
		}
		isKeyboardShowing = true;
		hideTabBar();
		if (fragment != null) {
			fragment.onKeyboardShow();
		}
	}

	@Override
	public void softKeyboardHidden() {
		if (!isKeyboardShowing) {
			return;
		}
		isKeyboardShowing = false;

		showTabBar();
		if (fragment != null) {
			fragment.onKeyboardHide();
		}
	}

	public BackStackHomeFragment popFragmentFromFragmentBackStack() {
		if (!setHomeAsUpIndicatorForCurrentHomePage()) {
			return null;
		}

		// The root entry is never popped. Returning null lets onBackPressed move on to the quit
		// confirmation.
		if (currentPageFragmentInfoStack.size() <= 1) {
			return null;
		}

		if (fragment != null) {
			fragment.setMenuItemsVisibility(menu, false);
		}
		currentPageFragmentInfoStack.pop();
		BackStackHomeFragment newFragment = (BackStackHomeFragment) getFragmentForActivity();
		replaceFragment(newFragment, R.anim.slide_in_from_left, R.anim.slide_out_to_right, false);
		setRefreshEnable(newFragment.getPullToRefreshEnabled());
		return newFragment;
	}

	public void clearFragmentBackStack() {
		HomePage currentHomePage = AppPrefsExtKt.retrieveCurrentHomePage(AppPrefs.getInstance());
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal());
		// A missing stack counts as size 0. With fewer than two entries there is nothing above the
		// root to clear.
		int stackSize = (currentPageFragmentInfoStack != null ? currentPageFragmentInfoStack.size() : 0);
		if (stackSize < 2) {
			return;
		}

		// Pop everything above the root fragment, then show the root
		while (currentPageFragmentInfoStack.size() > 1) {
			if (fragment != null) {
				fragment.setMenuItemsVisibility(menu, false);
			}
			currentPageFragmentInfoStack.pop();
			// The field is replaced directly here, instead of through onAttachFragment, so the
			// root fragment is the one handed to replaceFragment.
			fragment = (HomeFragment) getFragmentForActivity();
		}

		replaceFragment(fragment, R.anim.slide_in_from_left, R.anim.slide_out_to_right, false);
		setRefreshEnable(((BackStackHomeFragment) fragment).getPullToRefreshEnabled());
	}

	public int getCurrentBackStackFragmentId() {
		if (currentPageFragmentInfoStack == null || currentPageFragmentInfoStack.isEmpty()) {
			return -1;
		}
		FragmentInfo fragmentInfo = currentPageFragmentInfoStack.peek();
		Bundle peekLaunchBundle = fragmentInfo.bundle;
		if (peekLaunchBundle != null) {
			return peekLaunchBundle.getInt("KEY_FRAGMENT_BACK_STACK_ID", -1);
		}

		return -1;
	}

	public void hideTabBar() {
		binding.lineView.setVisibility(View.GONE);
		binding.tabBar.setVisibility(View.GONE);
	}

	public void showTabBar() {
		binding.lineView.setVisibility(View.VISIBLE);
		binding.tabBar.setVisibility(View.VISIBLE);
	}

	public void setDelayPop(boolean delayPop) {
		this.delayPop = delayPop;
	}

	/**
	 * Fetches the local user; if a birthday is still needed, asks for it, otherwise fetches the user's
	 * permissions and then handles the deep link.
	 *
	 * @param data the deep link to handle, may be null
	 */
	private void coppaInitialCheck(Uri data) {
		//Get our local user and check whether it still needs a user-entered birth date.
		//If so, show a screen to ask them for their birthday.
		NetworkHelper.FetchUser(new LocalUserProfileResultsApiCallback() {
			@Override
			public void onSuccessResult(ObtaniaResponse<LocalUserProfileResults> obtaniaResponse) {
				super.onSuccessResult(obtaniaResponse);
				// When a birthday is still needed, the permissions fetch and the deep link are
				// skipped on this pass. They run again on a later resume.
				if (AppPrefs.getInstance().isBirthdayNeeded()) {
					CoppaBirthdayPickerActivity.Companion.StartMe(HomeActivity.this, false);
				} else {
					NetworkHelper.FetchUserPermissions(new CoppaRestrictionsApiCallback() {
						@Override
						public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> coppaRestrictionsResultsObtaniaResponse) {
							super.onSuccessResult(coppaRestrictionsResultsObtaniaResponse);
							// The intent's data is cleared before the link is handled, so a later
							// onResume finds no link to repeat.
							HomeActivity.this.getIntent().setData(null);
							DeepLinker.INSTANCE.HandleDeepLinkInHomeActivity(data, HomeActivity.this);
						}
					});
				}
			}
		});
	}

	public int getCurrentPageColorResource() {
		return AppPrefsExtKt.retrieveCurrentHomePage(AppPrefs.getInstance()).actionBarColorResId;
	}

	public void prepareForForcedLogout() {
		localUser = null;
	}
}
