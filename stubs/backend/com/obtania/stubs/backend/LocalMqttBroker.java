// Stand-in for the app's MQTT broker (network/MqttManager.kt): Moquette on a free port of this machine, TLS
// only, with stubs/backend/broker.p12, a server certificate for localhost and 127.0.0.1 signed by the CA in
// src/main/res/raw/ca_file. Any user name and password are let in. No telemetry, no persistence.
package com.obtania.stubs.backend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

public final class LocalMqttBroker implements Closeable {
    /** The setting that points MqttManager's broker URI at this broker. */
    public static final String SETTING = "obtania.mqtt";

    public final Server server = new Server();
    private String uri;
    private static LocalMqttBroker shared;

    /**
     * One broker for the whole run, started on first use: the app reads its broker URI only once. Each Robolectric
     * sandbox (a test with other graphics, say) has its own, so the setting points back at this one's on each use.
     */
    public static synchronized LocalMqttBroker shared() throws IOException {
        if (shared == null) shared = start();
        System.setProperty(SETTING, shared.uri);
        return shared;
    }

    /** Starts on a free local port and sets the setting to its URI. */
    public static LocalMqttBroker start() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", Integer.toString(port));
        p.setProperty("jks_path", new File("stubs/backend/broker.p12").getAbsolutePath());
        p.setProperty("key_store_type", "pkcs12");
        p.setProperty("key_store_password", "obtania");
        p.setProperty("key_manager_password", "obtania");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("netty.epoll", "false");
        LocalMqttBroker broker = new LocalMqttBroker();
        broker.server.startServer(new MemoryConfig(p));
        broker.uri = "ssl://127.0.0.1:" + port;
        System.setProperty(SETTING, broker.uri);
        return broker;
    }

    public String uri() {
        return uri;
    }

    @Override
    public void close() {
        server.stopServer();
        if (uri.equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
    }
}
