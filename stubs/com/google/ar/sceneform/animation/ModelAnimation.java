// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): one animation of a model, with its
// time position and a flag set when the position has changed and is not yet applied.
package com.google.ar.sceneform.animation;

public class ModelAnimation {
    private final AnimatableModel model;
    private final float duration;
    private float timePosition;
    private boolean dirty;

    public ModelAnimation(AnimatableModel model, float durationSeconds) {
        this.model = model;
        this.duration = durationSeconds;
    }

    public float getDuration() {
        return duration;
    }

    public float getTimePosition() {
        return timePosition;
    }

    public void setTimePosition(float timePosition) {
        this.timePosition = timePosition;
        dirty = true;
        model.applyAnimationChange(this);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
