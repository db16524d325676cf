// Stand-in for Sceneform (com.google.ar.sceneform:core, not served; an AR renderer): an ObjectAnimator that plays a model's
// animations one after another.
package com.google.ar.sceneform.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

public class ModelAnimator {
    public static ObjectAnimator ofAllAnimations(AnimatableModel model) {
        int count = model.getAnimationCount();
        float total = 0f;
        for (int i = 0; i < count; i++) total += model.getAnimation(i).getDuration();
        ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(0f, Math.max(total, 0f));
        animator.setDuration((long) (total * 1000));
        animator.addUpdateListener((ValueAnimator a) -> {
            float time = (float) a.getAnimatedValue();
            for (int i = 0; i < count; i++) {
                ModelAnimation animation = model.getAnimation(i);
                if (time <= animation.getDuration() || i == count - 1) {
                    animation.setTimePosition(Math.min(time, animation.getDuration()));
                    return;
                }
                time -= animation.getDuration();
            }
        });
        return animator;
    }
}
