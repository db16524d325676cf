/*
 * Shows one user's collection as a four-column grid fed by a streamed adapter, inside a back-stack
 * fragment that is either pushed onto the home activity or opened in its own activity through
 * StartMe. The launch bundle carries the user id, and an action bar color when the fragment is
 * opened in its own activity; onViewCreated must run before the adapter exists, so the refresh,
 * cancel and menu paths depend on it. Each resume reloads the adapter and each pause cancels its
 * API calls. Back presses go to the adapter before the base fragment handles them.
 */
package com.obtania.obtania.Classes.ViewControllers.Collection.HomeCollection;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obtania.obtania.Classes.Models.ViewModels.User;
import com.obtania.obtania.Classes.ViewControllers.Collection.CollectionViewing.StreamedCollectionAdapter;
import com.obtania.obtania.Classes.ViewControllers.Collection.SortingAndFiltering.ObtaniaListSortAndFilterFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.Users.Profile.HomeCollectionActivity;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.OnBackLongPressInterface;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.GridRecyclerView.GridRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.R;

public class HomeCollectionFragment extends BackStackHomeFragment implements OnBackLongPressInterface {

    /**
     * Set in onViewCreated from the launch bundle, defaulting to the local user, and reused when
     * opening the sort and filter screen.
     */
    int         userId;
    StreamedCollectionAdapter   adapter;
    GridRecyclerView            recyclerView;


    public static void StartMe(FragmentActivity activity, Bundle args) {
        // Inside the home activity the fragment goes on its back stack; any other host must be a
        // ObtaniaBaseActivity, or the cast below throws.
        if (activity instanceof HomeActivity)
            ((HomeActivity)activity).pushFragmentToFragmentBackStack(args);
        else {
            int actionBarColor = ((ObtaniaBaseActivity)activity).getToolbarColor();
            // Color.WHITE is the int -1, the same value getActionBarColor uses to mean no color
            // was passed, so pure white is swapped for alpha 254 white to keep it from being read
            // as absent.
            if (actionBarColor == Color.WHITE)
                actionBarColor = Color.argb(254, 255, 255, 255);

            args.putInt("KEY_ACTION_BAR_COLOR_INT", actionBarColor);

            HomeCollectionActivity.StartMe(activity, args);
        }
    }
    public static HomeCollectionFragment newInstance() { return new HomeCollectionFragment(); }
    public static Bundle getLaunchBundle(int userId) {
        Bundle args = new Bundle();
        // Read by the home activity's back stack when the bundle is pushed there; getLaunchBundle
        // always sets this value.
        args.putInt("KEY_FRAGMENT_BACK_STACK_ID", 50);
        args.putInt("KEY_USER_ID", userId);
        return args;
    }

    @Override
    public int getActionBarColor() {
        // first check to see if a color was passed in through bundle
        Bundle args = getArguments();
        if (args != null) {
            // The -1 default marks a missing key, so a stored value of exactly -1, which is opaque
            // white, falls through to the host's color.
            int actionBarColorInt = args.getInt("KEY_ACTION_BAR_COLOR_INT", -1);
            if (actionBarColorInt != -1)
                return actionBarColorInt;
        }
        // next, fall back to the hosting activity's color
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof HomeActivity)
                return ObtaniaApplication.getResourceColor(((HomeActivity)getActivity()).getCurrentPageColorResource());
            else
                return ((ObtaniaBaseActivity)activity).getToolbarColor();
        }
        // Reached only when the fragment is detached from any activity.
        return ObtaniaApplication.getResourceColor(R.color.obtania_teal);
    }
    @Override
    public int highlightColor() { return ObtaniaApplication.getResourceColor(R.color.obtania_teal); }
    @Override
    protected int getLayoutForFragment() { return R.layout.fragment_home_collection; }
    @Override
    public String getScreenTitle() {
        Bundle args = getArguments();
        int userId = AppPrefs.getLocalUser().realmGet$identifier();
        // Passing the local id as the default makes a missing key compare equal, so both no key
        // and the local user's own id give the plain title.
        if (args != null && args.getInt("KEY_USER_ID", userId) != userId) {
            userId = args.getInt("KEY_USER_ID");
            User user = getRealm().where(User.class).equalTo("identifier", userId).findFirst();
            // When no stored User matches the id, the template is filled with an empty name rather
            // than failing.
            return ObtaniaApplication.getResourceString(R.string.collection_screen_title_template, user == null ? "" : user.realmGet$username());
        }
        return ObtaniaApplication.getResourceString(R.string.collection_screen_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the collection every time the screen returns to the foreground, not just on
        // first display.
        onRefresh();
    }
    @Override
    public void onPause() {
        // Pending requests are dropped while the fragment is paused, and onResume reloads them;
        // the adapter is null until onViewCreated has run.
        if (adapter != null)
            adapter.cancelApiCalls();

        super.onPause();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        int localUserId = AppPrefs.getInstance().retrieveLocalUserId();
        // With arguments but no user id, the fallback is also the local user.
        userId = args != null ? args.getInt("KEY_USER_ID", localUserId) : localUserId;

        recyclerView = ((GridRecyclerView) view.findViewById(R.id.recyclerview));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // simply set the loading color
        int color = ObtaniaApplication.getResourceColor(R.color.obtania_teal);
        // The same teal is passed for both loading colors.
        adapter = new StreamedCollectionAdapter().setLoadingColors2(color, color).setUserId(userId).viewEntireCollection();
        recyclerView.setAdapter(adapter);

        // The nudge is shown on each view creation for as long as AppPrefs reports it unviewed;
        // nothing here marks it as viewed.
        if (AppPrefs.getInstance().isNudgeUnviewed("NUDGE_COLLECTION_KEY"))
            FloatingViewManager.addNudge((ObtaniaBaseActivity) getActivity(), getString(R.string.nudge_collection));
    }
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (adapter != null)
            adapter.onRefresh();
    }
    @Override
    public int[] getSwipeRefreshColorSchemeColors() { return null; }
    @Override
    public int[] getSwipeRefreshColorSchemeResources() { return new int[] {R.color.obtania_teal}; }
    @Override
    public void onNavigateTo() { AnalyticsLibraryManager.INSTANCE.trackScreenViewed(AnalyticsLibraryManager.Screen.User_Collection); }
    @Override
    public void setMenuItemsVisibility(Menu menu, boolean visible) { menu.findItem(R.id.searchview).setVisible(visible); }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.searchview:
                // Opens sorting and filtering limited to this screen's user.
                ObtaniaListSortAndFilterFragment.StartMe(getActivity(), ObtaniaListSortAndFilterFragment.getSingleUserLaunchBundle(userId));
                return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The adapter gets the first chance to consume the press; only if it declines does the
        // base fragment's back handling run.
        if (adapter.onBackPressed())
            return true;
        return super.onBackPressed();
    }
    @Override
    public boolean onBackLongPress() {
        FragmentActivity activity = getActivity();
        // In the home activity the long press is handed to the activity and false is returned;
        // elsewhere an ordinary back press is done and true is returned.
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) activity).onBackLongPress();
            return false;
        }
        super.onBackPressed();
        return true;
    }
}
