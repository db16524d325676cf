// Stand-in for the AWS services the app calls (tests and start only), in their own wire formats: Cognito Identity
// (GetCredentialsForIdentity, JSON: temporary credentials for the developer identity the backend handed out), S3
// (PUT keeps an object's bytes under its key, GET answers them; LocalBackend's image hosts answer them too) and SNS
// (query protocol, XML: platform endpoints with their attributes, topic subscriptions). It keeps what the app sends
// and checks no signature. An HTTPS server on a free port of this machine, with LocalBackend's link-server
// certificate; -Dobtania.aws=https://127.0.0.1:PORT/ points the app's S3 and SNS clients here, and the SDK's regions
// file override (com.amazonaws.regions.RegionUtils.fileOverride, naming this server as us-east-1's cognito-identity)
// the credentials provider's own Cognito client. Beside it AndroidKeyStoreStandIn, where the SDK keeps its key.
package com.obtania.stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public final class LocalAws implements Closeable {
    /** The setting that points the app's S3 and SNS clients (ObtaniaAmazonS3Manager, ObtaniaAmazonSNSManager) here. */
    public static final String SETTING = "obtania.aws";
    private static final String REGIONS = "com.amazonaws.regions.RegionUtils.fileOverride";

    /** An S3 object as the app put it. */
    public record S3Object(byte[] bytes, String type) {}

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    /** S3: key -> object. */
    private final Map<String, S3Object> objects = new ConcurrentHashMap<>();
    /** SNS: endpoint ARN -> its attributes (Token, Enabled); subscription ARN -> topic ARN and endpoint. */
    private final Map<String, Map<String, String>> endpoints = new ConcurrentHashMap<>();
    private final Map<String, String[]> subscriptions = new ConcurrentHashMap<>();
    private String url;
    private String regions;

    /** Starts on a free local port over TLS (the link server's certificate) and sets the settings to it. */
    static LocalAws start(SSLSocketFactory tls) throws IOException {
        if (Security.getProvider(AndroidKeyStoreStandIn.NAME) == null) Security.addProvider(new AndroidKeyStoreStandIn());
        LocalAws aws = new LocalAws();
        aws.server.useHttps(tls, false);
        aws.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return aws.answer(request);
            }

            @Override
            public MockResponse peek() {
                // S3's PUT asks "Expect: 100-continue" before it sends the bytes.
                return new MockResponse().setSocketPolicy(SocketPolicy.EXPECT_CONTINUE);
            }
        });
        aws.server.start(InetAddress.getByName("127.0.0.1"), 0);
        String host = "127.0.0.1:" + aws.server.getPort();
        aws.url = "https://" + host + "/";
        Path regions = Files.createTempFile("aws-regions", ".xml");
        regions.toFile().deleteOnExit();
        Files.writeString(regions, "<XmlFile><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain>"
                + "<Endpoint><ServiceName>cognito-identity</ServiceName><Http>true</Http><Https>true</Https><Hostname>" + host
                + "</Hostname></Endpoint></Region></Regions></XmlFile>");
        aws.regions = regions.toString();
        aws.pointSettingsHere();
        return aws;
    }

    /** Sets the settings to this server (each Robolectric sandbox has its own, and the last one started set them). */
    void pointSettingsHere() {
        System.setProperty(SETTING, url);
        System.setProperty(REGIONS, regions);
    }

    /** The object the app put under this key, or null. */
    public S3Object object(String key) {
        return objects.get(key);
    }

    /** The topic ARNs this device's endpoints are subscribed to. */
    public java.util.List<String> subscribedTopics() {
        return subscriptions.values().stream().map(s -> s[0]).toList();
    }

    void reset() {
        objects.clear();
        endpoints.clear();
        subscriptions.clear();
    }

    private MockResponse answer(RecordedRequest request) {
        String target = request.getHeader("X-Amz-Target");
        if (target != null) return cognito(target.substring(target.indexOf('.') + 1), request.getBody().readUtf8());
        String key = request.getPath().split("\\?", 2)[0].replaceFirst("^/[^/]*/", "");
        if (request.getMethod().equals("PUT")) {
            byte[] bytes = body(request);
            objects.put(key, new S3Object(bytes, request.getHeader("Content-Type")));
            return new MockResponse().setHeader("ETag", "\"" + md5(bytes) + "\"");
        }
        if (request.getMethod().equals("GET")) {
            S3Object object = objects.get(key);
            return object == null ? new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/xml")
                    .setBody("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>")
                    : new MockResponse().setHeader("Content-Type", object.type()).setHeader("ETag", "\"" + md5(object.bytes()) + "\"")
                    .setBody(new Buffer().write(object.bytes()));
        }
        return sns(form(request.getBody().readUtf8()));
    }

    /** The bytes a PUT sends: as they are, or unwrapped from SigV4's streaming chunks ("size;chunk-signature=...", data). */
    private static byte[] body(RecordedRequest request) {
        Buffer body = request.getBody();
        if (!String.valueOf(request.getHeader("x-amz-content-sha256")).startsWith("STREAMING-")) return body.readByteArray();
        Buffer data = new Buffer();
        try {
            for (long size; (size = Long.parseLong(body.readUtf8LineStrict().split(";")[0], 16)) > 0; body.readUtf8LineStrict()) {
                data.write(body, size);
            }
        } catch (java.io.EOFException e) {
            throw new IllegalStateException(e);
        }
        return data.readByteArray();
    }

    /** Cognito Identity (JSON 1.1): temporary credentials for the identity asked, an hour long. */
    private MockResponse cognito(String action, String body) {
        if (!action.equals("GetCredentialsForIdentity")) {
            return new MockResponse().setResponseCode(400).setHeader("Content-Type", "application/x-amz-json-1.1")
                    .setBody("{\"__type\":\"UnknownOperationException\"}");
        }
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "ASIA" + hex(bytes(8)).toUpperCase());
        credentials.addProperty("SecretKey", Base64.getEncoder().encodeToString(bytes(30)));
        credentials.addProperty("SessionToken", Base64.getEncoder().encodeToString(bytes(60)));
        credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
        JsonObject result = new JsonObject();
        result.add("IdentityId", JsonParser.parseString(body).getAsJsonObject().get("IdentityId"));
        result.add("Credentials", credentials);
        return new MockResponse().setHeader("Content-Type", "application/x-amz-json-1.1").setBody(result.toString());
    }

    /** SNS (query protocol): the platform endpoint and subscription calls, answered in SNS's XML. */
    private MockResponse sns(Map<String, String> params) {
        String action = params.get("Action");
        String result = "";
        switch (action) {
            case "CreatePlatformEndpoint": {
                String token = params.get("Token");
                String arn = endpoints.entrySet().stream().filter(e -> token.equals(e.getValue().get("Token"))).map(Map.Entry::getKey)
                        .findFirst().orElse(params.get("PlatformApplicationArn").replace(":app/", ":endpoint/") + "/" + UUID.randomUUID());
                endpoints.computeIfAbsent(arn, a -> new ConcurrentHashMap<>(Map.of("Token", token, "Enabled", "true")));
                result = "<EndpointArn>" + xml(arn) + "</EndpointArn>";
                break;
            }
            case "GetEndpointAttributes":
            case "SetEndpointAttributes": {
                Map<String, String> attributes = endpoints.get(params.get("EndpointArn"));
                if (attributes == null) return snsError(404, "NotFound", "Endpoint does not exist");
                for (int i = 1; params.containsKey("Attributes.entry." + i + ".key"); i++) {
                    attributes.put(params.get("Attributes.entry." + i + ".key"), params.get("Attributes.entry." + i + ".value"));
                }
                StringBuilder entries = new StringBuilder();
                attributes.forEach((k, v) -> entries.append("<entry><key>").append(xml(k)).append("</key><value>").append(xml(v)).append("</value></entry>"));
                if (action.startsWith("Get")) result = "<Attributes>" + entries + "</Attributes>";
                break;
            }
            case "Subscribe": {
                String[] subscription = {params.get("TopicArn"), params.get("Endpoint")};
                String arn = subscriptions.entrySet().stream().filter(e -> java.util.Arrays.equals(e.getValue(), subscription))
                        .map(Map.Entry::getKey).findFirst().orElse(subscription[0] + ":" + UUID.randomUUID());
                subscriptions.put(arn, subscription);
                result = "<SubscriptionArn>" + xml(arn) + "</SubscriptionArn>";
                break;
            }
            case "Unsubscribe":
                if (subscriptions.remove(params.get("SubscriptionArn")) == null) return snsError(404, "NotFound", "Subscription does not exist");
                break;
            default:
                return snsError(400, "InvalidAction", "Could not find operation " + action);
        }
        return new MockResponse().setHeader("Content-Type", "text/xml").setBody("<" + action + "Response xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\">"
                + (result.isEmpty() ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>");
    }

    private static MockResponse snsError(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "text/xml")
                .setBody("<ErrorResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><Error><Type>Sender</Type><Code>" + code
                        + "</Code><Message>" + message + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] bytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
        if (url.equals(System.getProperty(SETTING))) System.clearProperty(SETTING);
        System.clearProperty(REGIONS);
    }
}
