/*
 * Hosts the coin list in a refresh-capable activity with a toolbar and passes refresh, swipe
 * colors, menu preparation and item selection on to the attached fragment. Whenever a fragment
 * attaches or the activity resumes, updateToolbar paints the action bar in the fragment's color.
 * On newer platforms it also paints the status and navigation bars, and it turns on the coin
 * balance for a CoinListFragment. updateToolbar does nothing while the toolbar or fragment is
 * still null, so it depends on onCreate having run and on a fragment having attached.
 */
package com.obtania.obtania.classes.viewcontrollers.users.coins;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeFragment;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId;
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.CoinBalanceComponent;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.core.utils.CoreColorUtils;

/**
 * Coin list screen. The base activity keeps the coin balance: its MQTT receiver takes the coin
 * messages and the CoinBalanceComponent follows the local account's coins.
 */
public class CoinActivity extends ObtaniaBaseRefreshActivity {

	HomeFragment fragment;
	boolean showCoins;
	Menu menu;
	Toolbar toolbar;

	public static void StartMe(Context context) {
		StartMe(context, false);
	}

	/**
	 * With clearBackStack set and a caller other than HomeActivity, a task stack with HomeActivity
	 * below the coin screen is built and started through a pending intent, so Back leads home;
	 * otherwise the screen starts normally.
	 */
	public static void StartMe(Context context, boolean clearBackStack){
		Intent intent = new Intent(context, CoinActivity.class);

		if (clearBackStack && !(context instanceof HomeActivity)) {
			final TaskStackBuilder build = TaskStackBuilder.create(context)
					.addNextIntent(HomeActivity.getIntent(context, null))
					.addNextIntent(intent);
			PendingIntent backPIntent = build.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				backPIntent.send(context, 0, new Intent());
			} catch (PendingIntent.CanceledException e) {
				// If the pending intent was cancelled, the failure is only printed and the coin
				// screen does not open.
				e.printStackTrace();
			}
		} else {
			startMe(context, intent);
		}
	}

	@Override
	protected int getLayoutForActivity() {
		return R.layout.activity_toolbar_refresh;
	}

	@Override
	protected Fragment getFragmentForActivity() {
		return new CoinListFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Registers itself under AppComponentId.CoinBalance, where setShowCoins finds it.
		new CoinBalanceComponent(this);
	}

	@Override
	public void onRefresh() {
		// Refresh is handed entirely to the attached fragment, so a fragment must have attached
		// before this runs.
		this.fragment.onRefresh();
	}

	@Override
	protected int[] getSwipeRefreshColorSchemeColors() {
		// Returns null until a fragment has attached.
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

		// During super.onCreate the toolbar is not yet set, so this call can do nothing; onResume
		// repaints later.
		updateToolbar();
		// Passes the stored fragment rather than newFragment, so for a fragment that is not an
		// ObtaniaBaseRefreshFragment the base receives the earlier fragment or null.
		super.onAttachFragment(this.fragment);
	}

	private void updateToolbar() {
		if (this.toolbar == null || this.fragment == null) return;
		int color = this.fragment.getActionBarColor();

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(color));
			actionBar.setTitle(this.fragment.getScreenTitle());
			// The home and up affordances are hidden, so the action bar shows no back arrow.
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		// Only a CoinListFragment asks for the coin balance to be shown.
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
				// Dark icons are requested only over a light color so they stay readable; a dark
				// color gives flags 0, which keeps the default light icons.
				window.getDecorView().setSystemUiVisibility(CoreColorUtils.isColorDark(color) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile_fragments, menu);
		// Kept so the menu can be reached after creation.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Visibility is left to the fragment, with true passed on every preparation.
		this.fragment.setMenuItemsVisibility(menu, true);
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection goes to the fragment, and its answer is returned without consulting the
		// base class.
		return this.fragment.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repainting on each resume covers a fragment that attached before the toolbar existed.
		updateToolbar();
	}

	public void setShowCoins(boolean showCoins) {
		this.showCoins = showCoins;
		// Finds the component registered in onCreate by its id; passing false only records the
		// flag and does not hide a balance already shown.
		CoinBalanceComponent coinComponent = (CoinBalanceComponent) findComponent(AppComponentId.CoinBalance);
		if (coinComponent != null && showCoins)
			coinComponent.show();
	}
}
