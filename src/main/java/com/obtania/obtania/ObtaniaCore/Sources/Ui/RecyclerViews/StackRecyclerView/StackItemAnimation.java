/*
 * Animates one float property of the view that a StackLayoutManager holds at an adapter position.
 * The view and its start value are looked up only when start runs, so motion begins from the
 * view's live value rather than one captured when the animation was built. Each frame then writes
 * the animated value back through a name-based switch. The nested builder collects one animation
 * per property for a single position and merges them into an AnimatorSet that plays them together
 * with a shared duration, interpolator and listener.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.StackRecyclerView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

/**
 * Custom ValueAnimator that animates a property of the view at a given adapter position in a {@link StackLayoutManager}.
 */
public class StackItemAnimation extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener
{
    private StackLayoutManager layoutManager;
    private View itemView;
    private String propertyName;
    private float finalValue;
    private int position;
    /**
     * When true, start asks the layout manager to reattach the view at the position if none is
     * currently found there.
     */
    private boolean needToAddView;

    private StackItemAnimation(StackLayoutManager manager, int position, String propertyName, float finalValue)
    {
        this.layoutManager = manager;
        this.position = position;
        this.propertyName = propertyName;
        this.finalValue = finalValue;
        this.needToAddView = false;

        addUpdateListener(this);
    }

    public void setNeedToAddView(boolean needToAddView)
    {
        this.needToAddView = needToAddView;
    }

    public static StackItemAnimation ofFloat(StackLayoutManager manager, int position, String propertyName, float finalValue)
    {
        return new StackItemAnimation(manager, position, propertyName, finalValue);
    }

    @Override
    public void start()
    {
        // The lookup happens here, not in the constructor, so the animation targets whatever view
        // sits at the position when it starts.
        itemView = layoutManager.findViewByPosition(position);
        if (itemView == null && this.needToAddView)
        {
            itemView = layoutManager.reattachView(position);
        }

        // No view could be found (or reattached) at this position.
        if (itemView == null)
        {
            throw new RuntimeException("Attempted to animate a view that doesn't exit at position: " + position);
        }

        // Now that we have found the view to animate, set its initial value and the final value.
        if ("translationX".equalsIgnoreCase(propertyName))
        {
            // Each branch starts from the view's current value; for example, a card at
            // translationX 40 with finalValue 0 slides from 40 down to 0.
            setFloatValues(itemView.getTranslationX(), finalValue);
        }
        else if ("translationY".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getTranslationY(), finalValue);
        } else if ("x".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getX(), finalValue);
        } else if ("y".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getY(), finalValue);
        } else if ("rotation".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getRotation(), finalValue);
        } else if ("rotationX".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getRotationX(), finalValue);
        } else if ("rotationY".equalsIgnoreCase(propertyName))
        {
            setFloatValues(itemView.getRotationY(), finalValue);
        }

        super.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The value is a Float because start set float values, and it is applied to the same
        // property its start value was read from.
        float value = (float) animation.getAnimatedValue();
        updateProperty(propertyName, value);
    }

    /**
     * Names are matched ignoring case, so "TranslationX" and "translationx" both drive
     * setTranslationX; a name matching no branch changes nothing.
     */
    private void updateProperty(String propertyName, float value)
    {
        if ("translationX".equalsIgnoreCase(propertyName))
        {
            itemView.setTranslationX(value);
        }
        else if ("translationY".equalsIgnoreCase(propertyName))
        {
            itemView.setTranslationY(value);
        } else if ("x".equalsIgnoreCase(propertyName))
        {
            itemView.setX(value);
        } else if ("y".equalsIgnoreCase(propertyName))
        {
            itemView.setY(value);
        } else if ("rotation".equalsIgnoreCase(propertyName))
        {
            itemView.setRotation(value);
        } else if ("rotationX".equalsIgnoreCase(propertyName))
        {
            itemView.setRotationX(value);
        } else if ("rotationY".equalsIgnoreCase(propertyName))
        {
            itemView.setRotationY(value);
        }
    }

    public static class StackItemAnimationBuilder
    {
        /**
         * Each call to translationX, translationY or rotation appends one animation for the same
         * position and the same needToAddView setting.
         */
        private ArrayList<StackItemAnimation> animations;
        private AnimatorSet animatorSet;
        private StackLayoutManager layoutManager;
        private int position;
        private long duration;
        private TimeInterpolator interpolator;
        private Animator.AnimatorListener listener;
        private boolean needToAddView;

        public StackItemAnimationBuilder(StackLayoutManager layoutManager, int position, boolean needToAddView)
        {
            this.layoutManager = layoutManager;
            this.position = position;
            animations = new ArrayList<>();
            // The default is 50 ms, and the builder itself offers no way to change it.
            duration = 50;
            interpolator = new AccelerateDecelerateInterpolator();
            this.needToAddView = needToAddView;
        }

        public StackItemAnimationBuilder listener(Animator.AnimatorListener listener)
        {
            this.listener = listener;
            return this;
        }

        public StackItemAnimationBuilder translationX(float x)
        {
            StackItemAnimation translationX = StackItemAnimation.ofFloat(layoutManager, position, "translationX", x);
            translationX.setNeedToAddView(needToAddView);
            animations.add(translationX);
            return this;
        }

        public StackItemAnimationBuilder translationY(float y)
        {
            StackItemAnimation translationY = StackItemAnimation.ofFloat(layoutManager, position, "translationY", y);
            translationY.setNeedToAddView(needToAddView);
            animations.add(translationY);
            return this;
        }

        public StackItemAnimationBuilder rotation(float rotation)
        {
            StackItemAnimation rotationProperty = StackItemAnimation.ofFloat(layoutManager, position, "rotation", rotation);
            rotationProperty.setNeedToAddView(needToAddView);
            animations.add(rotationProperty);
            return this;
        }

        public AnimatorSet get()
        {
            // The set is built once and cached, so animations added after the first get call are
            // not part of the returned set.
            if (animatorSet != null) return animatorSet;
            animatorSet =  new AnimatorSet();
            // playTogether starts every child at the same moment, and setDuration on the set
            // applies the shared duration to each child.
            animatorSet.playTogether(animations.toArray(new StackItemAnimation[animations.size()]));
            animatorSet.setDuration(duration);
            animatorSet.setInterpolator(interpolator);
            animatorSet.addListener(listener);
            return animatorSet;
        }
    }
}
