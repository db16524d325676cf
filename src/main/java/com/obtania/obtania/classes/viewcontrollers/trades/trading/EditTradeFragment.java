/*
 * Shows one trade between the local user and a remote user: each side's items appear in its own
 * grid, with accepted markers, an expiry countdown, and accept and end buttons whose look and
 * action follow the trade's state. onViewCreated loads the trade from Realm by the id in the
 * arguments, binds the views and can ask the server to add a print. onResume attaches a Realm
 * change listener, starts the countdown and refetches trade details, and onPause undoes the
 * listener and timer. Accept, unaccept and end requests go through NetworkHelper; after a change,
 * a message on the remote user's trade topic prompts them to refetch, and messages on the local
 * user's topic trigger a refetch here. onTradeDetailsUpdated shows a result dialog when the status
 * moves from Active to another status.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades.Trading;



import com.obtania.obtania.network.NetworkHelper;
import com.obtania.obtania.models.ext.AppPrefsDataExtKt;
import com.obtania.obtania.core.managers.resource.ResourceManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtania.obtania.enums.Enums;
import com.obtania.obtania.models.realm.Trade;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity;
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Trades.Posts.ViewTradePostListActivity;
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileFragment;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsSuccessOrFailureOnly;
import com.obtania.obtania.network.badcallbacks.TradeApiCallbackWhichExpectsTradeResults;
import com.obtania.obtania.models.data.AcceptTradeBody;
import com.obtania.obtania.network.MqttManager;
import com.obtania.obtania.network.MqttTopicBroadcastReceiver;
import com.obtania.networking.mqtt.MqttTopicHandler;
import com.obtania.networking.mqtt.Topic;
import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.networking.analytics.AnalyticsLibraryManager;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager;
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView;
import com.obtania.obtania.core.prefs.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer.CountDownTimerClient;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.CountDownTimer.CountDownTimerGroup;
import com.obtania.obtania.gson.utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils;
import com.obtania.obtania.R;

import io.realm.RealmChangeListener;

import java.util.Date;

/**
 * Registered as a RealmChangeListener on the managed Trade between onResume and onPause, so each
 * Realm change to the trade reruns updateUi through onChange.
 */
public class EditTradeFragment extends ObtaniaBaseFragment implements RealmChangeListener<Trade> {

    //region Variables

    User remoteUser;

    /**
     * Shows the remaining time until expiry and is hidden by the countdown trigger when the
     * remaining time reaches zero.
     */
    TextView countDownTextView;

    TextView remoteUserAcceptedTextView;
    ImageView remoteUserProfileIconImageView;
    TextView remoteUserNameTextView;
    TextView remoteUserItemCountTextView;
    GridRecyclerView remoteUserQuiddsRecyclerView;
    /**
     * Each adapter is built from the same trade plus one user id, so the two grids split the
     * trade's prints by owner.
     */
    TradeObtaniaCellAdapter remoteUserQuiddsAdapter;

    User localUser;

    TextView localUserAcceptedTextView;
    ImageView localUserProfileIconImageView;
    TextView localUserNameTextView;
    TextView localUserItemCountTextView;
    GridRecyclerView localUserQuiddsRecyclerView;
    TradeObtaniaCellAdapter localUserQuiddsAdapter;

    TextView endTextViewButton;
    TextView acceptTextViewButton;

    Trade trade;
    /**
     * Last trade status this fragment has acted on; onTradeDetailsUpdated compares each fresh
     * server status with it, so the result dialog appears only on the move out of Active.
     */
    Enums.TradeStatus tradePrevStatus;

    TradeCountdownFormatter countDownViewFormatter;
    CountDownTimerGroup countDownTimerGroup;
    /**
     * Rebuilt in every onResume and set to null in onPause.
     */
    CountDownTimerClient countDownTimerClient;

    /**
     * Set only in the last branch of setAcceptButton: true when prints are being traded in both
     * directions.
     */
    boolean canAccept = false;

    //endregion

    //region getLaunchBundle

    public static Bundle getLaunchBundle(int tradeId, int obtaniaPrintIdToAddToTrade) {
        // onViewCreated reads both keys back with -1 as the default, and a print id of -1 means no
        // print is added.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TRADE_ID", tradeId);
        bundle.putInt("KEY_OBTANIA_PRINT_ID_TO_ADD_TO_TRADE", obtaniaPrintIdToAddToTrade);

        return bundle;
    }

