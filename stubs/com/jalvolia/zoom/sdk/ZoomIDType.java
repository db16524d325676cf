// Stand-in for the Zoom (FaceTec) SDK's public API (com.jalvolia.zoom.sdk, not in the tree and not served; a native SDK):
// the kind of ID document an ID scan photographs.
package com.jalvolia.zoom.sdk;

public enum ZoomIDType {
    NOT_SELECTED, ID_CARD, PASSPORT
}
