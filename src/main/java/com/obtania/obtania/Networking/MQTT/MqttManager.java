/*
 * Runs MQTT connect, publish, subscribe and unsubscribe requests one at a time through a single
 * lazily built Paho Android client. Callers enqueue an action and kick the chain; each step runs
 * on an AsyncTask thread, and the action's completion callback either removes it and starts the
 * next or moves it to the back of the queue. When the client is not connected, the head action
 * either triggers a Connect that re-enters the chain on success or is rotated to the back. The
 * singleton also keeps per-topic subscription counts. Static helpers show a sliding top
 * notification for incoming messages and write coin balances from coin payloads to the stored
 * account through Realm.
 */
package com.obtania.obtania.Networking.MQTT;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.MqttMessages.CoinMqtt;
import com.obtania.obtania.Classes.Models.MqttMessages.DeepLinkMqtt;
import com.obtania.obtania.Classes.Models.ViewModels.Coins;
import com.obtania.obtania.Classes.Models.ViewModels.Message;
import com.obtania.obtania.Classes.Models.ViewModels.UserAccount;
import com.obtania.obtania.Classes.Models.ViewModels.UserInteraction;
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseFragment;
import com.obtania.obtania.Classes.ViewControllers.Users.Coins.CoinListFragment;
import com.obtania.obtania.Networking.MQTT.MqttAction.Connect;
import com.obtania.obtania.Networking.MQTT.MqttAction.MqttAction;
import com.obtania.obtania.Networking.MQTT.MqttAction.Publish;
import com.obtania.obtania.Networking.MQTT.MqttAction.Subscribe;
import com.obtania.obtania.Networking.MQTT.MqttAction.Unsubscribe;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.Sources.Analytics.AnalyticsLibraryManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextView;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.AppPrefs;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.DeepLinker;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.GsonUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.R;

import io.realm.Realm;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.paho.android.service.MqttAndroidClient;

public class MqttManager {
    /**
     * Resolved once at class initialisation; the client built in getMqttAndroidClient uses this
     * value.
     */
    private static final String broker = getBroker();
    private static MqttManager instance;

    /**
     * Built only by getMqttAndroidClient; the queue reads the field directly, so a client that was
     * never built is treated as not connected.
     */
    private MqttAndroidClient mqttAndroidClient;
    /**
     * The most recently started step; processActions uses its status to tell a live chain from a
     * stalled one.
     */
    private AsyncTask<Void, Void, Void> task;
    /**
     * This class only reads it, through isDontTryVersion3_1_1.
     */
    private boolean dontTryVersion3_1_1 = false;
    /**
     * Topic to net count of increments minus decrements; an entry is removed when it reaches 0, so
     * a missing topic means a count of zero.
     */
    private HashMap<String, Integer> subscribedTopics = new HashMap<>();
    /**
     * Concurrent because background tasks and completion callbacks peek and poll it off the
     * caller's thread. The head is the action being run and stays in the queue until it succeeds
     * or is rotated.
     */
    private ConcurrentLinkedQueue<MqttAction> actionQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set when a chain starts and cleared only when processNextAction finds the queue empty, so it
     * can stay set after a chain stalls.
     */
    private boolean isProcessingActions = false;
    /**
     * True while a started action or connect is awaiting its completion callback.
     */
    private volatile boolean isActionPending = false;

    /**
     * Private so the only instance comes from getInstance.
     */
    private MqttManager() {

    }

    private static String getBroker() {
        // The switch key is a fixed literal, so the Prod branch is the one taken.
        switch ("Prod") {
            case "Dev": return "ssl://mqtts-dev.service.example:8883";
            case "Qa": return "ssl://mqtts-qa.service.example:8883";
            case "Staging": return "ssl://mqtts-staging.service.example:8883";
            case "Prod": return "ssl://mqtts-prod.service.example:8883";
        }
        return null;
    }

    /**
     * Synchronized on the class so concurrent first calls still create one instance.
     */
    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * Uses the application context, the broker and the device id as client id; the callback is
     * attached once, at creation.
     */
    public MqttAndroidClient getMqttAndroidClient() {
        if (mqttAndroidClient == null) {
            mqttAndroidClient = new MqttAndroidClient(ObtaniaApplication.getStaticContext(), broker, ObtaniaApplication.getDeviceId_2());
            mqttAndroidClient.setCallback(new ObtaniaMqttCallback());
        }

        return mqttAndroidClient;
    }

