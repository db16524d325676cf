// Stand-in for ARCore (com.google.ar:core, not served): where a tap met a tracked surface.
package com.google.ar.core;

public class HitResult {
    public Anchor createAnchor() {
        return new Anchor();
    }
}
