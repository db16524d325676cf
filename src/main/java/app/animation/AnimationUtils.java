package app.animation;

import android.animation.ObjectAnimator;

import com.google.ar.sceneform.animation.AnimatableModel;
import com.google.ar.sceneform.animation.ModelAnimation;
import com.google.ar.sceneform.animation.ModelAnimator;

public final class AnimationUtils {


    /**
     * Creates an animator to animate through all available animations of the model.
     * @return {@link ObjectAnimator}.
     */
    public static ObjectAnimator createAnimator(AnimatableModel model, boolean repeat) {
        // Create an ObjectAnimator for the animation.
        ObjectAnimator animator = ModelAnimator.ofAllAnimations(model);

        // Without repeat, the animator keeps its default repeat count and plays once.
        if (repeat) {
            // Repeat the animation indefinitely.
            animator.setRepeatCount(ObjectAnimator.INFINITE);
        }

        return animator;
    }


    /**
     * Returns true if the model has any animations, and false otherwise.
     * @return                      true if the model has any animations, and false otherwise.
     */
    public static boolean hasAnimations(AnimatableModel model) {
        return model.getAnimationCount() > 0;
    }


    /**
     * The dirty flag is cleared only when the model reports the change as applied; otherwise it
     * stays set, so a later call retries the same animation.
     */
    public static void applyAnimation(AnimatableModel model, ModelAnimation animation) {
        // Apply the animation change to the model.
        if (model.applyAnimationChange(animation)) {
            // The change was applied, so the animation is no longer dirty.
            animation.setDirty(false);
        }
    }

}
