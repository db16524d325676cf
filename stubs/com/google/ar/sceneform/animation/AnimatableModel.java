// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): a model with animations.
package com.google.ar.sceneform.animation;

public interface AnimatableModel {
    int getAnimationCount();

    ModelAnimation getAnimation(int index);

    boolean applyAnimationChange(ModelAnimation animation);
}
