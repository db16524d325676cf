package com.obtania.obtania.Classes.ViewControllers.Home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Collection.ChannelManager.ChannelManagerFragment;
import com.obtania.obtania.Classes.ViewControllers.Collection.HomeCollection.HomeCollectionFragment;
import com.obtania.obtania.Classes.ViewControllers.Collection.SortingAndFiltering.ObtaniaListSortAndFilterFragment;
import com.obtania.obtania.Classes.ViewControllers.Collection.SortingAndFiltering.UserSwappableActivityInterface;
import com.obtania.obtania.Classes.ViewControllers.Explore.ExploreFragment;
import com.obtania.obtania.Classes.ViewControllers.Explore.GlobalSearch.GlobalSearchFragment;
import com.obtania.obtania.Classes.ViewControllers.Feed.FeedListFragment;
import com.obtania.obtania.Classes.ViewControllers.Feed.HomeFeedFragment;
import com.obtania.obtania.Classes.ViewControllers.Onboarding.PickFavoriteChannelsFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ProductDetails.ProductDetailsFragment;
import com.obtania.obtania.Classes.ViewControllers.Quidds.SeeMore.ObtaniaProductListFragment;
import com.obtania.obtania.Classes.ViewControllers.Settings.History.HistoryFragment;
import com.obtania.obtania.Classes.ViewControllers.Settings.NotificationsListFragment;
import com.obtania.obtania.Classes.ViewControllers.Settings.SettingsFragment;
import com.obtania.obtania.Classes.ViewControllers.Settings.TipsFragment;
import com.obtania.obtania.Classes.ViewControllers.ShelfieCreater.ShelfieCreatorActivity;
import com.obtania.obtania.Classes.ViewControllers.Trades.HomeTradeMultiPageFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.BlockedUsers.BlockedUserListFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.CoinListFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Friends.ContactsFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Friends.FindFriendsFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Friends.FriendListFragment;
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.ChatFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.ChatListFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Messages.PickAFriendFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.EditBlurbFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.LocalUserProfileFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.RemoteUserProfileFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.ShelfieListFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.ShowcaseViewerFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.ShowcasesGridFragment;
import com.obtania.obtania.Coppa.CoppaBirthdayPickerActivity;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.ApiCallbacks.CoppaRestrictionsApiCallback;
import com.obtania.obtania.Networking.ApiCallbacks.LocalUserProfileResultsApiCallback;
import com.obtania.obtania.Networking.ApiRequest;
import com.obtania.obtania.Networking.Notifications.ObtaniaAmazonSNSManager;
import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.Networking.Results.CoppaRestrictionsResults;
import com.obtania.obtania.Networking.Results.LocalUserProfileResults;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.HomeActivityBadgeUpdater;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.PageButtonsComponent;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.TabViewComponent;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.UserCoinComponent;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ConfirmationDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTabView;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.NetworkManager.NetworkManager;
import com.obtania.obtania.R;

import java.lang.ref.WeakReference;
import java.util.Stack;

import io.realm.RealmChangeListener;

