package com.velvefen.passbase_sdk.zoom_processors;

import android.util.Base64;

import com.jalvolia.zoom.sdk.ZoomFaceMapResultCallback;
import com.jalvolia.zoom.sdk.ZoomSessionResult;
import com.velvefen.passbase_sdk.data.APILog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The liveness server calls of the face-scan processors: a session token before a scan, then the
 * enrollment of the scanned face map. Replies reach the callers as parsed JSON; a request that
 * fails or is cancelled reaches the token callback's onError, or the enrollment callback with a
 * reply the step helper reads as "cancel".
 */
class NetworkingHelpers {
    // The liveness calls go to the verification API's host, under its zoom path.
    // The `obtania.server` setting points it at this machine, as UrlHelper's base URLs.
    private static final String ZOOM_SERVER_URL = System.getProperty("obtania.server", "https://api.velvefen.com/") + "verification/v2/zoom/";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final List<Call> pendingCalls = new ArrayList<>();

    interface SessionTokenCallback {
        void onResponse(String sessionToken);

        void onError();
    }

    static void getSessionToken(final SessionTokenCallback callback) {
        Request request = new Request.Builder()
                .url(ZOOM_SERVER_URL + "session-token")
                .header("X-Device-License-Key", ZoomGlobalState.DeviceLicenseKeyIdentifier)
                .get()
                .build();
        enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                forget(call);
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                forget(call);
                String token = null;
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        token = new JSONObject(body).getJSONObject("data").optString("sessionToken", null);
                    }
                } catch (JSONException | IOException e) {
                    token = null;
                } finally {
                    response.close();
                }
                if (token != null && !token.isEmpty()) {
                    callback.onResponse(token);
                } else {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Uploads the face map (Base64) and the first audit-trail image under the enrolled user name.
     * Upload progress is not reported; the reply goes to the given callback.
     */
    static void getEnrollmentResponseFromZoomServer(ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback zoomFaceMapResultCallback, final JalvoLiaManagedAPICallback callback) {
        JSONObject parameters = new JSONObject();
        try {
            byte[] faceMap = zoomSessionResult.getFaceMetrics() != null ? zoomSessionResult.getFaceMetrics().getFaceMap() : null;
            parameters.put("faceMap", faceMap != null ? Base64.encodeToString(faceMap, Base64.NO_WRAP) : "");
            ArrayList<String> auditTrail = zoomSessionResult.getFaceMetrics() != null ? zoomSessionResult.getFaceMetrics().getAuditTrailCompressedBase64() : null;
            parameters.put("auditTrailImage", auditTrail != null && !auditTrail.isEmpty() ? auditTrail.get(0) : "");
            parameters.put("sessionId", zoomSessionResult.getSessionId());
            parameters.put("enrollmentIdentifier", ZoomGlobalState.randomUsername);
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which are not sent here.
        }
        Request request = new Request.Builder()
                .url(ZOOM_SERVER_URL + "enrollment")
                .header("X-Device-License-Key", ZoomGlobalState.DeviceLicenseKeyIdentifier)
                .post(RequestBody.create(parameters.toString(), JSON))
                .build();
        enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                forget(call);
                callback.onResponse(new JSONObject());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                forget(call);
                JSONObject reply;
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    reply = new JSONObject(body);
                } catch (JSONException | IOException e) {
                    reply = new JSONObject();
                } finally {
                    response.close();
                }
                callback.onResponse(reply);
            }
        });
    }

    static void cancelPendingRequests() {
        List<Call> calls;
        synchronized (pendingCalls) {
            calls = new ArrayList<>(pendingCalls);
            pendingCalls.clear();
        }
        for (Call call : calls) {
            call.cancel();
        }
    }

    static void sendLog(String event, APILog.APILogType type, String json) {
        JSONObject jsonObject = null;
        if (json != null && !json.isEmpty()) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }
        new APILog().sendMessage(event, type, jsonObject, success -> Unit.INSTANCE, true);
    }

    private static void enqueue(Request request, Callback callback) {
        Call call = client.newCall(request);
        synchronized (pendingCalls) {
            pendingCalls.add(call);
        }
        call.enqueue(callback);
    }

    private static void forget(Call call) {
        synchronized (pendingCalls) {
            pendingCalls.remove(call);
        }
    }
}
