// Stand-in for ARCore (com.google.ar:core, not served): a fixed point in the tracked world.
package com.google.ar.core;

public class Anchor {
    private boolean detached;

    public void detach() {
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }
}
