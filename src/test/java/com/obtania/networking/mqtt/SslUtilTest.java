/*
 * Connects a Paho MQTT client to the local broker over TLS, using SslUtil's socket factory built
 * from the app's raw CA file, and checks that the connection is up. The app context and network
 * manager are set up first. The security provider SslUtil adds is removed after the test.
 */
package com.obtania.networking.mqtt;

import static org.junit.Assert.assertTrue;

import com.obtania.obtania.JobTest;
import com.obtania.obtania.R;
import com.obtania.obtania.core.ApplicationContextHolder;
import com.obtania.obtania.core.ObtaniaApplication;
import com.obtania.obtania.core.managers.network.NetworkManager;
import com.obtania.stubs.backend.LocalMqttBroker;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import java.security.Security;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SslUtilTest {

    /** The first test in the sandbox starts the app, whose Retrofit picks its platform once: the phone's, as in JobTest. */
    @BeforeClass
    public static void phoneRetrofit() throws Exception {
        JobTest.androidRetrofit();
    }

    @Test
    public void connectsToTheBrokerOverTlsTrustingTheAppsCaFile() throws Exception {
        ObtaniaApplication app = (ObtaniaApplication) RuntimeEnvironment.getApplication();
        // The app's context holder and network manager are in place before the socket factory is
        // built from a resource id.
        ApplicationContextHolder.init(app);
        NetworkManager.Companion.create(app);
        // MemoryPersistence keeps in-flight message state in memory, so nothing is written to
        // disk.
        MqttClient client = new MqttClient(LocalMqttBroker.shared().uri(), "test-device", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(SslUtil.getSocketFactory(R.raw.ca_file));
        options.setUserName("7");
        options.setPassword("jwt".toCharArray());

        // Paho's MqttClient.connect blocks until the broker accepts or refuses, so the check below
        // needs no waiting.
        client.connect(options);

        assertTrue(client.isConnected());
        client.disconnect();
        client.close();
    }

    /** SslUtil puts SpongyCastle first for the whole JVM; the other tests' TLS set-up needs the JDK's providers. */
    @After
    public void removeSpongyCastle() {
        Security.removeProvider("SC");
    }
}