    public boolean isDontTryVersion3_1_1() {
        return dontTryVersion3_1_1;
    }

    /**
     * Starts a processing chain unless one is already flagged and its last task has not finished
     * or its action still awaits its callback; otherwise a set flag is treated as stalled and restarted.
     */
    private synchronized void processActions() {
        // Example: flag set, nothing pending, task FINISHED (the app was in the background, or a
        // connect failed) counts as stalled and a fresh chain starts. With a task still running or
        // a callback awaited, the new action just waits in the queue.
        if (isProcessingActions && (isActionPending || (task != null && task.getStatus() != AsyncTask.Status.FINISHED))) {
            return;
        }

        isProcessingActions = true;
        processNextAction();
    }

    private synchronized void processNextAction() {
        // An empty queue ends the chain; the next enqueue through processActions starts a new one.
        if (actionQueue.size() == 0) {
            isProcessingActions = false;
            return;
        }

        // Synchronized because callbacks on other threads call this method too; each call replaces
        // task with a new step.
        task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Returns without touching the queue; the flag stays set but the task finishes, so
                // the next processActions call restarts the chain.
                if (!ObtaniaApplication.isAssumedToBeInForeground()) {
                    return null;
                }

                //if we have an mqtt instance and that instance is connected
                if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                    //peek at the next queued action
                    MqttAction action = actionQueue.peek();
                    // The queue emptied between the size check and the peek; calling again clears
                    // isProcessingActions.
                    if (action == null) {
                        processNextAction();
                        return null;
                    }

                    //run the expected action, and give it a callback to trigger the next action
                    isActionPending = true;
                    // isActionPending is set before run so processActions cannot start a second
                    // chain while this action awaits its callback.
                    action.run(MqttManager.this, new OnMqttManagerActionComplete() {
                        @Override
                        public void run(boolean successOrShouldIgnoreFailure) {
                            synchronized (MqttManager.this) {
                            isActionPending = false;
                            if (successOrShouldIgnoreFailure) {
                                // The head is removed only now, after success, so a retry or the
                                // connect path always sees the same action.
                                actionQueue.poll();
                                processNextAction();
                            }
                            //move the action to the back of the queue and try it again later
                            else {
                                skipActionAndTryLater();
                            }
                            }
                        }
                    });
                }

                // if not connected, connect first when the queued action allows it, otherwise retry the action later
                else {
                    //peek at the next queued action
                    MqttAction action = actionQueue.peek();
                    // Ends the step with the flag still set; the next processActions sees a
                    // finished task and restarts.
                    if (action == null) {
                        return null;
                    }

                    // The action is only peeked here; it stays at the head.
                    ObtaniaLog.logWithoutCrashlytics("MQTT", action.getActionName() + " called without a connection ...");

                    // The Connect runs outside the queue; a successful connect re-enters
                    // processNextAction, so the same head action is retried after connecting,
                    // while a failed connect waits for a later enqueue.
                    if (action.shouldConnectIfNotConnected()) {
                        Connect connect = new Connect();
                        // Set so a concurrent processActions does not start another chain during
                        // the connect; OnConnectActionComplete clears it.
                        isActionPending = true;
                        connect.run(MqttManager.this, new OnConnectActionComplete());
                    } else {
                        ObtaniaLog.logWithoutCrashlytics("MQTT", "Should not connect for the action, perform this action later");
                        // With no connection and no queued action that connects, this keeps
                        // scheduling steps that rotate the queue until a connection appears or the
                        // app leaves the foreground.
                        skipActionAndTryLater();
                    }
                }

                return null;
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The current action could not be performed right now.
     * <p>
     * Try running this call at a slightly later time
     */
    private void skipActionAndTryLater() {
        // Nothing to rotate, and no next step is scheduled.
        if (actionQueue.size() == 0) {
            return;
        }

        //move the first action to the last position, try performing this action later and rerun the 0 position action
        MqttAction action = actionQueue.poll();
        // Example: [Subscribe A, Publish B] becomes [Publish B, Subscribe A]. With one action the
        // queue is unchanged and it is retried at once.
        actionQueue.add(action);
        processNextAction();
    }

    // MQTT Calls

    public synchronized void publish(String topic, String message) {
        // Messages published through the public overload are never retained.
        publish(topic, message, false);
    }

    /**
     * Enqueue first, then kick; processActions does nothing if a chain is already live.
     */
    private synchronized void publish(String topic, String message, boolean retained) {
        actionQueue.add(new Publish(topic, message, retained));
        processActions();
    }

