/*
 * Animates one named property of the item view at a fixed adapter position in a
 * StackLayoutManager. The view is looked up only when start runs, optionally reattached through
 * the layout manager if it has none, and the start value is read from the view's current property,
 * so each run goes from wherever the view is now to the final value. The nested builder collects
 * several such animations for one position and plays them together in an AnimatorSet sharing one
 * duration, interpolator and optional listener.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.stackrecyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

public class StackItemAnimation extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener
{
    private String propertyName;
    private int position;
    private float finalValue;
    private StackLayoutManager layoutManager;
    private View itemView;
    private boolean needToAddView;

    private StackItemAnimation(StackLayoutManager layoutManager, int position, String propertyName, float finalValue)
    {
        super();

        this.layoutManager = layoutManager;
        this.position = position;
        this.propertyName = propertyName;
        this.finalValue = finalValue;
        this.needToAddView = false;

        // Registers itself so every animation frame writes the current value to the view.
        addUpdateListener(this);
    }

    public static StackItemAnimation ofFloat(StackLayoutManager layoutManager, int position, String propertyName, float finalValue)
    {
        return new StackItemAnimation(layoutManager, position, propertyName, finalValue);
    }

    /**
     * Names are compared ignoring case, so "TRANSLATIONX" matches; a name matching no branch sets
     * nothing.
     */
    private void updateProperty(String propertyName, float value)
    {
        if("translationX".equalsIgnoreCase(propertyName))
        {
            itemView.setTranslationX(value);
        }
        else if("translationY".equalsIgnoreCase(propertyName))
        {
            itemView.setTranslationY(value);
        }
        else if("x".equalsIgnoreCase(propertyName))
        {
            itemView.setX(value);
        }
        else if("y".equalsIgnoreCase(propertyName))
        {
            itemView.setY(value);
        }
        else if("rotation".equalsIgnoreCase(propertyName))
        {
            itemView.setRotation(value);
        }
        else if("rotationX".equalsIgnoreCase(propertyName))
        {
            itemView.setRotationX(value);
        }
        else if("rotationY".equalsIgnoreCase(propertyName))
        {
            itemView.setRotationY(value);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The cast to Float holds because start supplies float values through setFloatValues.
        updateProperty(propertyName, (Float) animation.getAnimatedValue());
    }

    public void setNeedToAddView(boolean needToAddView)
    {
        this.needToAddView = needToAddView;
    }

    @Override
    public void start()
    {
        // findViewByPosition gives null for a position with no laid-out view; only then, and only
        // when needToAddView is set, is the view reattached.
        itemView = layoutManager.findViewByPosition(position);
        if(itemView == null && needToAddView)
        {
            itemView = layoutManager.reattachView(position);
        }

        if(itemView == null)
        {
            throw new RuntimeException("Attempted to animate a view that doesn't exit at position: " + position);
        }

        // Reading the current value here, not at construction, lets an animation created earlier
        // start from where the view has moved since.
        if("translationX".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getTranslationX(), finalValue);
        }
        else if("translationY".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getTranslationY(), finalValue);
        }
        else if("x".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getX(), finalValue);
        }
        else if("y".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getY(), finalValue);
        }
        else if("rotation".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getRotation(), finalValue);
        }
        else if("rotationX".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getRotationX(), finalValue);
        }
        else if("rotationY".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getRotationY(), finalValue);
        }

        // Called last so ValueAnimator starts with the start and end values set above.
        super.start();
    }

    public static class StackItemAnimationBuilder
    {
        private long duration;
        private TimeInterpolator interpolator;
        private ArrayList<StackItemAnimation> animations;
        private AnimatorSet animatorSet;
        private StackLayoutManager layoutManager;
        private int position;
        private Animator.AnimatorListener listener;
        private boolean needToAddView;

        public StackItemAnimationBuilder(StackLayoutManager layoutManager, int position, boolean needToAddView)
        {
            this.layoutManager = layoutManager;
            this.position = position;
            this.animations = new ArrayList<>();
            // Defaults applied to the whole set: 50 ms and an accelerate-decelerate curve; the
            // builder offers no way to change them.
            this.duration = 50;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.needToAddView = needToAddView;
        }

        public AnimatorSet get()
        {
            // The set is built once and cached, so animations or a listener added after the first
            // get call are not in the returned set.
            if(animatorSet != null)
            {
                return animatorSet;
            }
            animatorSet = new AnimatorSet();
            // With no animations added, the set is empty and plays nothing.
            animatorSet.playTogether(animations.toArray(new StackItemAnimation[animations.size()]));
            // AnimatorSet.setDuration overrides each child's own duration, so every property
            // finishes at the same time.
            animatorSet.setDuration(duration);
            animatorSet.setInterpolator(interpolator);
            // The listener is added only when one was given.
            if(listener != null)
            {
                animatorSet.addListener(listener);
            }

            return animatorSet;
        }

        public StackItemAnimationBuilder listener(Animator.AnimatorListener listener)
        {
            this.listener = listener;
            return StackItemAnimationBuilder.this;
        }

        public StackItemAnimationBuilder rotation(float value)
        {
            StackItemAnimation animation = StackItemAnimation.ofFloat(layoutManager, position, "rotation", value);
            // Each animation from this builder shares its position and needToAddView flag.
            animation.setNeedToAddView(needToAddView);
            animations.add(animation);
            return StackItemAnimationBuilder.this;
        }

        public StackItemAnimationBuilder translationX(float value)
        {
            StackItemAnimation animation = StackItemAnimation.ofFloat(layoutManager, position, "translationX", value);
            animation.setNeedToAddView(needToAddView);
            animations.add(animation);
            return StackItemAnimationBuilder.this;
        }

        public StackItemAnimationBuilder translationY(float value)
        {
            StackItemAnimation animation = StackItemAnimation.ofFloat(layoutManager, position, "translationY", value);
            animation.setNeedToAddView(needToAddView);
            animations.add(animation);
            return StackItemAnimationBuilder.this;
        }
    }
}
