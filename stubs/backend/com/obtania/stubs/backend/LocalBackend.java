// Stand-in for the app's backend: the REST API, the app (video) service, analytics and the image hosts
// (core/url/UrlHelper.kt, com.obtania.networking). A plain HTTP server on a free port of this machine. It
// keeps what the app writes (POST/PUT/PATCH bodies, per path) and answers reads from that store and from
// JSON data that a test or run puts in, keyed by method and path. It records every request. Unknown: 404.
// Beside it, over TLS (Branch's client speaks only HTTPS), a small link server in the place of Branch's API
// (io.branch 5.0.1, pointed here by Branch.setAPIUrl through the obtania.links setting): v1/install and v1/open
// open a session (new identity, session and device ids; one opened by a link of this server gets that link's data),
// v1/profile names the app's user for it; v1/url keeps the
// link data it is sent and answers a URL for it on this server, which GET then answers with that data; its requests
// are recorded apart (linkCalls). The certificate is stubs/backend/broker.p12's, whose CA (src/main/res/raw/ca_file)
// this JVM's HTTPS then trusts, as a phone trusts a CA its owner installed. With the same certificate, LocalAws, the
// AWS services' stand-in; a GET here of a key it keeps answers that object, as the image hosts serve the app's bucket.
package com.obtania.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class LocalBackend implements Closeable {
    /** The setting that points the app's base URLs (UrlHelper) at this server. */
    public static final String SETTING = "obtania.server";
    /** A run may name a JSON file of answers here (see putAll); it is put in at start. */
    public static final String DATA = "obtania.server.data";
    /** The setting that points Branch's API base URL (BranchManager, Branch.setAPIUrl) at the link server. */
    public static final String LINKS = "obtania.links";

    /** One request as the app sent it. */
    public record Call(String method, String path, String body, Headers headers) {}

    private final MockWebServer server = new MockWebServer();
    /** "METHOD /path" or "METHOD /path?query" -> JSON put in by a test or run. */
    private final Map<String, String> data = new ConcurrentHashMap<>();
    /** "/path" -> the last body the app wrote there. */
    /** "METHOD /path" -> the status code put in with its JSON (200 when none). */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final Map<String, String> store = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private String url;
    private static LocalBackend shared;
    /** The link server (HTTPS) and what it keeps: "/l/N" -> the link data sent for it; ids it gives out. */
    private final MockWebServer links = new MockWebServer();
    private final Map<String, String> linkData = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Call> linkCalls = new CopyOnWriteArrayList<>();
    private String linksUrl;
    private LocalAws aws;

    /**
     * One server for the whole run, started on first use: the app reads its base URLs only once. Each Robolectric
     * sandbox (a test with other graphics, say) has its own, so the settings point back at this one's on each use.
     */
    public static synchronized LocalBackend shared() throws IOException {
        if (shared == null) shared = start();
        System.setProperty(SETTING, shared.url);
        System.setProperty(LINKS, shared.linksUrl);
        shared.aws.pointSettingsHere();
        return shared;
    }

    /** Starts on a free local port and sets the setting to its URL. */
    public static LocalBackend start() throws IOException {
        LocalBackend backend = new LocalBackend();
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return backend.answer(request);
            }
        });
        backend.server.start(InetAddress.getByName("127.0.0.1"), 0);
        backend.url = "http://127.0.0.1:" + backend.server.getPort() + "/";
        System.setProperty(SETTING, backend.url);
        backend.startLinks();
        if (System.getProperty(DATA) != null) {
            try (Reader json = Files.newBufferedReader(Path.of(System.getProperty(DATA)))) {
                backend.putAll(json);
            }
        }
        return backend;
    }

    public String url() {
        return url;
    }

    /** The link server, over TLS with broker.p12; this JVM's HTTPS trusts its CA besides the JDK's own. */
    private void startLinks() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of("stubs/backend/broker.p12"))) {
                keys.load(in, "obtania".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "obtania".toCharArray());
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
            links.useHttps(server.getSocketFactory(), false);
            aws = LocalAws.start(server.getSocketFactory());

            KeyStore ca = KeyStore.getInstance(KeyStore.getDefaultType());
            ca.load(null, null);
            try (InputStream in = Files.newInputStream(Path.of("src/main/res/raw/ca_file"))) {
                ca.setCertificateEntry("obtania-local", java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in));
            }
            X509TrustManager local = trustManager(ca);
            X509TrustManager jdk = trustManager(null);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String type) throws CertificateException {
                    jdk.checkClientTrusted(chain, type);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
                    try {
                        local.checkServerTrusted(chain, type);
                    } catch (CertificateException notLocal) {
                        jdk.checkServerTrusted(chain, type);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return jdk.getAcceptedIssuers();
                }
            }}, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        links.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return link(request);
            }
        });
        links.start(InetAddress.getByName("127.0.0.1"), 0);
        linksUrl = "https://127.0.0.1:" + links.getPort() + "/";
        System.setProperty(LINKS, linksUrl);
    }

    private static X509TrustManager trustManager(KeyStore store) throws java.security.GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
        }
        throw new java.security.KeyStoreException("no X509 trust manager");
    }

    /** The link server's answer: a session, a new link for the data sent, or a kept link's data. */
    private MockResponse link(RecordedRequest request) {
        String method = request.getMethod();
        String full = request.getPath();
        String path = full.split("\\?", 2)[0];
        String body = request.getBody().readUtf8();
        linkCalls.add(new Call(method, full, body, request.getHeaders()));
        String json = null;
        if (method.equals("POST") && (path.equals("/v1/install") || path.equals("/v1/open"))) {
            int id = ids.incrementAndGet();
            JsonObject session = new JsonObject();
            session.addProperty("session_id", "s" + id);
            session.addProperty("identity_id", "i" + id);
            session.addProperty("device_fingerprint_id", "d" + id);
            session.addProperty("link", linksUrl + "i" + id);
            session.addProperty("data", clickedLinkData(body));
            json = session.toString();
        } else if (method.equals("POST") && path.equals("/v1/profile")) {
            String identity = JsonParser.parseString(body).getAsJsonObject().get("identity_id").getAsString();
            json = "{\"identity_id\": \"" + identity + "\", \"link\": \"" + linksUrl + identity + "\"}";
        } else if (method.equals("POST") && path.equals("/v1/url")) {
            String link = "/l/" + ids.incrementAndGet();
            linkData.put(link, body);
            json = "{\"url\": \"" + linksUrl + link.substring(1) + "\"}";
        } else if (method.equals("GET")) {
            json = linkData.get(path);
        }
        if (json == null) {
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json")
                    .setBody("{\"error\":{\"code\":404,\"message\":\"Nothing at " + method + " " + path + "\"}}");
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
    }

    /**
     * A session's "data" (Branch's referring params, a JSON string): for a session opened by one of this server's
     * links (Branch 5.0.1 sends the opened URL as android_app_link_url), that link's data at the top, its link
     * properties as "~feature", "~channel" etc., the link as "~referring_link" and "+clicked_branch_link" true;
     * otherwise only "+clicked_branch_link" false.
     */
    private String clickedLinkData(String body) {
        JsonObject params = new JsonObject();
        JsonElement opened = body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject().get("android_app_link_url");
        String kept = opened == null || !opened.getAsString().startsWith(linksUrl) ? null
                : linkData.get("/" + opened.getAsString().substring(linksUrl.length()).split("\\?", 2)[0]);
        if (kept == null) {
            params.addProperty("+clicked_branch_link", false);
            return params.toString();
        }
        JsonObject link = JsonParser.parseString(kept).getAsJsonObject();
        for (Map.Entry<String, JsonElement> property : link.entrySet()) {
            if (property.getKey().equals("data") && property.getValue().isJsonObject()) {
                property.getValue().getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } else if (java.util.Arrays.asList("tags", "alias", "type", "duration", "channel", "feature", "stage", "campaign")
                    .contains(property.getKey())) {
                params.add("~" + property.getKey(), property.getValue());
            }
        }
        params.addProperty("~referring_link", opened.getAsString());
        params.addProperty("+clicked_branch_link", true);
        return params.toString();
    }

    /** Puts JSON for a request: method "GET", path "/users/me" (with or without its query). */
    public LocalBackend put(String method, String path, String json) {
        data.put(method + " " + path, json);
        return this;
    }

    /** Puts JSON for a request with the status code to answer it with (an error the app must handle, say). */
    public LocalBackend put(String method, String path, int code, String json) {
        codes.put(method + " " + path, code);
        return put(method, path, json);
    }

    /** Puts a JSON object whose keys are "METHOD /path" and whose values are the answers. */
    public LocalBackend putAll(Reader json) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(json).getAsJsonObject().entrySet()) {
            data.put(e.getKey(), e.getValue().toString());
        }
        return this;
    }

    /** Forgets what was put in, kept and recorded. */
    public void reset() {
        data.clear();
        codes.clear();
        store.clear();
        calls.clear();
        linkData.clear();
        linkCalls.clear();
        aws.reset();
    }

    /** Every request so far, in order. */
    public List<Call> calls() {
        return calls;
    }

    /** The link server's base URL (https://127.0.0.1:PORT/). */
    public String linksUrl() {
        return linksUrl;
    }

    /** The AWS services' stand-in. */
    public LocalAws aws() {
        return aws;
    }

    /** Every request to the link server so far, in order. */
    public List<Call> linkCalls() {
        return linkCalls;
    }

    /** What the app last wrote to a path, or null. */
    public String stored(String path) {
        return store.get(path);
    }

    private MockResponse answer(RecordedRequest request) {
        String method = request.getMethod();
        String full = request.getPath();
        String path = full.split("\\?", 2)[0];
        String body = request.getBody().readUtf8();
        String json = data.getOrDefault(method + " " + full, data.get(method + " " + path));
        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            if (!body.isEmpty()) store.put(path, body);
            if (json == null) json = body.isEmpty() ? store.get(path) : body;
        } else if (method.equals("DELETE")) {
            json = json != null ? json : store.remove(path);
        } else if (json == null) {
            json = store.get(path);
        }
        // Listed once kept: a test that sees the call finds what it wrote.
        calls.add(new Call(method, full, body, request.getHeaders()));
        LocalAws.S3Object image = json == null && method.equals("GET") ? aws.object(path.substring(1)) : null;
        if (image != null) return new MockResponse().setHeader("Content-Type", image.type()).setBody(new okio.Buffer().write(image.bytes()));
        if (json == null) {
            return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json")
                    .setBody("{\"error\":{\"code\":404,\"message\":\"Nothing at " + method + " " + path + "\"}}");
        }
        int code = codes.getOrDefault(method + " " + full, codes.getOrDefault(method + " " + path, 200));
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
        links.shutdown();
        aws.close();
        if (url.equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
        if (linksUrl.equals(System.getProperty(LINKS))) System.clearProperty(LINKS);
    }
}
