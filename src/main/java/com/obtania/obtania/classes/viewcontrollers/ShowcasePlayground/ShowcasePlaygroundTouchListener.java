/*
 * Turns raw touches on the showcase playground into item actions: drag, pinch-scale, rotate, tap,
 * double tap and long press. onTouch resets per-gesture state on each down, keeps a small box
 * around the finger, and feeds every event to a two-finger detector and then to a standard
 * GestureDetector. Both nested listeners pick the target item through findVisibleItem, which
 * stores it in lastVisibleItem; later callbacks in the same gesture reuse it through the
 * no-argument getFocusItem. The locked flag, set by taps and long presses, makes later scroll,
 * scale and rotation callbacks return early until the next down. When a gesture ends with an item
 * picked, the view is told that movement stopped.
 */
package com.obtania.obtania.Classes.ViewControllers.ShowcasePlayground;

import android.graphics.PointF;
import android.graphics.RectF;
import androidx.core.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaTwoFingerGestureDetector;
import com.obtania.obtania.R;

public class ShowcasePlaygroundTouchListener implements View.OnTouchListener
{

	private ShowcasePlaygroundView showcasePlaygroundView;

	/**
	 * Box reaching 10 pixels to each side of the latest pointer position, passed to callItemMoved.
	 * For example, a touch at (100, 50) gives left 90, top 40, right 110, bottom 60.
	 */
	private RectF lastFingerLocation;
	private GestureDetector gestureDetector;
	/**
	 * Item picked for the current gesture. It is null until a hit test finds one and is cleared on
	 * every down.
	 */
	private ShowcasePlaygroundItem lastVisibleItem;
	private ObtaniaTwoFingerGestureDetector obtaniaTwoFingerGestureDetector;

	/**
	 * Set by tap, double tap and long press so that scroll, scale and rotation do nothing for the
	 * rest of that gesture.
	 */
	private boolean locked = false;
	/**
	 * True once the single-finger path has tried a hit test in this gesture, so a miss is not
	 * retried on every following scroll event.
	 */
	private boolean alreadyChecked = false;

