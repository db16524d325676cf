// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The native liveness engine's interface (its obfuscated entry points keep their one-letter names). Nothing is
// computed here: no frame is ever judged, so a session never completes and no payload is built.
package com.jalvolia.zoom.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class SessionInfo {
    static final String platformName = "Android";
    private static ZoomResult lastResult = ZoomResult.PROCESSING_COMPLETE_STILL_COMPUTING;

    private SessionInfo() {
    }

    static void initialize(Context context, boolean reset) {
        lastResult = ZoomResult.PROCESSING_COMPLETE_STILL_COMPUTING;
    }

    // Session set-up and tear-down calls of the engine.
    static void a(boolean value) {
    }

    // Whether the engine takes the session's access token: no engine, no session.
    static boolean b(String accessToken) {
        return false;
    }

    static boolean c() {
        return false;
    }

    static void d() {
    }

    static void e(boolean forceExit) {
    }

    // One camera frame.
    static void g(byte[] data, Boolean flag, int offset, int length, int orientation, boolean preview) {
    }

    static void h() {
    }

    static void i() {
    }

    static void j() {
    }

    static void l(int maxImageHeight) {
    }

    static void m(boolean value) {
    }

    static void n(boolean value) {
    }

    static void o(int sessionOption) {
    }

    static void p(String key, int value) {
    }

    static void r() {
    }

    static void s(String sessionId) {
    }

    static void u(String platform) {
    }

    static void v(String version) {
    }

    static void w(String packageName) {
    }

    static void x(String hardwareId) {
    }

    static void y(String model) {
    }

    static void z(Double threshold) {
    }

    static void B(boolean value) {
    }

    static void C(String statusCounts) {
    }

    static void D(int sessionMode) {
    }

    static byte[] t() {
        return new byte[0];
    }

    static byte[] buildIdScanPayload(ArrayList<PixelBuffer> frontImages, ArrayList<PixelBuffer> backImages, String statusCounts, String sessionId) {
        return new byte[0];
    }

    static FeedbackHint getFeedbackHint() {
        return FeedbackHint.SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE;
    }

    static ZoomResult getZoomResult() {
        return lastResult;
    }

    static ZoomResult getLastResult() {
        return lastResult;
    }

    static SessionResult getSessionResult() {
        return null;
    }

    static LivenessResult getLivenessResult() {
        return LivenessResult.LIVENESS_NOT_CALCULATED;
    }

    static boolean isFlagged() {
        return false;
    }

    static String tokenFor(int maxAttempts) {
        return "";
    }

    static List<String> getBlockLists() {
        return new ArrayList<>();
    }

    static byte[][] getAuditImages() {
        return new byte[0][];
    }

    static byte[][] getAuditFrames() {
        return new byte[0][];
    }

    static byte[][] getExtraImages() {
        return new byte[0][];
    }

    static ArrayList<ArrayList<PixelBuffer>> getAuditSequences() {
        return new ArrayList<>();
    }
}
