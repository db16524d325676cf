/*
 * Hosts a square composing canvas for a shelfie: a background image with shelf slots, obtania
 * prints placed in slots or freely, accessories and an overlay, each held in its own stacked child
 * layer. Public gesture methods (drag, scale, rotate) address an item by an item type constant and
 * a child index in that type's layer, while a platform drag listener handles drops of items
 * started with a clip labelled TAG_DRAG_AND_DROP. Slot geometry comes from slotsList, which only
 * updateConfigurations sets, posted from setBackgroundImage; slot code expects layer0 child i and
 * layer2 child i to belong to slot i. toApiData turns the layers into a ShelfiePostData and
 * loadApiData rebuilds the canvas from one, posting most item creation to the UI queue. Scale and
 * rotate calls share snapshot fields that endScaleAndRotate clears between gestures.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.math.MathUtils
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.obtania.obtania.R
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ShelfieAccessory
import com.obtania.obtania.models.data.ShelfieBackground
import com.obtania.obtania.models.data.ShelfieOverlay
import com.obtania.obtania.models.data.ShelfiePostAccessory
import com.obtania.obtania.models.data.ShelfiePostBackground
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfiePostOverlay
import com.obtania.obtania.models.data.ShelfiePostObtania
import com.obtania.obtania.models.data.ShelfieSlot
import com.obtania.obtania.models.ext.copyFromRealm
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaDragAndDropView
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.DragAndDropContainer
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.utils.RealmUtils
import kotlin.io.use

class ShelfieCreatorView : RelativeLayout {
    /**
     * Vertical anchoring of an item against its normalized center point, applied by
     * updateShelfieItemView when it computes the item's top-left corner.
     */
    enum class ShelfieAlignment {
        /**
         * Places the item's center on the point.
         */
        Center,

        /* Aligns the item's bottom edge with the slot location instead of centering it on it. */
        Bottom
    }

    /**
     * Set at the start of each item drag by startItemDrag.
     */
    private var dragStartTimestamp: Long = 0
    val backgroundImageView: ShelfieItemImageView
    /**
     * Topmost layer, holding the overlay image; not clickable, so touches fall through to the
     * view's own touch listener.
     */
    val layer3: ShelfieItemImageView
    /**
     * Holds slot obtania views (index i for slot i), free-placement obtania and, outside listing
     * mode, accessories.
     */
    val layer0: RelativeLayout
    /**
     * Holds accessories only in listing mode; updateConfigurations shows or hides its children by
     * slot count.
     */
    val accessoryViewGroup: RelativeLayout
    /**
     * Holds one base marker per slot, shown while that slot has no valid obtania.
     */
    val layer2: RelativeLayout
    private val shelfieTouchListener: ShelfieTouchListener

    private var dragShadowContainer: DragAndDropContainer? = null
    private var floatingViewContainer: ViewGroup? = null

    /**
     * Type and index of the item whose scale and rotation snapshot is current; -1 means no gesture
     * has started since endScaleAndRotate.
     */
    private var currentScaleOrRotateItemType = -1
    private var currentScaleOrRotateItemIndex = -1
    /**
     * Snapshot of scaleX and rotation taken when a new item is first scaled or rotated; gesture
     * values are applied relative to these.
     */
    private var initialScaleOfCurrentlyScalingItem = 1f
    private var initialRotationOfCurrentlyRotatingItem = 0f

    /**
     * Shelf slots of the current background, set only by updateConfigurations; null until a
     * non-camera background has been applied.
     */
    var slotsList: List<ShelfieSlot>? = null
        private set
    /**
     * Switches accessory placement to accessoryViewGroup and narrows the allowed scale range from
     * 0.1–3.5 to 0.5–1.
     */
    var isCreatingListing: Boolean = false

    var shelfieCreatorListener: ShelfieCreatorListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        backgroundImageView = ShelfieItemImageView(context)
        layer3 = ShelfieItemImageView(context, Enums.ShelfieItemType.OVERLAY)
        layer0 = RelativeLayout(context)
        accessoryViewGroup = RelativeLayout(context)
        layer2 = RelativeLayout(context)
        shelfieTouchListener = ShelfieTouchListener()

        // Spinner shown in the background view from construction onward, animated by start().
        val loaderDrawable = CircularProgressDrawable(context)
        loaderDrawable.setStyle(CircularProgressDrawable.LARGE)
        loaderDrawable.strokeWidth = -35f
        loaderDrawable.centerRadius = 65f
        loaderDrawable.backgroundColor = Color.argb(100, 255, 255, 255)
        loaderDrawable.setColorSchemeColors(
            ResourceManager.getResourceColor(R.color.barColorListing),
            ResourceManager.getResourceColor(R.color.barColorExplore),
            ResourceManager.getResourceColor(R.color.barColorCollection),
            ResourceManager.getResourceColor(R.color.barColorTrading),
            ResourceManager.getResourceColor(R.color.barColorProfile)
        )
        loaderDrawable.start()

        backgroundImageView.setImageDrawable(loaderDrawable)
        backgroundImageView.isClickable = false
        layer3.isClickable = false

        // Children are drawn in index order, so the stack from bottom to top is background,
        // layer0, accessories, slot bases, overlay; the order of these addView calls sets that
        // stacking.
        addView(backgroundImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(layer0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(accessoryViewGroup, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(layer2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(layer3, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Single-finger and multi-finger gestures on the canvas go through shelfieTouchListener,
        // whose currentGestureFocus is later read for trash checks and drag coordinates.
        setOnTouchListener(shelfieTouchListener)

        setOnDragListener { v, e ->
            when (e.action) {
                // Returning false here tells the platform this view wants no further events for
                // this drag, so only drags with the expected label and a mime type starting with
                // TYPE_MIME_PREFIX reach the drop and end branches.
                DragEvent.ACTION_DRAG_STARTED -> {
                    if (!TextUtils.equals(e.clipDescription.label, TAG_DRAG_AND_DROP)) {
                        return@setOnDragListener false
                    }

                    val mimeType = getMimeType(e)
                    if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith(TYPE_MIME_PREFIX)) {
                        return@setOnDragListener false
                    }

                    shelfieCreatorListener?.onItemDragStarted()

                    return@setOnDragListener true
                }

                DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> {}
                // The drop position e.x and e.y is in this view's coordinates; the item type comes
                // from the mime suffix and the item data from the clip items.
                DragEvent.ACTION_DROP -> onViewDropped(getDragType(getMimeType(e)), getDragData(e), e.x, e.y)
                DragEvent.ACTION_DRAG_ENDED -> {
                    // Posted so the end handling runs after the platform finishes dispatching the
                    // drag-ended event.
                    v.post { this.onViewDragEnded(getDragType(getMimeType(e)), getDragData(e)) }
                    return@setOnDragListener true
                }

                else -> return@setOnDragListener false
            }

            // Every event that gets here, including enter, exit and location, is reported as
            // handled.
            true
        }

        isSaveEnabled = true
    }

    /**
     * Upper bound on an item's absolute size as a fraction of the canvas width; scaleItem divides
     * it by the item's base itemScale.
     */
    private val maxScale: Float
        get() = if (isCreatingListing) 1f else 3.5f

    /**
     * Lower bound applied directly to scaleX, not divided by itemScale.
     */
    private val minScale: Float
        get() = if (isCreatingListing) 0.5f else 0.1f

    /**
     * Forces a square canvas: the height always equals the width, e.g. 1080 wide gives 1080 by
     * 1080. A zero width spec size falls back to the screen width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)

        if (measuredWidth <= 0) {
            measuredWidth = ObtaniaViewUtils.getScreenWidth()
        }

        val measuredHeight = measuredWidth

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * True once the background view holds a non-blank image reference, independent of whether it
     * has finished loading.
     */
    fun hasBackground(): Boolean {
        return !backgroundImageView.itemImageIfn.isNullOrBlank()
    }

    fun hasValidObtania(): Boolean {
        return this.validObtaniaCount > 0
    }

    /**
     * A listing shelfie is valid only when exactly one valid obtania is shown.
     */
    val isValidListingShelfie: Boolean
        get() = this.validObtaniaCount == 1


    /**
     * Counts only visible obtania views in layer0; slot quidds hidden by resetObtaniaSlot (GONE) and
     * accessories in the same layer are not counted.
     */
    private val validObtaniaCount: Int
        get() {
            var obtaniaCount = 0

            for (i in 0..<layer0.childCount) {
                val view = layer0.getChildAt(i) as? ShelfieItemImageView ?: continue
                if (view.isValidObtania() && view.visibility == VISIBLE) {
                    obtaniaCount++
                }
            }

            return obtaniaCount
        }

    /**
     * Free-placement obtania: centered on the normalized point (centerX, centerY), sized to scale
     * times the canvas width, rotated r degrees and added on top of layer0.
     */
    private fun addObtania(
        obtaniaPrintDisplayItem: ObtaniaPrintDisplayItem,
        isFrontSide: Boolean,
        scale: Float,
        centerX: Float,
        centerY: Float,
        r: Float
    ): ShelfieItemImageView {
        val obtaniaView = createShelfieItemView(
            Enums.ShelfieItemType.OBTANIA,
            scale,
            centerX,
            centerY,
            ShelfieAlignment.Center
        )
        obtaniaView.loadObtaniaItem(obtaniaPrintDisplayItem, isFrontSide)
        obtaniaView.slotAttached = FREE_PLACEMENT_SLOT
        obtaniaView.rotation = r
        layer0.addView(obtaniaView)

        return obtaniaView
    }

    /**
     * Adds an accessory centered on a normalized point at its own scale and records the current
     * slot count in configurationAttached, so a later background with a different slot count hides
     * it. For example, added with 3 slots, then switched to a 2-shelf background, the view becomes
     * GONE.
     */
    fun addAccessory(
        shelfieAccessory: ShelfieAccessory,
        centerX: Float = 0.5f,
        centerY: Float = 0.5f,
        r: Float = 0f
    ): ShelfieItemImageView {
        val item = createShelfieItemView(
            Enums.ShelfieItemType.ACCESSORY,
            shelfieAccessory.scale,
            centerX,
            centerY
        )
        item.rotation = r
        item.configurationAttached = slotsList?.size ?: 0
        item.loadAccessoryItem(shelfieAccessory.identification, shelfieAccessory.imageIfn)

        if (isCreatingListing) {
            accessoryViewGroup.addView(item)
        } else {
            layer0.addView(item)
        }

        return item
    }

    /**
     * A null background loads id -1 with no image. Camera backgrounds leave slotsList and
     * accessory visibility untouched; others update them on a later UI loop pass via post.
     */
    fun setBackgroundImage(background: ShelfieBackground?) {
        backgroundImageView.loadBackgroundItem(
            background?.identification ?: -1,
            background?.imageIfn
        )
        if (background !is CameraShelfieBackground) {
            post { this.updateConfigurations(background?.shelves) }
        }
    }

    fun setOverlayImage(overlay: ShelfieOverlay?) {
        layer3.loadOverlayItem(overlay?.identification ?: -1, overlay?.imageIfn)
    }

    /**
     * Walks layer0 then accessoryViewGroup in child order, so later children, which are drawn on
     * top, get higher indices. Each item's index is the number of objects collected so far across
     * both lists, and items whose toApiMap returns null consume no index; for example layer0
     * children A, B(null), C get 0 and 1, and the first accessory after them gets 2.
     */
    fun toApiData(): ShelfiePostData {
        val background = backgroundImageView.toApiMap() as? ShelfiePostBackground

        val quidds = ArrayList<ShelfiePostObtania>()
        val accessories = ArrayList<ShelfiePostAccessory>()

        // Layer 0 (quidds and accessories)
        if (layer0.childCount > 0) {
            for (i in 0..<layer0.childCount) {
                val view = layer0.getChildAt(i) as? ShelfieItemImageView ?: continue

                val postObj = view.toApiMap(quidds.size + accessories.size) ?: continue

                if (postObj is ShelfiePostAccessory) {
                    accessories.add(postObj)
                } else if (postObj is ShelfiePostObtania) {
                    quidds.add(postObj)
                } else {
                    // layer0 may contain only obtania and accessory items; any other serialized
                    // type aborts the whole export.
                    throw IllegalStateException("Should not be in the same viewgroup layer image type: " + view.type)
                }
            }
        }

        if (accessoryViewGroup.childCount > 0) {
            for (i in 0..<accessoryViewGroup.childCount) {
                val view = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView? ?: continue

                val postObj = view.toApiMap(quidds.size + accessories.size) ?: continue

                // Only accessory results are kept from this group; any other type is skipped
                // without error.
                if (postObj is ShelfiePostAccessory) {
                    accessories.add(postObj)
                }
            }
        }

        // Layer 3
        val overlay = layer3.toApiMap() as? ShelfiePostOverlay

        return ShelfiePostData(overlay, background, accessories, quidds)
    }

    /**
     * Negative positions open the picker for a new item: FREE_PLACEMENT_SLOT is passed on as is,
     * and any other negative value (including the default -1) becomes -1. Non-negative positions
     * are slot indices and also report the id of the obtania currently in that layer0 child.
     */
    fun startObtaniaPicker(position: Int = -1, currentItemId: Int = -1) {
        if (position < 0) {
            val isFreePlacement = position == FREE_PLACEMENT_SLOT
            shelfieCreatorListener?.onStartObtaniaPicker(if (isFreePlacement) FREE_PLACEMENT_SLOT else -1, currentItemId)
            return
        }

        val slotNum = slotsList?.size ?: 0
        // A position equal to the slot count passes this check; getChildAt then yields null for an
        // index past the last child and the reported id is -1.
        if (position > slotNum) {
            return
        }

        val item = layer0.getChildAt(position) as ShelfieItemImageView?
        shelfieCreatorListener?.onStartObtaniaPicker(position, item?.itemId ?: -1)
    }

    /**
     * Reports the layer0 item at position with its id and side; a position equal to childCount
     * yields null from getChildAt, so the defaults -1 and front side are sent.
     */
    fun startObtaniaBottomSheet(position: Int) {
        if (position < 0 || position > layer0.childCount) {
            return
        }

        val item = layer0.getChildAt(position) as ShelfieItemImageView?

        val currentItemId = item?.itemId ?: -1
        val currentIsFrontSide = item?.itemFrontSide ?: true

        shelfieCreatorListener?.onStartObtaniaBottomSheet(position, currentItemId, currentIsFrontSide)
    }

    /**
     * Starts dragging the child at index in the group for itemType; unknown types and indexes that
     * are not item views are ignored.
     */
    fun startItemDrag(index: Int, touchX: Float, touchY: Float, itemType: Int) {
        val group: RelativeLayout = when (itemType) {
            ITEM_TYPE_ACCESSORY -> accessoryViewGroup
            ITEM_TYPE_OBTANIA -> layer0
            else -> return
        }

        val child = group.getChildAt(index) as? ShelfieItemImageView ?: return

        dragStartTimestamp = System.currentTimeMillis()

        // Moves the dragged child to the end of its group; endItemDrag relies on this when it
        // removes the last child as the trashed item.
        child.bringToFront()

        // Offset of the touch from the child's top-left corner, kept so the shadow stays under the
        // finger at the same spot; e.g. touch 300 with child.x 250 gives 50.
        val touchHorzOffset = touchX - child.x
        val touchVertOffset = touchY - child.y

        startDragShadow(ShelfieDragShadowBuilder(child, touchHorzOffset, touchVertOffset))
    }

    /**
     * The child lookup only guards against stale indexes; the move itself happens in the drag
     * shadow container, and the gesture focus is passed on so the listener can track it against
     * the trash.
     */
    fun continueItemDrag(index: Int, touchX: Float, touchY: Float, itemType: Int) {
        val group: RelativeLayout = when (itemType) {
            ITEM_TYPE_ACCESSORY -> accessoryViewGroup
            ITEM_TYPE_OBTANIA -> layer0
            else -> return
        }

        group.getChildAt(index) as? ShelfieItemImageView ?: return

        dragShadowContainer?.updateDragShadowTouchCoordinate(touchX, touchY)
        shelfieCreatorListener?.onDragCoordinate(shelfieTouchListener.currentGestureFocus)
    }

    /**
     * Over the trash the last child of the group is removed, which is the child startItemDrag
     * brought to front; otherwise the shadow container writes its new position back to the dragged
     * view.
     */
    fun endItemDrag(index: Int, itemType: Int) {
        val isOverTrash = shelfieCreatorListener?.isCoordOverTrash(shelfieTouchListener.currentGestureFocus) ?: false
        if (isOverTrash) {
            val group = when (itemType) {
                ITEM_TYPE_ACCESSORY -> accessoryViewGroup
                ITEM_TYPE_OBTANIA -> layer0
                else -> null
            }

            group?.let {
                if (it.childCount <= 0) {
                    return
                }

                it.removeViewAt(it.childCount - 1)
            }
        } else {
            dragShadowContainer?.applyUpdatesToDraggedView()
        }

        // Restores the hidden original view and notifies the listener that the drag ended.
        stopDragShadow()

        invalidate()
    }

    /**
     * Discards the drag without applying any position change from the shadow.
     */
    fun cancelItemDrag(index: Int, itemType: Int) {
        stopDragShadow()
        invalidate()
    }

    /**
     * The gesture scale is relative to the item's scale when this gesture began, so repeated
     * callbacks do not compound. Example outside listing mode: itemScale 0.35 gives scaleMax 3.5 /
     * 0.35 = 10, initial scaleX 1.2 times gesture 1.5 gives 1.8, which lies in 0.1..10 and is
     * kept.
     */
    fun scaleItem(index: Int, scale: Float, itemType: Int) {
        val group: RelativeLayout = when (itemType) {
            ITEM_TYPE_ACCESSORY -> accessoryViewGroup
            ITEM_TYPE_OBTANIA -> layer0
            else -> return
        }

        val child = group.getChildAt(index) as? ShelfieItemImageView ?: return

        // A new item resets both snapshots together, since scaling and rotation of one gesture
        // share them, and lifts the item to the top of its group.
        if (currentScaleOrRotateItemType != itemType || currentScaleOrRotateItemIndex != index) {
            currentScaleOrRotateItemType = itemType
            currentScaleOrRotateItemIndex = index
            initialScaleOfCurrentlyScalingItem = child.scaleX
            initialRotationOfCurrentlyRotatingItem = child.rotation

            child.bringToFront()
        }

        val scaledScale = initialScaleOfCurrentlyScalingItem * scale

        val scaleMin = minScale
        val scaleMax = maxScale / child.itemScale

        child.scaleX = MathUtils.clamp(scaledScale, scaleMin, scaleMax)
        // Keeps the item uniformly scaled; only scaleX is clamped.
        child.scaleY = child.scaleX
    }

    /**
     * Sets rotation to the snapshot plus the gesture angle in degrees, then shifts it by one step
     * of 360 into 0..360: 350 + 20 = 370 becomes 10, and 10 − 30 = −20 becomes 340.
     */
    fun rotateItem(index: Int, degree: Float, itemType: Int) {
        val group: RelativeLayout = when (itemType) {
            ITEM_TYPE_ACCESSORY -> accessoryViewGroup
            ITEM_TYPE_OBTANIA -> layer0
            else -> return
        }

        val child = group.getChildAt(index) as? ShelfieItemImageView ?: return

        if (currentScaleOrRotateItemType != itemType || currentScaleOrRotateItemIndex != index) {
            currentScaleOrRotateItemType = itemType
            currentScaleOrRotateItemIndex = index
            initialScaleOfCurrentlyScalingItem = child.scaleX
            initialRotationOfCurrentlyRotatingItem = child.rotation

            child.bringToFront()
        }

        child.rotation = initialRotationOfCurrentlyRotatingItem + degree

        if (child.rotation >= 360) {
            child.rotation = child.rotation - 360
        } else if (child.rotation < 0) {
            child.rotation = child.rotation + 360
        }
    }

    /**
     * Must run between gestures so the next scale or rotate call takes a fresh snapshot instead of
     * reusing the previous item's values.
     */
    fun endScaleAndRotate() {
        currentScaleOrRotateItemType = -1
        currentScaleOrRotateItemIndex = -1
        initialScaleOfCurrentlyScalingItem = 1f
        initialRotationOfCurrentlyRotatingItem = 0f
    }

    fun bringAccessoryToFront(index: Int) {
        if (index < 0 || index >= accessoryViewGroup.childCount) {
            return
        }
        accessoryViewGroup.getChildAt(index)?.bringToFront()
    }

    /**
     * Packs the accessory id, image reference and scale as strings in this order; onViewDropped
     * reads them back by position as drag data items 0, 1 and 2 for ITEM_TYPE_NEW_ACCESSORY.
     */
    fun startNewAccessoryDrag(shelfieAccessory: ShelfieAccessory, imageView: ImageView) {
        val info = ArrayList<String>(3)
        info.add(shelfieAccessory.identification.toString())
        info.add(shelfieAccessory.imageIfn)
        info.add(shelfieAccessory.scale.toString())

        ObtaniaDragAndDropView.StartDragAndDrop(
            imageView,
            ITEM_TYPE_NEW_ACCESSORY,
            info
        )
    }

    /**
     * Position is a layer0 child index; a missing child or one that is not an item view is
     * ignored.
     */
    fun flipFreePlacementObtaniaAtPosition(position: Int) {
        (layer0.getChildAt(position) as? ShelfieItemImageView)?.flipSides()
    }

    fun removeFreePlacementObtaniaAtPosition(position: Int) {
        layer0.removeViewAt(position)
    }

    fun attachObtaniaToSlot(slotNumber: Int, obtaniaPrintDisplayItem: ObtaniaPrintDisplayItem? = null, isFrontOfObtania: Boolean = true) {
        val slotsCount = slotsList?.size ?: 0

        // Slot quidds are addressed by layer0 index, which assumes layer0 child i is the obtania for
        // slot i and layer2 child i is its base.
        if (slotNumber >= 0 && slotNumber < slotsCount) {
            val obtaniaSlotView = layer0.getChildAt(slotNumber) as ShelfieItemImageView?
            val baseSlotView = layer2.getChildAt(slotNumber) as ShelfieItemImageView?

            if (obtaniaSlotView != null && baseSlotView != null) {
                obtaniaSlotView.loadObtaniaItem(obtaniaPrintDisplayItem, isFrontOfObtania)
                resetObtaniaSlot(slotNumber)
            }
        } else if (slotNumber == FREE_PLACEMENT_SLOT) {
            // A free obtania starts at scale 1 centered on the canvas, as wide as the canvas
            // itself.
            val obtaniaView = ShelfieItemImageView(context, Enums.ShelfieItemType.OBTANIA)
            obtaniaView.loadObtaniaItem(obtaniaPrintDisplayItem, true, false)

            layer0.addView(obtaniaView)
            updateShelfieItemView(obtaniaView, 1f, 0.5f, 0.5f)
            obtaniaView.slotAttached = FREE_PLACEMENT_SLOT
        }
    }

    /**
     * Accessories in accessoryViewGroup stay visible only when they were attached under the same
     * slot count as the new shelves; a null list counts as 0 slots.
     */
    private fun updateConfigurations(shelves: List<ShelfieSlot>?) {
        val configAmount = shelves?.size ?: 0

        for (i in 0..<accessoryViewGroup.childCount) {
            val view = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView? ?: continue
            view.visibility = if (view.configurationAttached == configAmount) VISIBLE else GONE
        }

        this.slotsList = shelves

        invalidate()
        // The stored slots change slot placement, so a new layout pass is requested.
        requestLayout()
    }

    /**
     * Converts a normalized center and a scale into pixel size and position. With measuredWidth
     * 1000, scale 0.3 and center (0.5, 0.8): size 300 by 300, center (500, 800), top-left (350,
     * 650) for Center or (350, 500) for Bottom. Called before the first measure, the size comes
     * out 0 by 0.
     */
    private fun updateShelfieItemView(
        view: ShelfieItemImageView,
        scale: Float,
        centerViewX: Float = 0.5f,
        centerViewY: Float = 0.5f,
        alignment: ShelfieAlignment = ShelfieAlignment.Center
    ) {
        val obtaniaViewWidth = measuredWidth * scale
        val obtaniaViewHeight = measuredHeight * scale

        val imageViewCenterX = measuredWidth * centerViewX
        val imageViewCenterY = measuredHeight * centerViewY

        val topLeftX = imageViewCenterX - obtaniaViewWidth / 2
        val topLeftY = imageViewCenterY - if (alignment == ShelfieAlignment.Bottom) obtaniaViewHeight else obtaniaViewHeight / 2

        // The view is square because the canvas is square, so width and height both use scale.
        view.layoutParams = LayoutParams(obtaniaViewWidth.toInt(), obtaniaViewHeight.toInt())
        view.x = topLeftX
        view.y = topLeftY
        view.itemScale = scale
        view.shelfieAlignment = alignment
    }

    /**
     * Rebuilds the canvas from saved data; the slots decide whether each obtania goes to a slot or
     * to its saved free position.
     */
    fun loadApiData(postData: ShelfiePostData, slots: List<ShelfieSlot>?) {
        // A blank background url returns from the whole function, so overlay, accessories and
        // quidds are skipped too; a blank overlay url skips only the overlay.
        postData.background?.url?.let {
            if (it.isBlank()) {
                return
            }

            // The new background carries the given slots, which setBackgroundImage then applies
            // through updateConfigurations.
            val background = ShelfieBackground(
                imageIfn = it,
                shelves = slots ?: emptyList()
            )

            setBackgroundImage(background)
        }

        postData.overlay?.url?.let {
            if (it.isBlank()) {
                return@let
            }

            val overlay = ShelfieOverlay(
                -1,
                it,
                it
            )

            setOverlayImage(overlay)
        }

        postData.accessories.forEach {
            val accessory = ShelfieAccessory(
                -1,
                it.url,
                it.scale
            )

            // Saved rotation is in radians and item views use degrees, e.g. 1.5708 becomes about
            // 90.
            post { addAccessory(accessory, it.x, it.y, Math.toDegrees(it.rotation.toDouble()).toFloat()) }
        }

        // The realm is closed when the block ends, so prints are copied out of it first and only
        // the copies reach the posted placement code.
        RealmManager.getDefaultRealm().use { realm ->
            postData.quidds.forEach { obtania ->
                val obtaniaPrint = RealmUtils.findObtaniaPrint(realm, obtania.printId) ?: return@forEach
                val copiedPrint = obtaniaPrint.copyFromRealm() ?: return@forEach
                if (copiedPrint.obtania == null) {
                    ObtaniaLog.logCrashlyticsException(IllegalStateException("print has a null obtania which should not be possible here."))
                    return@forEach
                }

                val item = ObtaniaPrintDisplayItem(copiedPrint)
                post {
                    // With no slots, or an explicit free slot, the obtania is placed by its saved
                    // position; otherwise it is loaded into its slot's view.
                    if (slots.isNullOrEmpty() || obtania.slot == FREE_PLACEMENT_SLOT) {
                        addObtania(
                            item,
                            obtania.front,
                            obtania.scale,
                            obtania.x,
                            obtania.y,
                            Math.toDegrees(obtania.rotation.toDouble()).toFloat()
                        )
                    } else {
                        attachObtaniaToSlot(obtania.slot, item, obtania.front)
                    }
                }
            }
        }
    }

    /**
     * Builds and sizes an item view without adding it to any layer; callers choose the parent.
     */
    private fun createShelfieItemView(
        type: Enums.ShelfieItemType,
        scale: Float,
        centerX: Float = 0.5f,
        centerY: Float = 0.5f,
        alignment: ShelfieAlignment = ShelfieAlignment.Center
    ): ShelfieItemImageView {
        val itemImageView = ShelfieItemImageView(context, type)
        updateShelfieItemView(itemImageView, scale, centerX, centerY, alignment)

        return itemImageView
    }

    /**
     * Parses the item type from the mime suffix, e.g. "ObtaniaDragAndDrop/3" gives 3,
     * ITEM_TYPE_NEW_ACCESSORY. Returns -1 without the prefix; a non-numeric suffix throws
     * NumberFormatException.
     */
    private fun getDragType(str: String): Int {
        if (!TextUtils.isEmpty(str) && str.startsWith(TYPE_MIME_PREFIX)) {
            return str.substring(TYPE_MIME_PREFIX.length).toInt()
        }
        return -1
    }

    /**
     * Empty string when the event has no clip description or it lists no mime types; only the
     * first mime type is used.
     */
    private fun getMimeType(e: DragEvent): String {
        if (e.clipDescription == null || e.clipDescription.mimeTypeCount < 1) {
            return ""
        }
        return e.clipDescription.getMimeType(0)
    }

    /**
     * Returns clip items from index 1 onward as strings, skipping item 0; null when there are
     * fewer than two items.
     */
    private fun getDragData(e: DragEvent): ArrayList<String>? {
        val clip = e.clipData
        if (clip == null || clip.itemCount < 2) {
            return null
        }

        val list = ArrayList<String>()
        for (i in 1..<clip.itemCount) {
            list.add(clip.getItemAt(i).text as String)
        }

        return list
    }

    /**
     * For existing items, data item 0 is the dragged view's hashCode and items 1 and 2 are the
     * touch offset. The search goes from the topmost child down and moves the first match so the
     * touch offset stays under the drop point: drop (600, 400) with offset (50, 30) gives (550,
     * 370).
     */
    private fun onViewDropped(dragType: Int, dragData: ArrayList<String>?, dropX: Float, dropY: Float) {
        when (dragType) {
            ITEM_TYPE_ACCESSORY -> {
                if (accessoryViewGroup.childCount <= 0) {
                    return
                }

                val accessoryHash = dragData?.get(0)?.toInt() ?: -1
                val targetTouchOffsetX = dragData?.get(1)?.toFloat() ?: 0f
                val targetTouchOffsetY = dragData?.get(2)?.toFloat() ?: 0f

                for (i in accessoryViewGroup.childCount - 1 downTo 0) {
                    val view = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView
                    if (view.hashCode() == accessoryHash) {
                        val dropViewX = dropX - targetTouchOffsetX
                        val dropViewY = dropY - targetTouchOffsetY

                        view.x = dropViewX
                        view.y = dropViewY

                        view.visibility = VISIBLE

                        // Re-tags the accessory with the current slot count so the next background
                        // change treats it as belonging to this configuration.
                        view.configurationAttached = slotsList?.size ?: 0
                        view.bringToFront()
                        view.invalidate()
                        break
                    }
                }
            }
            ITEM_TYPE_OBTANIA -> {
                if (layer0.childCount <= 0) {
                    return
                }

                val obtaniaHash = dragData?.get(0)?.toInt() ?: -1
                val targetTouchOffsetX = dragData?.get(1)?.toFloat() ?: 0f
                val targetTouchOffsetY = dragData?.get(2)?.toFloat() ?: 0f

                for (i in layer0.childCount - 1 downTo 0) {
                    val view = layer0.getChildAt(i) as ShelfieItemImageView
                    if (view.hashCode() == obtaniaHash) {
                        val dropViewX = dropX - targetTouchOffsetX
                        val dropViewY = dropY - targetTouchOffsetY

                        view.x = dropViewX
                        view.y = dropViewY

                        view.visibility = VISIBLE

                        view.bringToFront()
                        view.invalidate()
                        break
                    }
                }
            }
            // New accessories are centered on the drop point as a fraction of the canvas, e.g. 540
            // / 1080 = 0.5. A missing scale falls back to 0.35 and a missing id to -1; a blank
            // image reference adds nothing.
            ITEM_TYPE_NEW_ACCESSORY -> {
                val accessoryId = dragData?.get(0)?.toInt() ?: -1
                val accessoryUrl = dragData?.get(1)
                val accessoryScale = dragData?.get(2)?.toFloat() ?: 0.35f

                if (accessoryUrl.isNullOrBlank()) {
                    return
                }

                val accessory = ShelfieAccessory(accessoryId, accessoryUrl, accessoryScale)

                // Rotation isn't part of the drag data, so a new accessory starts unrotated
                addAccessory(accessory, dropX / measuredWidth, dropY / measuredHeight, 0f)
            }
        }
    }

    /**
     * Runs for every accepted drag once it ends, after the listener is notified. Matching works as
     * in onViewDropped, but positions are computed from this view's own x and y within its parent
     * rather than from a drop point.
     */
    private fun onViewDragEnded(dragType: Int, dragData: ArrayList<String>?) {
        shelfieCreatorListener?.onItemDragEnded()

        when (dragType) {
            ITEM_TYPE_ACCESSORY -> {
                if (accessoryViewGroup.childCount <= 0) {
                    return
                }

                val accessoryHash = dragData?.get(0)?.toInt() ?: -1
                val targetTouchOffsetX = dragData?.get(1)?.toFloat() ?: 0f
                val targetTouchOffsetY = dragData?.get(2)?.toFloat() ?: 0f

                for (i in accessoryViewGroup.childCount - 1 downTo 0) {
                    val view = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView
                    if (view.hashCode() == accessoryHash) {
                        val dropViewX = x - targetTouchOffsetX
                        val dropViewY = y - targetTouchOffsetY

                        view.x = dropViewX
                        view.y = dropViewY

                        view.visibility = VISIBLE

                        view.configurationAttached = slotsList?.size ?: 0
                        view.bringToFront()
                        view.invalidate()
                        break
                    }
                }
            }
            ITEM_TYPE_OBTANIA -> {
                if (layer0.childCount <= 0) {
                    return
                }

                val obtaniaHash = dragData?.get(0)?.toInt() ?: -1
                val targetTouchOffsetX = dragData?.get(1)?.toFloat() ?: 0f
                val targetTouchOffsetY = dragData?.get(2)?.toFloat() ?: 0f

                for (i in layer0.childCount - 1 downTo 0) {
                    val view = layer0.getChildAt(i) as ShelfieItemImageView
                    if (view.hashCode() == obtaniaHash) {
                        val dropViewX = x - targetTouchOffsetX
                        val dropViewY = y - targetTouchOffsetY

                        view.x = dropViewX
                        view.y = dropViewY

                        view.visibility = VISIBLE

                        view.bringToFront()
                        view.invalidate()
                        break
                    }
                }
            }
        }
    }

    /**
     * Places a slot's obtania and its base marker from the slot's normalized point and scale;
     * indexes outside slotsList, or layers with no child at that index, leave both unchanged.
     */
    private fun resetObtaniaSlot(slotNumber: Int, animate: Boolean = false) {
        val slotNum = slotsList?.size ?: 0
        if (slotNumber < 0 || slotNumber >= slotNum) {
            return
        }

        val slot = slotsList?.get(slotNumber) ?: return

        val scale = slot.scale
        val obtania = layer0.getChildAt(slotNumber) ?: return
        val baseLayer = layer2.getChildAt(slotNumber) ?: return

        // Both the obtania and its base marker are bottom-aligned on the slot point so they rest on
        // the shelf.
        val itemObtaniaView = obtania as ShelfieItemImageView
        updateShelfieItemView(itemObtaniaView, scale, slot.x, slot.y, ShelfieAlignment.Bottom)

        val baseSlotItemView = baseLayer as ShelfieItemImageView
        updateShelfieItemView(baseSlotItemView, BASE_SLOT_SCALE, slot.x, slot.y, ShelfieAlignment.Bottom)

        val hasAttachedObtania = itemObtaniaView.isValidObtania()
        if (animate && hasAttachedObtania) {
            itemObtaniaView.reloadItem()
        }
        itemObtaniaView.slotAttached = slotNumber

        // Exactly one of the two is visible: the obtania if it holds a valid print, otherwise the
        // empty-slot base.
        itemObtaniaView.visibility = if (hasAttachedObtania) VISIBLE else GONE
        baseSlotItemView.visibility = if (hasAttachedObtania) GONE else VISIBLE

        // Applied after updateShelfieItemView because that call overwrites y; lifts the base
        // marker by SlotYOffset pixels above the bottom-aligned position.
        baseSlotItemView.y = baseSlotItemView.y - SlotYOffset

        obtania.invalidate()
        baseLayer.invalidate()
    }

    /**
     * Lazily inflates both containers; the floating container is added to this view's parent only
     * once, while the shadow container is added again on every drag.
     */
    private fun startDragShadow(drawingBuilder: ShelfieDragShadowBuilder) {
        if (dragShadowContainer == null) {
            dragShadowContainer =
                LayoutInflater.from(context).inflate(R.layout.drag_and_drop_container, this, false)
                        as DragAndDropContainer
        }

        if (floatingViewContainer == null) {
            floatingViewContainer =
                LayoutInflater.from(context).inflate(R.layout.floating_views_container, this, false)
                        as ViewGroup
            (parent as? ViewGroup)?.addView(floatingViewContainer)
        }

        // stopDragShadow removes all children of the floating container, so the shadow container
        // has no parent here and re-adding it does not throw.
        floatingViewContainer!!.addView(dragShadowContainer)

        dragShadowContainer?.dragShadowBuilder = drawingBuilder
        // Hides the original item while its shadow is shown; stopDragShadow makes it visible
        // again.
        dragShadowContainer?.dragShadowBuilder?.view?.visibility = GONE

        shelfieCreatorListener?.onItemDragStarted()
    }

    /**
     * Expects startDragShadow to have run first, since floatingViewContainer is null until then
     * and the !! would throw.
     */
    private fun stopDragShadow() {
        floatingViewContainer!!.removeAllViews()
        dragShadowContainer?.dragShadowBuilder?.view?.visibility = VISIBLE

        shelfieCreatorListener?.onItemDragEnded()
    }

    companion object {
        /**
         * Clip label every accepted drag must carry; the mime type must start with
         * TYPE_MIME_PREFIX followed by an item type number.
         */
        private const val TAG_DRAG_AND_DROP = "ObtaniaDragAndDrop"
        private const val TYPE_MIME_PREFIX = "ObtaniaDragAndDrop/"

        // Item types carried in the drag mime type and passed by the touch listener
        private const val ITEM_TYPE_ACCESSORY = 1
        private const val ITEM_TYPE_OBTANIA = 2
        private const val ITEM_TYPE_NEW_ACCESSORY = 3

        /**
         * Slot value for free-placed obtania, kept distinct from -1, which startObtaniaPicker uses
         * for no slot.
         */
        private const val FREE_PLACEMENT_SLOT = -100
        /**
         * Base marker size as a fraction of the canvas width.
         */
        private const val BASE_SLOT_SCALE = 0.13f
        /**
         * Pixels the base marker is raised above its slot point.
         */
        private const val SlotYOffset = 80
    }
}
