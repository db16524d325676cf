/*
 * Turns raw touches on a shelfie editor view into item gestures. onTouch feeds events to a
 * CommonOneOrTwoFingerGestureDetector, whose callbacks pick an item under the finger and pass
 * drag, tap, long-press, rotate and scale actions to the ShelfieCreatorView, held by weak
 * reference. Items are found by walking a layer's children from last to first, testing
 * accessoryViewGroup (type 1) before layer0 (type 2). A hit test either draws the candidate into a
 * reused 20x20 bitmap around the focus and looks for visible pixels, or measures the distance from
 * the focus to the view's transformed centre. interactionItemIndex, interactionItemType and
 * isScrolling carry the chosen item across callbacks, and onDown resets them only when one pointer
 * is down.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obtania.obtania.core.log.ObtaniaLog

import java.lang.ref.WeakReference
import kotlin.math.sqrt

class ShelfieTouchListener : View.OnTouchListener,
	CommonOneOrTwoFingerGestureDetector.CommonOneOrTwoFingerGestureListener {
	private var attachedViewWeakReference: WeakReference<View?>? = null
	/**
	 * Filled once, on the first onTouch whose view is a ShelfieCreatorView; until then every
	 * callback that needs the editor returns early or reports no hit.
	 */
	private var shelfieCreatorViewWeakReference = WeakReference<ShelfieCreatorView?>(null)
	/**
	 * True once startItemDrag has run; it sends later onScroll calls to continueItemDrag and
	 * blocks tap and long-press handling.
	 */
	private var isScrolling = false
	/**
	 * Layer code of the selected item: 1 for accessoryViewGroup, 2 for layer0, -1 when none.
	 */
	private var interactionItemType = -1
	/**
	 * Child index of the selected item within its layer, or -1; after a rotate or scale pick it is
	 * the last index, because the view was brought to front.
	 */
	private var interactionItemIndex = -1
	/**
	 * Focus captured at onDown; taps, long presses and the first scroll search here rather than at
	 * the current focus, so a drag picks the item the finger landed on.
	 */
	private var fingerDownFocus = PointF()
	private var commonOneOrTwoFingerGestureDetector: CommonOneOrTwoFingerGestureDetector? = null
	/**
	 * Falls back to a new (0,0) point before the detector exists.
	 */
	val currentGestureFocus: PointF
		get() = commonOneOrTwoFingerGestureDetector?.focus ?: PointF()

	//Used as necessary variables to determine overlapping
	private val dummyFocusBox = RectF()//10px from center
	private val dummyDrawingBox = Rect()//Global viewBox
	private val dummyIntersectBox = RectF()//Intersection bucket
	private val dummyBox = RectF()//Cast Bucket
	/**
	 * Starts as a 1x1 placeholder; initVariables swaps it for a 20x20 ARGB bitmap, which matches
	 * the 10px offset on each side of the focus box.
	 */
	private var dummyBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
	private var dummyCanvas = Canvas(dummyBitmap)
	/**
	 * One row of pixels for hasColorPixel, sized to the touched view's measured width at first
	 * touch; while it is null, pixel hits never register.
	 */
	private var dummyBuffer: IntArray? = null
	/**
	 * Copies the detector's focus when a detector exists, otherwise (0,0). State is cleared only
	 * for a single pointer, so a second finger going down keeps the item the first one selected
	 * for rotate or scale.
	 */
	override fun onDown(motionEvent: MotionEvent): Boolean {
		val focus = if (commonOneOrTwoFingerGestureDetector == null) null else commonOneOrTwoFingerGestureDetector!!.focus
		fingerDownFocus.x = if (focus == null) 0f else focus.x
		fingerDownFocus.y = if (focus == null) 0f else focus.y
		if (motionEvent.pointerCount == 1) {
			interactionItemIndex = -1
			interactionItemType = -1
			isScrolling = false
		}
		return true//IMPORTANT!
	}

	//Called when a finger is lifted from the screen
	override fun onScrollEnd(motionEvent: MotionEvent) {
		// Ends a drag only when both an item and its layer were recorded; otherwise lifting the
		// finger does nothing here.
		if (interactionItemIndex >= 0 && interactionItemType >= 0) {
			if (shelfieCreatorViewWeakReference.get() == null) {
				return
			}
			shelfieCreatorViewWeakReference.get()!!.endItemDrag(interactionItemIndex, interactionItemType)
		}
	}

	override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
		//Finger didn't move (much) since onDown and only 1 finger is on screen
		return if (!isScrolling && interactionItemIndex < 0) {
			// Returns handleClickListener's result, so a tap on empty space reports false.
			handleClickListener(fingerDownFocus.x, fingerDownFocus.y)
		} else false
	}

	override fun onLongPress(motionEvent: MotionEvent) {
		//Finger didn't move (much) since onDown and only 1 finger is on screen
		if (!isScrolling && interactionItemIndex < 0) {
			dummyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
			// With startingDragging set, the hit item is dragged instead of brought to front or
			// opened, and isScrolling becomes true so later scrolls continue that drag.
			handleClickListener(fingerDownFocus.x, fingerDownFocus.y, true)
		}
	}

	//Called when two fingers press at the same time
	override fun onRotateBegin(focus: PointF, angle: Double): Boolean {
		// Selects the item under the two-finger focus unless a drag already chose one, then
		// applies the first angle at once.
		startedRotatingScalingItem(focus) //single Item rotating
		return onRotate(focus, angle)
	}

	override fun onRotate(focus: PointF, angle: Double): Boolean {
		rotateItem(angle)
		return true
	}

	private fun rotateItem(angle: Double) {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return
		}
		if (interactionItemIndex < 0) {
			return
		}
		// The angle is treated as radians and passed on in degrees, e.g. 0.5236 becomes about
		// 30.0.
		val angleDegrees = Math.toDegrees(angle)
		when (interactionItemType) {
			1 -> shelfieCreatorViewWeakReference.get()!!.rotateItem(interactionItemIndex, angleDegrees.toFloat(), 1)
			2 -> shelfieCreatorViewWeakReference.get()!!.rotateItem(interactionItemIndex, angleDegrees.toFloat(), 2)
			else -> ObtaniaLog.log("No item found under scale Event!")
		}
	}

	//Called when two fingers are raised
	override fun onRotateEnd(focus: PointF) {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return
		}
		// Leaves interactionItemIndex set; only the next single-pointer onDown clears it.
		shelfieCreatorViewWeakReference.get()!!.endScaleAndRotate()
	}

	//Called when two fingers press at the same time
	override fun onScaleBegin(focus: PointF, factor: Float): Boolean {
		// Whichever of onRotateBegin and onScaleBegin runs first makes the selection; the other
		// finds the index already set and keeps it.
		startedRotatingScalingItem(focus) //single Item scaling
		return onScale(focus, factor)
	}

	override fun onScale(focus: PointF, factor: Float): Boolean {
		scaleItem(factor)
		return true
	}

	private fun scaleItem(factor: Float) {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return
		}
		if (interactionItemIndex < 0) {
			return
		}
		when (interactionItemType) {
			// The factor is handed on unchanged, together with the layer code.
			1 -> shelfieCreatorViewWeakReference.get()!!.scaleItem(interactionItemIndex, factor, 1)
			2 -> shelfieCreatorViewWeakReference.get()!!.scaleItem(interactionItemIndex, factor, 2)
			else -> ObtaniaLog.log("No item found under scale Event!")
		}
	}

	//Called when two fingers are raised
	override fun onScaleEnd(focus: PointF) {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return
		}
		shelfieCreatorViewWeakReference.get()!!.endScaleAndRotate()
	}

	override fun onScroll(motionEvent1: MotionEvent, motionEvent2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return false
		}
		// Returns false without a detector, since there is no focus to start a drag from.
		val focus = commonOneOrTwoFingerGestureDetector?.focus ?: return false
		if (interactionItemIndex >= 0) {
			// An index that is set while isScrolling is still false means a rotate or scale picked
			// the item; this first scroll only starts the drag, and its distance is not applied.
			if (isScrolling) {
				shelfieCreatorViewWeakReference.get()!!.continueItemDrag(interactionItemIndex, distanceX, distanceY, interactionItemType)
			} else {
				startItemDrag(interactionItemIndex, interactionItemType, focus.x, focus.y)
				return true
			}
		} else {
			// No item yet, so the accessory layer is probed first and then layer0, both at the
			// finger-down point.
			interactionItemIndex = findItemIndexAt(fingerDownFocus.x, fingerDownFocus.y, 1)
			if (interactionItemIndex >= 0) {
				startItemDrag(interactionItemIndex, 1, focus.x, focus.y)
				return true
			} else {
				interactionItemIndex = findItemIndexAt(fingerDownFocus.x, fingerDownFocus.y, 2)
				if (interactionItemIndex >= 0) {
					startItemDrag(interactionItemIndex, 2, focus.x, focus.y)
					return true
				} else {
					ObtaniaLog.log("No item found under Shelfie Touch Event!")
				}
			}
		}
		return false
	}

	override fun onFling(motionEvent1: MotionEvent, motionEvent2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
		if (interactionItemIndex >= 0 && interactionItemType >= 0) {
			if (shelfieCreatorViewWeakReference.get() == null) {
				return false
			}

			// A fling cancels the drag rather than ending it; the result is false in every case.
			shelfieCreatorViewWeakReference.get()!!.cancelItemDrag(interactionItemIndex, interactionItemType)
		}
		return false
	}

	//If no item was selected as BringToFront fall through
	private fun handleClickListener(focusX: Float, focusY: Float, startingDragging: Boolean = false): Boolean {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return false
		}
		interactionItemIndex = findItemIndexAt(focusX, focusY, 1) //First accessory layer is on top
		if (interactionItemIndex >= 0) {
			if (startingDragging) {
				startItemDrag(interactionItemIndex, 1, focusX, focusY)
				return true
			}
			//Bring to front
			shelfieCreatorViewWeakReference.get()!!.bringAccessoryToFront(interactionItemIndex)
			return true
		}
		interactionItemIndex = findItemIndexAt(focusX, focusY, 2)
		if (interactionItemIndex >= 0) {
			if (startingDragging) {
				startItemDrag(interactionItemIndex, 2, focusX, focusY)
				return true
			}
			//Click
			shelfieCreatorViewWeakReference.get()!!.startObtaniaBottomSheet(interactionItemIndex)
			return true
		}
		ObtaniaLog.log("No item found under Shelfie Touch Event!")
		return false
	}

	private fun startItemDrag(interactionItemIndex: Int, interactionItemType: Int, focusX: Float, focusY: Float) {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return
		}
		// Index and type are stored before isScrolling is set, so the next onScroll continues with
		// the same item.
		this.interactionItemIndex = interactionItemIndex
		this.interactionItemType = interactionItemType
		shelfieCreatorViewWeakReference.get()!!.startItemDrag(interactionItemIndex, focusX, focusY, interactionItemType)
		isScrolling = true
	}

	private fun startedRotatingScalingItem(focus: PointF) {
		if (interactionItemIndex >= 0) {
			return //I've started dragging already. No need to start a rotating/scaling
		}
		if (shelfieCreatorViewWeakReference.get() == null) {
			return
		}
		val accessory = shelfieCreatorViewWeakReference.get()!!.accessoryViewGroup
		var accessoryView: View
		// Uses distance mode without first-hit, so among overlapping children the one whose
		// transformed centre is nearest the focus wins.
		interactionItemIndex = findViewIndexFor(accessory, focus.x, focus.y, false, true) //First accessory layer is on top
		if (interactionItemIndex >= 0) {
			accessoryView = accessory.getChildAt(interactionItemIndex)
			accessoryView.bringToFront()
			// For example, with 5 children and a hit at 2, bringToFront makes it child 4.
			interactionItemIndex = accessory.childCount - 1 //bringToFront moved it to the last index
			interactionItemType = 1
		} else {
			val itemLayer = shelfieCreatorViewWeakReference.get()!!.layer0
			interactionItemIndex = findViewIndexFor(itemLayer, focus.x, focus.y, false, true)
			if (interactionItemIndex >= 0) {
				accessoryView = itemLayer.getChildAt(interactionItemIndex)
				accessoryView.bringToFront()
				interactionItemIndex = itemLayer.childCount - 1 //bringToFront moved it to the last index
				interactionItemType = 2
			}
		}
	}

	/**
	 * Maps a layer code to its RelativeLayout (0 layer2, 1 accessoryViewGroup, 2 layer0) and
	 * returns the topmost hit there; unknown codes give -1.
	 */
	private fun findItemIndexAt(focusX: Float, focusY: Float, interactionItemType: Int, useManualComparison: Boolean = false): Int {
		if (shelfieCreatorViewWeakReference.get() == null) {
			return -1
		}
		val viewGroup: RelativeLayout
		viewGroup = when (interactionItemType) {
			0 -> shelfieCreatorViewWeakReference.get()!!.layer2
			1 -> shelfieCreatorViewWeakReference.get()!!.accessoryViewGroup
			2 -> shelfieCreatorViewWeakReference.get()!!.layer0
			else -> return -1
		}
		return findViewIndexFor(viewGroup, focusX, focusY, true, useManualComparison)
	}

	/**
	 * Walks children from last to first, which in default drawing order is topmost first, skipping
	 * null and non-visible ones. Only scores above zero count. With returnOnFirstHit the first
	 * such child wins; otherwise the lowest score wins, e.g. 12.5 beats 35.0.
	 */
	private fun findViewIndexFor(viewGroup: ViewGroup, focusX: Float, focusY: Float, returnOnFirstHit: Boolean, useManualComparison: Boolean): Int {
		if (viewGroup.childCount <= 0) {
			return -1
		}
		var hitViewIndex = -1
		var overlapPercent = Double.MAX_VALUE //Treated as a distance; the smallest one wins
		var candidate: View?
		var tempOverlapPercent: Double
		var childIndex = viewGroup.childCount - 1
		while (childIndex >= 0) {
			candidate = viewGroup.getChildAt(childIndex)
			if (candidate == null) {
				childIndex--
				continue
			}
			if (candidate.visibility != View.VISIBLE) {
				childIndex--
				continue
			}
			tempOverlapPercent = getViewFocusPercentage(candidate, focusX, focusY, useManualComparison)
			if (tempOverlapPercent > 0) {
				if (returnOnFirstHit) {
					hitViewIndex = childIndex
					break
				}
				if (tempOverlapPercent < overlapPercent) {
					hitViewIndex = childIndex
					overlapPercent = tempOverlapPercent
				}
			}
			childIndex--
		}
		return hitViewIndex
	}

	/**
	 * Scores one view against the focus. It returns 0.0 when the 20x20 box around the focus misses
	 * the view's drawing rect after that rect is mapped through the view's matrix. On a hit,
	 * manual mode returns the distance to the mapped centre, and pixel mode returns 1.0 if the
	 * view draws a visible pixel in that box, else 0.0.
	 */
	private fun getViewFocusPercentage(viewToCheck: View, focusX: Float, focusY: Float, useManualComparison: Boolean): Double {
		val distanceToCenterX: Float
		val distanceToCenterY: Float
		val viewX: Float
		val viewY: Float
		val focusOffset = 10 //10px
		// The box spans the focus plus or minus 10, e.g. focus (100,50) gives 90,40 to 110,60.
		dummyFocusBox[focusX - focusOffset, focusY - focusOffset, focusX + focusOffset] = focusY + focusOffset

		//Cleaning reutilizable Dummy Variables
		dummyDrawingBox[0, 0, 0] = 0
		dummyBox[0f, 0f, 0f] = 0f
		dummyIntersectBox[0f, 0f, 0f] = 0f
		// getDrawingRect gives the view's own rect (scroll offset plus size); mapRect then applies
		// the view's scale, rotation and translation, growing to the bounding box when rotated.
		viewToCheck.getDrawingRect(dummyDrawingBox)

		//Coping from dummyDrawingBox to dummyBox for transformations
		dummyBox[dummyDrawingBox.left.toFloat(), dummyDrawingBox.top.toFloat(), dummyDrawingBox.right.toFloat()] = dummyDrawingBox.bottom.toFloat()

		//Transform
		viewToCheck.matrix.mapRect(dummyBox)
		return if (dummyIntersectBox.setIntersect(dummyFocusBox, dummyBox)) {
			//FocusBox:  Is the box representing the area from focusPoint that I wan't to check if overlaps the box view
			//DummyBox:  Is the box drawing of the viewToCheck
			//focus is inside view's real size
			if (useManualComparison) {
				distanceToCenterX = focusX - dummyBox.centerX()
				distanceToCenterY = focusY - dummyBox.centerY()
				// For example, a focus 30 right of and 40 below the centre gives 50.0.
				sqrt(distanceToCenterX.toDouble() * distanceToCenterX + distanceToCenterY.toDouble() * distanceToCenterY) //Distance from focus to view center
			} else {
				//Render the view around the focus into the small bitmap and look for visible pixels
				viewX = focusX - viewToCheck.x - focusOffset
				// viewX and viewY are the focus box's top-left relative to the view's x and y, so
				// translating by their negatives puts that box at the bitmap origin, while scaling
				// and rotating about the view's centre mimic its own transform.
				viewY = focusY - viewToCheck.y - focusOffset
				val viewAnchorPoint = PointF()
				viewAnchorPoint[viewToCheck.width / 2f] = viewToCheck.height / 2f
				dummyCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
				dummyCanvas.save()
				dummyCanvas.translate(-viewX, -viewY)
				dummyCanvas.scale(viewToCheck.scaleX, viewToCheck.scaleY, viewAnchorPoint.x, viewAnchorPoint.y)
				dummyCanvas.rotate(viewToCheck.rotation, viewAnchorPoint.x, viewAnchorPoint.y)
				viewToCheck.draw(dummyCanvas)
				dummyCanvas.restore()
				if (hasColorPixel(dummyBitmap)) {
					1.0
				} else 0.0
			}
		} else {
			//focus is outside of the view
			0.0
		}
	}

	/**
	 * Reads the bitmap one row at a time into dummyBuffer and returns true at the first pixel with
	 * alpha above 30; fully transparent pixels are skipped, and a null buffer means no hit.
	 */
	private fun hasColorPixel(bitmap: Bitmap): Boolean {
		if (dummyBuffer == null) {
			return false
		}
		var pixel: Int
		for (h in 0 until bitmap.height) {
			bitmap.getPixels(dummyBuffer, 0, bitmap.width, 0, h, bitmap.width, 1)
			for (w in 0 until bitmap.width) {
				pixel = dummyBuffer!![w]
				if (pixel == Color.TRANSPARENT) {
					continue
				}
				if (Color.alpha(pixel) > 30) { //Pixel is visible enough to count as a hit
					return true
				}
			}
		}
		return false
	}

	override fun onTouch(touchedView: View, motionEvent: MotionEvent): Boolean {
		// Each event records the view and sets up the detector, editor reference and probe bitmap
		// if needed, then returns the detector's result, or false while no detector exists.
		attachedViewWeakReference = WeakReference(touchedView)
		initVariables(touchedView)
		return commonOneOrTwoFingerGestureDetector != null && commonOneOrTwoFingerGestureDetector!!.onTouchEvent(motionEvent)
	}

	private fun initVariables(v: View) {
		if (commonOneOrTwoFingerGestureDetector == null) {
			commonOneOrTwoFingerGestureDetector = CommonOneOrTwoFingerGestureDetector(this)
		}
		if (shelfieCreatorViewWeakReference.get() == null && v is ShelfieCreatorView) {
			shelfieCreatorViewWeakReference = WeakReference(v)
		}
		// True only on the first call, while the 1x1 placeholder is present, so the bitmap, canvas
		// and buffer are built once.
		if (dummyBitmap.width <= 1 || dummyBitmap.height <= 1) {
			dummyBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
			dummyCanvas = Canvas(dummyBitmap)
			dummyBuffer = IntArray(v.measuredWidth)
		}
	}

	companion object
}
