/*
 * Turns touches on a StackRecyclerView into card swiping on its topmost child. On each ACTION_DOWN
 * onTouch picks the last child, then feeds every event to a gesture detector whose callbacks land
 * in this class, which drags and tilts the card while scrolling. On release the card exits when
 * its center has left an inner box or a fast fling occurred, and otherwise springs back; an exit
 * refused by the StackRecyclerView also springs back. Press, long press, tap, release and exit are
 * reported with the card's adapter position, and the chosen view, drag flag and spring animations
 * are kept across one gesture.
 */
package com.obtania.obtania.quiddcore.sources.ui.recyclerviews.stackrecyclerview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.obtania.obtania.core.ObtaniaApplication;

public class StackItemTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private StackRecyclerView stackRecyclerView;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private float halfWidth = 0;
    private float halfHeight = 0;
    private int touchPosition;
    private GestureDetectorCompat gestureDetectorCompat;
    private View itemView;
    private boolean hasMoved;
    private boolean stackViewMovable;

    private RectF InnerBox;
    private boolean flinged;

    private SpringAnimation animX, animY, animR;

    /**
     * Returns the x on the line through (x1, y1) and (x2, y2) at height yp. A zero slope means a
     * horizontal line, where no single x matches, so 0 is returned.
     */
    private float getTangentLineX(float yp, float x1, float y1, float x2, float y2)
    {
        float slope = getSlope(x1, y1, x2, y2);
        if(slope == 0)
            return 0;
        float Y = (y2 - x2 * slope);
        return (yp - Y) / slope;
    }

    private float getTangentLineY(float xp, float x1, float y1, float x2, float y2)
    {
        float slope = getSlope(x1, y1, x2, y2);
        return xp * slope + (y2 - x2 * slope);
    }

    /**
     * InnerBox covers the middle 60% of the item view on each axis, for a 500 by 800 view from
     * (100, 160) to (400, 640). The center is taken as the translation plus half the parent's
     * size; outside the box the card exits over 300 ms.
     */
    private void resetCardViewOnStack()
    {
        float centerX = itemView.getTranslationX() + halfWidth;
        float centerY = itemView.getTranslationY() + halfHeight;

        if(!InnerBox.contains(centerX, centerY))
        {
            onViewExit(300);
        }
        else
        {
            //reset card pos
            onViewSpringBack(itemView);
        }
    }

    public StackItemTouchListener(StackRecyclerView stackRecyclerView)
    {
        this.stackRecyclerView = stackRecyclerView;
        this.gestureDetectorCompat = new GestureDetectorCompat(ObtaniaApplication.getStaticContext(), this);
        this.stackViewMovable = true;
    }

    public boolean hasMoved()
    {
        return hasMoved;
    }

    public boolean isAnimationRunning()
    {
        // Running means the view's own animation has not ended or any of the three springs is
        // still moving.
        boolean running = false;
        if(itemView != null && itemView.getAnimation() != null && !itemView.getAnimation().hasEnded())
        {
            running = true;
        }
        else if(animX != null && animX.isRunning())
        {
            running = true;
        }
        else if(animY != null && animY.isRunning())
        {
            running = true;
        }
        else if(animR != null && animR.isRunning())
        {
            running = true;
        }

        return running;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        PointF point = new PointF(e.getX(), e.getY());
        // hasMoved is always false here because ACTION_DOWN reset it before the detector was fed.
        int pos = stackRecyclerView.getChildAdapterPosition(itemView);

        stackRecyclerView.onStackItemPressDown(pos, itemView, point, hasMoved);

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try
        {
            // Either axis at 4000 pixels per second or more counts as a fling; the exit then runs
            // over 150 ms, and flinged stops onTouch from also handling the release. Exceptions
            // are swallowed.
            if(stackViewMovable && (Math.abs(velocityX) >= 4000 || Math.abs(velocityY) >= 4000))
            {
                onViewExit(150);
                flinged = true;
            }
        }
        catch(Exception e)
        {
        }


        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);
        PointF point = new PointF(e.getX(), e.getY());
        int pos = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemPressDownLong(pos, itemView, point, hasMoved);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        try
        {
            // The distances are since the previous scroll callback, so one step of more than 20
            // pixels on either axis marks the gesture as a drag.
            if(Math.abs(distanceX) > 20 || Math.abs(distanceY) > 20)
            {
                hasMoved = true;
            }

            // When the stack is not movable, the card is pinned back to rest on every scroll step.
            if(!stackViewMovable)
            {
                itemView.setRotation(0);
                itemView.setTranslationX(0);
                itemView.setTranslationY(0);
                return true;
            }
            else
            {
                // The detector reports previous minus current position, so subtracting moves the
                // card with the finger.
                float x = itemView.getTranslationX() - distanceX;
                float y = itemView.getTranslationY() - distanceY;

                // Tilt grows with horizontal offset: with a 600 pixel wide parent and x of 300 it
                // is 15 degrees, negated to -15 when the touch began in the lower half.
                float r = (30 * x) / parentWidth;
                r = touchPosition == 1 ? -r : r;
                itemView.setRotation(r);
                itemView.setTranslationX(x);
                itemView.setTranslationY(y);

            }
        }
        catch(Exception e)
        {
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        PointF point = new PointF(e.getX(), e.getY());
        int pos = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemClicked(pos, itemView, point);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        // ACTION_MASK strips the pointer index bits so multi-touch action codes compare correctly.
        if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
        {
            hasMoved = false;
            //if can not move because of animation and users start new movement force stop animation
            if(isAnimationRunning())
            {
                stopAnimation();
            }

            if(stackRecyclerView.getChildCount() == 0)
            {
                return false;
            }

            // The last child is drawn on top, so it is treated as the top card.
            itemView = stackRecyclerView.getChildAt(stackRecyclerView.getChildCount() - 1);

            touchPosition = event.getY() < halfHeight ? 0 : 1;
            flinged = false;
            parentWidth = stackRecyclerView.getWidth();
            parentHeight = stackRecyclerView.getHeight();
            halfWidth = parentWidth / 2;
            halfHeight = parentHeight / 2;
        }

        if(itemView == null)
        {
            return false;
        }

        // Built once from the first card's size and never recomputed.
        if(InnerBox == null)
        {
            float left = itemView.getWidth() * 0.2f;
            float top = itemView.getHeight() * 0.2f;
            float right = itemView.getWidth() - left;
            float bottom = itemView.getHeight() - top;
            InnerBox = new RectF(left, top, right, bottom);
        }

        // The detector runs first so a fling on this ACTION_UP sets flinged before the release
        // check below.
        gestureDetectorCompat.onTouchEvent(event);
        if(!flinged && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        {
            resetCardViewOnStack();
        }
        else if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL)
        {
            onViewSpringBack(itemView);
        }
        // The release is reported after the card's fate is decided; hasMoved then stays true until
        // the next ACTION_DOWN.
        if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        {
            onUp(event);
            hasMoved = true;
        }
        return true;
    }

    public boolean onUp(MotionEvent event)
    {
        PointF point = new PointF(event.getX(), event.getY());
        int pos = stackRecyclerView.getChildAdapterPosition(itemView);
        stackRecyclerView.onStackItemPressUp(pos, itemView, point, hasMoved);

        return true;
    }

    public void onViewExit(int duration)
    {
        float endX;
        float endY;
        // Picks the dominant axis and sends the card to twice the parent's size along it, with the
        // other coordinate on the line through the origin and the current translation. For
        // translation (120, 40) and width 600, endX is 1200 and endY is 400; for (30, 60) and
        // height 800, endY is 1600 and endX is 800.
        if(Math.abs(itemView.getTranslationX()) > Math.abs(itemView.getTranslationY()))
        {
            endX = 2 * (itemView.getTranslationX() <= 0 ? -parentWidth : parentWidth);
            endY = getTangentLineY(endX, 0, 0, itemView.getTranslationX(), itemView.getTranslationY());
        }
        else
        {
            endY = 2 * (itemView.getTranslationY() <= 0 ? -parentHeight : parentHeight);
            endX = getTangentLineX(endY, 0, 0, itemView.getTranslationX(), itemView.getTranslationY());
        }

        int pos = stackRecyclerView.getChildAdapterPosition(itemView);
        boolean exitAccepted =
                stackRecyclerView.onStackItemExit(pos, itemView, endX, endY, itemView.getRotation(), duration);

        // The StackRecyclerView decides whether the card may leave; a refusal returns it to rest.
        if(!exitAccepted)
        {
            onViewSpringBack(itemView);
        }
    }

    public void onViewSpringBack(View view)
    {
        // Only properties away from zero get a new spring; a damping ratio below 1 lets the card
        // overshoot slightly before settling.
        if(view.getTranslationX() != 0)
        {
            animX = new SpringAnimation(view, SpringAnimation.TRANSLATION_X, 0);
            animX.getSpring().setStiffness(200);
            animX.getSpring().setDampingRatio(0.75f);
            animX.start();
        }

        if(view.getTranslationY() != 0)
        {
            animY = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, 0);
            animY.getSpring().setStiffness(200);
            animY.getSpring().setDampingRatio(0.75f);
            animY.start();
        }

        if(view.getRotation() != 0)
        {
            animR = new SpringAnimation(view, SpringAnimation.ROTATION, 0);
            animR.getSpring().setStiffness(200);
            animR.getSpring().setDampingRatio(0.75f);
            animR.start();
        }
    }

    public void setStackViewMovable(boolean stackViewMovable)
    {
        this.stackViewMovable = stackViewMovable;
    }

    private float getSlope(float x1, float y1, float x2, float y2)
    {
        float deltaY = y2 - y1;
        float deltaX = x2 - x1;
        // Float division, so a deltaX of 0 gives infinity or NaN rather than throwing.
        return deltaY / deltaX;
    }

    /**
     * skipToEnd jumps each spring straight to its resting value of 0.
     */
    public void stopAnimation()
    {
        if(animX != null)
        {
            animX.skipToEnd();
        }
        if(animY != null)
        {
            animY.skipToEnd();
        }
        if(animR != null)
        {
            animR.skipToEnd();
        }
    }
}
