// Stand-in for the app's backend: the REST API, the app (video) service, analytics and the image hosts
// (core/url/UrlHelper.kt, com.obtania.networking). A plain HTTP server on a free port of this machine. It
// keeps what the app writes (POST/PUT/PATCH bodies, per path) and answers reads from that store and from
// JSON data that a test or run puts in, keyed by method and path. It records every request. Unknown: 404.
package com.obtania.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** One server for the whole run, started on first use: the app reads its base URLs only once. */
    public static synchronized LocalBackend shared() throws IOException {
        if (shared == null) shared = start();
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
    }

    /** Every request so far, in order. */
    public List<Call> calls() {
        return calls;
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
        calls.add(new Call(method, full, body, request.getHeaders()));
        String json = data.getOrDefault(method + " " + full, data.get(method + " " + path));
        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            if (!body.isEmpty()) store.put(path, body);
            if (json == null) json = body.isEmpty() ? store.get(path) : body;
        } else if (method.equals("DELETE")) {
            json = json != null ? json : store.remove(path);
        } else if (json == null) {
            json = store.get(path);
        }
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
        if (url.equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
    }
}
