/*
 * Turns a paged list of feed items into post, storyboard, listing-grid, suggested-user and
 * coin-header rows, and adds a touch listener that can slide a post's card sideways or scroll a
 * list nested inside the post. When the adapter is attached to a RecyclerView, it keeps only a
 * weak reference to it, adds the touch listener, and adds a child attach listener that bounces or
 * closes cards. Later bulk calls (deselect, pause, resume, listing updates) walk the children
 * attached at that moment through the weak reference, and they do nothing once the reference is
 * empty. Call setNetworkFeedDataType before rows bind, because binding reads the feed type to
 * choose the empty-screen text and to decide whether follow changes refresh the list.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.content.Context
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.analytics.models.NavigationAttributeAnalytics
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.app.core.ObtaniaAnalyticsLibrary
import com.obtania.obtania.classes.components.smartpaging.SmartPageItem
import com.obtania.obtania.classes.components.smartpaging.SmartPagingAdapter
import com.obtania.obtania.classes.ext.asSplitCountDownTimeString
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshActivity
import com.obtania.obtania.classes.viewcontrollers.explore.adapters.ShopScreenCoinHeaderViewHolder as CoinHeaderViewHolder
import com.obtania.obtania.classes.viewcontrollers.explore.interfaces.CountDownListener
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasePostViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.BasicPostViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.ListingsGridViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.StoryboardViewHolder
import com.obtania.obtania.classes.viewcontrollers.feed.viewholders.SuggestUserRowViewHolder
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.extensions.asMutatedSizedDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.models.realm.Challenge
import com.obtania.obtania.models.realm.SuggestedItem
import com.obtania.obtania.quiddcore.sources.quiddbillingmanager.PurchaseFlow
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.viewholders.ObtaniaEmptyViewViewHolder
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

import java.lang.ref.WeakReference

import kotlin.math.abs
import kotlin.math.sign

class HomeSmartPageListAdapter(private val actionBarColor : Int,
									private val postLocation : ObtaniaAnalyticsLibrary.BasicPostViewLocation,
									private val subscreen : AnalyticsLibraryManager.Screen,
									private val tabName : NavigationAttributeAnalytics.TabName,
									private val screenName : NavigationAttributeAnalytics.ScreenName,
									private val segmentName : NavigationAttributeAnalytics.SegmentName,
									private val onPostSelected : (BasicPost) -> Unit,
									private val onReportPost : (BasicPost) -> Unit) : SmartPagingAdapter(), DeselectItemsInterface {

	companion object {

		/**
		 * Shared by every adapter instance in the process. A horizontal card slide sets it to
		 * true, and while it is true no card bounces on attach.
		 */
		var hasSwipedFeedPostImage = false

		/**
		 * Holds wall-clock milliseconds. With the 60_000 check in onChildViewAttachedToWindow, it
		 * allows at most one bounce per minute across all instances, and because it starts at 0
		 * the first card that qualifies bounces at once.
		 */
		var lastPostBounceTimestamp = 0L // These are used for bouncing down cardviews

		/**
		 * UNKNOWN is the default until setNetworkFeedDataType is called, and it falls to the
		 * generic no-content empty state in onBindEmptyScreenViewHolder.
		 */
		enum class FeedDataType {
			UNKNOWN,
			HOME_FEED_FOLLOWING,
			HOME_FEED_NEWS,
			HOME_FEED_FEATURED,
			HOME_FEED_LISTING,
			HOME_FEED_STORYBOARDS,

			//HASHTAG FEED
			HASHTAG_FEED_TRENDING,
			HASHTAG_FEED_NEW,

			//CHALLENGE FEED
			CHALLENGE_FEED_TRENDING,
			CHALLENGE_FEED_NEW,
			CHALLENGE_FEED_WINNERS
		}
	}

	/**
	 * Starts empty, so every walk over children returns early until onAttachedToRecyclerView
	 * stores the list, and the weak reference does not keep that list alive.
	 */
	private var recyclerViewWeakReference : WeakReference<RecyclerView?> = WeakReference(null)

	/**
	 * Built once per adapter and handed to every ListingsGridViewHolder, so all listing cells get
	 * this same drawable instance.
	 */
	private val smallCoinDrawable = R.drawable.shiny_gold_coin.asMutatedSizedDrawable(40)
	private val drawablePadding = 4f.dpToPxInt()

	/**
	 * Read only by the CHALLENGE_FEED_WINNERS countdown. When it is null, the countdown target is
	 * 0 and the title falls back to Check_back_later.
	 */
	private var challengeAttached : Challenge? = null
	private var feedDataType : FeedDataType = FeedDataType.UNKNOWN

	/**
	 * Listing posts take a single span so several can share a row. For example, with a span count
	 * of 2, two listing posts sit side by side. Other page types keep the base class's span.
	 */
	override fun getPageItemSpanSize(position: Int, pageType: Enums.ObtaniaSmartPageType, maxSpanCount: Int, spanCount: Int): Int {
		return if (pageType == Enums.ObtaniaSmartPageType.ListingPost) {
			1
		} else {
			super.getPageItemSpanSize(position, pageType, maxSpanCount, spanCount)
		}
	}

	/**
	 * Deselects all items in the recyclerview whose view holders support it.
	 */
	override fun deselectAll() {
		// Only children attached at this moment are visited; holders that are scrolled off and
		// recycled are not deselected here.
		val recyclerView = recyclerViewWeakReference.get() ?: return
		(0 until recyclerView.childCount).forEach {
			val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) ?: return@forEach
			if (holder is DeselectItemsInterface){
				(holder as DeselectItemsInterface).deselectAll()
			}
		}
	}

	/**
	 * Finds attached listing posts whose listing identifier equals the purchase flow's product id.
	 * A successful or sold-out purchase marks them SOLD_OUT, an expired item marks them EXPIRED,
	 * and any other status leaves them untouched. The status is written on the post model the
	 * holder already holds, and then updateListingBuyInfo redraws the buy area from it.
	 */
	fun updateListing(purchaseFlow: PurchaseFlow) {
		val recyclerView = recyclerViewWeakReference.get() ?: return
		(0 until recyclerView.childCount).forEach {
			val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) ?: return@forEach
			if (holder is BasicPostViewHolder && holder.basicPostAttached?.obtaniaPostType == Enums.ObtaniaPostType.LISTING && holder.basicPostAttached?.listing?.identifier == purchaseFlow.productId) {
				when(purchaseFlow.purchaseStatus) {
					Enums.PurchaseFlowStatus.PURCHASE_SUCCESSFUL, Enums.PurchaseFlowStatus.ITEM_SOLD_OUT -> {
						holder.basicPostAttached?.listing?.status = Enums.ListingStatus.SOLD_OUT.id
						holder.updateListingBuyInfo(holder.basicPostAttached, true)
						// This return ends only the current child's step, so any later child
						// showing the same product is updated too.
						return@forEach
					}
					Enums.PurchaseFlowStatus.ITEM_EXPIRED -> {
						holder.basicPostAttached?.listing?.status = Enums.ListingStatus.EXPIRED.id
						holder.updateListingBuyInfo(holder.basicPostAttached, true)
						return@forEach
					}
					else -> {}
				}
			}
		}
	}

	/**
	 * Returns this so the call can be chained right after construction.
	 */
	fun setNetworkFeedDataType(feedDataType: FeedDataType): HomeSmartPageListAdapter {
		this.feedDataType = feedDataType
		return this
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)

		// Replaced on every attach, so the bulk walks always target the most recently attached
		// list.
		recyclerViewWeakReference = WeakReference(recyclerView)

		// Gets touches before the child views do, which lets it take over drags that start on a
		// post.
		recyclerView.addOnItemTouchListener(SharingOptionsOnItemTouchListener(recyclerView.context))

		recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
			override fun onChildViewAttachedToWindow(view: View) {
				// If the weak reference has been cleared, holder is null and nothing happens.
				val holder = recyclerViewWeakReference.get()?.getChildViewHolder(view) as? BasePostViewHolder?

				// Bounce the post every 60 seconds until the user swipes on a post image
				if (holder != null
					&& holder.basicPostAttached?.isUserShelfiesPost() == true
					&& holder.basicPostAttached?.obtaniaPostType != Enums.ObtaniaPostType.LISTING) {

					// Example: with the last bounce at 100000 ms, a card attached at 150000 is
					// skipped because 50000 is below 60000, while one attached at 160000 bounces
					// and moves the timestamp to 160000.
					if (!hasSwipedFeedPostImage && (System.currentTimeMillis().minus(lastPostBounceTimestamp) >= 60_000L)) {
						lastPostBounceTimestamp = System.currentTimeMillis()
						holder.postBounceCardView()
					}
				}
			}

			// Closing the card on detach means a holder that is reused later does not come back
			// with its card still slid open.
			override fun onChildViewDetachedFromWindow(view: View) {
				val holder = recyclerViewWeakReference.get()?.getChildViewHolder(view) as? BasePostViewHolder

				if (holder != null
					&& holder.basicPostAttached?.isUserShelfiesPost() == true) {
					holder.closeCardView()
				}
			}
		})
	}

	/**
	 * Sorts each gesture over a post into one of three cases. A horizontal drag over a Shelfies
	 * post's options area slides its card view. A vertical drag that starts on the nested list, in
	 * a direction the list can still scroll, scrolls that list. A tap on the nested list clicks
	 * the child under the finger. scrollAxis records which axis the current gesture has claimed,
	 * and pull-to-refresh on the most recently resumed refresh activity is turned off while a card
	 * slides or while the nested list can scroll toward its start.
	 */
	class SharingOptionsOnItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {

		/**
		 * scrollAxis takes one of these three values. It is reset to AXIS_NONE on DOWN in
		 * onInterceptTouchEvent and on UP or CANCEL in onTouchEvent.
		 */
		private var AXIS_NONE = 0
		val AXIS_VERTICAL = 1
		val AXIS_HORIZONTAL = 2

		/**
		 * Used only to label debug logs. Actions not in this table, including secondary-pointer
		 * actions, log as UNKNOWN because e.action is passed unmasked.
		 */
		private val eventNames : SparseArray<String> = SparseArray<String>().apply {
			put(MotionEvent.ACTION_DOWN, "DOWN")
			put(MotionEvent.ACTION_UP, "UP")
			put(MotionEvent.ACTION_CANCEL, "CANCEL")
			put(MotionEvent.ACTION_MOVE, "MOVE")
			put(MotionEvent.ACTION_OUTSIDE, "OUTSIDE")
		}

		private fun getEventName(action: Int) : String = eventNames.get(action, "UNKNOWN")

		/**
		 * Fed by both onInterceptTouchEvent and onTouchEvent. Its callbacks read the per-gesture
		 * flags set on DOWN, and each of them reports the event as consumed.
		 */
		private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
			override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {

				if (isScrollingShelfieObtaniaList) {
					ObtaniaLog.debugOnly("fling the list")

					// velocityY is negated because a finger moving down gives a positive velocity,
					// while RecyclerView.fling with a positive value scrolls toward the end, so
					// negating it makes the content follow the finger.
					basePostViewHolder?.obtaniaListRecyclerView?.fling(velocityX.toInt(), -velocityY.toInt())
					return true
				}

				val absX = abs(velocityX)
				// Example: velocityX -2000 and velocityY 800 pass both checks, since 2000 > 1500
				// and 2000 > 800, so the card is flung with -2000. velocityX 1200 is below the
				// threshold and is ignored.
				if (absX > flingThreshold && absX > abs(velocityY)) {
					basePostViewHolder?.flingCardView(velocityX)
				}

				return true
			}

			// GestureDetector reports distance as the last position minus the new one, so a finger
			// moving down yields a negative distanceY, which is the drag-down branch below.
			override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
				ObtaniaLog.debugOnly("onMoving ($distanceX, $distanceY)")

				if (isScrollingShelfieObtaniaList) {
					ObtaniaLog.debugOnly("scroll the list")

					// Scroll distances already use the same sign as scrollBy, so passing them
					// unchanged moves the content along with the finger.
					basePostViewHolder?.obtaniaListRecyclerView?.scrollBy(distanceX.toInt(), distanceY.toInt())
					return true
				}

				// The nested list claims the drag only if it can still scroll that way, as checked
				// in onObtaniaListOnDown. Otherwise the gesture falls through to the card and axis
				// logic.
				if (downWasOnShelfieObtaniaList) {
					ObtaniaLog.debugOnly("onMoving downWasOnShelfieObtaniaList")

					if (abs(distanceY) > abs(distanceX)) {
						ObtaniaLog.debugOnly("onMoving direction is primarily Y")

						if (distanceY < 0 && canObtaniaListBeDraggedDown) { // Dragging down
							ObtaniaLog.debugOnly("onMoving detected drag down")

							isScrollingShelfieObtaniaList = true
							scrollAxis = AXIS_VERTICAL
							return true
						} else if (distanceY > 0 && canObtaniaListBeDraggedUp) { // Dragging up
							ObtaniaLog.debugOnly("onMoving detected drag up")

							isScrollingShelfieObtaniaList = true
							scrollAxis = AXIS_VERTICAL
							return true
						}
					}
				}

				// Measures the total offset from the DOWN event (e1) rather than each step's
				// distance, so small moves add up until a threshold is crossed. Example: with
				// scrollThreshold at 30 px and a multiplier of 2, the limit is 60 px, and a finger
				// 100 px right of DOWN slides the card to initialTranslationX + 40.
				if (scrollAxis != AXIS_VERTICAL && e1 != null && e2 != null) {
					val distanceToPointX = e2.x - e1.x
					val calcAbsDistanceToPointX = abs(distanceToPointX)
					val horizontalScrollThreshold = scrollThreshold * AppPrefs.getInstance().retrieveShelfieHorizontalScrollThresholdMultiplier()

					if (calcAbsDistanceToPointX > horizontalScrollThreshold) {
						scrollAxis = AXIS_HORIZONTAL
						basePostViewHolder?.slideCardView(initialTranslationX + (distanceToPointX.sign * (calcAbsDistanceToPointX - horizontalScrollThreshold)))
						hasSwipedFeedPostImage = true
						return true
					}

					val distanceToPointY = e2.y - e1.y
					val calcAbsDistanceToPointY = abs(distanceToPointY)
					// Once the vertical axis is claimed, this block is skipped for the rest of the
					// gesture, so later sideways movement never slides the card and the outer list
					// scrolls as usual.
					if (calcAbsDistanceToPointY > scrollThreshold) {
						scrollAxis = AXIS_VERTICAL
					}
				}

				return true
			}

			// Acts only when the DOWN landed on the nested list, and it forwards the tap by
			// calling callOnClick on the child under it.
			override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
				if (!downWasOnShelfieObtaniaList) {
					return true
				}

				ObtaniaLog.debugOnly("tap the list")

				if (e == null) {
					return true
				}

				val basePostViewHolder = basePostViewHolder ?: return true

				// Converts the tap from list coordinates into coordinates inside the inner list.
				// For example, with a tap at y = 900, an item top of 300 and a list top of 200,
				// findChildViewUnder gets y = 400.
				val tapX = (e.x - basePostViewHolder.itemView.left) - basePostViewHolder.obtaniaListRecyclerView!!.left
				val tapY = (e.y - basePostViewHolder.itemView.top) - basePostViewHolder.obtaniaListRecyclerView!!.top

				basePostViewHolder.obtaniaListRecyclerView!!.findChildViewUnder(tapX, tapY)?.callOnClick()
				return true
			}
		})

		val scrollThreshold : Float = ObtaniaViewUtils.convertDpToPx(10f) // When a scroll event calculates a distance greater than this we start moving the cardview in sync with the finger. Distances smaller than this pass through as regular recyclerview scrolling.
		/**
		 * Measured in pixels per second, as GestureDetector reports velocity. Unlike
		 * scrollThreshold, it is not scaled by screen density.
		 */
		val flingThreshold : Float = 1_500f

		private var downWasOnShelfieObtaniaList = false // Set to true when a touch DOWN event happens on a ShelfieObtaniaList. Reset on the next DOWN event.
		private var isScrollingShelfieObtaniaList = false // Set to true when the user scrolls the ShelfieObtaniaList. Reset on the next DOWN event.
		private var canObtaniaListBeDraggedUp = false // Set to true when the ShelfieObtaniaList can still scroll towards its end.
		private var canObtaniaListBeDraggedDown = false // Set to true when the ShelfieObtaniaList can still scroll towards its start.

		/**
		 * The holder under the current gesture. It is set on DOWN over the nested list, or
		 * whenever the finger is over a Shelfies post's options area, and it is the holder that is
		 * flung, slid, scrolled and settled.
		 */
		private var basePostViewHolder : BasePostViewHolder? = null
		/**
		 * Card translation captured when the finger reaches the options area, so a slide adds the
		 * finger's offset to where the card already was.
		 */
		private var initialTranslationX : Float = 0f

		var scrollAxis : Int = AXIS_NONE

		/**
		 * Returning true sends the rest of the gesture to onTouchEvent instead of to the children.
		 * It returns false, and leaves the event to the RecyclerView and its children, for touches
		 * away from any BasePostViewHolder and for unclaimed touches outside a Shelfies post's
		 * options area.
		 */
		override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
			ObtaniaLog.debugOnly("onInterceptTouchEvent: " + getEventName(e.action))

			// Runs before the holder lookup, so refresh that was turned off on DOWN is turned back
			// on even when the finger lifts outside any post.
			if ((e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL) && downWasOnShelfieObtaniaList && canObtaniaListBeDraggedDown) {
				(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(true)
			}

			// Stops for touches over no child or over a child that is not a BasePostViewHolder;
			// such events never reach the gesture detector from here.
			val holder = rv.getChildViewHolder(rv.findChildViewUnder(e.x, e.y) ?: return false) as? BasePostViewHolder ?: return false

			if (e.action == MotionEvent.ACTION_DOWN) { // Keep a reference to the basePostViewHolder that the user is dragging on
				scrollAxis = AXIS_NONE
				basePostViewHolder = null
				downWasOnShelfieObtaniaList = false
				isScrollingShelfieObtaniaList = false

				if (holder.basicPostAttached?.isUserShelfiesPost() == true
					&& !ObtaniaViewUtils.isMotionEventWithinViewBounds(holder.mainImageView, e) // If their touch is on the receipt image, don't do anything.
					&& ObtaniaViewUtils.isMotionEventWithinViewBounds(holder.obtaniaListRecyclerView, e)) { // If their touch is within the bounds of the ShelfieObtaniaList
					// Set before onObtaniaListOnDown, which reads the nested list's scroll limits
					// from this holder.
					basePostViewHolder = holder
					onObtaniaListOnDown()
				}

				ObtaniaLog.debugOnly("downWasOnShelfieObtaniaList = $downWasOnShelfieObtaniaList")
			}

			// Until an axis is claimed, every event goes to the detector so that onScroll can
			// claim one. After that, the blocks below take over.
			if (!isScrollingShelfieObtaniaList && scrollAxis != AXIS_HORIZONTAL) {
				gestureDetector.onTouchEvent(e)

				if (holder.basicPostAttached?.isUserShelfiesPost() == true) {

					// If the user has placed their finger on a Shelfie PB, then pass the event to the gestureDetector for the cardview.
					if (ObtaniaViewUtils.isMotionEventWithinViewBounds(holder.optionsContainer, e)) {
						basePostViewHolder = holder // Keep a reference to the basePostViewHolder that the user is dragging on
						initialTranslationX = holder.cardViewTranslationX
					} else {
						// Touches outside the options area of a Shelfie PB are not intercepted
						return false
					}
				} else {
					// Touches on posts that are not Shelfie PBs are not intercepted
					return false
				}
			}

			// Allow RV to intercept all touch events while cardView moving is in progress (allows smooth finish to the swipe)
			if (scrollAxis == AXIS_HORIZONTAL) {
				(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(false)
				ObtaniaLog.debugOnly("Pull to refresh -> DISABLED")
				return true
			}

			// While the nested list scrolls, events are still fed to the detector and intercepted,
			// so onScroll and onFling move the nested list instead of the outer one.
			if (isScrollingShelfieObtaniaList) {
				gestureDetector.onTouchEvent(e)
				return true
			}

			return false
		}

		/**
		 * Called only after onInterceptTouchEvent has returned true, meaning a card slide or a
		 * nested-list scroll is under way. The detector still gets the UP event afterward, so it
		 * can report a fling at the end of the gesture.
		 */
		override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
			ObtaniaLog.debugOnly("onTouchEvent: " + getEventName(e.action))

			when (e.action) {
				MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
					scrollAxis = AXIS_NONE
					(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(true)
					ObtaniaLog.debugOnly("Pull to refresh -> ENABLED")

					if (!isScrollingShelfieObtaniaList) {
						// The card is settled only after a card gesture; a nested-list scroll
						// leaves the card where it is.
						basePostViewHolder?.postSettleCardView()
					}
				}
			}

			gestureDetector.onTouchEvent(e)
		}

		/**
		 * Intentionally empty; a child's request to block interception does not change this
		 * listener's state.
		 */
		override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

		/**
		 * canScrollVertically(1) checks whether the list can scroll toward its end and -1 toward
		 * its start, and these two flags gate the drag claims in onScroll. Refresh is turned off
		 * when the list can scroll toward its start, so a downward drag scrolls the list instead
		 * of pulling to refresh; it is turned back on at UP or CANCEL.
		 */
		private fun onObtaniaListOnDown() {
			downWasOnShelfieObtaniaList = true
			canObtaniaListBeDraggedUp = basePostViewHolder?.obtaniaListRecyclerView?.canScrollVertically(1) ?: false
			canObtaniaListBeDraggedDown = basePostViewHolder?.obtaniaListRecyclerView?.canScrollVertically(-1) ?: false

			if (canObtaniaListBeDraggedDown) {
				ObtaniaLog.debugOnly("list can be dragged down")
				(ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() as? ObtaniaBaseRefreshActivity)?.setRefreshEnable(false)
				ObtaniaLog.debugOnly("Pull to refresh -> DISABLED")
			}
		}

	}

	/**
	 * FeedPost and UserShelfies share BasicPostViewHolder. Any other page type throws, so a new
	 * page type needs a branch here and a matching branch in onBindSmartPageViewHolder.
	 */
	override fun onCreateSmartPageViewHolder(parent: ViewGroup, pageType: Enums.ObtaniaSmartPageType) : RecyclerView.ViewHolder {
		return when (pageType) {
			Enums.ObtaniaSmartPageType.SuggestUser -> SuggestUserRowViewHolder.newInstance(parent, tabName, screenName, segmentName)
			Enums.ObtaniaSmartPageType.FeedPost, Enums.ObtaniaSmartPageType.UserShelfies -> BasicPostViewHolder.newInstance(parent, postLocation, subscreen, tabName, screenName, segmentName)
			Enums.ObtaniaSmartPageType.StoryBoardPost -> StoryboardViewHolder.newInstance(parent, postLocation, subscreen, tabName, screenName, segmentName)
			Enums.ObtaniaSmartPageType.ListingPost -> ListingsGridViewHolder.newInstance(parent, actionBarColor, smallCoinDrawable, drawablePadding, onPostSelected, onReportPost)
			Enums.ObtaniaSmartPageType.CoinHeaderView -> CoinHeaderViewHolder(parent)
			else -> throw RuntimeException("Bad PageType passed: " + pageType.name)
		}
	}

	/**
	 * Chooses the branch by holder class, not by pageType. The item must be a List<SuggestedItem>
	 * for suggested-user rows and a BasicPost for listing, storyboard and basic post rows.
	 */
	override fun onBindSmartPageViewHolder(holder: RecyclerView.ViewHolder, item: Any, position : Int, pageType: Enums.ObtaniaSmartPageType) {
		if (holder is CoinHeaderViewHolder) {
			holder.onBind()
		} else if (holder is SuggestUserRowViewHolder) {

			@Suppress("UNCHECKED_CAST")
			val suggestedUsers = item as List<SuggestedItem>
			// Only the following feed refreshes the page list when a follow status changes; block
			// changes do nothing.
			if (feedDataType == FeedDataType.HOME_FEED_FOLLOWING) {
				holder.adapter.suggestedUserInterface = object : SuggestedUserInterface {
					override fun onChangeFollowStatus(index: Int, isFollowing: Boolean) {
						refreshPageList()
					}

					override fun onChangeBlockStatus(index: Int, isBlocked: Boolean) {}
				}
			}
			holder.onBind(suggestedUsers)
		} else if (holder is ListingsGridViewHolder) {
			// Each holder gets this adapter as its parent, so it can call deselectAll across all
			// attached rows.
			holder.setParentDeselectItemsInterface(this)
			holder.onBind(item as BasicPost)
		} else {
			if (item is BasicPost) {
				if (holder is StoryboardViewHolder) {
					holder.setParentDeselectItemsInterface(this)
					holder.onBind(item, actionBarColor)
				} else {
					(holder as BasicPostViewHolder).setParentDeselectItemsInterface(this)
					holder.onBind(item, actionBarColor)
					// Runs on every bind, so a non-listing post that is rebound after scrolling
					// back into view is tracked again.
					if (item.obtaniaPostType != Enums.ObtaniaPostType.LISTING) {
						AnalyticsLibraryManager.trackShelfieViewed(item, tabName, screenName, segmentName)
					}
				}
			} else {
				// A non-BasicPost item is only logged, and the holder keeps whatever it showed
				// before.
				ObtaniaLog.log("Invalid item in basicpoist : $item")
			}
		}
	}

	override fun onCreateEmptyScreenViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder {
		return ObtaniaEmptyViewViewHolder.newInstance(parent)
	}

	/**
	 * The coin header binds nothing here. Every other holder must be an
	 * ObtaniaEmptyViewViewHolder, whose text is chosen from feedDataType.
	 */
	override fun onBindEmptyScreenViewHolder(holder: RecyclerView.ViewHolder) {
		if (holder is CoinHeaderViewHolder) {
			return
		} else {
			// For any holder other than the coin header, the cast fails unless the empty view is a
			// ObtaniaEmptyViewViewHolder.
			holder as ObtaniaEmptyViewViewHolder
			when(feedDataType){
				FeedDataType.HOME_FEED_FOLLOWING ->{
					holder.onBind(R.string.You_dont_follow_anyone_yetExclamationPoint,
								  R.string.When_you_follow_people_youll_see_their_posts_herePeriod,
								  0,
								  null)
				}
				FeedDataType.CHALLENGE_FEED_NEW ->
					holder.onBind(ResourceManager.getResourceString(R.string.Recent_displays_will_appear_here), null, null, null)

				FeedDataType.CHALLENGE_FEED_TRENDING ->
					holder.onBind(ResourceManager.getResourceString(R.string.Trending_displays_will_appear_here), null, null, null)
				FeedDataType.HOME_FEED_STORYBOARDS ->{
					holder.onBind(R.string.You_dont_follow_anyone_yetExclamationPoint,
								  R.string.FIND_FRIENDS_FOR_STORYBOARDS,
								  0,
								  null)
				}
				// Styles the description as a large countdown. Each tick rebinds the title and the
				// time left, and once the challenge has expired the listener is removed and only
				// the title stays.
				FeedDataType.CHALLENGE_FEED_WINNERS -> {
					holder.setTitleTextSize(14f)
					holder.setDescriptionTextSize(84f)
					holder.setDescriptionTextColor(ResourceManager.getResourceColor(R.color.darkTextColor))
					holder.setDescriptionCountDownListener(object : CountDownListener {
						override fun onTimeTick(currentTime: Long, remainingTime: Long) {
							holder.onBind(challengeAttached?.winnersFeedEmptyStateTitle ?: R.string.Check_back_later.asString(),
										  remainingTime.asSplitCountDownTimeString(),
										  null,
										  null)
							challengeAttached?.let { challenge ->
								if (challenge.isExpired) {
									holder.removeDescriptionCountDownListener()
									holder.onBind(challenge.winnersFeedEmptyStateTitle,
												  null,
												  null,
												  null)
								}
							}
						}

						// With no challenge attached, the countdown targets 0.
						override val targetTime : Long
						get() {
							return challengeAttached?.targetTime ?: 0L
						}
					})
				}
				else ->
					holder.onBind(R.string.No_available_content, 0, 0, null)
			}
		}
	}

	/**
	 * Removing the countdown listener on recycle stops ticks from rebinding a holder after it has
	 * been reused.
	 */
	override fun onRecycledEmptyScreenViewHolder(holder: RecyclerView.ViewHolder) {
		(holder as? ObtaniaEmptyViewViewHolder)?.removeDescriptionCountDownListener()
		super.onRecycledEmptyScreenViewHolder(holder)
	}

	override fun onRecycledSmartPageViewHolder(holder: RecyclerView.ViewHolder) {
		super.onRecycledSmartPageViewHolder(holder)

		if (holder is BasicPostViewHolder){
			// Lets the holder release whatever it set up in onBind before it is reused.
			holder.onUnBind()
		}
	}

	/**
	 * All remaining videos should be paused from displaying.
	 */
	fun onPauseContent() {
		// Collects the attached holders first, then pauses each BasicPostViewHolder and
		// ListingsGridViewHolder; all other holders are skipped.
		recyclerViewWeakReference.get()?.let { recyclerView ->
			val listBasePostHolders = arrayListOf<RecyclerView.ViewHolder?>()
			for (i in 0 until recyclerView.childCount) {
				listBasePostHolders.add(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)))
			}
			(recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).apply {
				listBasePostHolders.forEach { basePostViewHolder ->
					if (basePostViewHolder is BasicPostViewHolder) {
						basePostViewHolder.onPauseContent()
						// This return only moves on to the next holder, so every visible
						// BasicPostViewHolder is paused.
						return@forEach
					} else (basePostViewHolder as? ListingsGridViewHolder)?.onPauseContent()
				}
			}
		}
	}

	fun onResumeContent() {
		// Mirrors onPauseContent, resuming the same two kinds of holder among the attached
		// children.
		recyclerViewWeakReference.get()?.let { recyclerView ->
			val listBasePostHolders = arrayListOf<RecyclerView.ViewHolder?>()
			for (i in 0 until recyclerView.childCount) {
				listBasePostHolders.add(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)))
			}
			(recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).apply {
				listBasePostHolders.forEach { basePostViewHolder ->
					if (basePostViewHolder is BasicPostViewHolder) {
						basePostViewHolder.onResumeContent()
						// As in onPauseContent, every visible BasicPostViewHolder is resumed.
						return@forEach
					} else (basePostViewHolder as? ListingsGridViewHolder)?.onResumeContent()
				}
			}
		}
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		// Pauses before the base detach runs, while the weak reference can still reach the
		// children.
		onPauseContent()
		super.onDetachedFromRecyclerView(recyclerView)
	}

	/**
	 * Every item in currentList must be a SmartPageItem for the cast to succeed. The loop marks
	 * only the first post whose listing id matches as SOLD_OUT and notifies its index. The copied
	 * list holds the same listing objects, so the status change shows in the adapter's data.
	 */
	fun updateItemAfterPurchase(listingId : Long) {
		val itemsCopy = currentList?.toMutableList() ?: return
		(0 until (itemsCopy.size)).forEach { index ->
			val basePost = (itemsCopy[index] as SmartPageItem).data as? BasicPost
			basePost?.listing?.let {
				if (it.identifier == listingId) {
					it.status = Enums.ListingStatus.SOLD_OUT.id
					notifyItemChanged(index)
					return
				}
			}
		}
	}

}