    //endregion

    //region newInstance

    public static EditTradeFragment newInstance() {
        // Has no arguments of its own; onViewCreated calls getArguments().getInt, so the bundle
        // from getLaunchBundle must be set before the view is created.
        return new EditTradeFragment();
    }

    //endregion

    //region onViewCreated and UI

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findFirst returns null when no trade with this identifier is stored in the fragment's
        // Realm.
        trade = getRealm().where(Trade.class).equalTo("identifier", getArguments().getInt("KEY_TRADE_ID", -1)).findFirst();
        // Seeds the status baseline from the stored copy, so a later server status is compared
        // with what was on disk when the screen opened.
        tradePrevStatus = trade == null ? Enums.TradeStatus.fallback() : trade.getTradeStatus();

        // The local user comes from app preferences and the remote user from the trade itself.
        localUser = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance());
        remoteUser = trade.getRemoteUser();

        View rootView = getView();

        countDownTimerGroup = new CountDownTimerGroup();
        countDownTextView = rootView.findViewById(R.id.countDownTextView);

        // Both panels reuse the same child ids (profileIconImageView, profileNameTextView,
        // acceptedTextView), so each child is looked up under its own panel layout; the item count
        // views are looked up from the root view.
        LinearLayout userPanelsLayout = rootView.findViewById(R.id.userPanelsLayout);

        // Remote User Panel.
        RelativeLayout remoteUserPanelLayout = userPanelsLayout.findViewById(R.id.remoteUserPanelLayout);
        remoteUserItemCountTextView = rootView.findViewById(R.id.remoteUserItemCountTextView);

        remoteUserProfileIconImageView = remoteUserPanelLayout.findViewById(R.id.profileIconImageView);
        remoteUserNameTextView = remoteUserPanelLayout.findViewById(R.id.profileNameTextView);
        remoteUserNameTextView.setText(remoteUser.getUsername());
        remoteUserAcceptedTextView = remoteUserPanelLayout.findViewById(R.id.acceptedTextView);
        ObtaniaViewUtils.loadUserImage(remoteUser, remoteUserProfileIconImageView);

        // Tapping anywhere on the remote panel opens that user's profile.
        remoteUserPanelLayout.setOnClickListener((view1) -> {
            RemoteUserProfileFragment.Companion.StartMe(getActivity(), RemoteUserProfileFragment.Companion.getLaunchBundle(remoteUser.identifier));
        });

        // Local User Panel.
        RelativeLayout localUserPanelLayout = userPanelsLayout.findViewById(R.id.localUserPanelLayout);
        localUserItemCountTextView = rootView.findViewById(R.id.localUserItemCountTextView);

        localUserProfileIconImageView = localUserPanelLayout.findViewById(R.id.profileIconImageView);
        localUserNameTextView = localUserPanelLayout.findViewById(R.id.profileNameTextView);
        localUserNameTextView.setText(localUser.getUsername());
        localUserAcceptedTextView = localUserPanelLayout.findViewById(R.id.acceptedTextView);
        ObtaniaViewUtils.loadUserImage(localUser, localUserProfileIconImageView);

        // User Obtania Recycler Views.
        LinearLayout quiddsContainerLayout = rootView.findViewById(R.id.quiddsContainerLayout);

        // Computed once here and passed to both adapters: items are editable only while the trade
        // is Active, not ended and not expired. The countdown trigger in onResume separately hides
        // the add-items cells when time runs out.
        boolean canEdit = trade.getTradeStatus() == Enums.TradeStatus.Active && !trade.wasEnded() && !trade.isExpired();

        remoteUserQuiddsRecyclerView = quiddsContainerLayout.findViewById(R.id.remoteUserQuiddsRecyclerView);
        remoteUserQuiddsAdapter = new TradeObtaniaCellAdapter(remoteUser.identifier, trade, canEdit, this);
        remoteUserQuiddsRecyclerView.setAdapter(remoteUserQuiddsAdapter);

        localUserQuiddsRecyclerView = quiddsContainerLayout.findViewById(R.id.localUserQuiddsRecyclerView);
        localUserQuiddsAdapter = new TradeObtaniaCellAdapter(localUser.identifier, trade, canEdit, this);
        localUserQuiddsRecyclerView.setAdapter(localUserQuiddsAdapter);

        // Buttons
        endTextViewButton = rootView.findViewById(R.id.endTextView);

        acceptTextViewButton = rootView.findViewById(R.id.acceptTextView);

        // Runs after both adapters are set, so their refresh calls inside updateUi take effect on
        // the first pass.
        updateUi();

        // When a print id came in the launch bundle, it is added on the server first and the trade
        // is then refetched so the screen and the status check see the new contents.
        int obtaniaPrintIdToAddToTrade = getArguments().getInt("KEY_OBTANIA_PRINT_ID_TO_ADD_TO_TRADE", -1);
        if (obtaniaPrintIdToAddToTrade != -1) {
            NetworkHelper.AddObtaniaPrintToTrade(
                    trade.getTradeId(),
                    obtaniaPrintIdToAddToTrade,
                    new TradeApiCallbackWhichExpectsSuccessOrFailureOnly() {
                        @Override
                        public void onSuccessResult(ObtaniaResponse<Trade> response) {
                            refreshTradeData();
                        }
                    }
            );
        }
    }

    /**
     * Copies the trade's current state into the views: accepted markers, item counts for each
     * owner, adapter refreshes, then both buttons rebuilt from scratch. It runs from
     * onViewCreated, from onChange and after a successful unaccept or accept.
     */
    private void updateUi() {
        remoteUserAcceptedTextView.setVisibility(trade.getRemoteUserAccepted() ? View.VISIBLE : View.GONE);
        // The count is the size of getPrintsBelongingToUser for that id; for example, 3 prints
        // owned by the remote user puts 3 into the trading_items format string.
        remoteUserItemCountTextView.setText(getString(R.string.trading_items, trade.getPrintsBelongingToUser(remoteUser.identifier).size()));

        localUserAcceptedTextView.setVisibility(trade.getLocalUserAccepted() ? View.VISIBLE : View.GONE);
        localUserItemCountTextView.setText(getString(R.string.trading_items, trade.getPrintsBelongingToUser(localUser.identifier).size()));

        if (remoteUserQuiddsAdapter != null) {
            remoteUserQuiddsAdapter.refresh();
        }
        if (localUserQuiddsAdapter != null) {
            localUserQuiddsAdapter.refresh();
        }

        setAcceptButton();
        setEndButton();
    }

    /**
     * The end button is hidden and its listener cleared once the trade is ended, expired or
     * successful; otherwise a tap opens a confirmation dialog whose accept action sends endTrade.
     */
    private void setEndButton() {
        if (trade.wasEnded() || trade.isExpired() || trade.wasSuccessful()) {
            endTextViewButton.setVisibility(View.GONE);
            endTextViewButton.setOnClickListener(null);
        } else {
            endTextViewButton.setVisibility(View.VISIBLE);
            endTextViewButton.setBackgroundResource(R.color.redColor);
            endTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.liteColor));
            endTextViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleButtonDialog dialog = new ConfirmationDialog(R.string.end_trade_confirmation_title, R.string.end_trade_confirmation_message)
                            .setAcceptText(R.string.end)
                            .setOnAcceptCallback(new BaseDialog.BaseDialogCallback() {
                                @Override
                                public void run() {
                                    NetworkHelper.getApiService().endTrade(
                                            trade.getTradeId()).enqueue(
                                            new TradeApiCallbackWhichExpectsTradeResults() {
                                                @Override
                                                public void onSuccessResult(ObtaniaResponse<Trade> response) {
                                                    // The base callback's handling runs before this
                                                    // screen reacts.
                                                    super.onSuccessResult(response);

                                                    SoundUtils.INSTANCE.play("chat_send.mp3");

                                                    // The remote user is told about the change before
                                                    // the attachment check, so the message goes out even
                                                    // if this fragment has left the screen.
                                                    mqttPublishTradeUpdate(trade.getRemoteUser().identifier);

                                                    // Steps after this point touch views and the
                                                    // activity, so they are skipped once the fragment
                                                    // has no activity or is detached.
                                                    if (getActivity() == null || isDetached()) {
                                                        return;
                                                    }

                                                    // Shows the ended message; dismissing that dialog
                                                    // finishes the host activity.
                                                    showTradeEndedOrExpireDialog(false);
                                                }
                                            });
                                }
                            });

                    FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), dialog);
                }
            });
        }
    }

    /**
     * The branches are checked in order (expired, ended, successful, accepted by the local user,
     * then open) and the first match wins, so a trade that is both expired and ended shows the
     * expired text. Each inactive branch clears the click listener so an old action cannot fire.
     */
    private void setAcceptButton() {
        if (trade.isExpired()) {
            // The expiry time in milliseconds is wrapped in a Date and formatted with
            // sdf_Mdyy_hmm_aa into the trade_expired string.
            Date expirationDate = new Date(trade.getExpirationDateInMilliseconds());
            String buttonText = getString(R.string.trade_expired, ObtaniaTimeUtils.sdf_Mdyy_hmm_aa.format(expirationDate));
            acceptTextViewButton.setText(buttonText);
            acceptTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.dividerColor));
            acceptTextViewButton.setBackgroundResource(R.color.lightGrayColor);
            acceptTextViewButton.setOnClickListener(null);
        } else if (trade.wasEnded()) {
            // The name of the user who ended the trade is placed into the trade_declined string.
            String userName = trade.getUserEndedName();
            String buttonText = ResourceManager.getResourceString(R.string.trade_declined, userName);
            acceptTextViewButton.setText(buttonText);
            acceptTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.dividerColor));
            acceptTextViewButton.setBackgroundResource(R.color.lightGrayColor);
            acceptTextViewButton.setOnClickListener(null);
        } else if (trade.wasSuccessful()) {
            acceptTextViewButton.setText(R.string.trade_completed);
            acceptTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.dividerColor));
            // The completed state uses the primary color as its background, unlike the gray
            // backgrounds of the other inactive states.
            acceptTextViewButton.setBackgroundResource(R.color.primaryColor);
            acceptTextViewButton.setOnClickListener(null);
        } else if (trade.getLocalUserAccepted()) {
            acceptTextViewButton.setText(R.string.trade_accepted_cancel);
            acceptTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.liteColor));
            acceptTextViewButton.setBackgroundResource(R.color.lightRedColor);
            acceptTextViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkHelper.getApiService().unacceptTrade(
                            trade.getTradeId(), new AcceptTradeBody(trade)).enqueue(
                            new TradeApiCallbackWhichExpectsTradeResults() {
                                @Override
                                public void onSuccessResult(ObtaniaResponse<Trade> response) {
                                    super.onSuccessResult(response);

                                    SoundUtils.INSTANCE.play("chat_send.mp3");

                                    mqttPublishTradeUpdate(trade.getRemoteUser().identifier);

                                    if (getActivity() == null || isDetached()) {
                                        return;
                                    }

                                    updateUi();
                                }
                            });
                }
            });
        } else {
            // Needs at least one print going each way; for example, 2 prints to the local user and
            // 0 to the remote user gives false, and the button shows trade_invalid with no
            // listener.
            canAccept = trade.getPrintsBeingTradedToLocalUser().size() > 0 && trade.getPrintsBeingTradedToRemoteUser().size() > 0 ? true : false;

            if (canAccept) {
                acceptTextViewButton.setText(R.string.accept);
                acceptTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.liteColor));
                acceptTextViewButton.setBackgroundResource(R.color.greenColor);
                acceptTextViewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SingleButtonDialog dialog = new ConfirmationDialog(ResourceManager.getResourceString(R.string.confirm_trade), ResourceManager.getResourceString(R.string.confirm_trade_message))
                                .setAcceptText(R.string.accept)
                                .setOnAcceptCallback(new BaseDialog.BaseDialogCallback() {
                                    @Override
                                    public void run() {
                                        NetworkHelper.getApiService().acceptTrade(
                                                trade.getTradeId(), new AcceptTradeBody(trade)).enqueue(
                                                new TradeApiCallbackWhichExpectsTradeResults() {
                                                    @Override
                                                    public void onSuccessResult(ObtaniaResponse<Trade> response) {
                                                        super.onSuccessResult(response);

                                                        // Publishes to the remote user's UserTrade topic
                                                        // with an empty message, not the JSON from
                                                        // mqttPublishTradeUpdate; the receiving handler
                                                        // refetches details either way.
                                                        MqttManager
                                                                .getMQTTManagerInstance()
                                                                .publish(
                                                                        Topic.INSTANCE.UserTrade(
                                                                                trade.getRemoteUser().identifier,
                                                                                trade.getTradeId()
                                                                        ),
                                                                        ""
                                                                );

                                                        if (getActivity() == null || isDetached()) {
                                                            return;
                                                        }

                                                        updateUi();

                                                        // The status in the response picks the sound and the
                                                        // analytics event: Executed plays trade_success and
                                                        // tracks a success; any other status plays chat_send
                                                        // and tracks an accept.
                                                        if (response.results.getTradeStatus() == Enums.TradeStatus.Executed) {
                                                            SoundUtils.INSTANCE.play("trade_success.mp3");

                                                            AnalyticsLibraryManager.INSTANCE.trackTradeSuccess(trade);
                                                        } else {
                                                            SoundUtils.INSTANCE.play("chat_send.mp3");

                                                            AnalyticsLibraryManager.INSTANCE.trackTradeAccept(trade);
                                                        }

                                                        // Passes the server's trade so that an Executed
                                                        // result, seen while tradePrevStatus is still
                                                        // Active, opens the success dialog.
                                                        onTradeDetailsUpdated(response.results);
                                                    }

                                                });
                                    }
                                });

                        FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), dialog);
                    }
                });
            } else {
                acceptTextViewButton.setText(R.string.trade_invalid);
                acceptTextViewButton.setTextColor(ResourceManager.getResourceColor(R.color.dividerColor));
                acceptTextViewButton.setBackgroundResource(R.color.lightGrayColor);
                acceptTextViewButton.setOnClickListener(null);
            }
        }
    }

    //endregion

    //region Dialogs

    private void showTradeSuccessDialog() {
        // The accept action opens the trade post list, finishes this activity and plays a slide
        // transition; the decline button reads trade_complete.
        SingleButtonDialog dialog = new ConfirmationDialog(ResourceManager.getResourceString(R.string.trade_successful), ResourceManager.getResourceString(R.string.trade_successful_message))
                .setDeclineText(R.string.trade_complete)
                .setAcceptText(R.string.trade_successful_view_trades)
                .setOnAcceptCallback(
                        () -> {
                            ViewTradePostListActivity.Companion.StartMe(getActivity(), null);
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.creep_left_to_right_anim, R.anim.fadeout_slide_right_to_left_anim);
                        }
                );

        FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), dialog);
    }

    /**
     * The flag picks the expired or ended message. Only the decline button (done) is shown, and
     * any dismissal finishes the host activity.
     */
    private void showTradeEndedOrExpireDialog(boolean expired) {
        int stringResId = expired ? R.string.end_trade_confirmation_expired : R.string.end_trade_confirmation_ended;
        BaseDialog dialog = new ConfirmationDialog(ResourceManager.getResourceString(stringResId), null)
                .setDeclineText(R.string.done)
                .hideAcceptButton()
                .setOnDismissCallback(() -> {
                    getActivity().finish();
                });

        FloatingViewManager.addDialog((ObtaniaBaseActivity) getActivity(), dialog);
    }

    //endregion

    //region ObtaniaBaseFragment Methods

    @Override
    public void onChange(Trade trade) {
        // Realm can deliver changes after the fragment has lost its activity, and updateUi needs
        // both users to read item counts, so the update is skipped in either case.
        if (getActivity() == null) {
            return;
        }
        if (localUser == null || remoteUser == null) {
            return;
        }
        updateUi();
    }

    @Override
    protected int getLayoutForFragment() {
        return R.layout.fragment_edit_trade;
    }

    //endregion

    //region onResume / onPause

    @Override
    public void onResume() {
        super.onResume();

        // Added on every resume and removed in onPause, so each resume leaves exactly one
        // registration.
        trade.addChangeListener(this);

        // The client counts down toward the trade's absolute expiry time and writes into
        // countDownTextView.
        countDownTimerClient = new CountDownTimerClient(countDownTextView, trade.getExpirationDateInMilliseconds());

        countDownViewFormatter = new TradeCountdownFormatter(countDownTimerClient);
        // Formats once right away so the text is correct before the first tick; for example, an
        // expiry 90,000 ms away is drawn at once instead of leaving the old text.
        countDownViewFormatter.format(countDownTextView, trade.getExpirationDateInMilliseconds() - System.currentTimeMillis());
        countDownTimerClient.setCountDownViewFormatter(countDownViewFormatter);

        // Fires when the remaining time reaches zero.
        countDownTimerClient.addTrigger(0L, client -> {
            countDownTextView.setVisibility(View.GONE);
            // Hide the add items cell on trade expiration.
            remoteUserQuiddsAdapter.showAddItemsCell(false);
            localUserQuiddsAdapter.showAddItemsCell(false);
        });

        // The group's clock is set up before the client joins it; onPause cancels the group, and
        // the next resume sets it up again.
        countDownTimerGroup.setUpClock();
        countDownTimerGroup.addClient(countDownTimerClient);

        // Refetches on every resume so that changes made while the screen was paused reach
        // onTradeDetailsUpdated.
        refreshTradeData();
    }

    /**
     * Asks the server for the current trade and passes the result to onTradeDetailsUpdated, which
     * decides whether a result dialog is due.
     */
    private void refreshTradeData() {
        NetworkHelper.getApiService().getTradeDetails(
                trade.getTradeId()).enqueue(
                new TradeApiCallbackWhichExpectsTradeResults() {
                    @Override
                    public void onSuccessResult(ObtaniaResponse<Trade> response) {
                        super.onSuccessResult(response);

                        onTradeDetailsUpdated(response.results);
                    }
                });
    }

    @Override
    public void onPause() {
        // Undoes the registration made in onResume before the base pause runs.
        trade.removeChangeListener(this);

        // Stops the countdown ticks; the client is dropped here and a new one is built on the next
        // resume.
        countDownTimerGroup.cancel();
        countDownTimerClient = null;

        super.onPause();
    }

    //endregion

    //region Other Methods

    private void onTradeDetailsUpdated(Trade trade) {
        // The parameter is the server's copy and hides the trade field; the activity check keeps
        // dialogs from opening on a detached fragment.
        if (getActivity() == null || isDetached()) {
            return;
        }

        // Continues only when the previous status was Active and the new one is not. For example,
        // Active then Executed goes on; Active then Active, or Executed then Executed, returns.
        if (tradePrevStatus != Enums.TradeStatus.Active || trade.getTradeStatus() == Enums.TradeStatus.Active) {
            return;
        }

        // Storing the new status means later refetches (MQTT messages, resumes) that return the
        // same status pass the guard above and show no second dialog.
        tradePrevStatus = trade.getTradeStatus();

        // Statuses not listed here are stored but show no dialog.
        switch (tradePrevStatus) {
            case Executed:
                showTradeSuccessDialog();
                break;
            case Expired:
                showTradeEndedOrExpireDialog(true);
                break;
            case UserAEnded:
            case UserBEnded:
                showTradeEndedOrExpireDialog(false);
                break;
        }
    }

    //endregion

    //region MQTT

    protected void mqttPublishTradeUpdate(int userIdToReceiveMessage) {
        // Sends nothing when no trade is loaded.
        if (trade == null) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        // The payload is a JSON object holding the trade id under the key id-t, published on the
        // receiver's UserTrade topic for this trade.
        jsonObject.addProperty("id-t", trade.getTradeId());

        String topic = Topic.INSTANCE.UserTrade(userIdToReceiveMessage, trade.getTradeId());
        String message = GsonUtils.getDefaultGson().toJson(jsonObject);

        MqttManager.getMQTTManagerInstance().publish(topic, message);
    }

    @Override
    protected void subscribeToTopics() {
        // Listens on the local user's own topic for this trade, which is where the other side
        // publishes. Any message causes a refetch of trade details; the message body is not read.
        mqttBroadcastReceiver = new MqttTopicBroadcastReceiver(getMqttReceiverPriority())
                .addTopicHandler(new MqttTopicHandler() {
                    @Override
                    public void handle(String topic, String message, Bundle bundle) {
                        NetworkHelper.getApiService().getTradeDetails(
                                trade.getTradeId()).enqueue(
                                new TradeApiCallbackWhichExpectsTradeResults() {
                                    @Override
                                    public void onSuccessResult(ObtaniaResponse<Trade> response) {
                                        super.onSuccessResult(response);
                                        onTradeDetailsUpdated(response.results);
                                    }
                                });
                    }
                }, Topic.INSTANCE.UserTrade(AppPrefs.getInstance().retrieveLocalUserId(), trade.getTradeId()))
                .register();
    }

    @Override
    protected int getMqttReceiverPriority() {
        // Gives this screen's receiver a priority one higher than the base class value.
        return super.getMqttReceiverPriority() + 1;
    }

    //endregion
}