	public ShowcasePlaygroundTouchListener(ShowcasePlaygroundView showcasePlaygroundView, boolean isEditMode)
	{
		this.showcasePlaygroundView = showcasePlaygroundView;
		this.gestureDetector = new GestureDetector(showcasePlaygroundView.getContext(), new ShowCaseGestureListener(this));
		this.obtaniaTwoFingerGestureDetector = new ObtaniaTwoFingerGestureDetector(new ShowCaseTwoFingerGestureListenerObtania(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		final int action = event.getActionMasked();

		// A down starts a new gesture, so all per-gesture state is reset here. The finger box is
		// also created here, and the branch below only updates it, so it relies on a down having
		// come first.
		if (action == MotionEvent.ACTION_DOWN)
		{
			locked = false;
			alreadyChecked = false;
			lastVisibleItem = null;
			lastFingerLocation = new RectF(event.getX() - 10, event.getY() - 10, event.getX() + 10, event.getY() + 10);
		}
		else if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP)
		{
			// Move and pointer events update the box in place. Up and cancel keep the last
			// position.
			lastFingerLocation.set(event.getX() - 10, event.getY() - 10, event.getX() + 10, event.getY() + 10);
		}


		// The two-finger detector runs first, so a pinch can pick its item before the
		// single-finger scroll looks for one.
		obtaniaTwoFingerGestureDetector.onTouchEvent(event);
		this.gestureDetector.onTouchEvent(event);

		// The stop is sent only when an item was picked, so a gesture on empty space sends none.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && this.lastVisibleItem != null)
		{
			this.showcasePlaygroundView.callItemMovementStopped(lastVisibleItem);
		}

		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	/**
	 * Both arguments are pointer ids, not indices. The result is the midpoint of the first pointer
	 * and, when secondIndex is not -1 and maps to a valid index, the second pointer. With -1 the
	 * first pointer is averaged with itself, so a touch at (40, 60) returns (40, 60).
	 */
	private PointF getFocusPoint(MotionEvent event, int secondIndex, int pointerIndex)
	{
		int index1 = event.findPointerIndex(pointerIndex);
		float x1 = event.getX(index1);
		float y1 = event.getY(index1);
		if (secondIndex != -1)
		{
			int index2 = event.findPointerIndex(secondIndex);
			if (ObtaniaSystemUtils.between(index2, 0, event.getPointerCount() - 1))
			{
				x1 = event.getX(index2);
				y1 = event.getY(index2);
			}
		}

		return new PointF((x1 + event.getX(index1)) / 2f, (y1 + event.getY(index1)) / 2f);
	}

	private class ShowCaseTwoFingerGestureListenerObtania extends ObtaniaTwoFingerGestureDetector.ObtaniaSimpleTwoFingerGestureListener
	{

		private ShowcasePlaygroundTouchListener touchListener;

		public ShowCaseTwoFingerGestureListenerObtania(ShowcasePlaygroundTouchListener touchListener)
		{
			this.touchListener = touchListener;
		}

		/**
		 * Runs the hit test at the two-finger focus point only while no item is stored and no test
		 * has run yet. In edit mode only the edit target may be touched; otherwise frame control
		 * ends and null is returned. A found item is brought to the front and told that movement
		 * started.
		 */
		private Pair<Integer, ShowcasePlaygroundItem> getFocusItem(ObtaniaTwoFingerGestureDetector detector)
		{
			Pair<Integer, ShowcasePlaygroundItem> pair;
			final boolean alreadyChecked = touchListener.alreadyChecked, notFoundInMovement = touchListener.lastVisibleItem == null;
			if (notFoundInMovement && !alreadyChecked)
			{
				PointF pointF = new PointF(detector.getFocusX(), detector.getFocusY());
				pair = touchListener.findVisibleItem(pointF, false, false);

				boolean visibleItemFound = pair != null;
				boolean allowTouch = true;

				if (showcasePlaygroundView.isEditMode())
				{
					allowTouch = visibleItemFound && showcasePlaygroundView.isEditModeTarget(pair.second);
				}

				if (!allowTouch)
				{
					showcasePlaygroundView.endFrameControl();
					return null;
				}
				else if (!visibleItemFound)
				{
					return pair;
				}

				showcasePlaygroundView.sendItemToFront(pair.first);

				if (pair.second != null)
				{
					showcasePlaygroundView.callItemMovementStarted(pair.second);
				}

				// sendItemToFront changes the child order, so the index returned by the hit test
				// is looked up again.
				final int index = showcasePlaygroundView.findItemIndex(pair.second);
				pair = new Pair<>(index, pair.second);
			}
			else
			{
				pair = touchListener.getFocusItem();
			}

			return pair;
		}

		/**
		 * Rotation goes to the item from getFocusItem; onRotate ignores a null item.
		 */
		@Override
		public boolean onSimpleRotation(ObtaniaTwoFingerGestureDetector detector)
		{
			if (locked) return false;

			Pair<Integer, ShowcasePlaygroundItem> pair = getFocusItem(detector);

			if (pair != null)
			{
				onRotate(pair.second, detector.getRotationFactor());
			}

			onRotate(null, detector.getRotationFactor());

			return true;
		}

		@Override
		public boolean onSimpleScale(ObtaniaTwoFingerGestureDetector detector)
		{
			if (locked) return false;

			Pair<Integer, ShowcasePlaygroundItem> pair = getFocusItem(detector);

			if (pair != null)
			{
				onZoom(pair.second, detector.getScaleFactor());
			}

			onZoom(null, detector.getScaleFactor());

			return true;
		}
	}

	private class ShowCaseGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		private ShowcasePlaygroundTouchListener touchListener;

		private ShowCaseGestureListener(ShowcasePlaygroundTouchListener touchListener)
		{
			this.touchListener = touchListener;
		}

		/**
		 * Works like the two-finger version, but the point comes from the event's acting pointer
		 * and alreadyChecked is set before the hit test. Before that, if the top item is type 3
		 * and its EditText has focus, the touch only clears that focus and returns null.
		 */
		private Pair<Integer, ShowcasePlaygroundItem> getFocusItem(MotionEvent event)
		{
			Pair<Integer, ShowcasePlaygroundItem> pair;

			ShowcasePlaygroundItem topItem = showcasePlaygroundView.getTopItem();

			if (topItem != null && topItem.getType() == 3)
			{
				EditText editText = topItem.getEditText();
				if (editText.hasFocus())
				{
					// This is the enclosing listener's field, so later callbacks in the same
					// gesture skip the hit test and get the empty stored pair.
					alreadyChecked = true;
					topItem.setEditTextFocus(false);
					return null;
				}
			}

			final boolean alreadyChecked = touchListener.alreadyChecked, notFoundInMovement = touchListener.lastVisibleItem == null;
			if (notFoundInMovement && !alreadyChecked)
			{
				touchListener.alreadyChecked = true;

				// getFocusPoint expects a pointer id and converts it back to an index with
				// findPointerIndex.
				int pointerIndex = event.getPointerId(event.getActionIndex());
				PointF pointF = touchListener.getFocusPoint(event, -1, pointerIndex);
				pair = touchListener.findVisibleItem(pointF, false, false);

				boolean visibleItemFound = pair != null;
				boolean allowTouch = true;

				if (showcasePlaygroundView.isEditMode())
				{
					allowTouch = visibleItemFound && showcasePlaygroundView.isEditModeTarget(pair.second);
				}

				if (!allowTouch)
				{
					showcasePlaygroundView.endFrameControl();
					return null;
				}
				else if (!visibleItemFound)
				{
					return pair;
				}

				showcasePlaygroundView.sendItemToFront(pair.first);

				if (pair.second != null)
				{
					showcasePlaygroundView.callItemMovementStarted(pair.second);
				}

				final int index = showcasePlaygroundView.findItemIndex(pair.second);
				pair = new Pair<>(index, pair.second);
			}
			else
			{
				pair = touchListener.getFocusItem();
			}

			return pair;
		}

		/**
		 * Locks the gesture first. A null pair means that text focus was cleared or the touch was
		 * refused, and onLongPress(null) does nothing. In edit mode the menu is never shown.
		 */
		@Override
		public void onLongPress(MotionEvent event)
		{
			touchListener.locked = true;

			Pair<Integer, ShowcasePlaygroundItem> pair = getFocusItem(event);

			if (pair == null)
			{
				touchListener.onLongPress(null);
				return;
			}

			if (showcasePlaygroundView.isEditMode())
			{
				return;
			}

			touchListener.onLongPress(pair.second);
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			touchListener.locked = true;

			Pair<Integer, ShowcasePlaygroundItem> pair = getFocusItem(e);

			// When the tap is confirmed after the up event, onTouch has already run its stop check,
			// so the stop for a newly picked item is sent here.
			if (pair != null && pair.second != null && e.getActionMasked() != MotionEvent.ACTION_UP)
			{
				showcasePlaygroundView.callItemMovementStopped(pair.second);
			}

			if (pair == null)
			{
				touchListener.onClick(null, -1);
				return true;
			}

			if (showcasePlaygroundView.isEditMode())
			{
				return true;
			}

			// onClick acts only when the index is that of the last child, which is the frontmost
			// item.
			touchListener.onClick(pair.second, pair.first);

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			touchListener.locked = true;

			Pair<Integer, ShowcasePlaygroundItem> pair = getFocusItem(e);

			if (pair == null)
			{
				touchListener.onDoubleTap(null, -1);
				return true;
			}

			touchListener.onDoubleTap(pair.second, pair.first);

			return true;
		}

		/**
		 * After a tap or long press has locked the gesture this returns false. Without a pair it
		 * falls back to the stored item, which onMove ignores when null.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			if (locked) return false;

			final Pair<Integer, ShowcasePlaygroundItem> pair = getFocusItem(e2);

			if (pair != null)
			{
				onMove(pair.second, distanceX, distanceY);
				return true;
			}
			else
			{
				onMove(lastVisibleItem, distanceX, distanceY);
				return true;
			}
		}
	}

	/**
	 * Scroll distances are the old position minus the new one, so they are negated. A finger
	 * moving right by 5 pixels gives distanceX -5 and move(5, ...). The view is then given the
	 * item's index and the finger box.
	 */
	public void onMove(ShowcasePlaygroundItem showcasePlaygroundItem, float distanceX, float distanceY)
	{
		if (showcasePlaygroundItem == null)
		{
			return;
		}

		showcasePlaygroundItem.move(-distanceX, -distanceY);
		final int index = this.showcasePlaygroundView.findItemIndex(showcasePlaygroundItem);
		this.showcasePlaygroundView.callItemMoved(index, showcasePlaygroundItem, lastFingerLocation);
	}

	public void onClick(ShowcasePlaygroundItem showcasePlaygroundItem, int index)
	{
		if (showcasePlaygroundItem == null)
		{
			return;
		}

		// Only the frontmost child reacts to a single tap: type 0 flips its card and type 3 gets
		// text focus.
		if (index == this.showcasePlaygroundView.getChildCount() - 1)
		{
			if (showcasePlaygroundItem.getType() == 0)
			{
				showcasePlaygroundItem.flipCard();
			}

			if (showcasePlaygroundItem.getType() == 3)
			{
				showcasePlaygroundItem.setEditTextFocus(true);
			}
		}
	}

	public void onDoubleTap(ShowcasePlaygroundItem showcasePlaygroundItem, int index)
	{
		if (showcasePlaygroundItem == null)
		{
			return;
		}

		// Text focus is dropped before simpleReset, so a type 3 item does not keep editing after
		// the reset.
		if (showcasePlaygroundItem.getType() == 3)
		{
			if (showcasePlaygroundItem.getEditText().hasFocus())
			{
				showcasePlaygroundItem.setEditTextFocus(false);
			}
		}

		showcasePlaygroundItem.simpleReset();
	}

	/**
	 * Builds a bottom sheet that closes after any row. Flip is offered for type 0, frame control
	 * for animated items other than types 2 and 3, and send to back and remove for every item.
	 */
	public void onLongPress(final ShowcasePlaygroundItem visibleItem)
	{
		if (visibleItem == null)
		{
			return;
		}

		BaseBottomSheetDialogFragment bottomSheetDialogFragment = BaseBottomSheetDialogFragment.newInstance().setDismissAfterClick(true);

		if (visibleItem.getType() == 0)
		{
			bottomSheetDialogFragment.addSimpleTextRow(R.string.obtania_editor_menu_flip, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					visibleItem.flipCard();
				}
			});
		}

		if (visibleItem.getType() != 3 && visibleItem.getType() != 2)
		{
			if (visibleItem.isAnimatedImage())
			{
				bottomSheetDialogFragment.addSimpleTextRow(R.string.obtania_editor_menu_frameControl, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showcasePlaygroundView.startFrameControl(visibleItem);
					}
				});
			}
		}

		bottomSheetDialogFragment.addSimpleTextRow(R.string.obtania_editor_menu_sendToBack, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showcasePlaygroundView.sendItemToBack(visibleItem);
			}
		});

		bottomSheetDialogFragment.addSimpleTextRow(R.string.obtania_editor_menu_remove, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showcasePlaygroundView.removeItem(visibleItem);
			}
		});

		bottomSheetDialogFragment.show(showcasePlaygroundView.getContext());
	}

	public void onRotate(ShowcasePlaygroundItem showcasePlaygroundItem, float rotateFactor)
	{
		if (showcasePlaygroundItem == null)
		{
			return;
		}

		showcasePlaygroundItem.rotate(rotateFactor);
	}

	public void onZoom(ShowcasePlaygroundItem showcasePlaygroundItem, float scaleFactor)
	{
		if (showcasePlaygroundItem == null)
		{
			return;
		}

		showcasePlaygroundItem.scale(scaleFactor);
	}

	/**
	 * Asks the view for the frontmost item within 5 of the point; -1 means nothing was hit and
	 * gives null. A hit is stored in lastVisibleItem, saved with save(), and the showcase is
	 * marked as updated. The pair holds the id and the item, and the item can still be null if
	 * getItem returns none.
	 */
	private Pair<Integer, ShowcasePlaygroundItem> findVisibleItem(PointF pointF, boolean includeBackgroundTouch, boolean sendItemToFront)
	{
		if (pointF == null)
		{
			return null;
		}

		final int itemId = this.showcasePlaygroundView.findItemAtFocusPoint(pointF.x, pointF.y, 5, includeBackgroundTouch); //find front most visible item
		if (itemId == -1)
		{
			return null;
		}

		ShowcasePlaygroundItem item;

		if (sendItemToFront)
		{
			item = this.showcasePlaygroundView.sendItemToFront(itemId);
		}
		else
		{
			item = this.showcasePlaygroundView.getItem(itemId);
		}

		this.lastVisibleItem = item;

		if (item != null)
		{
			item.save();
		}

		this.showcasePlaygroundView.setShowcaseUpdated(true);

		return new Pair<>(itemId, item);
	}

	/**
	 * Gives the stored item with its current index, or (-1, null) when none was picked. This pair
	 * is not null, so callers pass its null item on to handlers that ignore it.
	 */
	private Pair<Integer, ShowcasePlaygroundItem> getFocusItem()
	{
		if (this.lastVisibleItem == null)
		{
			return new Pair<>(-1, null);
		}
		else
		{
			int index = showcasePlaygroundView.findItemIndex(lastVisibleItem);

			return new Pair<>(index, lastVisibleItem);
		}
	}

}