public class HomeActivity extends ObtaniaBaseRefreshActivity implements
		UserSwappableActivityInterface,
		HomeActivityBadgeUpdater.BadgeUpdateOps {

	private HomeActivityBadgeUpdater notificationBadgeUpdater;

	HomeFragment fragment = null;

	@Override
	protected Fragment getFragmentForActivity() {
		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage currentHomePage = appPrefs.retrieveCurrentHomePage();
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
	protected void onSaveInstanceState(Bundle outState) {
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

	public enum HomePage {
		None,
		Feed(R.drawable.navbar_icon_feed_og, R.color.actionbar_feed),
		Explore(R.drawable.navbar_icon_browse, R.color.actionbar_explore),
		Collection(R.drawable.navbar_icon_quidds_light_off, R.color.actionbar_collection),
		Profile(R.drawable.navbar_icon_profile_off, R.color.actionbar_profile);

		@SuppressWarnings("MismatchedReadAndWriteOfArray")
		int homeAsUpIndicatorResId;
		@SuppressWarnings("MismatchedReadAndWriteOfArray")
		int actionBarColorResId;

		HomePage() {
			// None has no up indicator (0), which setHomeAsUpIndicatorForCurrentHomePage treats as
			// "bail", and it uses the plain toolbar color.
			this(0, R.color.toolbar_main);
		}

		HomePage(int homeAsUpIndicatorResId, int actionBarColorResId) {
			this.homeAsUpIndicatorResId = homeAsUpIndicatorResId;
			this.actionBarColorResId = actionBarColorResId;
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
			return ObtaniaApplication.getResourceColor(colorAttr);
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

		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage currentHomePage = appPrefs.retrieveCurrentHomePage();
		// If the current page has no stack, a detached empty Stack is used. Nothing pushed to it
		// reaches pageFragmentInfoStacks, and getFragmentForActivity will throw on it.
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal(), new Stack<FragmentInfo>());

		updateComponents();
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
	 * Maps a back stack id to a new instance of the matching fragment, so that every back stack can be restored.
	 * If one of your fragments is not here, add it!
	 *
	 * NOTE:  Getting a fragment whose id is not in this list throws.
	 *
	 * @param id the back stack id stored in the fragment's launch bundle.
	 */
	private BackStackHomeFragment getBackStackHomeFragmentForActivity(int id) {
		switch (id) {
			case 20: return ChatListFragment.newInstance();
			case 22: return ChatFragment.newInstance();
			case 21: return PickAFriendFragment.newInstance();
			case 70: return BlockedUserListFragment.newInstance();
			case 30: return CoinListFragment.newInstance();
			case 40: return HomeTradeMultiPageFragment.Companion.newInstance();
			case 50: return HomeCollectionFragment.newInstance();
			case 51: return ObtaniaListSortAndFilterFragment.newInstance();
			case 1: return RemoteUserProfileFragment.newInstance();
			case 100: return ProductDetailsFragment.Companion.newInstance();
			case 11: return FriendListFragment.newInstance();
			case 10: return FindFriendsFragment.newInstance();
			case 0: return LocalUserProfileFragment.newInstance();
			case 23: return InviteFriendFragment.newInstance();
			case 32: return ChannelManagerFragment.Companion.newInstance();
			case 12: return EditBlurbFragment.newInstance();
			case 60: return ExploreFragment.Companion.newInstance();
			case 31: return PickFavoriteChannelsFragment.newInstance();
			case 15: return HistoryFragment.newInstance();
			case 101: return ObtaniaProductListFragment.Companion.newInstance();
			case 13: return SettingsFragment.Companion.newInstance();
			case 999: return ShowcasesGridFragment.Companion.newInstance();
			case 998: return ShowcaseViewerFragment.Companion.newInstance();
			case 24: return ContactsFragment.Companion.newInstance();
			case 14: return NotificationsListFragment.Companion.newInstance();
			case 80: return FeedListFragment.newInstance();
			case 81: return HomeFeedFragment.Companion.newInstance();
			case 16: return TipsFragment.Companion.newInstance();
			case 82: return ShelfieListFragment.Companion.newInstance();
			case 90: return GlobalSearchFragment.Companion.newInstance();
			default:
				throw new RuntimeException("Trying to instantiate an unknown FragmentBackStackId");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		notificationBadgeUpdater = new HomeActivityBadgeUpdater();
		notificationBadgeUpdater.addListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Create the root of each page's back stack; restoreBackStacks() replaces them if there is saved state.

		// Feed
		Stack<FragmentInfo> bottomButton1FragmentInfos = new Stack<>();
		Bundle bottomButton1RootBundle = HomeFeedFragment.Companion.getLaunchBundle();
		bottomButton1FragmentInfos.push(new FragmentInfo(bottomButton1RootBundle));
		pageFragmentInfoStacks.put(HomePage.Feed.ordinal(), bottomButton1FragmentInfos);

		// Explore
		Stack<FragmentInfo> bottomButton2FragmentInfos = new Stack<>();
		Bundle bottomButton2RootBundle = ExploreFragment.Companion.getLaunchBundle();
		bottomButton2FragmentInfos.push(new FragmentInfo(bottomButton2RootBundle));
		pageFragmentInfoStacks.put(HomePage.Explore.ordinal(), bottomButton2FragmentInfos);

		// Collection
		Stack<FragmentInfo> bottomButton4FragmentInfos = new Stack<>();
		Bundle bottomButton4RootBundle = HomeCollectionFragment.getLaunchBundle(AppPrefs.getLocalUserId());
		bottomButton4FragmentInfos.push(new FragmentInfo(bottomButton4RootBundle));
		pageFragmentInfoStacks.put(HomePage.Collection.ordinal(), bottomButton4FragmentInfos);

		// Profile
		Stack<FragmentInfo> bottomButton5FragmentInfos = new Stack<>();
		Bundle bottomButton5RootBundle = LocalUserProfileFragment.getLaunchBundle(AppPrefs.getLocalUserId());
		bottomButton5FragmentInfos.push(new FragmentInfo(bottomButton5RootBundle));
		pageFragmentInfoStacks.put(HomePage.Profile.ordinal(), bottomButton5FragmentInfos);

		if (savedInstanceState != null) {
			restoreBackStacks(savedInstanceState);
		}

		// Each page's root stack is built, and any saved stacks are restored, before
		// super.onCreate(), because the base class may ask getFragmentForActivity() for the first
		// fragment during that call, and that method throws if the current page's stack is missing
		// or empty.
		super.onCreate(savedInstanceState);

		if (!NetworkManager.Companion.isNetworkOnline()) {
			showOfflineErrorDialog();
		}

		localUser = AppPrefs.getLocalUser();
		if (localUser != null) {
			ObtaniaApplication.getDefaultBranch().setIdentity(Integer.toString(localUser.realmGet$identifier()));
		}

		final ObtaniaTabView obtaniaTabView = (ObtaniaTabView) findViewById(R.id.tlTabs);
		TabViewComponent tabViewComponent = new TabViewComponent(this);
		tabViewComponent.setTabView(obtaniaTabView);
		addComponent(104, tabViewComponent);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleTextView = (TextView) toolbar.findViewById(R.id.home_title);
		pageButtons = (RadioGroup) toolbar.findViewById(R.id.radiogroup_pagebuttons);
		setSupportActionBar(toolbar);

		lineView = findViewById(R.id.hml_line);
		tabBar = (LinearLayout) findViewById(R.id.hml_tab_bar);
		tabBarButton1 = (RelativeLayout) tabBar.findViewById(R.id.hml_tabbar_button_1);
		tabBarButton1.setOnClickListener((View view) -> showPage(HomePage.Feed));
		tabBarButton2 = (RelativeLayout) tabBar.findViewById(R.id.hml_tabbar_button_2);
		tabBarButton2.setOnClickListener((View view) -> showPage(HomePage.Explore));
		tabBarButton3 = (RelativeLayout) tabBar.findViewById(R.id.hml_tabbar_button_3);
		tabBarButton3.setOnClickListener((View view) -> {
			ShelfieCreatorActivity.Companion.startMe(view.getContext());
			AppPrefs appPrefs = AppPrefs.getInstance();
			appPrefs.isToolTipViewed("TOOLTIP_MAKE_SHELFIE_KEY");
			if (shelfieToolTip != null) {
				shelfieToolTip.animate().cancel();
				shelfieToolTip.setVisibility(View.GONE);
			}
		});
		tabBarButton4 = (RelativeLayout) tabBar.findViewById(R.id.hml_tabbar_button_4);
		tabBarButton4.setOnClickListener((View view) -> showPage(HomePage.Collection));
		tabBarButton5 = (RelativeLayout) tabBar.findViewById(R.id.hml_tabbar_button_5);
		tabBarButton5.setOnClickListener((View view) -> showPage(HomePage.Profile));

		int shelfieIcon = R.drawable.navbar_icon_shelfie_create_midv;
		int shelfieBackground = R.drawable.shelfie_tool_tip_bg;
		// Use the alternative drawables below API 21
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			shelfieIcon = R.drawable.navbar_icon_shelfie_create_midv_og;
			shelfieBackground = R.drawable.shelfie_tool_tip_bg_og;
		}
		shelfieToolTip = findViewById(R.id.shelfie_make_tooltip);
		shelfieToolTip.setBackgroundResource(shelfieBackground);


		final ImageView bottomButton1ImageView = (ImageView) tabBarButton1.findViewById(R.id.hml_tabbar_imageview);
		bottomButton1ImageView.setImageResource(R.drawable.navbar_icon_feed_og);
		final ImageView bottomButton2ImageView = (ImageView) tabBarButton2.findViewById(R.id.hml_tabbar_imageview);
		bottomButton2ImageView.setImageResource(R.drawable.navbar_icon_browse);
		final ImageView bottomButton3ImageView = (ImageView) tabBarButton3.findViewById(R.id.hml_tabbar_imageview);
		bottomButton3ImageView.setImageResource(shelfieIcon);
		final ImageView bottomButton4ImageView = (ImageView) tabBarButton4.findViewById(R.id.hml_tabbar_imageview);
		bottomButton4ImageView.setImageResource(R.drawable.navbar_icon_quidds_light_off);
		final ImageView bottomButton5ImageView = (ImageView) tabBarButton5.findViewById(R.id.hml_tabbar_imageview);
		bottomButton5ImageView.setImageResource(R.drawable.navbar_icon_profile_off);

		final TextView bottomButton1TextView = (TextView) tabBarButton1.findViewById(R.id.hml_tabbar_textview);
		bottomButton1TextView.setText(getString(R.string.home_tabbar_feed));
		final TextView bottomButton2TextView = (TextView) tabBarButton2.findViewById(R.id.hml_tabbar_textview);
		bottomButton2TextView.setText(getString(R.string.home_tabbar_explore));
		final TextView bottomButton3TextView = (TextView) tabBarButton3.findViewById(R.id.hml_tabbar_textview);
		bottomButton3TextView.setText(getString(R.string.generic_shelfie));
		final TextView bottomButton4TextView = (TextView) tabBarButton4.findViewById(R.id.hml_tabbar_textview);
		bottomButton4TextView.setText(getString(R.string.collection));
		final TextView bottomButton5TextView = (TextView) tabBarButton5.findViewById(R.id.hml_tabbar_textview);
		bottomButton5TextView.setText(getString(R.string.QuidProfile));

		ObtaniaTextView shelfieTextview = (ObtaniaTextView) tabBarButton3.findViewById(R.id.hml_tabbar_textview);
		shelfieTextview.setTextColor(ObtaniaApplication.getResourceColor(R.color.obtania_white));
		shelfieTextview.setTypeface(202);

		HomePage startPageVariable = AppPrefs.getInstance().retrieveCurrentHomePage();
		// With None as the old page, no tab is unselected. Only the starting page's tab is
		// highlighted.
		setTabBarIcons(HomePage.None, startPageVariable);

		UserCoinComponent coinComponent = new UserCoinComponent(this, false);
		coinComponent.setCoinSection((ViewGroup) findViewById(R.id.hml_coin_section));
		addComponent(101, coinComponent);

		ObtaniaAmazonSNSManager.init();
		setHomeAsUpIndicatorForCurrentHomePage();
	}

	/**
	 * The Page buttons resource that overrides whatever the title would be and handles the Page buttons itself.
	 */
	RadioGroup pageButtons;

	WeakReference<PageButtonsComponent> pageButtonsComponentWeakReference;

	Toolbar toolbar;
	TextView titleTextView;
	RelativeLayout tabBarButton1, tabBarButton2, tabBarButton3, tabBarButton4, tabBarButton5;
	View lineView;
	LinearLayout tabBar;
	View shelfieToolTip;
	User localUser;

	public void reloadTitle() {
		if (titleTextView == null) {
			return;
		}

		boolean hasPageButtons = (pageButtonsComponentWeakReference != null && pageButtonsComponentWeakReference.get() != null);
		titleTextView.setVisibility((!hasPageButtons) ? View.VISIBLE : View.GONE);
		titleTextView.setOnClickListener((View v) -> {
			Fragment fragmentProbablyNotYetRemoved = getCurrentFragment();
			if (fragmentProbablyNotYetRemoved != null && fragmentProbablyNotYetRemoved instanceof BackStackHomeFragment) {
				((BackStackHomeFragment) fragmentProbablyNotYetRemoved).onTitleClick(v);
			}
		});

		Fragment fragmentProbablyNotYetRemoved = getCurrentFragment();
		if (fragmentProbablyNotYetRemoved != null && fragmentProbablyNotYetRemoved instanceof BackStackHomeFragment) {
			titleTextView.setText(((BackStackHomeFragment) fragmentProbablyNotYetRemoved).getScreenTitle());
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

	Menu menu;
	public Menu getMenu() {
		return menu;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_activity, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		fragment.setMenuItemsVisibility(menu, true);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			clearFragmentBackStack();
			return true;
		}
		return fragment.onOptionsItemSelected(item);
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
		addChangeListeners();
		updateLocalUserUi();
		ObtaniaCoppaManager.ReferenceCurrentActivity(this);
		// Refresh the unread counts shown in the badges.
		notificationBadgeUpdater.refreshUnreads();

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
		return super.getToolbarColor();
	}

	@Override
	protected void onPause() {
		removeChangeListeners();
		super.onPause();
	}

	@Override
	public void onRefresh() {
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

	public void showShelfieMakeToolTip() {
		AppPrefs appPrefs = AppPrefs.getInstance();
		boolean viewed = appPrefs.isToolTipViewed("TOOLTIP_MAKE_SHELFIE_KEY");

		// The tooltip is shown only once per user and never restarted while it is already visible.
		if (viewed || shelfieToolTip.getVisibility() == View.VISIBLE) {
			return;
		}

		// The tooltip starts from a scale of zero and a faint alpha, so the bounce animation grows
		// it into place over 1300 ms.
		shelfieToolTip.setAlpha(0.2f);
		shelfieToolTip.setScaleX(0f);
		shelfieToolTip.setScaleY(0f);
		shelfieToolTip.setVisibility(View.VISIBLE);
		shelfieToolTip.animate().alpha(1).scaleX(1).scaleY(1).setInterpolator(new BounceInterpolator()).setDuration(1300).start();
	}

	public void showPage(HomePage screen) {
		TabViewComponent tabViewComponent = (TabViewComponent) findComponent(104);
		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage oldScreen = appPrefs.retrieveCurrentHomePage();
		// Tapping the tab of the page already shown triggers a refresh of the current fragment
		// instead of switching pages.
		if (oldScreen == screen) {
			setRefreshing(true);//Visual update
			onRefresh();
			return;
		}

		showShelfieMakeToolTip();

		//Save current fragment state
		saveCurrentFragmentState();

		if (tabViewComponent != null) {
			tabViewComponent.setVisible(false);
		}//Make sure the TabView is hidden upon the next swap, if necessary

		// This must be stored before getFragmentForActivity runs, because that method reads the
		// page from AppPrefs to pick the stack.
		appPrefs.storeCurrentHomePage(screen);
		setTabBarIcons(oldScreen, screen);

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
		Fragment.SavedState savedState = fragmentManager.saveFragmentInstanceState(fragment);
		// The top entry is popped and pushed back only to attach the SavedState to it. The stack's
		// size and order do not change. This assumes the current stack is non-empty and that
		// fragment is the one shown.
		FragmentInfo fragmentInfo = currentPageFragmentInfoStack.pop();
		fragmentInfo.savedState = savedState;
		currentPageFragmentInfoStack.push(fragmentInfo);
	}

	private void setTabBarIcons(HomePage oldScreen, HomePage newScreen) {
		switch (oldScreen) {
			default:
			case None:
				break;
			case Feed:
				unselectTabbarButton(tabBarButton1);
				break;
			case Explore:
				unselectTabbarButton(tabBarButton2);
				break;
			case Collection:
				unselectTabbarButton(tabBarButton4);
				break;
			case Profile:
				unselectTabbarButton(tabBarButton5);
				break;
		}

		switch (newScreen) {
			default:
			case None:
				break;
			case Feed:
				selectTabbarButton(tabBarButton1, R.color.actionbar_feed);
				break;
			case Explore:
				selectTabbarButton(tabBarButton2, R.color.actionbar_explore);
				break;
			case Collection:
				selectTabbarButton(tabBarButton4, R.color.actionbar_collection);
				break;
			case Profile:
				selectTabbarButton(tabBarButton5, R.color.actionbar_profile);
				break;
		}
	}

	private void unselectTabbarButton(RelativeLayout tabBarButton) {
		int disabledColor = ObtaniaApplication.getResourceColor(R.color.tertiary_text_light_disabled);
		ImageView imageView = (ImageView) tabBarButton.findViewById(R.id.hml_tabbar_imageview);
		imageView.setColorFilter(new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP));
		imageView.animate().cancel();
		ObtaniaTextView obtaniaTextView = (ObtaniaTextView) tabBarButton.findViewById(R.id.hml_tabbar_textview);
		obtaniaTextView.setTypeface(200);
		obtaniaTextView.setTextColor(disabledColor);
	}

	private void selectTabbarButton(RelativeLayout tabBarButton, int color) {
		color = ObtaniaApplication.getResourceColor(color);
		ImageView imageView  = (ImageView) tabBarButton.findViewById(R.id.hml_tabbar_imageview);
		imageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		ObtaniaTextView obtaniaTextView = (ObtaniaTextView) tabBarButton.findViewById(R.id.hml_tabbar_textview);
		obtaniaTextView.setTypeface(202);
		obtaniaTextView.setTextColor(color);

		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f);

		ObjectAnimator xCompleteAnimation = ObjectAnimator.ofPropertyValuesHolder(imageView, scaleX, scaleY);
		// One reverse repeat makes the icon grow to 1.3x and then return to 1x, taking 200 ms in
		// total.
		xCompleteAnimation.setRepeatCount(1);
		xCompleteAnimation.setRepeatMode(ValueAnimator.REVERSE);
		xCompleteAnimation.setDuration(100);
		xCompleteAnimation.start();
	}

	public void onBackPressed() {
		hideSoftKeyboard();
		if (FloatingViewManager.isBackConsumedByFloatingViews(this)) {
			return;
		}

		if (fragment.onBackPressed()) {
			return;
		}

		if (popFragmentFromFragmentBackStack() != null) {
			return;
		}

		// The first back press at the root only shows a dialog. Accepting it sets quitConfirmed
		// and re-enters onBackPressed, which then reaches super.onBackPressed().
		if (!quitConfirmed) {
			ConfirmationDialog quitDialog = (ConfirmationDialog) new ConfirmationDialog(R.string.confirm_quit_title, R.string.confirm_quit_desc)
					.setDeclineText(R.string.cancel);
			quitDialog.setAcceptText(R.string.quit).setOnAcceptCallback(() -> {
				quitConfirmed = true;
				onBackPressed();
			});
			FloatingViewManager.addDialog(this, quitDialog);
			return;
		}


		super.onBackPressed();
	}

	public void onBackLongPress() {
		// Return if we don't have any fragment in the stack
		if (currentPageFragmentInfoStack.size() == 0) {
			return;
		}

		hideSoftKeyboard();
		if (FloatingViewManager.isBackConsumedByFloatingViews(this)) {
			return;
		}

		if (popFragmentFromFragmentBackStack() != null) {
			return;
		}

		if (!quitConfirmed) {
			ConfirmationDialog quitDialog = (ConfirmationDialog) new ConfirmationDialog(R.string.confirm_quit_title, R.string.confirm_quit_desc)
					.setDeclineText(R.string.cancel);
			quitDialog.setAcceptText(R.string.quit).setOnAcceptCallback(() -> {
				quitConfirmed = true;
				onBackPressed();
			});
			FloatingViewManager.addDialog(this, quitDialog);
			return;
		}


		super.onBackPressed();
	}

	/**
	 * Bread and butter way of redirecting the reference to the ObtaniaFragment
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onAttachFragment(Fragment fragment) {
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
		super.onAttachFragment(this.fragment);//Passes the current HomeFragment, not necessarily the attached one
	}

	private void updateComponents() {
		boolean useTitle = (pageButtonsComponentWeakReference == null || pageButtonsComponentWeakReference.get() == null);

		//Set the title
		if (titleTextView != null) {
			titleTextView.setVisibility(useTitle ? View.VISIBLE : View.GONE);
			//Make sure the onTitleClick event reaches the current fragment
			titleTextView.setOnClickListener((View v) -> {
				Fragment fragmentProbablyNotYetRemoved = getCurrentFragment();
				if (fragmentProbablyNotYetRemoved != null && fragmentProbablyNotYetRemoved instanceof BackStackHomeFragment) {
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
			localUser = AppPrefs.getLocalUser();
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar == null || fragment == null) {
			return;
		}

		actionBar.setBackgroundDrawable(new ColorDrawable(getToolbarColor()));
		titleTextView.setText(fragment.getScreenTitle());
		// The back arrow shows only when there is something above the page's root entry.
		boolean displayBack = (fragment instanceof BackStackHomeFragment && currentPageFragmentInfoStack != null && currentPageFragmentInfoStack.size() > 1);
		actionBar.setDisplayHomeAsUpEnabled(displayBack);
		actionBar.setDisplayShowHomeEnabled(displayBack);
		if (fragment instanceof CoinListFragment) {
			setShowCoins(true);
		} else {
			setShowCoins(false);
		}

		startupSetup();
	}

	boolean showCoins = false;
	public void setShowCoins(boolean showCoins) {
		this.showCoins = showCoins;
		UserCoinComponent coinComponent = (UserCoinComponent) findComponent(101);
		if (coinComponent != null) {
			coinComponent.show(showCoins);
		}
	}

	public void updateLocalUserUi() {
		//Updating the count of the coin button
		UserCoinComponent userCoinComponent = (UserCoinComponent) findComponent(101);
		if (userCoinComponent != null) {
			userCoinComponent.updateUi();
		}
	}

	private void addChangeListeners() {
		if (localUser == null) {
			return;
		}
		localUser.addChangeListener(new RealmChangeListener<User>() {
			@Override
			public void onChange(User element) {
				// Update the UI regardless of which field was updated.
				updateLocalUserUi();
			}
		});
	}
	private void removeChangeListeners() {
		if (localUser == null) {
			return;
		}
		// This removes every listener on the user, not only the one added in onResume. It pairs
		// one add in each onResume with one remove in each onPause.
		localUser.removeAllChangeListeners();
	}

	@Override
	protected void overrideOnFinishAnimations() {
	}

	public void pushFragmentToFragmentBackStack(@NonNull Bundle fragmentArgs) {
		pushFragmentToFragmentBackStack(fragmentArgs, R.anim.slide_in_right, R.anim.slide_out_left);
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

		final boolean isBackStackFragment = (newFragment instanceof HomeMultiPageFragment);
		//This must be cleared, because pushing a new fragment dismisses the TabBar.
		TabViewComponent tabViewComponent = (TabViewComponent) findComponent(104);
		if (!isBackStackFragment && tabViewComponent != null) {
			tabViewComponent.clearTabs();
			tabViewComponent.setVisible(false);
		}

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
		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage currentHomePage = appPrefs.retrieveCurrentHomePage();
		// This re-syncs currentPageFragmentInfoStack with the page stored in AppPrefs on every
		// push and pop.
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal());
		int drawableId = currentHomePage.homeAsUpIndicatorResId;
		// Only HomePage.None has a zero drawable, so push and pop do nothing while the current
		// page is None.
		if (drawableId == 0 ) {
			return false;
		}

		Drawable upArrow = ObtaniaApplication.getResourceDrawable(drawableId).mutate();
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

	public void updateProfileTabBadges() {
		RelativeLayout tabButton = (RelativeLayout) findViewById(R.id.hml_tabbar_button_5);
		if (tabButton == null) {
			return;
		}
		ObtaniaTextView textView = (ObtaniaTextView) tabButton.findViewById(R.id.badge_view);
		if (textView == null) {
			return;
		}

		int numUnreads = getNotificationBadgeUpdater().getProfileBadgeNumber();
		// INVISIBLE rather than GONE keeps the tab's layout fixed when the count drops to zero.
		textView.setVisibility(numUnreads > 0 ? View.VISIBLE : View.INVISIBLE);
		textView.setText(String.valueOf(numUnreads));
	}

	public void updateChatTabBadges() {
		// ShelfieListFragment is excluded even when it is also a HomeFeedFragment, so its icons
		// get no chat or trade badge.
		if (fragment instanceof HomeFeedFragment && !(fragment instanceof ShelfieListFragment)) {
			int chatInstance = getNotificationBadgeUpdater().getChatBadgeNumber();

			((HomeFeedFragment) fragment).updateChatIconBadge(chatInstance);
		}
		// update homepage
		updateHomeTabBadges();
	}

	public void updateTradeTabBadges() {
		if (fragment instanceof HomeFeedFragment && !(fragment instanceof ShelfieListFragment)) {
			int tradeInstance = getNotificationBadgeUpdater().getTradeBadgeNumber();
			((HomeFeedFragment) fragment).updateTradeIconBadge(tradeInstance);
		}
		// update homepage
		updateHomeTabBadges();
	}

	private void updateHomeTabBadges() {
		RelativeLayout tabButton = (RelativeLayout) findViewById(R.id.hml_tabbar_button_1);
		if (tabButton == null) {
			return;
		}
		ObtaniaTextView textView = (ObtaniaTextView) tabButton.findViewById(R.id.badge_view);
		if (textView == null) {
			return;
		}

		int numUnreads = getNotificationBadgeUpdater().getHomeTabBadgeNumber();
		textView.setVisibility(numUnreads > 0 ? View.VISIBLE : View.INVISIBLE);
		textView.setText(String.valueOf(numUnreads));
	}

	@Override
	public HomeActivityBadgeUpdater getNotificationBadgeUpdater() {
		return notificationBadgeUpdater;
	}

	public BackStackHomeFragment popFragmentFromFragmentBackStack() {
		if (!setHomeAsUpIndicatorForCurrentHomePage()) {
			return null;
		}

		// The root entry is never popped. Returning null lets onBackPressed move on to the quit
		// confirmation.
		if (currentPageFragmentInfoStack.size() == 1) {
			return null;
		}

		fragment.setMenuItemsVisibility(menu, false);
		currentPageFragmentInfoStack.pop();
		BackStackHomeFragment newFragment = (BackStackHomeFragment) getFragmentForActivity();
		replaceFragment(newFragment, R.anim.slide_in_left, R.anim.slide_out_right, false);
		setRefreshEnable(newFragment.getPullToRefreshEnabled());
		return newFragment;
	}

	public void clearFragmentBackStack() {
		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage currentHomePage = appPrefs.retrieveCurrentHomePage();
		currentPageFragmentInfoStack = pageFragmentInfoStacks.get(currentHomePage.ordinal());
		// A missing stack counts as size 0. With fewer than two entries there is nothing above the
		// root to clear.
		int stackSize = (currentPageFragmentInfoStack != null ? currentPageFragmentInfoStack.size() : 0);
		if (stackSize < 2) {
			return;
		}

		// Pop everything above the root fragment, then show the root
		while (currentPageFragmentInfoStack.size() > 1) {
			fragment.setMenuItemsVisibility(menu, false);
			currentPageFragmentInfoStack.pop();
			// The field is replaced directly here, instead of through onAttachFragment, so the
			// root fragment is the one handed to replaceFragment.
			fragment = (HomeFragment) getFragmentForActivity();
		}

		replaceFragment(fragment, R.anim.slide_in_left, R.anim.slide_out_right, false);
		setRefreshEnable(((BackStackHomeFragment) fragment).getPullToRefreshEnabled());
	}

	public int getCurrentBackStackFragmentId() {
		AppPrefs appPrefs = AppPrefs.getInstance();
		HomePage currentHomePage = appPrefs.retrieveCurrentHomePage();
		// The Feed page always reports id 80, whatever is on top of its stack.
		if (currentHomePage == HomePage.Feed) {
			return 80;
		}

		FragmentInfo fragmentInfo = currentPageFragmentInfoStack.peek();
		Bundle peekLaunchBundle = fragmentInfo.bundle;
		if (peekLaunchBundle != null) {
			return peekLaunchBundle.getInt("KEY_FRAGMENT_BACK_STACK_ID", -1);
		}

		return -1;
	}

	public void hideTabBar() {
		lineView.setVisibility(View.GONE);
		tabBar.setVisibility(View.GONE);
	}

	public void showTabBar() {
		lineView.setVisibility(View.VISIBLE);
		tabBar.setVisibility(View.VISIBLE);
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
		ApiRequest.FetchUser(new LocalUserProfileResultsApiCallback(null) {
			@Override
			public void onSuccessResult(ObtaniaResponse<LocalUserProfileResults> obtaniaResponse) {
				// When a birthday is still needed, the permissions fetch and the deep link are
				// skipped on this pass. They run again on a later resume.
				if (AppPrefs.getInstance().isBirthdayNeeded()) {
					CoppaBirthdayPickerActivity.StartMe(HomeActivity.this);
				} else {
					ApiRequest.FetchUserPermissions(new CoppaRestrictionsApiCallback() {
						@Override
						public void onSuccessResult(ObtaniaResponse<CoppaRestrictionsResults> coppaRestrictionsResultsObtaniaResponse) {
							super.onSuccessResult(coppaRestrictionsResultsObtaniaResponse);
							// The intent's data is cleared before the link is handled, so a later
							// onResume finds no link to repeat.
							HomeActivity.this.getIntent().setData(null);
							DeepLinker.HandleDeepLinkInHomeActivity(data, HomeActivity.this);
						}
					});
				}
			}
		});
	}

	public int getCurrentPageColorResource() {
		AppPrefs appPrefs = AppPrefs.getInstance();
		return appPrefs.retrieveCurrentHomePage().actionBarColorResId;
	}

	public void prepareForForcedLogout() {
		localUser = null;
	}
}
