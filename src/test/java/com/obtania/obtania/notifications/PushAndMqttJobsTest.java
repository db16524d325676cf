package com.obtania.obtania.notifications;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity;
import com.obtania.obtania.classes.viewcontrollers.home.HomeJobTest;
import com.obtania.obtania.classes.viewcontrollers.splashscreen.SplashScreenActivity;
import com.obtania.obtania.models.realm.User;
import com.obtania.obtania.network.MqttManager;
import com.obtania.stubs.backend.LocalMqttBroker;
import com.onesignal.NotificationOpenedReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.realm.Realm;

/** Pushes, links and live updates reaching a signed-in user (the start's stored login, user 1001). */
public class PushAndMqttJobsTest extends HomeJobTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tapped push with a category and id opens the app at the splash with the matching link. */
    @Test
    public void tappedPushOpensTheAppAtItsLink() throws Exception {
        String custom = new JSONObject().put("i", "push-1").put("a", new JSONObject().put("k", "ch").put("s", "5")).toString();
        Intent tap = new Intent(app(), NotificationOpenedReceiver.class)
                .putExtra("onesignalData", new JSONObject().put("custom", custom).put("alert", "New channel").toString())
                .putExtra("androidNotificationId", 5);
        Robolectric.buildActivity(NotificationOpenedReceiver.class, tap).setup();

        Intent[] opened = new Intent[1];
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

    /** The identity check's result over MQTT (users/{id}/kyc) is stored on the user and brings up the cash-account sheet. */
    @Test
    public void kycResultOverMqttUpdatesTheUser() throws Exception {
        HomeActivity home = openHome();
        // Connected to the broker and subscribing to the user's topics (the broker keeps the message for the subscription).
        waitFor(() -> MqttManager.getMQTTManagerInstance().getSubscribedTopics().containsKey("users/1001/kyc"));
        publish("users/1001/kyc", "{\"uid\":1001,\"kyc\":2}");

        waitFor(() -> {
            User user = Realm.getDefaultInstance().where(User.class).equalTo("identifier", 1001).findFirst();
            return user != null && user.kycState == 2;
        });
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("CashAccountDF") != null);
    }

    private static void publish(String topic, String payload) throws Exception {
        LocalMqttBroker.shared().server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_LEAST_ONCE)
                .retained(true).payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "backend");
    }
}
