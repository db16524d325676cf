/*
 * Shows one user's obtania list with sort, filter and search, either alone or compared against a
 * second user (A and B), and can also work as a picker that returns the chosen obtania id. The
 * static helpers build the launch bundle and then either push it onto the HomeActivity back stack
 * or open the standalone activity. onViewCreated reads that bundle, starts asynchronous
 * print-count requests, and wires the adapter and header views; it must run before any header,
 * search or swap method touches those fields. The sort and filter options live in AppPrefs, keyed
 * by getCollectionSortAndFilterOptionsViewType. The header, the dialog, the sort icon and the
 * adapter all read them back from there, and every change ends in reset.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.R;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment;
import com.obtania.obtania.classes.viewcontrollers.home.FragmentBackStackIds;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.enums.Enums.CollectionSortAndFilterOptionsViewType;
import com.obtania.obtania.enums.Enums.ObtaniaFilterType;
import com.obtania.obtania.enums.Enums.ObtaniaProductType;
import com.obtania.obtania.enums.Enums.ObtaniaSortType;
import com.obtania.obtania.models.ext.ObtaniaProductTypeDataExtKt;
import com.obtania.obtania.models.realm.Channel;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.models.realm.managers.RealmManager;
import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.LinearRecyclerView;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.ui.extensions.AppPrefsExtKt;
import com.obtania.obtania.ui.extensions.enums.ObtaniaFilterTypeExtKt;
import com.obtania.obtania.ui.extensions.enums.ObtaniaProductTypeExtKt;
import com.obtania.obtania.ui.extensions.enums.ObtaniaSortTypeExtKt;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObtaniaListSortAndFilterFragment extends BackStackHomeFragment implements SortAndFilterInterface {
    /**
     * Inside HomeActivity the bundle is pushed onto its own fragment back stack, which the
     * KEY_FRAGMENT_BACK_STACK_ID entry from getSingleUserLaunchBundle identifies. Otherwise the
     * standalone activity is opened and given the caller's toolbar color. That branch casts to
     * ObtaniaBaseActivity, so any other activity type throws ClassCastException.
     */
    public static void StartMe(FragmentActivity activity, Bundle dataBundle) {
        if (activity instanceof HomeActivity) {
            final HomeActivity homeActivity = (HomeActivity) activity;
            homeActivity.pushFragmentToFragmentBackStack(dataBundle);
        } else {
            int toolbarColor = ((ObtaniaBaseActivity) activity).getToolbarColor();
            // Color.WHITE is 0xFFFFFFFF, which as an int is -1, and getActionBarColor treats -1 as
            // "no color stored". Swapping in alpha 254 gives 0xFEFFFFFF, a visibly identical white
            // that is not -1, so it is not ignored.
            if (toolbarColor == Color.WHITE) {
                toolbarColor = Color.argb(254, 255, 255, 255);
            }
            dataBundle.putInt("KEY_ACTION_BAR_COLOR_INT", toolbarColor);
            ObtaniaListSortAndFilterActivity.StartMe(activity, dataBundle);
        }
    }

    /**
     * Single-user launch without its own options menu.
     */
    public static Bundle getSingleUserLaunchBundle(int userId) {
        return getSingleUserLaunchBundle(userId, false);
    }

    /**
     * KEY_USER_ID_A and KEY_USER_ID_B are left out, so onViewCreated reads both as -1 and runs in
     * single-user mode.
     */
    public static Bundle getSingleUserLaunchBundle(int userId, boolean createOwnOptionsMenu) {
        Bundle dataBundle = new Bundle();

        // The enum ordinal is stored, so reordering FragmentBackStackIds changes the number this
        // bundle carries.
        dataBundle.putInt("KEY_FRAGMENT_BACK_STACK_ID", FragmentBackStackIds.ObtaniaListSortAndFilter.ordinal());

        dataBundle.putInt("KEY_USER_ID_FOR_DATA", userId);
        dataBundle.putBoolean("KEY_CREATE_OWN_OPTIONS_MENU", createOwnOptionsMenu);

        return dataBundle;
    }

    /**
     * Comparison mode for the older add-items-to-trade screen: the data user's list against the
     * other side of the stored trade (users A and B read from Realm; both -1 when it holds no such
     * trade, which is single-user mode).
     */
    public static Bundle getComparisonLaunchBundle(int tradeId, int userId, boolean createOwnOptionsMenu) {
        Bundle dataBundle = getSingleUserLaunchBundle(userId, createOwnOptionsMenu);

        final Realm realm = RealmManager.getDefaultRealm();
        final Trade trade = realm.where(Trade.class).equalTo("identifier", tradeId).findFirst();
        dataBundle.putInt("KEY_USER_ID_A", trade == null ? -1 : trade.getUserIdA());
        dataBundle.putInt("KEY_USER_ID_B", trade == null ? -1 : trade.getUserIdB());
        realm.close();

        return dataBundle;
    }

    // Selector mode started for a result (the older pick-for-my-collection screen): the fragment
    // returns the picked obtania as KEY_SELECTED_OBTANIA (onObtaniaSelected).
    private static final int SELECT_OBTANIA_REQUEST_CODE = 4301;

    public static Bundle getSingleUserSelectorLaunchBundle(int userId) {
        Bundle dataBundle = getSingleUserLaunchBundle(userId);
        dataBundle.putBoolean("KEY_SELECTOR_MODE", true);
        return dataBundle;
    }

    public static void StartMeForResult(ObtaniaBaseFragment fragment, Bundle dataBundle) {
        ObtaniaBaseFragment.Companion.startMeForResult(fragment, dataBundle, ObtaniaListSortAndFilterActivity.class, SELECT_OBTANIA_REQUEST_CODE);
    }

    /**
     * The picked obtania id of a result from StartMeForResult, or -1 for any other result.
     */
    public static int handleResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled result or a missing intent gives -1, so callers need
        // one check only.
        if (requestCode != SELECT_OBTANIA_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return -1;
        }
        return data.getIntExtra("KEY_SELECTED_OBTANIA", -1);
    }

    /**
     * Comparison mode for the older trade post row's "quantity on hand": the given user's list (the
     * data user) against the local user's (user A the local user, user B the given one).
     */
    public static Bundle getComparisonLaunchBundle(int userId, boolean createOwnOptionsMenu) {
        // User A is always the local user and B the given user. userIdForData is the given user,
        // so the list opens on the other person's collection.
        Bundle dataBundle = getSingleUserLaunchBundle(userId, createOwnOptionsMenu);
        dataBundle.putInt("KEY_USER_ID_A", AppPrefs.getLocalUserId());
        dataBundle.putInt("KEY_USER_ID_B", userId);
        return dataBundle;
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_obtania_list_sort_and_filter;
    }

    /**
     * Built in onViewCreated; in selector mode its picks reach onObtaniaSelected.
     */
    LinearObtaniaListAdapter adapter;
    /**
     * User whose list is shown; swapDirections switches it between userIdA and userIdB.
     */
    int userIdForData;
    /**
     * userIdA and userIdB are -1 in single-user mode; localUserObtaniaPrintCounts and
     * remoteUserObtaniaPrintCounts use that to return null.
     */
    int userIdA;
    int userIdB;
    boolean isLocalUserBeingViewed;
    /**
     * Points at whichever counts object belongs to userIdForData. The objects start empty and the
     * network callbacks in onViewCreated fill them later.
     */
    UserObtaniaPrintCounts userObtaniaPrintCountsForData;
    UserObtaniaPrintCounts userObtaniaPrintCountsA;
    UserObtaniaPrintCounts userObtaniaPrintCountsB;
    /**
     * All channels sorted by title, queried once from the fragment's realm.
     */
    RealmResults<Channel> channels;
    boolean isActive;
    /**
     * Created only when the fragment builds its own options menu.
     */
    ArrayList<Integer> visibleMenuItemIds;
    /**
     * Kept from onCreateOptionsMenu so onDetach can hide this fragment's items.
     */
    Menu menu;
    LinearRecyclerView recyclerView;
    MenuItem menuSortItem;
    EditText searchEditText;

    //region Live Fragment Surface Actions
    public static ObtaniaListSortAndFilterFragment newInstance () {
        return new ObtaniaListSortAndFilterFragment ();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the fragment manager can bring back a SortAndFilterDialog that still
        // refers to the old fragment instance. Each such dialog is pointed at this new instance so
        // its choices reach the current list.
        if (savedInstanceState != null) {
            final FragmentManager fragmentManager = getFragmentManager ();
            if (fragmentManager != null) {
                final List<Fragment> fragments = fragmentManager.getFragments ();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SortAndFilterDialog) {
                        ((SortAndFilterDialog) fragment).setObtaniaListSortAndFilterFragment(this);
                    }
                }
            }
        }

        isActive = true;

        header = view.findViewById(R.id.header);
        resultsTextView = header.findViewById(R.id.message_textview);
        resultsTextView.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        usersSection = header.findViewById(R.id.info_section);
        // Hidden until updateHeader finds remote counts, which happens only in comparison mode.
        usersSection.setVisibility(View.GONE);
        leftUserNameTextView = usersSection.findViewById(R.id.user_name_textView);
        leftUserNameTextView.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        arrowImageView = usersSection.findViewById(R.id.an_imageview);
        rightUserNameTextView = usersSection.findViewById(R.id.username2_textview);
        rightUserNameTextView.setPaintFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Arguments are assumed present. A missing key reads as 0 here, while getUserId falls back
        // to -1.
        userIdForData = getArguments().getInt("KEY_USER_ID_FOR_DATA");
        isLocalUserBeingViewed = userIdForData == AppPrefs.getLocalUserId();

        userIdA = getArguments().getInt("KEY_USER_ID_A", -1);
        userIdB = getArguments().getInt("KEY_USER_ID_B", -1);

        // Whenever A and B differ the arrow can swap directions, so the host must implement
        // UserSwappableActivityInterface. In single-user mode both are -1 and the check is
        // skipped.
        if (userIdA != userIdB) {
            final FragmentActivity lifecycleActivity = getLifecycleActivity ();
            if (lifecycleActivity == null || !(lifecycleActivity instanceof UserSwappableActivityInterface)) {
                throw new RuntimeException ("User comparison direction may be swapped but parent Activity is not swappable!");
            }
        }

        // If either id is -1, only the data user's counts are fetched. That user must already be
        // stored in Realm, since findFirst returns null when no row matches.
        if (userIdA == -1 || userIdB == -1) {
            final Realm realm = getRealm();
            final User thisUser = realm.where(User.class).equalTo("identifier", userIdForData).findFirst();

            userObtaniaPrintCountsForData = new UserObtaniaPrintCounts(thisUser.identifier, thisUser.username);
            // The request is asynchronous and the callback writes into the same object held in
            // userObtaniaPrintCountsForData. Readers therefore see an empty map first and the
            // counts once the response has been applied.
            NetworkHelper.GetUserObtaniaPrintCounts(thisUser.identifier, new BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>() {
                @Override
                public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> result) {
                    // The counts arrive asynchronously, keyed by obtania id. Until the callback
                    // runs, the counts object has only the user id and name.
                    for (Map.Entry<Integer, Integer> entry : result.results.entrySet()) {
                        Integer obtaniaTypeId = entry.getKey();
                        Integer numberOfPrints = entry.getValue();
                        userObtaniaPrintCountsForData.obtaniaPrintCounts.put(obtaniaTypeId, numberOfPrints);
                    }
                }
            });

            // Closed right away because the id and name were already copied into the counts
            // object; the callback does not use this realm.
            realm.close();
        } else {
            // Comparison mode: both users must exist in Realm, and each gets its own counts object
            // filled by its own request.
            final Realm realm = getRealm();
            User userA = realm.where(User.class).equalTo("identifier", userIdA).findFirst();
            userObtaniaPrintCountsA = new UserObtaniaPrintCounts(userIdA, userA.username);
            NetworkHelper.GetUserObtaniaPrintCounts(userIdA, new BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>() {
                @Override
                public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> result) {
                    for (Map.Entry<Integer, Integer> entry : result.results.entrySet()) {
                        Integer obtaniaTypeId = entry.getKey();
                        Integer numberOfPrints = entry.getValue();
                        userObtaniaPrintCountsA.obtaniaPrintCounts.put(obtaniaTypeId, numberOfPrints);
                    }
                }
            });

            User userB = realm.where(User.class).equalTo("identifier", userIdB).findFirst();
            userObtaniaPrintCountsB = new UserObtaniaPrintCounts(userIdB, userB.username);
            NetworkHelper.GetUserObtaniaPrintCounts(userIdB, new BaseApiCallback<ObtaniaResponse<HashMap<Integer, Integer>>>() {
                @Override
                public void onSuccessResult(ObtaniaResponse<HashMap<Integer, Integer>> result) {
                    for (Map.Entry<Integer, Integer> entry : result.results.entrySet()) {
                        Integer obtaniaTypeId = entry.getKey();
                        Integer numberOfPrints = entry.getValue();
                        userObtaniaPrintCountsB.obtaniaPrintCounts.put(obtaniaTypeId, numberOfPrints);
                    }
                }
            });

            realm.close();

            // The data user's counts alias A or B. For example, with A = 5 (local), B = 9 and data
            // user 9, this picks the B object, so later B responses also show through this field.
            userObtaniaPrintCountsForData = userIdForData == userIdA ? userObtaniaPrintCountsA : userObtaniaPrintCountsB;
        }

        final int color = ResourceManager.getResourceColor(R.color.barColorTrading);

        recyclerView = view.findViewById(R.id.recyclerview);

        // Selector mode is passed to the adapter, whose picks end in onObtaniaSelected returning a
        // result.
        boolean isSelectorMode = getArguments().getBoolean("KEY_SELECTOR_MODE", false);
        adapter = new LinearObtaniaListAdapter(this, isSelectorMode);
        adapter.setLoadingColors(color, color);

        // Fixed size lets RecyclerView skip re-measuring itself when item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        recyclerView.setAdapter(adapter);

        // Uses getRealm() and is not closed here, so the live results can still be read after this
        // method returns.
        channels = getRealm().where(Channel.class).sort("title", Sort.ASCENDING).findAll();

        // Only with this flag does the fragment add its own search and sort items; otherwise the
        // host's menu is left alone.
        boolean createOwnOptionsMenu = getArguments().getBoolean("KEY_CREATE_OWN_OPTIONS_MENU", false);
        if (createOwnOptionsMenu) {
            setHasOptionsMenu(true);
            visibleMenuItemIds = new ArrayList<>();
        }
    }

    @Override
    public int getActionBarColor() {
        Bundle data = getArguments();

        if (data != null) {
            int actionBarColorIntKey = data.getInt("KEY_ACTION_BAR_COLOR_INT", -1);
            if (actionBarColorIntKey != -1) {
                return actionBarColorIntKey;
            }
        }

        FragmentActivity activity = getLifecycleActivity ();
        if (activity != null) {
            if (activity instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) activity;
                return ResourceManager.getResourceColor(homeActivity.getCurrentPageColorResource ());
            } else {
                return ((ObtaniaBaseActivity) activity).getToolbarColor();
            }
        }

        //fallback
        return ResourceManager.getResourceColor(R.color.barColorCollection);
    }

    @Override
    public void onDetach() {
        // Hides the search and sort items on the shared menu so they do not stay on the host's
        // toolbar after the fragment leaves.
        boolean createOwnOptionsMenu = getArguments().getBoolean("KEY_CREATE_OWN_OPTIONS_MENU", false);
        if (createOwnOptionsMenu && menu != null) {
            setMenuItemsVisibility(menu, false);
        }

        super.onDetach();
    }
    //endregion

    //region RecyclerView & Data
    private class RemoveOptionClickableSpan extends ClickableSpan {
        SortAndFilterDialogAdapter.CollectionSortAndFilterOptions options;

        RemoveOptionClickableSpan(SortAndFilterDialogAdapter.CollectionSortAndFilterOptions options) {
            this.options = options;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the header looking like plain text even though its parts are clickable.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Saves the reduced options under the current view type, then reset refreshes the sort
            // icon and reloads the adapter with them.
            AppPrefsExtKt.storeCollectionSortAndFilterOptions(AppPrefs.getInstance(), ObtaniaListSortAndFilterFragment.this.getCollectionSortAndFilterOptionsViewType(), options);
            ObtaniaListSortAndFilterFragment.this.reset();
        }
    }

    @Override
    public int userIdA () {
        return userIdA;
    }

    @Override
    public int userIdB () {
        return userIdB;
    }

    @Override
    public int userIdForData () {
        return userIdForData;
    }

    @Override
    public UserObtaniaPrintCounts localUserObtaniaPrintCounts () {
        if (userIdA == -1) {
            return null;
        }

        UserObtaniaPrintCounts userObtaniaPrintCounts;
        if (userObtaniaPrintCountsA.userId == AppPrefs.getLocalUserId()) {
            userObtaniaPrintCounts = userObtaniaPrintCountsA;
        } else {
            userObtaniaPrintCounts = userObtaniaPrintCountsB;
        }

        return userObtaniaPrintCounts;
    }

    @Override
    public UserObtaniaPrintCounts remoteUserObtaniaPrintCounts () {
        if (userIdA == -1) {
            return null;
        }

        UserObtaniaPrintCounts userObtaniaPrintCounts;
        if (userObtaniaPrintCountsA.userId == AppPrefs.getLocalUserId()) {
            userObtaniaPrintCounts = userObtaniaPrintCountsB;
        } else {
            userObtaniaPrintCounts = userObtaniaPrintCountsA;
        }

        return userObtaniaPrintCounts;
    }

    @Override
    public boolean isLocalUserBeingViewed () {
        return isLocalUserBeingViewed;
    }

    @Override
    public void onRefresh () {
        // Pull-to-refresh is disabled, so this only clears the spinner. It assumes the host is a
        // ObtaniaBaseRefreshActivity.
        ObtaniaBaseRefreshActivity baseActivity = (ObtaniaBaseRefreshActivity) getLifecycleActivity ();
        baseActivity.setRefreshing (false);
    }

    @Override
    public boolean getPullToRefreshEnabled () {
        return false;
    }

    /**
     * Supplies no color ints; the swipe colors come from the resource array in
     * getSwipeRefreshColorSchemeResources.
     */
    @Override
    public int[] getSwipeRefreshColorSchemeColors () {
        return null;
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources () {
        return new int[]{ R.color.barColorCollection };
    }

    @Override
    public int highlightColor () {
        return ResourceManager.getResourceColor(R.color.barColorCollection);
    }

    /**
     * The adapter decides the perspective, so the header's "I"/"They" wording follows the
     * adapter's users.
     */
    boolean isFromLocalUsersPerspective () {
        return this.adapter.isFromLocalUsersPerspective ();
    }

    /**
     * Appends the name and spans exactly that text. For example, with "(12) " (length 5),
     * appending "Channels" spans 5 to 13. SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at
     * the start joins the span, but the ", " appended after it does not.
     */
    SpannableStringBuilder addItemToHeaderBuilder (SpannableStringBuilder builder, String optionName, SortAndFilterDialogAdapter.CollectionSortAndFilterOptions optionsWithItemRemoved) {
        int start = builder.length ();

        builder.append (optionName);

        int end = builder.length ();
        RemoveOptionClickableSpan clickableSpan = new RemoveOptionClickableSpan (optionsWithItemRemoved);
        builder.setSpan (clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so searchRunnable
     * runs on that thread.
     */
    Handler handler = new Handler ();
    /**
     * Reloading the adapter picks up the current getSearchText result.
     */
    Runnable searchRunnable = new Runnable () {
        @Override
        public void run () {
            adapter.reset ();
        }
    };

    TextWatcher searchTextWatcher = new TextWatcher () {
        @Override
        public void beforeTextChanged (CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged (CharSequence text, int start, int before, int count) {
            // Debounce: each change cancels the pending reload and schedules a new one. Typing
            // "abc" quickly gives one reload, 500 ms after the "c".
            handler.removeCallbacks (searchRunnable);
            handler.postDelayed (searchRunnable, 500);
        }

        @Override
        public void afterTextChanged (Editable text) {
        }
    };

    /**
     * The header text is the item count in parentheses, shown only when above zero, followed by
     * each active option as a tappable, comma-separated item. Tapping an item removes that option.
     */
    void setCountRowText () {
        header.setVisibility (View.VISIBLE);

        int itemCount = adapter.getTotalItems ();
        SpannableStringBuilder builder = new SpannableStringBuilder ("");

        if (itemCount > 0) {
            builder.append ("(")
                    .append (ObtaniaApplication.integerNumberFormat.format (itemCount))
                    .append (") ");
        }

        int numberOfOptionsToAppend = 0;
        SortAndFilterDialogAdapter.CollectionSortAndFilterOptions options = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());

        // each header item carries a copy of the stored options with that item removed
        if (options.productTypeId != -1) {
            // The product type comes first, so it never needs a leading comma.
            Enums.ObtaniaProductType productType = ObtaniaProductTypeDataExtKt.getProductTypeById(Enums.ObtaniaProductType.Companion, options.productTypeId);
            SortAndFilterDialogAdapter.CollectionSortAndFilterOptions nextOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());
            nextOptions.productTypeId = -1;
            builder = addItemToHeaderBuilder (builder, ObtaniaProductTypeExtKt.getCapitalizedName(productType, 2), nextOptions);
            numberOfOptionsToAppend++;
        }

        // Each selected channel gets its own item. A channel missing from Realm is shown with the
        // literal text "channel id".
        if (options.channelIds != null) {
            Realm realm = RealmManager.getDefaultRealm();

            for (int channelId : options.channelIds) {
                // A comma goes before every item except the first in the whole header.
                if (numberOfOptionsToAppend > 0) {
                    builder.append (", ");
                }

                Channel c = realm.where(Channel.class).equalTo("identifier", channelId).findFirst();
                String channelName = c == null ? "channel id" : c.title;

                SortAndFilterDialogAdapter.CollectionSortAndFilterOptions nextOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());
                // The reduced array is built from a fresh read of the stored options. For example,
                // [3, 7, 9] with item 7 becomes [3, 9], and a single channel becomes null rather
                // than an empty array.
                int[] currentChannelIds = nextOptions.channelIds;

                if (currentChannelIds.length == 1) {
                    nextOptions.channelIds = null;
                } else {
                    int[] remainingChannelIds = new int[currentChannelIds.length - 1];
                    int i = 0;

                    for (int v : currentChannelIds) {

                        if (v == channelId)
                            continue;

                        remainingChannelIds[i] = v;
                        i += 1;
                    }

                    nextOptions.channelIds = remainingChannelIds;
                }

                builder = addItemToHeaderBuilder (builder, channelName, nextOptions);
                numberOfOptionsToAppend++;
            }

            realm.close();
        }

        // Titled from the adapter's perspective: "I" when viewing as the local user, otherwise
        // "They".
        if (options.needIt) {
            if (numberOfOptionsToAppend > 0) {
                builder.append (", ");
            }

            int stringResourceId = isFromLocalUsersPerspective() ? R.string.I : R.string.They;

            String localUserOwns = ResourceManager.getResourceString(stringResourceId);
            SortAndFilterDialogAdapter.CollectionSortAndFilterOptions nextOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());
            nextOptions.needIt = false;
            String optionName = ObtaniaFilterTypeExtKt.getTitle(Enums.ObtaniaFilterType.NeedIt, localUserOwns);

            builder = addItemToHeaderBuilder (builder, optionName, nextOptions);
            numberOfOptionsToAppend++;
        }

        if (options.duplicatesOnly) {
            if (numberOfOptionsToAppend > 0) {
                builder.append (", ");
            }

            SortAndFilterDialogAdapter.CollectionSortAndFilterOptions nextOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());
            nextOptions.duplicatesOnly = false;
            String optionName = ObtaniaFilterTypeExtKt.getTitle(Enums.ObtaniaFilterType.DuplicatesOnly);

            builder = addItemToHeaderBuilder (builder, optionName, nextOptions);
            numberOfOptionsToAppend++;
        }

        // TitleAToZ is the default sort and is not listed. Any other sort shows its title, and
        // tapping it sets the sort back to TitleAToZ. As the last item it does not bump the
        // counter.
        Enums.ObtaniaSortType sortType = Enums.ObtaniaSortType.getByJsonKey(options.sort);
        if (sortType != Enums.ObtaniaSortType.TitleAToZ) {
            if (numberOfOptionsToAppend > 0) {
                builder.append (", ");
            }

            SortAndFilterDialogAdapter.CollectionSortAndFilterOptions nextOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());
            nextOptions.sort = Enums.ObtaniaSortType.TitleAToZ.getJsonKey();
            builder = addItemToHeaderBuilder (builder, ObtaniaSortTypeExtKt.getTitle(sortType), nextOptions);
        }

        // ClickableSpan only receives taps when the TextView has LinkMovementMethod.
        resultsTextView.setMovementMethod (LinkMovementMethod.getInstance ());
        resultsTextView.setText (builder);
    }

    @Override
    public void onObtaniaSelected (int obtaniaId) {
        Intent data = new Intent ();
        data.putExtra ("KEY_SELECTED_OBTANIA", obtaniaId);

        getLifecycleActivity().setResult (Activity.RESULT_OK, data);
        getLifecycleActivity().finish ();
    }

    @Override
    public String getSearchText () {
        // A missing or empty field gives null rather than "", so an empty box counts as no search.
        if (searchEditText == null || searchEditText.getText () == null || "".equals (searchEditText.getText ().toString ())) {
            return null;
        } else {
            return searchEditText.getText ().toString ();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The sort item opens the dialog bound to this fragment; any other item returns false so
        // the host can handle it.
        switch (item.getItemId ()) {
            case R.id.menu_item_sort:
                SortAndFilterDialog sortAndFilterDialog = new SortAndFilterDialog ();
                sortAndFilterDialog.setObtaniaListSortAndFilterFragment(this).show((ObtaniaBaseActivity)getLifecycleActivity ());
                return true;
        }

        return false;
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        this.menu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs only when the fragment owns its menu. The host activity's items are hidden first,
        // then this fragment's search and sort items are shown.
        boolean createOwnOptionsMenu = getArguments().getBoolean("KEY_CREATE_OWN_OPTIONS_MENU", false);
        if (!createOwnOptionsMenu || menu == null) {
            return;
        }

        if (getLifecycleActivity() instanceof ObtaniaBaseActivity) {
            ((ObtaniaBaseActivity) getLifecycleActivity()).setMenuItemsVisibility (menu, false);
        }

        setMenuItemsVisibility (menu, true);
    }

    @Override
    public void setMenuItemsVisibility (Menu menu, boolean visible) {
        // Without the search item the method returns before touching the sort item, so both stay
        // as they were.
        MenuItem itemEditText = menu.findItem (R.id.menu_item_edittext);
        if (itemEditText == null) {
            return;
        }

        itemEditText.setVisible (visible);

        if (visible) {
            // The search field is fetched from the action view on each show and widened to 200 dp.
            // The debounce watcher is attached on show and removed on hide.
            searchEditText = itemEditText
                    .getActionView ()
                    .findViewById (R.id.search_edittext);
            searchEditText.getLayoutParams ().width = (int) ObtaniaViewUtils.convertDpToPx (200.0f);
            searchEditText.addTextChangedListener (searchTextWatcher);
        } else {
            searchEditText.removeTextChangedListener (searchTextWatcher);
        }

        // Sort visibility follows the search item, and the icon is refreshed in the same call.
        menuSortItem = menu.findItem (R.id.menu_item_sort);
        menuSortItem.setVisible (visible);
        updateMenuSortItemDrawable ();
    }

    /**
     * Uses the plain sort icon when the stored options equal the empty defaults, and the
     * "selected" icon when any filter or non-default sort is active.
     */
    private void updateMenuSortItemDrawable () {
        if (menuSortItem == null) {
            return;
        }

        Enums.CollectionSortAndFilterOptionsViewType options_view = getCollectionSortAndFilterOptionsViewType();
        SortAndFilterDialogAdapter.CollectionSortAndFilterOptions sortAndFilterOptions = AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), options_view);
        SortAndFilterDialogAdapter.CollectionSortAndFilterOptions defaultOptions = SortAndFilterDialogAdapter.getEmptyCollectionSortAndFilterOptions();
        boolean isOnDefaultOptions = sortAndFilterOptions.equals(defaultOptions);
        int sort_icon_id = isOnDefaultOptions ? R.drawable.ic_action_bar_sort : R.drawable.ic_action_bar_sort_selected;
        menuSortItem.setIcon (sort_icon_id);
    }

    @Override
    public SortAndFilterDialogAdapter.CollectionSortAndFilterOptions getCollectionSortAndFilterOptions () {
        return AppPrefsExtKt.retrieveCollectionSortAndFilterOptions(AppPrefs.getInstance(), getCollectionSortAndFilterOptionsViewType());
    }

    /**
     * Options are stored separately for two view types. With no KEY_USER_ID_B in the bundle and
     * the local user as data user, the type is LocalUserCollectionOnly; every other bundle,
     * including single-user views of another user, shares ComparisonOrRemoteUserCollection.
     */
    public Enums.CollectionSortAndFilterOptionsViewType getCollectionSortAndFilterOptionsViewType () {
        final int RECIPIENT_USER_ID_DEFAULT_VALUE = -1;
        boolean isNotComparison = getArguments().getInt("KEY_USER_ID_B", RECIPIENT_USER_ID_DEFAULT_VALUE) == RECIPIENT_USER_ID_DEFAULT_VALUE;

        boolean isLocalUserCollectionOnly = isNotComparison && getUserId() == AppPrefs.getLocalUserId();

        return isLocalUserCollectionOnly ? Enums.CollectionSortAndFilterOptionsViewType.LocalUserCollectionOnly : Enums.CollectionSortAndFilterOptionsViewType.ComparisonOrRemoteUserCollection;
    }

    @Override
    public void scrollToTop () {
        // Scrolls only when a layout manager is attached; otherwise nothing happens.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            manager.startSmoothScroll(getLinearSmoothScroller ());
        }
    }

    /**
     * Called after the stored options change, so the sort icon and the list both match the new
     * options.
     */
    public void reset () {
        updateMenuSortItemDrawable ();
        adapter.reset ();
    }

    /**
     * Flips the data user and its counts between A and B, and toggles isLocalUserBeingViewed
     * rather than recomputing it. The new id is written back into the arguments so getUserId and
     * the view type match. Then the adapter's users are reloaded and the host activity is told to
     * swap as well.
     */
    public void swapDirections () {
        if (userIdForData == userIdA) {
            userIdForData = userIdB;
            userObtaniaPrintCountsForData = userObtaniaPrintCountsB;
        } else {
            userIdForData = userIdA;
            userObtaniaPrintCountsForData = userObtaniaPrintCountsA;
        }

        isLocalUserBeingViewed = !isLocalUserBeingViewed;

        getArguments ().putInt ("KEY_USER_ID_FOR_DATA", userIdForData);

        adapter.initUsers ();

        FragmentActivity lifecycleActivity = getLifecycleActivity ();
        if (lifecycleActivity instanceof UserSwappableActivityInterface) {
            ((UserSwappableActivityInterface) lifecycleActivity).swapDirections ();
        }
    }

    @Override
    public void updateHeader () {
        setCountRowText ();

        UserObtaniaPrintCounts userObtaniaPrintCounts = remoteUserObtaniaPrintCounts();

        if (userObtaniaPrintCounts != null) {
            usersSection.setVisibility (View.VISIBLE);

            leftUserNameTextView.setText (userObtaniaPrintCounts.userName);
            rightUserNameTextView.setText (ResourceManager.getResourceString(R.string.Me));

            // The arrow is mirrored horizontally (scale -1) when the local user's list is not the
            // one shown; tapping it swaps directions.
            arrowImageView.setScaleX (isLocalUserBeingViewed ? 1.0f : -1.0f);
            arrowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObtaniaListSortAndFilterFragment.this.swapDirections();
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Marked inactive before the base class handles back, so isActive is already false during
        // and after that handling.
        isActive = false;

        return super.onBackPressed ();
    }

    // True from view creation until back is pressed.
    public boolean isActive () {
        return isActive;
    }

    /**
     * Reads the bundle, which swapDirections keeps in step, and gives -1 when the key is missing.
     */
    public int getUserId () {
        return getArguments ().getInt ("KEY_USER_ID_FOR_DATA", -1);
    }
    //endregion

    ImageView arrowImageView;
    /**
     * The header views are looked up in onViewCreated and are null until then, so setCountRowText
     * and updateHeader must run only after it.
     */
    RelativeLayout usersSection;
    RelativeLayout header;
    TextView leftUserNameTextView;
    TextView rightUserNameTextView;
    TextView resultsTextView;
}
