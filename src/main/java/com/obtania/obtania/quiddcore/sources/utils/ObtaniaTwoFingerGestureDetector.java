/*
 * Turns a stream of MotionEvents into pinch-scale and two-finger rotation callbacks on a listener.
 * onTouchEvent must get every event of a gesture in order. It tracks the first finger from
 * ACTION_DOWN and the most recent extra finger from ACTION_POINTER_DOWN. It recomputes the focal
 * point and span over all fingers down and keeps previous and current spans and angles. The
 * listener's begin methods decide whether a gesture starts. The return value of onSimpleScale or
 * onSimpleRotation decides whether the previous value is advanced, so the getters report change
 * since the last accepted step.
 */
package com.obtania.obtania.quiddcore.sources.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

public class ObtaniaTwoFingerGestureDetector {
	private boolean scaleInProgress;
	private float focusX;
	private float focusY;
	/**
	 * Current values come from the latest event; previous values move up only when a change is
	 * accepted or the finger set changes.
	 */
	private float scaleCurrSpan;
	private float scalePrevSpan;
	private float scaleCurrSpanX;
	private float scalePrevSpanX;
	private float scaleCurrSpanY;
	private float scalePrevSpanY;

	private PointF firstPointerCurrPosition = null;
	private PointF secondPointerCurrPosition = null;

	// rotation data
	private boolean rotationInProgress;
	private float rotationPrevAngle;
	private float rotationCurrAngle;

	// touch pointers for rotation
	private int firstPointerId = -1;
	/**
	 * -1 marks an empty slot; rotation needs both slots filled.
	 */
	private int secondPointerId = -1;

	private ObtaniaSimpleTwoFingerGestureListener listener;

	public ObtaniaTwoFingerGestureDetector(ObtaniaSimpleTwoFingerGestureListener listener) {
		this.listener = listener;
	}

	/**
	 * atan2 takes y first, giving the direction of the vector in degrees from -180 to 180.
	 */
	private float calculateAngle(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	public float getRotationFactor() {
		// This is the angle in degrees since the last angle the listener accepted, so it builds up
		// while onSimpleRotation returns false. A turn across ±180 degrees gives the short delta.
		float delta = rotationCurrAngle - rotationPrevAngle;
		// Example: previous 170 and current -170 give -340, which becomes 20 degrees.
		if (delta > 180f) delta -= 360f;
		else if (delta < -180f) delta += 360f;
		return delta;
	}

	public float getFocusX() {
		return focusX;
	}

	public float getFocusY() {
		return focusY;
	}

	/**
	 * A previous span of 300 and a current span of 450 give 1.5; with no previous span the factor
	 * is 1.
	 */
	public float getScaleFactor() {
		return (scalePrevSpan > 0) ? scaleCurrSpan / scalePrevSpan : 1;
	}

	public boolean onTouchEvent(final MotionEvent event) {
		final int actionCode = event.getActionMasked();
		final boolean streamComplete =
				actionCode == MotionEvent.ACTION_UP ||
						actionCode == MotionEvent.ACTION_CANCEL;

		// A new ACTION_DOWN or the end of the stream ends any running gesture and clears both
		// tracked fingers; only ACTION_DOWN then records its finger as the first one.
		if (actionCode == MotionEvent.ACTION_DOWN || streamComplete) {
			if (scaleInProgress) {
				listener.onSimpleScaleEnd(this);
				scaleInProgress = false;
			}

			if (rotationInProgress) {
				listener.onSimpleRotationEnd(this);
				rotationInProgress = false;
			}
			firstPointerId = -1;
			secondPointerId = -1;

			firstPointerCurrPosition = null;
			secondPointerCurrPosition = null;

			// Track the first pointer on ACTION_DOWN
			if (!streamComplete) {
				final int downIndex = event.getActionIndex();
				firstPointerId = event.getPointerId(downIndex);

				firstPointerCurrPosition = new PointF(event.getX(downIndex), event.getY(downIndex));
			}
		}

		// Reset the rotation pointers when the stream is finished
		if (actionCode == MotionEvent.ACTION_UP) {
			if (rotationInProgress) {
				listener.onSimpleRotationEnd(this);
				rotationInProgress = false;
			}

			int pointerId = event.getPointerId(event.getActionIndex());
			if (pointerId == firstPointerId || pointerId == secondPointerId) {
				firstPointerId = -1;
				secondPointerId = -1;

				firstPointerCurrPosition = null;
				secondPointerCurrPosition = null;
			}
		}

		if (actionCode == MotionEvent.ACTION_POINTER_UP) {
			if (rotationInProgress) {
				listener.onSimpleRotationEnd(this);
				rotationInProgress = false;
			}

			int pointerId = event.getPointerId(event.getActionIndex());
			// If the first tracked finger lifts, the second one's id and position move into the
			// first slot.
			if (pointerId == firstPointerId) {
				firstPointerId = secondPointerId;
				firstPointerCurrPosition = secondPointerCurrPosition;
			}

			if (pointerId == secondPointerId) {
				secondPointerId = -1;
				secondPointerCurrPosition = null;
			}
		}

		// Track the second pointer
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
			// Every new finger overwrites the second slot, so with three fingers down rotation
			// follows the first and the latest.
			final int downIndex = event.getActionIndex();
			secondPointerId = event.getPointerId(downIndex);

			secondPointerCurrPosition = new PointF(event.getX(downIndex), event.getY(downIndex));
		}

		// determine current angle on rotation
		if (!rotationInProgress && firstPointerId != -1 && secondPointerId != -1 &&
				(actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)) {
			// The start angle is set only when the finger pair changes, so a new finger pair starts
			// from zero rotation.
			rotationCurrAngle = rotationPrevAngle = calculateAngle(firstPointerCurrPosition.x - secondPointerCurrPosition.x, firstPointerCurrPosition.y - secondPointerCurrPosition.y);
		}

		final boolean configChanged =
				actionCode == MotionEvent.ACTION_POINTER_UP ||
						actionCode == MotionEvent.ACTION_POINTER_DOWN;
		final boolean pointerUp =
				actionCode == MotionEvent.ACTION_POINTER_UP;
		// On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out of the
		// sums and the divisor is one less.
		final int skipIndex = pointerUp ? event.getActionIndex() : -1;

		// Determine focal point
		float sumX = 0, sumY = 0;
		final int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			if (i == skipIndex) continue;

			sumX += event.getX(i);
			sumY += event.getY(i);
		}
		// Example: fingers at (100,100) and (300,100) give focus (200,100), devX 100, spanX 200,
		// spanY 0 and span 200.
		final int div = pointerUp ? count - 1 : count;
		focusX = sumX / div;
		focusY = sumY / div;

