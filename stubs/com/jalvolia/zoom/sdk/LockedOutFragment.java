// Stand-in for an internal class of the Zoom (FaceTec) SDK (com.jalvolia.zoom.sdk; its internals are obfuscated and
// not in the tree, and the SDK is not served; a native SDK). Only what the in-tree Zoom classes call. No liveness
// session runs here: the licence server's stand-in (ZoomSDK.initialize) refuses every key.
// The screen shown when too many attempts locked the device out (its "reason" argument names why).
package com.jalvolia.zoom.sdk;

final class LockedOutFragment extends ZoomProcessingFragment {
}
