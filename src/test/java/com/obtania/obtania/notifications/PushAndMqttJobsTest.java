/*
 * Sends pushes, notification taps, deep links and an MQTT message into the app under Robolectric
 * and checks where each one ends up: a tray notification on a named channel, a MQTT_INTENT_ACTION
 * broadcast, a started activity, a field of the stored user, or a shown sheet. Each test first
 * gives the backend its answers, then opens Home or sends the broadcast. It then polls with
 * waitFor, because the outcome arrives asynchronously through OneSignal's receiver, WorkManager or
 * the MQTT client. The MQTT test publishes straight into the shared LocalMqttBroker's server, so
 * it first waits until both the app and the broker record the subscription.
 */
package com.obtania.obtania.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obtania.obtania.ManifestReceivers;
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.network.MqttManager;
import com.obtania.stubs.backend.LocalMqttBroker;
import com.onesignal.NotificationOpenedReceiver;

import androidx.work.WorkManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import io.moquette.broker.Server;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Topic;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.realm.Realm;

/** Pushes, links and live updates reaching a signed-in user (the start's stored login, user 1001). */
public class PushAndMqttJobsTest extends HomeJobTest {
    /**
     * WorkManager tags each request with its worker's class name, so pushWorkFinished finds
     * OneSignal's notification work by this name; the $ marks the nested class.
     */
    private static final String NOTIFICATION_WORKER = "com.onesignal.OSNotificationWorkManager$NotificationWorker";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A push from FCM goes through OneSignal's receiver and its WorkManager worker to the app's handler, which shows it
     * on the channel the push names.
     */
    @Test
    public void receivedPushIsShownOnItsChannel() throws Exception {
        // Done before the broadcast so that receivers it registers are in place to take the push.
        ManifestReceivers.register();
        // The extras follow OneSignal's push layout: custom holds the push id under i, alert and
        // title hold the text, and oth_chnl names the channel the test expects on the shown
        // notification.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
                .putExtra("custom", new JSONObject().put("i", "push-2").toString())
                .putExtra("alert", "A new set is out").putExtra("title", "Obtania")
                .putExtra("oth_chnl", "com.obtania.obtania.notification_channel_news");
        app().sendOrderedBroadcast(push, null);

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one: if the push were shown twice, the count would pass 1 and this wait would
        // never succeed.
        waitFor(() -> Shadows.shadowOf(notifications).size() == 1);
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("com.obtania.obtania.notification_channel_news", shown.getChannelId());
        assertEquals("A new set is out", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** A push carrying a live-update topic goes on to the app's MQTT receivers (MQTT_INTENT_ACTION), not to the tray. */
    @Test
    public void aPushWithATopicGoesToTheLiveUpdatesNotTheTray() throws Exception {
        ManifestReceivers.register();
        // The topic and message go under a inside custom, the part the app reads to tell a live
        // update from a tray push.
        JSONObject data = new JSONObject().put("topic", "users/1001/coins").put("message", "{\"c\": 99}");
        app().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app().getPackageName())
                .putExtra("custom", new JSONObject().put("i", "push-3").put("a", data).toString())
                .putExtra("alert", "Coins"), null);

        // getBroadcastIntents keeps every intent broadcast so far, so a match sent before this
        // poll still counts; the push's own broadcast has another action and is not matched.
        waitFor(() -> Shadows.shadowOf(app()).getBroadcastIntents().stream().anyMatch(sent -> "MQTT_INTENT_ACTION".equals(sent.getAction())
                && "users/1001/coins".equals(sent.getStringExtra("EXTRA_TOPIC"))));
        // The tray check waits for the worker, because an empty tray checked earlier could just
        // mean the notification had not been posted yet.
        waitFor(PushAndMqttJobsTest::pushWorkFinished);
        assertEquals(0, Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** A tapped push with a category and id opens the app at the splash with the matching link. */
    @Test
    public void tappedPushOpensTheAppAtItsLink() throws Exception {
        // The additional data with ch under k and 5 under s is what the app should turn into the
        // /Channel/5 link asserted below.
        String custom = new JSONObject().put("i", "push-1").put("a", new JSONObject().put("k", "ch").put("s", "5")).toString();
        Intent tap = new Intent(app(), NotificationOpenedReceiver.class)
                .putExtra("onesignalData", new JSONObject().put("custom", custom).put("alert", "New channel").toString())
                .putExtra("androidNotificationId", 5);
        // OneSignal's NotificationOpenedReceiver is an Activity, so the tap is delivered by
        // building and setting it up like one launched with this intent.
        Robolectric.buildActivity(NotificationOpenedReceiver.class, tap).setup();

        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // first one found and the short-circuit stops further calls once it is set.
        waitFor(() -> opened[0] != null || (opened[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(SplashScreenActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("NOTIFICATION_DEEP_LINK_SCHEME:/Channel/5", opened[0].getDataString());
    }

    /** A channel link opens the app, which goes on from Home to that channel. */
    @Test
    public void channelLinkOpensTheChannel() throws Exception {
        backend.put("GET", "/users/1001/channels/5", "{\"results\":{\"id\":5,\"title\":\"Comics\"}}");
        openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/Channel/5"));

        Intent[] opened = new Intent[1];
        waitFor(() -> opened[0] != null || (opened[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(ChannelSplashScreenActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    /** A listings link carrying only its type opens nothing, and Home stays up. */
    @Test
    public void aListingsLinkWithOnlyItsTypeLeavesHomeUp() throws Exception {
        HomeActivity home = openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/ListingsFeed"));
        // The link's data being cleared from Home's intent shows the link was taken up, so the
        // checks below follow its handling rather than race it.
        waitFor(() -> home.getIntent().getData() == null);
        idle();
        assertFalse(home.isFinishing());
        // Nothing started means the bare ListingsFeed link, with no id after its type, opened no
        // screen.
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
    }

    /** A link to another user's collection, followed in Home, shows that user's collection, not the user's own. */
    @Test
    public void aUserCollectionLinkShowsThatUsersCollection() throws Exception {
        backend.put("GET", "/users/2002/profile", "{\"results\": {\"id\": 2002, \"username\": \"other2\", \"cpo\": 3}}");
        // The sets answer names one channel, Star Fleet, with one set under it; that title is the
        // text the test waits for on Home.
        backend.put("GET", "/users/2002/sets", "{\"results\": {\"ch\": [{\"id\": 7, \"t\": \"Star Fleet\"}],"
                + " \"s\": [{\"id\": 70, \"t\": \"Galaxy Set\", \"id-ch\": 7, \"cq\": 3, \"cqo\": 2}]}}");
        HomeActivity home = openHome(Uri.parse("NOTIFICATION_DEEP_LINK_SCHEME:/UserCollection/2002"));
        waitForText(home, "Star Fleet");
    }

    /** The identity check's result over MQTT (users/{id}/kyc) is stored on the user and brings up the cash-account sheet. */
    @Test
    public void kycResultOverMqttUpdatesTheUser() throws Exception {
        // The check is under way (kyc 1) when Home's profile fetch (users/me) is stored; after the passed check the
        // server's profile says kyc 2, so a later fetch keeps what the message stored.
        String profile = "{\"results\":{\"id\":1001,\"username\":\"starter\",\"email\":\"starter@example.com\","
                + "\"bday\":946684800000,\"ts\":1600000000000,\"c\":0,\"verified\":true,\"kyc\":%d}}";
        backend.put("GET", "/users/me", String.format(profile, 1));
        HomeActivity home = openHome();
        // Subscribed at the broker to the user's topics, so the message reaches the app once.
        waitFor(() -> MqttManager.getMQTTManagerInstance().getSubscribedTopics().containsKey("users/1001/kyc"));
        // The app listing the topic does not show that the SUBSCRIBE has reached the broker, and a
        // non-retained message published with no matching subscription is dropped, not kept.
        waitFor(() -> brokerSubscribed("users/1001/kyc"));
        // Waits for Home's fetch to have stored kyc 1 before publishing, so the later 2 is a
        // change the test sees happen.
        waitFor(() -> kycState() == 1);
        backend.put("GET", "/users/me", String.format(profile, 2));
        publish("users/1001/kyc", "{\"uid\":1001,\"kyc\":2}");

        waitFor(() -> kycState() == 2);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CashAccountDF") != null);
    }

    /** Whether the broker holds a subscription to the topic (the app's client has subscribed there). */
    private static boolean brokerSubscribed(String topic) {
        try {
            // Moquette keeps its subscriptions in the private subscriptions field of the object
            // held in Server's private dispatcher field; both are read by reflection, and any
            // failure, such as a renamed field, becomes an IllegalStateException.
            Field postOffice = Server.class.getDeclaredField("dispatcher");
            postOffice.setAccessible(true);
            Object dispatcher = postOffice.get(LocalMqttBroker.shared().server);
            Field subscriptions = dispatcher.getClass().getDeclaredField("subscriptions");
            subscriptions.setAccessible(true);
            // True when the broker's directory returns at least one subscription matching the
            // topic.
            return !((ISubscriptionsDirectory) subscriptions.get(dispatcher)).matchWithoutQosSharpening(Topic.asTopic(topic)).isEmpty();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * User 1001 from the default Realm, or -1 while it is not stored yet, so waits for 1 or 2 keep
     * polling instead of failing.
     */
    private static int kycState() {
        User user = Realm.getDefaultInstance().where(User.class).equalTo("identifier", 1001).findFirst();
        return user == null ? -1 : user.kycState;
    }

    /** Whether OneSignal's notification worker has ended its work (it shows, or not, the push). */
    private static boolean pushWorkFinished() {
        try {
            // allMatch is true on an empty list, so this already reports finished before any work
            // with this tag is enqueued; the test calls it only after the MQTT broadcast has been
            // seen.
            return WorkManager.getInstance(app()).getWorkInfosByTag(NOTIFICATION_WORKER).get().stream().allMatch(work -> work.getState().isFinished());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void publish(String topic, String payload) throws Exception {
        // internalPublish hands the message to the broker as if from client id backend, at QoS 1
        // and not retained, so only clients already subscribed receive it.
        LocalMqttBroker.shared().server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false).payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "backend");
    }
}
