/*
 * Turns a stream of MotionEvents into two-finger rotation and pinch-scale callbacks on one
 * listener. onTouchEvent runs in a fixed order on every event: it ends gestures on down, up or
 * cancel, then updates the two tracked pointer slots, resets baselines when the set of pointers
 * changes, and computes the focal point and span. Last, on ACTION_MOVE it dispatches scale and
 * then rotation callbacks. The getters expose fields written during that pass, so they are meant
 * to be read from inside the callbacks. Each factor is measured against a baseline that moves
 * forward only when the listener's update callback returns true.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Utils;

import android.graphics.PointF;
import android.view.MotionEvent;

public class ObtaniaTwoFingerGestureDetector
{
	/**
	 * Default listener that accepts every begin and returns false from every update. With these
	 * defaults the detector never advances its baselines, so the factors stay cumulative from the
	 * start of the gesture.
	 */
	public static class ObtaniaSimpleTwoFingerGestureListener
	{
		public boolean onSimpleRotationBegin(ObtaniaTwoFingerGestureDetector detector)
		{
			return true;
		}

		public boolean onSimpleRotation(ObtaniaTwoFingerGestureDetector detector)
		{
			return false;
		}

		public void onSimpleRotationEnd(ObtaniaTwoFingerGestureDetector detector)
		{

		}

		public boolean onSimpleScaleBegin(ObtaniaTwoFingerGestureDetector detector)
		{
			return true;
		}

		public boolean onSimpleScale(ObtaniaTwoFingerGestureDetector detector)
		{
			return false;
		}

		public void onSimpleScaleEnd(ObtaniaTwoFingerGestureDetector detector)
		{

		}
	}

	private boolean rotationInProgress;
	private float rotationPrevAngle;
	private float rotationCurrAngle;
	/**
	 * An id of -1 marks an empty pointer slot.
	 */
	private int firstPointerId = -1;
	private int secondPointerId = -1;
	private PointF firstPointerCurrPosition = null;
	private PointF secondPointerCurrPosition = null;
	private ObtaniaSimpleTwoFingerGestureListener listener;
	private float focusX;
	private float focusY;
	/**
	 * Curr spans come from the latest event. Prev spans are the baseline for getScaleFactor and
	 * are reset when the pointer set changes.
	 */
	private float scaleCurrSpan;
	private float scalePrevSpan;
	private float scaleCurrSpanX;
	private float scaleCurrSpanY;
	private float scalePrevSpanX;
	private float scalePrevSpanY;
	private boolean scaleInProgress;

	public ObtaniaTwoFingerGestureDetector(ObtaniaSimpleTwoFingerGestureListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Always returns true, whatever the listener callbacks return.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getActionMasked();
		final boolean downUpCancel = action == MotionEvent.ACTION_UP ||
									 action == MotionEvent.ACTION_CANCEL ||
									 action == MotionEvent.ACTION_DOWN;

		// Down, up and cancel each end any running scale or rotation before the slots are cleared.
		if (downUpCancel)
		{
			if (scaleInProgress)
			{
				this.listener.onSimpleScaleEnd(this);
				scaleInProgress = false;
			}

			if (rotationInProgress)
			{
				this.listener.onSimpleRotationEnd(this);
				rotationInProgress = false;
			}

			// Ids are cleared whether or not a rotation was running. The ACTION_DOWN branch
			// just below re-seeds the first pointer.
			firstPointerId = -1;
			secondPointerId = -1;
			firstPointerCurrPosition = null;
			secondPointerCurrPosition = null;
		}
		{
			// A new gesture starts, so track its first pointer.
			if (action == MotionEvent.ACTION_DOWN)
			{
				final int index = event.getActionIndex();
				firstPointerId = event.getPointerId(index);

				firstPointerCurrPosition = new PointF(event.getX(index), event.getY(index));
			}
		}

		if (action == MotionEvent.ACTION_UP)
		{
			if(rotationInProgress)
			{
				this.listener.onSimpleRotationEnd(this);
				rotationInProgress = false;
			}

			int idx = event.getActionIndex();
			int pointerId = event.getPointerId(idx);
			if(pointerId == firstPointerId || pointerId == secondPointerId)
			{
				firstPointerId = -1;
				secondPointerId = -1;
				secondPointerCurrPosition = null;
				firstPointerCurrPosition = null;
			}
		}

		// Lifting a non-final pointer ends the rotation, so a new begin needs another 1.2-degree
		// turn from a fresh baseline.
		if (action == MotionEvent.ACTION_POINTER_UP)
		{
			if (rotationInProgress)
			{
				this.listener.onSimpleRotationEnd(this);
				rotationInProgress = false;
			}

			int idx = event.getActionIndex();
			int pointerId = event.getPointerId(idx);
			if (pointerId == firstPointerId)
			{
				// The first pointer went up, so promote the second
				// pointer to be the first pointer.
				firstPointerId = secondPointerId;
				firstPointerCurrPosition = secondPointerCurrPosition;
			}
			if (pointerId == secondPointerId)
			{
				secondPointerId = -1;
				secondPointerCurrPosition = null;
			}
		}

		// The newest pointer always takes the second slot, so a third finger replaces whichever
		// pointer held it.
		if (action == MotionEvent.ACTION_POINTER_DOWN)
		{
			final int index = event.getActionIndex();
			secondPointerId = event.getPointerId(index);
			secondPointerCurrPosition = new PointF(event.getX(index), event.getY(index));
		}

		// Before a rotation starts, the baseline angle is reset when the pointer set changes, so
		// the angle difference on later moves is measured from this pair's starting positions.
		if (!rotationInProgress && firstPointerId != -1 && secondPointerId != -1 &&
			(action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP))
		{
			rotationCurrAngle = calculateAngle(firstPointerCurrPosition.x - secondPointerCurrPosition.x, firstPointerCurrPosition.y - secondPointerCurrPosition.y);
			rotationPrevAngle = rotationCurrAngle;
		}

		// Pointer down or pointer up changes the set of pointers, so any scale in progress is
		// ended and the span baseline is reset to the current span.
		boolean streamComplete =
				action == MotionEvent.ACTION_POINTER_UP ||
				action == MotionEvent.ACTION_POINTER_DOWN;

		// The lifting pointer is still reported in a pointer-up event, so it is left out of the
		// sums and the divisor drops by one.
		boolean skipIndex = false;
		int pointerUpIndex = -1;
		if (action == MotionEvent.ACTION_POINTER_UP)
		{
			skipIndex = true;
			pointerUpIndex = event.getActionIndex();
		}

		// Determine focal point
		float sumX = 0;
		float sumY = 0;
		final int count = event.getPointerCount();
		final int div = skipIndex ? count - 1 : count;
		for (int i = 0; i < count; i++)
		{
			if (skipIndex && i == pointerUpIndex)
			{
				continue;
			}
			sumX += event.getX(i);
			sumY += event.getY(i);
		}
		// With a single pointer the focus is that pointer and every deviation is zero, so cSpan is
		// 0 and scale never begins.
		focusX = sumX / div;
		focusY = sumY / div;

		// Scale
		float devSumX = 0, devSumY = 0;
		for (int i = 0; i < count; i++)
		{
			if (skipIndex && i == pointerUpIndex)
			{
				continue;
			}

			devSumX += Math.abs(event.getX(i) - focusX);
			devSumY += Math.abs(event.getY(i) - focusY);
		}
		float devX = devSumX / div;
		float devY = devSumY / div;

		// Average deviation is a radius; double it to get the span.
		float spanX = devX * 2;
		float spanY = devY * 2;
		// Example with two pointers at (0,0) and (6,8): the focus is (3,4), devX is 3, devY is 4,
		// the spans are 6 and 8, and cSpan is 10, the distance between the pointers.
		float cSpan = (float) Math.sqrt(spanX * spanX + spanY * spanY);

		// Dispatch begin/end events as needed.
		if (scaleInProgress && (cSpan == 0 || streamComplete))
		{
			this.listener.onSimpleScaleEnd(this);
			scaleInProgress = false;
		}
		if (streamComplete)
		{
			scaleCurrSpanX = spanX;
			scalePrevSpanX = spanX;
			scaleCurrSpanY = spanY;
			scalePrevSpanY = spanY;
			scaleCurrSpan = cSpan;
			scalePrevSpan = cSpan;
		}
		if (cSpan != 0)
		{
			// The short-circuit means onSimpleScaleBegin is asked only when no scale is running.
			// If it returns false, it is asked again on each later event with a nonzero span.
			scaleInProgress = scaleInProgress || this.listener.onSimpleScaleBegin(this);
		}

		if (action == MotionEvent.ACTION_MOVE)
		{
			scaleCurrSpanX = spanX;
			scaleCurrSpanY = spanY;
			scaleCurrSpan = cSpan;

			// While no scale is running, handled stays true, so the baseline follows the current
			// span and a later begin starts from a ratio of 1.
			boolean handled = true;
			if (scaleInProgress)
			{
				handled = this.listener.onSimpleScale(this);
			}

			if (handled)
			{
				scalePrevSpanX = scaleCurrSpanX;
				scalePrevSpanY = scaleCurrSpanY;
				scalePrevSpan = scaleCurrSpan;
			}

			// findPointerIndex returns -1 for an id not in this event. A position is refreshed
			// only when ObtaniaSystemUtils.between accepts the index against 0 and 1.
			int primaryIdx = event.findPointerIndex(firstPointerId);
			int secondIdx = event.findPointerIndex(secondPointerId);

			if (ObtaniaSystemUtils.between(primaryIdx, 0, 1))
			{
				firstPointerCurrPosition = new PointF(event.getX(primaryIdx), event.getY(primaryIdx));
			}

			if (ObtaniaSystemUtils.between(secondIdx, 0, 1))
			{
				secondPointerCurrPosition = new PointF(event.getX(secondIdx), event.getY(secondIdx));
			}

			// Rotation is measured only while both slots hold a pointer id.
			boolean settingFirstPrevPos = firstPointerId == -1 || secondPointerId == -1;
			if (!settingFirstPrevPos)
			{
				rotationCurrAngle = calculateAngle(firstPointerCurrPosition.x - secondPointerCurrPosition.x, firstPointerCurrPosition.y - secondPointerCurrPosition.y);
				float diff = Math.abs(getRotationFactor());
				if (!rotationInProgress)
				{
					// A rotation begins only after the short-turn difference from the baseline
					// reaches 1.2 degrees.
					if (diff >= 1.2f) rotationInProgress = this.listener.onSimpleRotationBegin(this);
				}

				if (rotationInProgress)
				{
					handled = this.listener.onSimpleRotation(this);
					if (handled)
					{
						rotationPrevAngle = rotationCurrAngle;
					}
				}
			}
		}

		return true;
	}

	private float calculateAngle(float deltaX, float deltaY)
	{
		// atan2 returns -180..180 degrees; getRotationFactor wraps a difference across the ±180
		// boundary to the short turn.
		double rad = Math.atan2(deltaY, deltaX);
		return (float)Math.toDegrees(rad);
	}

	/**
	 * Example: baseline 170 and current -170 give a raw delta of -340, which wraps to +20.
	 */
	public float getRotationFactor()
	{
		float delta = rotationCurrAngle - rotationPrevAngle;
		if (delta > 180f) delta -= 360f;
		else if (delta < -180f) delta += 360f;
		return delta;
	}

	public float getScaleFactor()
	{
		// Ratio of the current span to the baseline span, for example 150 / 100 = 1.5. It returns
		// 1 when the baseline is 0, so there is no division by zero.
		return scalePrevSpan > 0? scaleCurrSpan / scalePrevSpan : 1;
	}

	public float getFocusX()
	{
		return focusX;
	}

	public float getFocusY()
	{
		return focusY;
	}
}