		// Determine average deviation from focal point
		float devSumX = 0, devSumY = 0;
		for (int i = 0; i < count; i++) {
			if (i == skipIndex) continue;

			devSumX += Math.abs(event.getX(i) - focusX);
			devSumY += Math.abs(event.getY(i) - focusY);
		}
		final float devX = devSumX / div;
		final float devY = devSumY / div;
		final float spanX = devX * 2;
		final float spanY = devY * 2;
		final float span = (float) Math.sqrt(spanX * spanX + spanY * spanY);

		// Dispatch begin/end events as needed.
		// If the configuration changes, notify the app to reset its current state by beginning
		// a fresh scale event stream.
		if (scaleInProgress && (span == 0f || configChanged)) {
			listener.onSimpleScaleEnd(this);
			scaleInProgress = false;
		}

		// Setting previous and current spans equal after a finger change restarts the scale factor
		// at 1, so a jump in span is not read as a pinch.
		if (configChanged) {
			scaleCurrSpanX = spanX;
			scalePrevSpanX = spanX;
			scaleCurrSpanY = spanY;
			scalePrevSpanY = spanY;

			scaleCurrSpan = span;
			scalePrevSpan = span;
		}

		// A refused begin is asked again on each later event with a non-zero span, including
		// ACTION_MOVE.
		if (!scaleInProgress && span != 0f && listener.onSimpleScaleBegin(this)) {
			scaleInProgress = true;
		}

		if (actionCode == MotionEvent.ACTION_MOVE) {
			scaleCurrSpanX = spanX;
			scaleCurrSpanY = spanY;
			scaleCurrSpan = span;

			// When the listener returns false the previous span stays, so the next factor is
			// measured from the last accepted step.
			if (!scaleInProgress || listener.onSimpleScale(this)) {
				scalePrevSpanX = scaleCurrSpanX;

				scalePrevSpanY = scaleCurrSpanY;

				scalePrevSpan = scaleCurrSpan;
			}

			// update first & second pointer positions
			int index = event.findPointerIndex(firstPointerId);
			// findPointerIndex gives -1 for an id not in this event; a position is refreshed only
			// when ObtaniaSystemUtils.between accepts the index.
			if (ObtaniaSystemUtils.between(index, 0, 1)) firstPointerCurrPosition = new PointF(event.getX(index), event.getY(index));

			index = event.findPointerIndex(secondPointerId);
			if (ObtaniaSystemUtils.between(index, 0, 1)) secondPointerCurrPosition = new PointF(event.getX(index), event.getY(index));

			if (!(firstPointerId == -1 || secondPointerId == -1)) {
				rotationCurrAngle = calculateAngle(firstPointerCurrPosition.x - secondPointerCurrPosition.x, firstPointerCurrPosition.y - secondPointerCurrPosition.y);
				float diff = Math.abs(getRotationFactor());
				// Rotation starts once the turn from the previous angle reaches 1.2 degrees (.8 /
				// 2 * 3).
				if (!rotationInProgress && diff >= .8f / 2f * 3f) {
					rotationInProgress = listener.onSimpleRotationBegin(this);
				}

				boolean updatePrevious = false;
				if (rotationInProgress) updatePrevious = listener.onSimpleRotation(this);

				if (updatePrevious) {
					rotationPrevAngle = rotationCurrAngle;
				}
			}
		}

		return true;
	}

	/**
	 * The default begin methods accept, while onSimpleScale and onSimpleRotation throw
	 * NullPointerException, so a subclass that lets a gesture begin needs to override the matching
	 * method.
	 */
	public static class ObtaniaSimpleTwoFingerGestureListener {
		public boolean onSimpleScaleBegin(ObtaniaTwoFingerGestureDetector detector) {
			return true;
		}

		public boolean onSimpleScale(ObtaniaTwoFingerGestureDetector detector) {
			throw new NullPointerException();
		}

		public void onSimpleScaleEnd(ObtaniaTwoFingerGestureDetector detector) {
		}

		public boolean onSimpleRotationBegin(ObtaniaTwoFingerGestureDetector detector) {
			return true;
		}

		public boolean onSimpleRotation(ObtaniaTwoFingerGestureDetector detector) {
			throw new NullPointerException();
		}

		public void onSimpleRotationEnd(ObtaniaTwoFingerGestureDetector detector) {
		}
	}
}
