/*
 * Shows the coins screen: a list of free-coin offers and purchasable coin products, refreshed from
 * the network and from live coin-balance messages. The lifecycle sets the order: onCreate creates
 * the InAppPurchaseManager and the Fyber callback, onViewCreated builds the CoinRowAdapter around
 * that manager, and onResume starts a refresh whose finish lands in updateUI. Product-row clicks
 * and billing activity results go to the manager, and free-coin clicks come back to this fragment.
 * MQTT messages on the local user's coin topic write the new balance into Realm and then redraw
 * this list and the home activity. While the fragment is resumed, a Realm change listener on the
 * cached Coins object keeps the coin component in the toolbar current.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Coins;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.obtania.obtania.Classes.Models.MqttMessages.CoinMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.ViewControllers.Home.BackStackHomeFragment;
import com.obtania.obtania.Classes.ViewControllers.Home.HomeActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseActivity;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshActivity;
import com.obtania.obtania.classes.viewcontrollers.users.friends.InviteFriendFragment;
import com.obtania.obtania.Coppa.ObtaniaCoppaManager;
import com.obtania.obtania.Networking.MQTT.MqttTopicBroadcastReceiver;
import com.obtania.obtania.Networking.MQTT.Topic;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.ObtaniaAppComponent.UserCoinComponent;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ConfirmationDialog;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.LinearRecyclerView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.R;

import java.util.ArrayList;

import io.realm.Realm;

public class CoinListFragment extends BackStackHomeFragment implements CoinRowAdapter.FreeCoinRowClickListener {

    /**
     * Null until onViewCreated runs, which is why updateUI checks it before pushing data.
     */
    CoinRowAdapter coinRowAdapter;
    LinearRecyclerView recyclerView;

    /**
     * Shared by the rewarded-video and offer-wall requests. Every callback path first hides the
     * loading screen that onFreeCoinClick showed before the request.
     */
    RequestCallback fyberRequestCallback;

    /**
     * Launch arguments holding only the back-stack id 30.
     */
    public static Bundle getLaunchBundle() {
        Bundle args = new Bundle();
        args.putInt("KEY_FRAGMENT_BACK_STACK_ID", 30);
        return args;
    }

    /**
     * Both values are read once, in the constructor, so they reflect the stored account at the
     * time the fragment was created.
     */
    UserAccount userAccount;
    Coins userAccountCoins;

    /**
     * Supplies the products to display, handles buy-row clicks and gets the first chance at
     * activity results.
     */
    InAppPurchaseManager inAppPurchaseManager;

    public static CoinListFragment newInstance() {
        CoinListFragment fragment = new CoinListFragment();
        return fragment;
    }

    /**
     * Requires a stored local user account with a non-null Coins object, because onResume attaches
     * a listener to that object without a null check.
     */
    public CoinListFragment() {
        userAccount = AppPrefs.getLocalUserAccount();
        userAccountCoins = userAccount.realmGet$coins();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated, which passes it to the adapter as the buy-row listener,
        // and before onRefresh and onActivityResult call it.
        inAppPurchaseManager = new InAppPurchaseManager(this);

        fyberRequestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(@NonNull final Intent intent) {
                hideLoadingDialog();
                startActivity(intent);
            }

            @Override
            public void onAdNotAvailable(@NonNull final AdFormat adFormat) {
                hideLoadingDialog();
                FloatingViewManager.addDialog(getActivity(), new ConfirmationDialog("Fyber Error", "Failed to load, please try again.")
                        .hideDeclineButton().setAcceptText(R.string.ConfirmationButton_OK));
            }

            @Override
            public void onRequestError(@NonNull final RequestError requestError) {
                hideLoadingDialog();
                FloatingViewManager.addDialog(getActivity(), new ConfirmationDialog("Fyber Error", "Failed to load, please come back later and try again.")
                        .setAcceptText(R.string.ConfirmationButton_OK).hideAcceptButton());
            }

        };
    }

    /**
     * Looks up component id 101 on whichever ObtaniaBaseActivity resumed last and casts it, so
     * that component must be a UserCoinComponent. Called from the Coins change listener that
     * onResume registers.
     */
    public void updateCoinComponent() {
        ((UserCoinComponent)ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity().findComponent(101)).updateUi();
    }

    @Override
    protected void onApiCallFinish() {
        updateUI();
    }

    /**
     * Pushes products only while attached and after the adapter exists. Either way, the refresh
     * spinner is stopped whenever there is an activity, so a refresh that finishes after the view
     * is gone does not leave it spinning. Both branches assume the host is an
     * ObtaniaBaseRefreshActivity.
     */
    private void updateUI() {
        if (getActivity() != null && isAdded() && coinRowAdapter != null) {
            ArrayList<InAppProduct> productsToDisplay = inAppPurchaseManager.getProductsToDisplay();
            coinRowAdapter.setData(productsToDisplay);
            ((ObtaniaBaseRefreshActivity)getActivity()).setRefreshing(false);
        } else if (getActivity() != null) {
            ((ObtaniaBaseRefreshActivity)getActivity()).setRefreshing(false);
        }
    }

    @Override
    public int getActionBarColor() {
        return ObtaniaApplication.getResourceColor(R.color.LightBlue);
    }

    @Override
    public int highlightColor() {
        return ObtaniaApplication.getStaticContext().getResources().getColor(R.color.StateHighlightBlue);
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_coin_list;
    }

    @Override
    public String getScreenTitle() {
        return ObtaniaApplication.getStaticContext().getString(R.string.navigation_items__coins);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The invite row appears only inside HomeActivity and only when the stored invite reward
        // is above zero. With a reward of 0 the adapter never adds the row.
        boolean inviteFriendEnabled = getActivity() instanceof HomeActivity
                && AppPrefs.getInstance().retrieveRewardForInvitingAUser() > 0;
        coinRowAdapter = new CoinRowAdapter(inviteFriendEnabled);
        coinRowAdapter.setBuyCoinRowClickListener(inAppPurchaseManager);
        coinRowAdapter.setFreeCoinRowClickListener(this);
        recyclerView.setAdapter(coinRowAdapter);
    }

    @Override
    public void onRefresh() {
        // Ignored while detached; otherwise the manager reloads the products.
        if (!isAdded()) {
            return;
        }
        inAppPurchaseManager.onRefresh();
    }

    @Override
    protected void subscribeToTopics() {
        // The handler parses the message as a CoinMqtt and drops it when parsing gives null or
        // when it has no user interaction.
        mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority())
                .addTopicHandler(new MqttTopicBroadcastReceiver.MqttTopicHandler() {
                    @Override
                    public void onTopicMessageReceived(@Nullable String topic, @Nullable String message, @Nullable Bundle topicParamsBundle) {
                        CoinMqtt coinMqtt = GsonUtils.fromJson(message,CoinMqtt.class);
                        if(coinMqtt == null || coinMqtt.getUserInteraction() == null) return;
                        Realm realm = ObtaniaApplication.getDefaultRealm();
                        // The account is found by the user id carried in the message, not by the
                        // cached userAccount field.
                        UserAccount userAccount = realm.where(UserAccount.class).equalTo("identifier",coinMqtt.getUserInteraction().getUserId()).findFirst();
                        Coins coins = userAccount != null ? userAccount.getCoins() : null;
                        if(coins != null){
                            realm.beginTransaction();
                            // Keeps the stored realmGet$obdaDorAmount and
                            // realmGet$millisecondsRemainingUntilObdaDor values, and takes the
                            // coin count and the interaction timestamp from the message. The write
                            // must run inside the Realm transaction.
                            userAccount.setCoins(coins.realmGet$obdaDorAmount(),coinMqtt.getCoins(),coins.realmGet$millisecondsRemainingUntilObdaDor(),coinMqtt.getUserInteraction().getTimestampInMilliseconds());
                            realm.commitTransaction();
                        }
                        // Realm is closed whether or not an account was updated, and the UI is
                        // redrawn in both cases.
                        realm.close();
                        updateUI();
                        FragmentActivity activity = getActivity();
                        if(activity != null && activity instanceof HomeActivity){
                            ((HomeActivity)activity).updateLocalUserUi();
                        }
                    }
                },Topic.UserCoins(AppPrefs.getLocalUserId())).register();
    }

    @Override
    protected int getMqttReceiverPriority() {
        // One above the base class's priority for this receiver.
        return super.getMqttReceiverPriority() + 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        ObtaniaCoppaManager.ReferenceCurrentActivity((ObtaniaBaseActivity) getActivity());
        // Registered on every resume and removed in onPause with removeAllChangeListeners. That
        // pairing stops listeners from piling up across resumes.
        userAccountCoins.addChangeListener(coinItemOrders -> {
            updateCoinComponent();
        });
        // Each resume reloads the products.
        this.onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        ObtaniaCoppaManager.UnReferenceCurrentActivity();
        userAccountCoins.removeAllChangeListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int[] getSwipeRefreshColorSchemeResources() {
        return new int[]{
                R.color.LightBlue
        };
    }

    @Override
    public int[] getSwipeRefreshColorSchemeColors() {
        return null;
    }

    @Override
    public void setMenuItemsVisibility(Menu menu, boolean visible) {
        // Hides the search item whatever the visible argument is.
        MenuItem itm = menu.findItem(R.id.navigation__search);
        itm.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item unhandled here.
        return false;
    }

    /**
     * Does nothing unless the host is an ObtaniaBaseActivity. LightBlue is passed as both colour
     * arguments.
     */
    private void showLoadingDialog(){
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof ObtaniaBaseActivity){
            int color = ContextCompat.getColor(activity, R.color.LightBlue);
            ((ObtaniaBaseActivity)activity).showLoadingScreen(null, color, color, false, true);
        }
    }

    private void hideLoadingDialog(){
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof ObtaniaBaseActivity){
            ((ObtaniaBaseActivity) getActivity()).dismissLoadingScreen(null);
        } else {
            ObtaniaLog.log("TapjoyUtils", "activity is null OR not a ObtaniaBaseActivity");
        }
    }

    @Override
    public void onFreeCoinClick(CoinRowAdapter.FreeCoinType freeCoinType) {
        // Clears any loading screen that is already showing. The invite row opens
        // InviteFriendFragment directly with no loading screen; every other type shows the loading
        // screen until the Fyber callback hides it.
        hideLoadingDialog();
        if(freeCoinType == CoinRowAdapter.FreeCoinType.INVITE_FRIEND){
            InviteFriendFragment.StartMe(getActivity(), InviteFriendFragment.getLaunchBundle());
        } else {
            showLoadingDialog();
            switch (freeCoinType){
                // Only WATCH_VIDEO_FYBER requests a rewarded video. Every other non-invite type
                // falls to the default and opens the offer wall.
                case WATCH_VIDEO_FYBER:
                    RewardedVideoRequester
                            .create(fyberRequestCallback)
                            .request(getActivity());

                    break;
                default:
                    OfferWallRequester
                            .create(fyberRequestCallback)
                            .closeOnRedirect(true)
                            .request(getActivity());

                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase manager sees the result first; only results it does not handle reach the
        // superclass.
        boolean handledByInAppBilling = inAppPurchaseManager.onActivityResult(requestCode, resultCode, data);
        if (!handledByInAppBilling) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
