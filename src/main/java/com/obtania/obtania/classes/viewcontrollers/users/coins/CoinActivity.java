package com.obtania.obtania.Classes.ViewControllers.Users.Coins;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obtania.obtania.Classes.Models.MqttMessages.CoinMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeFragment;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.UserCoinComponent;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

/**
 * Coin list screen with a coin header component that tracks the local user's coin balance.
 */
public class CoinActivity extends ObtaniaBaseRefreshActivity {

	HomeFragment fragment;
	boolean showCoins;
	Menu menu;
	User localUser;
	UserAccount localUserAccount;
	Toolbar toolbar;

	public static void StartMe(Context context) {
		StartMe(context, false);
	}

	/**
	 * With clearBackStack from outside HomeActivity, HomeActivity is put beneath this screen so
	 * Back goes there.
	 */
	public static void StartMe(Context context, boolean clearBackStack){
		Intent intent = new Intent(context, CoinActivity.class);

		if (clearBackStack && !(context instanceof HomeActivity)) {
			final TaskStackBuilder build = TaskStackBuilder.create(context)
					.addNextIntent(HomeActivity.getIntent(context, null))
					.addNextIntent(intent);
			// The flag value is PendingIntent.FLAG_UPDATE_CURRENT.
			PendingIntent backPIntent = build.getPendingIntent(0, 134217728);
			try {
				// If the PendingIntent was cancelled, the error is only logged and no screen
				// opens.
				backPIntent.send(context, 0, new Intent());
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		} else {
			startMe(context, intent);
		}
	}

	@Override
	protected int getLayoutForActivity() {
		return 2131427359;
	}

	@Override
	protected Fragment getFragmentForActivity() {
		return new CoinListFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localUserAccount = AppPrefs.getLocalUserAccount();
		localUser = localUserAccount == null ? null : localUserAccount.realmGet$user();

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Registered under id 101; setShowCoins and updateLocalUserUi find it by this id.
		UserCoinComponent coinComponent = new UserCoinComponent(this, false);
		coinComponent.setCoinSection((ViewGroup) findViewById(R.id.root_coin));
		addComponent(101, coinComponent);
	}

	@Override
	public void onRefresh() {
		// Expects a fragment to be attached before the refresh runs.
		this.fragment.onRefresh();
	}

	@Override
	protected int[] getSwipeRefreshColorSchemeColors() {
		return this.fragment == null ? null : this.fragment.getSwipeRefreshColorSchemeColors();
	}

	@Override
	protected int[] getSwipeRefreshColorSchemeResources() {
		return this.fragment == null ? null : this.fragment.getSwipeRefreshColorSchemeResources();
	}

	@Override
	public void onAttachFragment(Fragment newFragment) {
		if (newFragment instanceof ObtaniaBaseRefreshFragment) {
			// Any ObtaniaBaseRefreshFragment is cast to HomeFragment, so fragments here must be
			// HomeFragments.
			this.fragment = (HomeFragment) newFragment;
		}

		updateToolbar();
		// Passes the current fragment, which may differ from newFragment if the new one isn't a
		// refresh fragment.
		super.onAttachFragment(this.fragment);
	}

	private void updateToolbar() {
		// Called from onAttachFragment, possibly before onCreate sets toolbar; it waits for both
		// toolbar and fragment.
		if (this.toolbar == null || this.fragment == null) return;
		int color = this.fragment.getActionBarColor();

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(color));
			actionBar.setTitle(this.fragment.getScreenTitle());
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		// The coin header only shows over the coin list itself.
		if (this.fragment instanceof CoinListFragment) {
			setShowCoins(true);
		} else {
			setShowCoins(false);
		}

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// finally change the color
			window.setStatusBarColor(color);
			window.setNavigationBarColor(color);

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Light status-bar icons are only turned off on dark colors, to keep them
				// readable.
				window.getDecorView().setSystemUiVisibility(ObtaniaViewUtils.isColorDark(color) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(2131492867, menu);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		this.fragment.setMenuItemsVisibility(menu, true);
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return this.fragment.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateToolbar();
		// Listeners are added on resume and removed on pause, so balance updates only reach the UI
		// while visible.
		addChangeListeners();
	}

	@Override
	protected void onPause() {
		removeChangeListeners();
		super.onPause();
	}

	public void setShowCoins(boolean showCoins) {
		this.showCoins = showCoins;
		UserCoinComponent coinComponent = (UserCoinComponent) findComponent(101);
		if (coinComponent != null)
			coinComponent.show(showCoins);
	}

	private void updateLocalUserUi() {
		UserCoinComponent coinComponent = (UserCoinComponent) findComponent(101);
		if (coinComponent != null)
			coinComponent.updateUi();
	}

	private void addChangeListeners() {
		if (this.localUser == null)
			return;

		this.localUser.addChangeListener(users -> updateLocalUserUi());
	}

	private void removeChangeListeners() {
		if (this.localUser == null)
			return;

		// Removes every listener on this User, not only the one added in addChangeListeners.
		this.localUser.removeAllChangeListeners();
	}

	@Override
	protected void subscribeToTopics(){
		mqttBaseReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority())
				.addTopicHandler((topic, mqttMessage, intent) -> {
					// Payloads that don't parse or lack a user interaction are dropped.
					CoinMqtt mqtt = GsonUtils.fromJson(mqttMessage, CoinMqtt.class);
					if(mqtt == null || mqtt.getUserInteraction() == null) return;

					Realm realm = ObtaniaApplication.getDefaultRealm();
					UserAccount userAccount = realm.where(UserAccount.class)
							.equalTo("identifier", mqtt.getUserInteraction().getUserId())
							.findFirst();

					if (userAccount != null) {
						Coins coins = userAccount.getCoins();

						realm.beginTransaction();

						// Only the balance and timestamp come from the message; the claim amount
						// and claim countdown keep their stored values.
						userAccount.setCoins(
								coins.realmGet$obdaDorAmount(), mqtt.getCoins(), coins.realmGet$millisecondsRemainingUntilObdaDor(),
								mqtt.getUserInteraction().getTimestampInMilliseconds());
						realm.commitTransaction();
					}

					// The Realm is closed whether or not a matching account was found.
					realm.close();
				}, Topic.UserCoins(localUser.realmGet$identifier()))
				.register();
	}

	@Override
	public int getMqttReceiverPriority() {
		// One above the base priority, so this receiver handles coin messages before
		// lower-priority receivers.
		return super.getMqttReceiverPriority() + 1;
	}
}