    public synchronized void subscribe(String topic) {
        actionQueue.add(new Subscribe(topic));
        processActions();
    }

    /**
     * Every topic is queued before the single kick, so the subscribes run in array order.
     */
    private synchronized void subscribe(String... topics) {
        for (String topic : topics) {
            actionQueue.add(new Subscribe(topic));
        }
        processActions();
    }

    public synchronized void unsubscribe(String topic) {
        actionQueue.add(new Unsubscribe(topic));
        processActions();
    }

    /**
     * Every topic is queued before the single kick, so the unsubscribes run in array order.
     */
    private synchronized void unsubscribe(String... topics) {
        for (String topic : topics) {
            actionQueue.add(new Unsubscribe(topic));
        }
        processActions();
    }

    public synchronized void connect() {
        // Waits behind any actions already queued, like any other action.
        actionQueue.add(new Connect());
        processActions();
    }

    public synchronized void incrementTopic(String topic) {
        // Example: absent becomes 1, 1 becomes 2.
        Integer countClobberer = subscribedTopics.get(topic);
        if (countClobberer == null) {
            countClobberer = 1;
        } else {
            countClobberer = countClobberer + 1;
        }
        subscribedTopics.put(topic, countClobberer);
        ObtaniaLog.logWithoutCrashlytics("MQTT", "Incrementing subscription count to " + countClobberer + " for topic: " + topic);
    }

    public synchronized void decrementTopic(String topic) {
        Integer countClobberer = subscribedTopics.get(topic);
        // A missing entry counts as zero; the map is left unchanged, so a count never goes
        // negative. Example: 1 becomes 0 and the entry is removed.
        if (countClobberer == null) {
            ObtaniaLog.logWithoutCrashlytics("MQTT", "Attempting to decrementing subscription count below 0 for topic: " + topic);
        } else {
            countClobberer = countClobberer - 1;
            if (countClobberer == 0) {
                subscribedTopics.remove(topic);
            } else {
                subscribedTopics.put(topic, countClobberer);
            }

            ObtaniaLog.logWithoutCrashlytics("MQTT", "Decrementing subscription count to " + countClobberer + " for topic: " + topic);
        }
    }

