/*
 * Turns view touch events into rotation deltas, a clamped pinch scale and a queue of pooled
 * TouchEvent records. onTouch feeds each event to the scale and gesture detectors. Then, holding
 * the lock on this object, it appends down, up and drag records to touchEventsBuffer and updates
 * the angle fields for one-finger drags. getTouchEvents takes the same lock, returns the previous
 * batch to the pool, and hands over the buffered records as a new list. AndroidInput reads and
 * resets public fields such as deltaAngleX, scaleFactor and touchesCount directly.
 */
package com.obtania.obtania.framework3D.input;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

public class MultiTouchHandler implements TouchHandler {

    public float angle;
    /**
     * Equals 0.5625; it scales the summed, sign-adjusted drag delta before it is added to angle.
     */
    private final float TOUCH_SCALE_FACTOR = 45.0f / 80;

    /**
     * These arrays are indexed directly by pointer id, so pointer ids must stay below 20.
     */
    boolean[] isTouched = new boolean[20];
    int[] touchX = new int[20];
    int[] touchY = new int[20];
    public float density;
    public float deltaAngleX;
    public float deltaAngleY;
    public int touchesCount;
    public float scaleFactor = 1.0f;
    Pool<Input.TouchEvent> touchEventPool;
    /**
     * touchEvents holds the batch last handed out and touchEventsBuffer collects new records; both
     * are only changed under synchronized(this) in onTouch and getTouchEvents.
     */
    List<Input.TouchEvent> touchEvents = new ArrayList<Input.TouchEvent>();
    List<Input.TouchEvent> touchEventsBuffer = new ArrayList<Input.TouchEvent>();
    float scaleX;
    float scaleY;
    private boolean touchEnable = true;
    private float previousX;
    private float previousY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;

    public MultiTouchHandler(View view, float scaleX, float scaleY) {

        Pool.PoolObjectFactory<Input.TouchEvent> factory = new Pool.PoolObjectFactory<Input.TouchEvent>() {

            @Override
            public Input.TouchEvent createObject() {
                return new Input.TouchEvent();
            }
        };
        touchEventPool = new Pool<Input.TouchEvent>(factory, 10);
        // Registers this handler as the view's touch listener, so onTouch receives the view's
        // events from construction on.
        view.setOnTouchListener(this);

        this.scaleX = scaleX;
        this.scaleY = scaleY;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleListener());
        gestureDetector = new GestureDetectorCompat(view.getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d(MultiTouchHandler.class.getSimpleName(), "onFling: " + e1.toString() + e2.toString());
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(MultiTouchHandler.class.getSimpleName(), "onLongPress: " + e.toString());
            }
        });
    }

    private void clearAll() {
        // Returns the last handed-out batch to the pool. Buffered records are dropped without
        // being freed.
        int len = touchEvents.size();
        for (int i = 0; i < len; i++)
            touchEventPool.free(touchEvents.get(i));
        touchEvents.clear();
        touchEventsBuffer.clear();
        previousX = 0;
        previousY = 0;
    }

    private void updateAngle(float x, float y, View view) {
        // Example: with density 2, a move from x 100 to 140 gives deltaAngleX 40/2/2 = 10. If y is
        // in the lower half, deltaX becomes -40, so angle changes by -40 × 0.5625 = -22.5.
        float deltaX = (x) - previousX;
        float deltaY = (y) - previousY;
        //if y > viewHeight / 2 (screen's lower half) then invert the horizontal delta.
        if (y > view.getHeight() / 2) {
            deltaX *= -1;
        }
        //if x < viewWidth / 2 (screen's left half) then invert the vertical delta.
        if (x < view.getWidth() / 2) {
            deltaY *= -1;
        }
        //Correction on the basis of screen density. Dividing by 2 to slowing down rotation.
        deltaAngleX = (x - previousX) / density / 2f;
        deltaAngleY = (y - previousY) / density / 2f;
        previousX = x;
        previousY = y;
        angle += (deltaX + deltaY) * TOUCH_SCALE_FACTOR;
    }

    @Override
    public List<Input.TouchEvent> getTouchEvents() {
        synchronized (this) {
            // Records from the previous call go back to the pool here and may be reused. A caller
            // must therefore finish with a returned list before calling again.
            int len = touchEvents.size();
            for (int i = 0; i < len; i++)
                touchEventPool.free(touchEvents.get(i));
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return new ArrayList<Input.TouchEvent>(touchEvents);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false while disabled leaves the event to the view, and the detectors see
        // nothing.
        if (!touchEnable) {
            return false;
        }
        // let the ScaleGestureDetector inspect all events.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // handle touch events for rotating the model

        synchronized (this) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // For POINTER_DOWN and POINTER_UP this is the index of the pointer that changed; for
            // other actions it is 0.
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = event.getPointerId(pointerIndex);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:

                    Input.TouchEvent touchEvent = touchEventPool.newObject();
                    // type 0: touch down
                    touchEvent.type = 0;
                    touchEvent.pointer = pointerId;
                    touchEvent.x = touchX[pointerId] = (int) (event.getX(pointerIndex) * scaleX);
                    touchEvent.y = touchY[pointerId] = (int) (event.getY(pointerIndex) * scaleY);
                    isTouched[pointerId] = true;
                    touchEventsBuffer.add(touchEvent);
                    // Raw, unscaled coordinates seed the next drag delta, so the first move
                    // measures from the touch point.
                    previousX = event.getX(pointerIndex);
                    previousY = event.getY(pointerIndex);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchEvent = touchEventPool.newObject();
                    // type 1: touch up
                    touchEvent.type = 1;
                    touchEvent.pointer = pointerId;
                    touchEvent.x = touchX[pointerId] = (int) (event.getX(pointerIndex) * scaleX);
                    touchEvent.y = touchY[pointerId] = (int) (event.getY(pointerIndex) * scaleY);
                    isTouched[pointerId] = false;
                    touchEventsBuffer.add(touchEvent);
                    // Any pointer lifting resets the previous position; queued events are kept
                    // for readers.
                    previousX = 0;
                    previousY = 0;
                    break;

                // touchesCount is only refreshed on moves. Rotation uses the first pointer's
                // coordinates and only runs when exactly one finger is down.
                case MotionEvent.ACTION_MOVE:
                    int pointerCount = event.getPointerCount();
                    touchesCount = event.getPointerCount();
                    if (touchesCount == 1) {
                        updateAngle(event.getX(), event.getY(), view);
                    }
                    // Emits one drag record per active pointer, without changing isTouched.
                    for (int i = 0; i < pointerCount; i++) {
                        pointerIndex = i;
                        pointerId = event.getPointerId(pointerIndex);
                        touchEvent = touchEventPool.newObject();
                        // type 2: touch dragged
                        touchEvent.type = 2;
                        touchEvent.pointer = pointerId;
                        touchEvent.x = touchX[pointerId] = (int) (event.getX(pointerIndex) * scaleX);
                        touchEvent.y = touchY[pointerId] = (int) (event.getY(pointerIndex) * scaleY);
                        touchEventsBuffer.add(touchEvent);
                    }
                    break;
            }

            return true;
        }
    }

    public void setDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: a scaleFactor of 2.5 pinched by 1.1 gives 2.75, which the clamp below
            // reduces to 2.6.
            scaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scaleFactor = scaleFactor == 0 ? 1 : scaleFactor;
            scaleFactor = Math.max(0.5f, Math.min(scaleFactor, 2.6f));
            return true;
        }
    }

}
