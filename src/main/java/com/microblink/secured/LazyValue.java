/*
 * Wraps a ValueCache whose provider asks the given FrameFactory for a new Frame, passing this
 * LazyValue itself to the factory.
 */
package com.microblink.secured;

public final class LazyValue {

    private ValueCache delegate = null;

    public LazyValue(final int i, final FrameFactory frameFactory) {
        this.delegate = new ValueCache(new ValueProvider() {
            @Override public Frame provide() {
                return frameFactory.createFrame(LazyValue.this);
            }
        }, i);
    }

    public Camera2FrameBase getValue() {
        // The cast throws ClassCastException if the factory produced a Frame that is not a
        // Camera2FrameBase.
        return (Camera2FrameBase)delegate.get();
    }

    public void setValue(Camera2FrameBase value) {
        delegate.set(value);
    }
}
