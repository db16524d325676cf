// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The native engine's per-session outcome, handed on to the session's processing listener; nothing reads into it.
package com.jalvolia.zoom.sdk;

final class SessionResult {
}