    public static void subscribeMqttDefaultTopics(boolean isSubscribe) {
        // Queues nothing when the stored local user id is negative.
        if (AppPrefs.getInstance().retrieveLocalUserId() < 0) {
            return;
        }

        MqttManager mqttManager = MqttManager.getInstance();
        // Seven topics; the last is keyed by the local user id.
        String[] topics = new String[]{ Topic.AllChatMessages_MQTT(),
        		Topic.NewsGeneral(),
                Topic.LocalUserSpecific(),
                Topic.UserAllTrades_MQTT(),
                Topic.Friend(),
                Topic.UserAchievements(),
                Topic.UserCoins(AppPrefs.getLocalUserId())};
        if (isSubscribe) {
            // Uses the varargs overloads, so all seven actions are queued before one kick.
            mqttManager.subscribe(topics);
        } else {
            mqttManager.unsubscribe(topics);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers skip the synchronized counters.
     */
    public HashMap<String, Integer> getSubscribedTopics() {
        return subscribedTopics;
    }

    /**
     * Uses the static instance, which exists once any instance method has queued a Connect.
     */
    static class OnConnectActionComplete implements OnMqttManagerActionComplete {
        @Override
        public void run(boolean successOrShouldIgnoreFailure) {
            // Continues the queue only after a successful connect; after a failure the chain
            // stalls until a later enqueue restarts it.
            synchronized (instance) {
                instance.isActionPending = false;
                if (successOrShouldIgnoreFailure) {
                    instance.processNextAction();
                }
            }
        }
    }

    /**
     * True means drop the current action and continue; false means rotate it to the back.
     */
    public interface OnMqttManagerActionComplete {
        void run(boolean shouldContinue);
    }

    /**
     * Adds the overlay to the root in the MqttPopUps clobber group. After layout it slides down,
     * stays for 10 seconds, then slides up and removes itself; a tap removes it at once.
     */
    public static void ShowInAppDialog(final ViewGroup rootViewGroup, String title, String message, final View.OnClickListener onOverlayClickListener) {
        final View overlayView = FloatingViewManager.addViewToRoot(rootViewGroup, R.layout.top_notification_mqtt, FloatingViewManager.ClobberGroup.MqttPopUps);
        final View subOverlayView = overlayView.findViewById(R.id.notification_bar);
        final ObtaniaTextView notificationText = overlayView.findViewById(R.id.notification_text);
        final ObtaniaTextView notificationTitle = overlayView.findViewById(R.id.notification_title);
        final boolean fitsSystemWindows = rootViewGroup.getFitsSystemWindows();
        ObtaniaViewUtils.modifyBackground(overlayView.findViewById(R.id.notification_bar), new ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(Color.rgb(235, 235, 235)));

        // Waits for layout so getHeight is measured; starting at minus the height puts the overlay
        // just above the top edge.
        ObtaniaViewUtils.createGlobalLayoutListener(overlayView, view -> {
            int[] coordinates = new int[2];
            overlayView.getLocationOnScreen(coordinates);
            // Target y is 0 when the root fits system windows, otherwise the status bar height.
            ObjectAnimator animation = ObjectAnimator.ofFloat(overlayView, "y", (-1 * overlayView.getHeight()), (fitsSystemWindows ? 0 : ObtaniaViewUtils.getStatusBarHeight()));
            animation.setDuration(500);
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (view == null) {
                        return;
                    }

                    // 10000 ms on screen before the slide up begins.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Animate the overlayView back up
                            ObjectAnimator animation = ObjectAnimator.ofFloat(overlayView, "y", overlayView.getY(), (fitsSystemWindows
                                    ? (overlayView.getHeight() + ObtaniaViewUtils.getStatusBarHeight())
                                    : overlayView.getHeight()) * -1);
                            // End y is minus (height plus status bar height) when the root fits
                            // system windows, otherwise minus the height. Example: height 120,
                            // status bar 60 gives -180 or -120.
                            animation.setDuration(500);
                            animation.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    int[] coordinates = new int[2];
                                    overlayView.getLocationOnScreen(coordinates);
                                    FloatingViewManager.removeViewFromRoot(rootViewGroup, overlayView);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                }
                            });
                            animation.start();
                        }
                    }, 10000);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            animation.start();
        });

        // A tap on the bar is consumed by this listener, so only taps elsewhere on the overlay
        // reach the listener that also runs onOverlayClickListener.
        subOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingViewManager.removeViewFromRoot(rootViewGroup, overlayView);
            }
        });

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingViewManager.removeViewFromRoot(rootViewGroup, overlayView);

                if (onOverlayClickListener != null) {
                    onOverlayClickListener.onClick(overlayView);
                }
            }
        });

        notificationTitle.setText(title);
        // The title row is hidden when the title is null or empty.
        notificationTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        notificationText.setText(message);
    }

    /**
     * A Message gives the username as the title and the body text; otherwise the deep link text is
     * used after the user prefix rewrite. Some topics then replace the body text.
     */
    public static void ShowMqttInAppDialog(final ViewGroup rootViewGroup, final String topic, final Enums.DeepLinkLocationType deepLinkLocationType, final Message message, final DeepLinkMqtt deepLinkMqtt) {
        String title = "";
        StringBuilder body = new StringBuilder();

        if (message != null) {
            String temp = message.getUsername();
            if (!TextUtils.isEmpty(temp)) {
                title = temp;
            }

            Enums.MessageType messageType = message.getMessageType();
            if (messageType != null) {
                switch (messageType) {
                    case ImageSticker:
                        // The sticker label goes before the message text.
                        body.append(rootViewGroup.getContext().getString(R.string.sticker));
                        break;
                    default:
                        break;
                }
            }
            body.append(message.getText());
        } else if (deepLinkMqtt != null) {
            body.append(checkUserCompletedFyberOffer(deepLinkMqtt.getText()));
        }

        // This builder becomes the message argument of ShowInAppDialog, while the username is the
        // title.
        StringBuilder popUpTitle = body;
        if(topic.contains("achievements"))
        {
            popUpTitle = new StringBuilder("Achievement!");
        }
        // Checked after the achievements test, so a report topic wins when both match.
        if(topic.startsWith(Topic.ReportPrefix()))
            popUpTitle = new StringBuilder(ObtaniaApplication.getResourceString(R.string.mqtt_video_report));

        ShowInAppDialog(rootViewGroup, title, popUpTitle.toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap hands the topic, location type and deep link payload to DeepLinker.
                DeepLinker.handleMqttInAppNotification(rootViewGroup.getContext(), topic, deepLinkLocationType, deepLinkMqtt);
            }
        });
    }

    /**
     * Returns "" for null. When the text starts with "User <local id>", every occurrence of that
     * prefix becomes the local username, and an open CoinListFragment refreshes its coin
     * component. Example: id 42 and "User 42 earned coins" becomes "<username> earned coins".
     */
    private static String checkUserCompletedFyberOffer(String text){
        if (text == null) {
            return "";
        }

        int userId = AppPrefs.getLocalUserId();
        String userPrefix = "User " + String.valueOf(userId);

        ObtaniaBaseFragment currentObtaniaBaseFragment = ObtaniaApplication.getMostRecentlyResumedObtaniaBaseActivity().getCurrentObtaniaBaseFragment();

        if (text.startsWith(userPrefix)) {

            if (currentObtaniaBaseFragment != null) {
                if (currentObtaniaBaseFragment instanceof CoinListFragment) {
                    ((CoinListFragment) currentObtaniaBaseFragment).updateCoinComponent();
                }
            }

            String userString = AppPrefs.getLocalUser().getUsername();
            return text.replace(userPrefix, userString);
        }

        return text;
    }

    /**
     * Parses the payload and stops on bad JSON, a missing interaction or the Unknown ledger type.
     * The four listed ledger types update the stored coin count; only the last of them, and every
     * other type, goes on to show a popup.
     */
    static void handleCoinsReceivedMqtt(final ViewGroup rootViewGroup, MqttDataHolder mqttDatumHolder) {

        final CoinMqtt coinMqtt = GsonUtils.fromJson(mqttDatumHolder.getPayload(), CoinMqtt.class);
        if (coinMqtt == null || coinMqtt.getUserInteraction() == null) {
            return;
        }

        UserInteraction userInteraction = coinMqtt.getUserInteraction();
        if (userInteraction != null) {

            if (userInteraction.getLedgerType() == Enums.LedgerType.Unknown) {
                return;
            }

            if (userInteraction.getLedgerType() == Enums.LedgerType.CoinPurchase ||
                    userInteraction.getLedgerType() == Enums.LedgerType.FreeObdaDor ||
                    userInteraction.getLedgerType() == Enums.LedgerType.BundlePurchase ||
                    userInteraction.getLedgerType() == Enums.LedgerType.Fyber
            )
            {
                final int userId = userInteraction.getUserId();
                final long coins = coinMqtt.getCoins();

                // Runs on Realm's background thread, so the values it needs are captured as finals
                // first; nothing waits for the write.
                ObtaniaApplication.getDefaultRealm().executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Without a matching account nothing is written.
                        UserAccount userAccount = realm.where(UserAccount.class).equalTo("identifier", userId).findFirst();
                        if(userAccount == null)
                            return;

                        Coins userAccountCoins = userAccount.getCoins();
                        // Keeps the stored obdaDorAmount and millisecondsRemainingUntilObdaDor,
                        // takes the payload's coin count, and stamps the interaction time.
                        userAccount.setCoins(
                                userAccountCoins.realmGet$obdaDorAmount(),
                                coins,
                                userAccountCoins.realmGet$millisecondsRemainingUntilObdaDor(),
                                coinMqtt.getUserInteraction().getTimestampInMilliseconds());
                    }
                });

                // Of the four listed types, only the last continues to the popup.
                if (userInteraction.getLedgerType() != Enums.LedgerType.Fyber) {
                    return;
                }
            }

            // Wrapped as a DeepLinkMqtt with location Nowhere, so the text goes through the user
            // prefix rewrite.
            DeepLinkMqtt deepLinkMqtt = new DeepLinkMqtt();
            deepLinkMqtt.text = userInteraction.getMessage();
            ShowMqttInAppDialog(rootViewGroup, mqttDatumHolder.getTopic(), Enums.DeepLinkLocationType.Nowhere, null, deepLinkMqtt);

            // Analytics is tracked only for this ledger type, after the popup is shown.
            if (userInteraction.getLedgerType() == Enums.LedgerType.Tapjoy) {
                AnalyticsLibraryManager.INSTANCE.trackCoinsEarnedViaAds();
            }
        }
    }

    public enum Qos {
        At_Most_Once(0), //Quality of service in which the message will be sent once or not at all
        At_Least_Once(1), //Quality of service in which the message will be sent at least once; duplicates can happen
        Exactly_Once(2); //Quality of service in which the message will be sent only once; duplicate receipt is prevented

        int value;

        Qos(int i) {
            value = i;
        }

        /**
         * Returns the numeric MQTT QoS level, 0, 1 or 2.
         */
        public int getValue() {
            return value;
        }
    }

}
