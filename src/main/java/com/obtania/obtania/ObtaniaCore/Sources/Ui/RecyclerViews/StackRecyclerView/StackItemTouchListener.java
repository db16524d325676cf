package com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.StackRecyclerView;

import android.graphics.PointF;
import android.graphics.RectF;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obtania.obtania.ObtaniaApplication;

/**
 * A custom OnTouchListener that is used by the StackRecyclerView to handle the following user events:
 * <p/>
 * <ul>
 * <li>Dragging / Flinging / Swipe Cards</li>
 * <p/>
 * <li>Single Touches / Taps</li>
 * <p/>
 * <li>Long Presses</li>
 * </ul>
 */
public class StackItemTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    // Views.
    private StackRecyclerView stackRecyclerView;
    private View itemView;

    // Geometry.
    private RectF InnerBox;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private float halfWidth = 0;
    private float halfHeight = 0;

    // States.
    private int touchPosition;
    private boolean flinged;
    private boolean hasMoved;
    private boolean stackViewMovable;

    // Utils.
    private GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(ObtaniaApplication.getStaticContext(), this);
    private SpringAnimation animX, animY, animR;

    /**
     * Constructor.
     *
     * @param stackRecyclerView The StackRecyclerView whose top item is handled.
     */
    public StackItemTouchListener(StackRecyclerView stackRecyclerView)
    {
        this.stackRecyclerView = stackRecyclerView;
        stackViewMovable = true;
    }

    /**
     * This determines whether a user flung a sticker off the screen quickly or simply dragged it off.
     * Math.abs is used in case of negative velocity, always reports a positive value.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try
        {
            // A speed of 4000 pixels per second on either axis counts as a throw. Slower releases
            // are handled by resetCardViewOnStack on ACTION_UP instead.
            if (stackViewMovable && (Math.abs(velocityX) >= 4000 || Math.abs(velocityY) >= 4000))
            {
                onViewExit(150);
                // This flag stops onTouch from also running resetCardViewOnStack for the same
                // release.
                flinged = true;
            }
        } catch (Exception e)
        {
            // nothing
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Drag/Scroll a card view.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        try
        {
            final float SCROLL_THRESHOLD = 20.0f;
            // hasMoved only records a single scroll step larger than 20 px, not the total distance
            // dragged.
            if (Math.abs(distanceX) > SCROLL_THRESHOLD || Math.abs(distanceY) > SCROLL_THRESHOLD)
                hasMoved = true;

            if(!stackViewMovable)
            {
                itemView.setRotation(0);
                itemView.setTranslationX(0);
                itemView.setTranslationY(0);
                return true;
            }

            // Get current view information.
            float src_x = itemView.getTranslationX();
            float src_y = itemView.getTranslationY();

            // Set the rotation.
            float rotation = 30 * (src_x - distanceX) / parentWidth;
            // touchPosition 1 means the card was grabbed in its lower half, so the tilt direction
            // is flipped.
            if (touchPosition == 1) rotation = -rotation;
            itemView.setRotation(rotation);

            // Move the card.
            itemView.setTranslationX(src_x - distanceX);
            itemView.setTranslationY(src_y - distanceY);
        } catch (Exception e)
        {
            // nothing
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * Long click a card view.
     */
    @Override
    public void onLongPress(MotionEvent event)
    {
        super.onLongPress(event);

        PointF localTouchLocation = new PointF(event.getX(), event.getY());
        int itemPosition = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemPressDownLong(itemPosition, itemView, localTouchLocation, hasMoved);
    }

    /**
     * Press Down a card view.
     */
    @Override
    public boolean onDown(MotionEvent event)
    {
        PointF localTouchLocation = new PointF(event.getX(), event.getY());
        int itemPosition = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemPressDown(itemPosition, itemView, localTouchLocation, hasMoved);
        return (true);
    }

    /**
     * Lift a pressed card view.
     */
    public boolean onUp(MotionEvent event)
    {
        PointF localTouchLocation = new PointF(event.getX(), event.getY());
        int itemPosition = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemPressUp(itemPosition, itemView, localTouchLocation, hasMoved);
        return (true);
    }

    /**
     * Single tap a card view.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event)
    {
        PointF localTouchLocation = new PointF(event.getX(), event.getY());
        int itemPosition = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemClicked(itemPosition, itemView, localTouchLocation);
        return (true);
    }

    /**
     * Snap the card view to its origin location.
     */
    public void onViewSpringBack(View itemView)
    {
        if (itemView.getTranslationX() != 0)
        {
            animX = new SpringAnimation(itemView, SpringAnimation.TRANSLATION_X, 0);
            animX.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
            animX.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
            animX.start();
        }

        if (itemView.getTranslationY() != 0)
        {
            animY = new SpringAnimation(itemView, SpringAnimation.TRANSLATION_Y, 0);
            animY.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
            animY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
            animY.start();
        }

        if (itemView.getRotation() != 0)
        {
            animR = new SpringAnimation(itemView, SpringAnimation.ROTATION, 0);
            animR.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
            animR.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
            animR.start();
        }
    }

    /**
     * Animate the view so that it appears to flip out of frame. We need to translate by a sufficient amount  to ensure the view will be off screen.
     *
     * @param duration The duration of the animation.
     */
    public void onViewExit(int duration)
    {
        float x2, y2;
        if (Math.abs(itemView.getTranslationX()) > Math.abs(itemView.getTranslationY()))
        {
            // The exit is along the dominant axis, to twice the parent size. This keeps the card
            // fully off screen even when it is already offset.
            int sign = (itemView.getTranslationX() <= 0) ? -1 : 1;
            x2 = sign * parentWidth * 2;
            // Continues the line from the origin through the current translation. Zero translation
            // on both axes makes the slope NaN.
            y2 = getTangentLineY(x2, 0, 0, itemView.getTranslationX(), itemView.getTranslationY());
        } else
        {
            int sign = (itemView.getTranslationY() <= 0) ? -1 : 1;
            y2 = sign * parentHeight * 2;
            x2 = getTangentLineX(y2, 0, 0, itemView.getTranslationX(), itemView.getTranslationY());
        }

        int itemPosition = stackRecyclerView.getChildAdapterPosition(itemView);
        // If the parent refuses the exit, the card springs back instead of leaving.
        if(!stackRecyclerView.onStackItemExit(itemPosition, itemView, x2, y2, itemView.getRotation(), duration))
        {
            onViewSpringBack(itemView);
        }
    }

    /**
     * Check if an animation is running so we can stop it.
     */
    public boolean isAnimationRunning()
    {
        if((itemView != null && itemView.getAnimation() != null && !itemView.getAnimation().hasEnded()))
        {
            return true;
        }

        if((animX != null && animX.isRunning()) || (animY != null && animY.isRunning()) || (animR != null && animR.isRunning()))
        {
            return true;
        }

        return false;
    }

    /**
     * Skip to the end of any animation and head back to the origin.
     */
    public void stopAnimation()
    {
        if (animX != null)
            animX.skipToEnd();
        if (animY != null)
            animY.skipToEnd();
        if (animR != null)
            animR.skipToEnd();
    }

    /**
     * Determine if a card view should be reset on the stack.
     */
    private void resetCardViewOnStack()
    {
        float absoluteX = itemView.getTranslationX() + halfWidth;
        float absoluteY = itemView.getTranslationY() + halfHeight;
        // The box is the middle 60% of the card, in card-local coordinates. A centre point outside
        // it on release counts as an exit, using the slower 300 ms duration.
        if (!InnerBox.contains(absoluteX, absoluteY))
            onViewExit(300);
        else
            onViewSpringBack(itemView);
    }

    /**
     * Utility function for setting whether or not the stack view item is able to be moved.
     */
    public void setStackViewMovable(boolean stackViewMovable)
    {
        this.stackViewMovable = stackViewMovable;
    }

    /**
     * Obtain the y coordinate of a tangent line. Used for determining off-screen flying vectors.
     */
    private float getTangentLineY(float x, float x1, float y1, float x2, float y2)
    {
        float m = getSlope(x1, y1, x2, y2);
        return (m * (x - x2) + y2);
    }

    /**
     * Obtain the x coordinate of a tangent line. Used for determining off-screen flying vectors.
     */
    private float getTangentLineX(float y, float x1, float y1, float x2, float y2)
    {
        float m = getSlope(x1, y1, x2, y2);
        // A horizontal line never reaches the target y, so 0 is used instead of dividing by zero.
        if (m == 0) return 0;
        return ((y - y2) / m) + x2;
    }

    /**
     * On Touch events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Track finger down.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
        {
            hasMoved = false;

            // Stop any current animation.
            if (isAnimationRunning())
                stopAnimation();

            // Obtain the view.
            if (stackRecyclerView.getChildCount() == 0) return false;
            // The top card is the last child drawn. Each new gesture grabs whatever is on top at
            // ACTION_DOWN.
            itemView = stackRecyclerView.getChildAt(stackRecyclerView.getChildCount() - 1);

            // Track variances.
            touchPosition = (event.getY() < halfHeight) ? 0 : 1;
            flinged = false;

            // Update parent size values.
            parentWidth = stackRecyclerView.getWidth();
            parentHeight = stackRecyclerView.getHeight();
            halfWidth = (parentWidth / 2);
            halfHeight = (parentHeight / 2);
        }

        // No view to touch.
        if (itemView == null) return false;

        // Inner box area cache.
        if (InnerBox == null)
        {
            float left = itemView.getWidth() * 0.2f, top = itemView.getHeight() * 0.2f;
            float right = itemView.getWidth() - left, bottom = itemView.getHeight() - top;
            InnerBox = new RectF(left, top, right, bottom);
        }

        // Give the touch event to the gesture detector.
        gestureDetectorCompat.onTouchEvent(event);
        // Runs after the gesture detector so a fling detected on this ACTION_UP sets flinged
        // first.
        if (!flinged && ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP))
            resetCardViewOnStack();
        else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL)
            onViewSpringBack(itemView);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        {
            onUp(event);
            // Left true after release, so hasMoved() reads true between gestures until the next
            // ACTION_DOWN resets it.
            hasMoved = true;
        }
        return true;
    }

    public boolean hasMoved()
    {
        return hasMoved;
    }

    private float getSlope(float x1, float y1, float x2, float y2)
    {
        return (y2 - y1) / (x2 - x1);
    }
}
