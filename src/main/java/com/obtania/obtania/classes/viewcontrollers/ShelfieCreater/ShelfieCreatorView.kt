/*
 * Builds a shelfie picture on a square canvas out of stacked layers: a background image, obtania
 * figures, accessories, empty-slot markers and an overlay, drawn in that order. Item positions and
 * sizes are fractions of the view's measured size, so any placement that needs those sizes is
 * deferred with post until after measure. The background's slot list drives updateConfigurations,
 * which keeps obtania child i and slot-marker child i paired with slot i and shows exactly one of
 * each pair. Each accessory is tagged with the slot count in force when it was placed, and it is
 * shown only while that count still matches. Drag and drop adds and moves accessories, and
 * toApiData and loadApiData turn the layout into maps and back.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.content.Context
import android.graphics.Color
import android.support.v4.widget.CircularProgressDrawable
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.obtania.obtania.Classes.Models.Enums.ShelfieItemType
import com.obtania.obtania.Classes.Models.ViewModels.Obtania
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.R
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaDragAndDropView
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.RealmUtils
import kotlin.math.abs
import kotlin.math.max

class ShelfieCreatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ObtaniaDragAndDropView(context, attrs, defStyle){
    /**
     * Bottom layer, added first in init; it starts out holding the spinner drawable, and
     * hasBackground reads its image name.
     */
    val backgroundImageView : ShelfieItemImageView = ShelfieItemImageView(context)
    val overlayImageView : ShelfieItemImageView = ShelfieItemImageView(context, ShelfieItemType.OVERLAY)

    /**
     * These three groups fill the whole view; after updateConfigurations, child i of the obtania
     * group and child i of the slot group both belong to slot i.
     */
    val obtaniaViewGroup = RelativeLayout(context)
    val accessoryViewGroup = RelativeLayout(context)
    val slotViewGroup = RelativeLayout(context)

    /**
     * Null until the update posted by setBackgroundImage runs; its size also serves as the tag
     * that accessories compare against to decide whether they are visible.
     */
    var slotsList : List<ShelfieSlot>? = null; private set
    var shelfieCreatorListener : ShelfieCreatorListener? = null

    private val touchListener = ShelfieTouchListener(true)

    init {
        // Loading spinner shown until a background image is loaded
        val drawable = CircularProgressDrawable(context)
        drawable.setStyle(CircularProgressDrawable.LARGE)
        drawable.strokeWidth = -35f
        drawable.centerRadius = 65f
        drawable.backgroundColor = Color.argb(100, 255, 255, 255)
        drawable.setColorSchemeColors(ObtaniaApplication.getResourceColor(2131034146),
                ObtaniaApplication.getResourceColor(2131034144), ObtaniaApplication.getResourceColor(2131034143),
                ObtaniaApplication.getResourceColor(2131034148), ObtaniaApplication.getResourceColor(2131034147))
        drawable.start()
        backgroundImageView.setImageDrawable(drawable)
        backgroundImageView.isClickable = false
        overlayImageView.isClickable = false

        // Insertion order sets drawing order: background at the bottom, then obtania, accessories
        // and slot markers, with the overlay on top.
        addView(backgroundImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(obtaniaViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(accessoryViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(slotViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(overlayImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        setOnTouchListener(touchListener)
        isSaveEnabled = true
    }

    /**
     * True only once the background view holds a non-blank image name; the spinner drawable alone
     * does not count.
     */
    fun hasBackground() : Boolean {
        backgroundImageView.let {
            return !it.itemImageIfn.isNullOrBlank()
        }
    }
    /**
     * The image loads at once, but slot layout is posted because updateConfigurations sizes views
     * from measuredWidth and measuredHeight, which are zero before the first measure. A null
     * background loads id -1 and hides every obtania and slot marker.
     */
    fun setBackgroundImage(shelfieBackground: ShelfieBackground?) {
        backgroundImageView.loadBackgroundItem(shelfieBackground?.identification ?: -1, shelfieBackground?.imageIfn)
        post {
            updateConfigurations(shelfieBackground?.shelves)
        }
    }
    fun setOverlayImage(overlay: ShelfieOverlay?){
        overlayImageView.loadOverlayItem(overlay?.identification ?: -1, overlay?.imageIfn)
    }

    /**
     * Item size is scale times the view's measured width and height, and (x, y) are fractions of
     * the view. Example: in a 1000-pixel square view, scale 0.65 at (0.5, 0.5) gives a 650 by 650
     * item with left 175; its top is 175 when centred and -150 when bottom-anchored.
     */
    private fun createShelfieItemView(type: ShelfieItemType, scale: Float, x: Float = 0.5f, y: Float = 0.5f, bottomAnchored: Boolean = false) : ShelfieItemImageView{
        val itemWidth = measuredWidth * scale
        val itemHeight = measuredHeight * scale
        val viewX = measuredWidth * x
        val viewY = measuredHeight * y

        val left = viewX - (itemWidth / 2f)
        // Bottom-anchored items rest on (x, y), as a obtania stands on a shelf; others are centred
        // on it.
        val top = viewY - (if(bottomAnchored) itemHeight else itemHeight / 2f)

        val layoutParams = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
        val itemView = ShelfieItemImageView(context, type)
        itemView.layoutParams = layoutParams
        itemView.x = left
        itemView.y = top
        itemView.setItemScale(scale)
        return itemView
    }
    /**
     * Applies the same geometry as createShelfieItemView to an existing view, replacing its layout
     * params and absolute position, so repeated calls do not accumulate offsets.
     */
    private fun updateShelfieItemView(itemView: ShelfieItemImageView, scale: Float, x: Float, y: Float, bottomAnchored: Boolean){
        val itemWidth = measuredWidth * scale
        val itemHeight = measuredHeight * scale
        val viewX = measuredWidth * x
        val viewY = measuredHeight * y

        val left = viewX - (itemWidth / 2f)
        val top = viewY - (if(bottomAnchored) itemHeight else itemHeight / 2f)

        val layoutParams = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
        itemView.layoutParams = layoutParams
        itemView.x = left
        itemView.y = top
        itemView.setItemScale(scale)
    }

    /**
     * The item is centred on (x, y) at the accessory's own scale and tagged with the current slot
     * count, so updateConfigurations and getAccessoryItemCount treat it as part of this
     * configuration.
     */
    fun addAccessory(shelfieAccessory: ShelfieAccessory, x: Float = 0.5f, y: Float = 0.5f) : ShelfieItemImageView {
        val itemView = createShelfieItemView(ShelfieItemType.ACCESSORY, shelfieAccessory.scale, x, y)
        itemView.setConfigurationAttached(slotsList?.size ?: 0)
        itemView.loadAccessoryItem(shelfieAccessory.identification, shelfieAccessory.imageIfn)
        accessoryViewGroup.addView(itemView)

        return itemView
    }

    /**
     * Bottom-anchored, so (x, y) marks where the figure stands. A null obtania still creates a
     * view, which updateConfigurations uses as the holder for an empty slot.
     */
    fun addObtania(obtania: Obtania? = null, frontSide: Boolean = true, scale: Float = 0.65f, x: Float = 0.5f, y: Float = 0.5f) : ShelfieItemImageView {
        val itemView = createShelfieItemView(ShelfieItemType.OBTANIA, scale, x, y, true)
        itemView.loadObtaniaItem(obtania, frontSide)
        obtaniaViewGroup.addView(itemView)

        return itemView
    }
    /**
     * Returns at the first visible child whose isValidObtania is true; hidden children, such as
     * those in unused slots, never count.
     */
    fun hasValidObtania() : Boolean {
        if(obtaniaViewGroup.childCount <= 0)return false

        for(i in 0 until obtaniaViewGroup.childCount){
            val childView = obtaniaViewGroup.getChildAt(i) as ShelfieItemImageView?

            if(childView != null && childView.isValidObtania && childView.visibility == VISIBLE)return true
        }
        return false
    }
    /**
     * Uses the same test as hasValidObtania but counts every match instead of stopping at the
     * first.
     */
    fun getObtaniaItemCount() : Int {
        if(obtaniaViewGroup.childCount <= 0)return 0

        var validObtaniaCount = 0
        for(i in 0 until obtaniaViewGroup.childCount){
            val childView = obtaniaViewGroup.getChildAt(i) as ShelfieItemImageView?

            if(childView != null && childView.isValidObtania && childView.visibility == VISIBLE)validObtaniaCount++
        }

        return validObtaniaCount
    }
    /**
     * Counts only visible accessories whose tag equals the current slot count; with 3 slots, an
     * accessory placed under a 5-slot background is not counted.
     */
    fun getAccessoryItemCount() : Int {
        if(accessoryViewGroup.childCount <= 0)return 0

        var accessoryCount = 0
        val slotSize = slotsList?.size ?: 0

        for(i in 0 until accessoryViewGroup.childCount){
            val childView = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView?

            if(childView != null && childView.visibility == VISIBLE && childView.getConfigurationAttached() == slotSize)accessoryCount++
        }

        return accessoryCount
    }
    /**
     * Created at scale 0.17; when updateConfigurations then positions it for a slot, it is
     * re-sized to 0.13.
     */
    private fun addSlot(x: Float = 0.5f, y: Float = 0.5f) : ShelfieItemImageView{
        val itemView = createShelfieItemView(ShelfieItemType.SLOT, 0.17f, x, y, true)
        itemView.setImageResource(R.drawable.shelfie_slot_1)
        // Raises the slot marker 80 pixels above its anchor point, matching the offset applied in
        // updateConfigurations and resetObtaniaSlot.
        itemView.y -= 80f
        slotViewGroup.addView(itemView)

        return itemView
    }

    /**
     * Reconciles the views with a new slot list. Example: going from 2 slots to 4 reuses children
     * 0 and 1 and creates children 2 and 3. Going from 4 slots to 2 hides children 2 and 3 but
     * keeps them along with any obtania already loaded into them.
     */
    private fun updateConfigurations(newSlots: List<ShelfieSlot>?){
        val oldSlots = this.slotsList

        // Walks the longer of the old and new slot lists, so surplus obtania and slot views are
        // hidden rather than removed and can be reused later; missing views are created on demand,
        // keeping child index i aligned with slot index i in both groups.
        for (i in 0 until max(newSlots?.size ?: 0, oldSlots?.size ?: 0)) {
            // Obtania VIEW
            val obtaniaView = if(obtaniaViewGroup.childCount > i) obtaniaViewGroup.getChildAt(i) as ShelfieItemImageView
                                else addObtania()
            val slotView = if(slotViewGroup.childCount > i) slotViewGroup.getChildAt(i) as ShelfieItemImageView
                                else addSlot()

            // Elvis binds tighter than >, so this reads (size or 0) > i; an index past the end of
            // the list gives null.
            val newSlot = if(newSlots?.size ?: 0 > i) newSlots?.get(i) else null
            val oldSlot = if(oldSlots?.size ?: 0 > i) oldSlots?.get(i) else null

            if(newSlot != null){
                // Geometry is redone only when the slot is new, has moved, or the slot count has
                // changed; otherwise the view keeps its current size and position.
                if(oldSlot == null || oldSlot.x != newSlot.x || oldSlot.y != newSlot.y || (oldSlots?.size ?: 0) != (newSlots?.size ?: 0)){
                    val scale = when {
                            newSlots != null && newSlots.size > i -> {
                                newSlots[i].scale
                            }
                            else -> {
                                0.4f
                            }
                        }
                    updateShelfieItemView(obtaniaView, scale, newSlot.x, newSlot.y, true)
                    updateShelfieItemView(slotView, 0.13f, newSlot.x,  newSlot.y, true)

                    obtaniaView.reloadItem()
                    // The 80-pixel lift comes after updateShelfieItemView has reset y, so it is
                    // applied once per layout and does not pile up.
                    slotView.y -= 80f
                }
                // A slot shows its obtania only when that view holds a valid obtania; otherwise it
                // shows the empty-slot marker.
                val isValidObtania = obtaniaView.isValidObtania

                obtaniaView.setSlotAttached(i)
                obtaniaView.visibility = if(isValidObtania)View.VISIBLE else View.GONE

                slotView.visibility = if(isValidObtania)View.GONE else View.VISIBLE
            } else{
                // For a slot index that exists only in the old list, both views are hidden but
                // kept, so their content returns if a later background has that many slots again.
                obtaniaView.setSlotAttached(i)
                obtaniaView.visibility = View.GONE
                slotView.visibility = View.GONE
            }
        }

        // Accessories survive configuration changes but are shown only while their tag matches;
        // one placed with 3 slots hides under a 2-slot background and reappears when the count is
        // back at 3.
        for(i in 0 until accessoryViewGroup.childCount){
            val accessoryView = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView?
            accessoryView?.visibility = if(accessoryView?.getConfigurationAttached() == (newSlots?.size ?: 0)) View.VISIBLE else View.GONE
        }

        // Assigned last, so the loop above can still compare against the previous list.
        this.slotsList = newSlots
        invalidate()
        requestLayout()
    }
    /**
     * Lays out one slot again from slotsList without comparing it to old data, then applies the
     * rule that only one of the two views shows. An index outside the current slot list, or a slot
     * whose views do not exist, is ignored.
     */
    fun resetObtaniaSlot(index: Int, reloadVisibility: Boolean = false) {
        val slotSize = slotsList?.size ?: 0
        if(index < 0 || index >= slotSize)return

        val newSlot = if(slotsList?.size ?: 0 > index) slotsList?.get(index) else null
        val scale = when {
            newSlot != null -> {
                newSlot.scale
            }
            else -> {
                0.4f
            }
        }
        if(newSlot != null){
            val obtaniaView = obtaniaViewGroup.getChildAt(index) ?: return
            val slotView = slotViewGroup.getChildAt(index) ?: return

            val obtaniaImageView = obtaniaView as ShelfieItemImageView
            updateShelfieItemView(obtaniaImageView, scale, newSlot.x, newSlot.y, true)
            val slotImageView = slotView as ShelfieItemImageView
            updateShelfieItemView(slotImageView, 0.13f, newSlot.x,  newSlot.y, true)

            val isValidObtania = obtaniaImageView.isValidObtania

            // Exactly one of the obtania and its empty-slot marker is visible at a time.
            if(reloadVisibility && isValidObtania)obtaniaImageView.reloadItem()

            obtaniaImageView.setSlotAttached(index)
            obtaniaImageView.visibility = if(isValidObtania)View.VISIBLE else View.GONE
            slotImageView.visibility = if(!isValidObtania)View.VISIBLE else View.GONE
            slotImageView.y -= 80f

            obtaniaView.invalidate()
            slotView.invalidate()
        }
    }
    /**
     * An index counts as in range only once slotsList is set, which happens at the end of the
     * update posted by setBackgroundImage; before that the call does nothing.
     */
    fun attachObtaniaToSlot(index: Int, obtania: Obtania? = null, reloadVisibility: Boolean = true){
        val slotSize = slotsList?.size ?: 0
        if(index < 0 || index >= slotSize)return

        val obtaniaView = obtaniaViewGroup.getChildAt(index) as ShelfieItemImageView? ?: return
        val slotView = slotViewGroup.getChildAt(index) as ShelfieItemImageView? ?: return

        // The reloadVisibility argument is passed as loadObtaniaItem's frontSide parameter;
        // loadApiData supplies the stored front flag here.
        obtaniaView.loadObtaniaItem(obtania, reloadVisibility)
        // Re-lays out the slot after loading so the obtania or the empty marker becomes visible as
        // appropriate.
        resetObtaniaSlot(index)
    }
    /**
     * bringToFront moves the child to the end of accessoryViewGroup, so later indices and the
     * accessory order written by toApiData follow the new order.
     */
    fun bringAccessoryToFront(index: Int){
        if(index < 0 || index >= accessoryViewGroup.childCount)return
        accessoryViewGroup.getChildAt(index)?.bringToFront()
    }
    /**
     * A negative index asks the listener for a picker with no slot and no current item, sent as
     * (-1, -1). Otherwise the listener gets the id of the obtania in that slot, or -1 when no view
     * exists there.
     */
    fun startObtaniaPicker(index: Int){
        if(index < 0) {
            shelfieCreatorListener?.onStartObtaniaPicker(-1,-1)
            return
        }
        if(index > (slotsList?.size ?: 0))return

        val obtaniaImageView = obtaniaViewGroup.getChildAt(index) as ShelfieItemImageView?
        shelfieCreatorListener?.onStartObtaniaPicker(index, obtaniaImageView?.itemId ?: -1)
    }
    /**
     * Reports the slot index together with the current item's id and side; when no view exists at
     * that index, these default to -1 and the front side.
     */
    fun startObtaniaBottomSheet(index: Int){
        if(index < 0 || index > obtaniaViewGroup.childCount)return
        val obtaniaView = obtaniaViewGroup.getChildAt(index) as ShelfieItemImageView?
        shelfieCreatorListener?.onStartObtaniaBottomSheet(index, obtaniaView?.itemId ?: -1, obtaniaView?.itemFrontSide ?: true)
    }
    /**
     * Drag type 3 marks a new accessory taken from outside the canvas; its id, image name and
     * scale travel as strings and are parsed back in onViewDropped.
     */
    fun startNewAccessoryDrag(shelfieAccessory: ShelfieAccessory, imageView: ImageView){
        val extraData : ArrayList<String> = arrayListOf(shelfieAccessory.identification.toString(), shelfieAccessory.imageIfn, shelfieAccessory.scale .toString())
        StartDragAndDrop(imageView,3, extraData)
    }
    /**
     * Drag type 1 moves an accessory already on the canvas. The view is hidden while it is dragged
     * and is identified by its hashCode, and distX and distY hold the touch offset from its
     * top-left. Example: a touch at (300, 200) on a view at (250, 180) sends offsets 50 and 20.
     */
    fun startOldAccessoryDrag(index: Int, clickX: Int, clickY: Int){
        val imageView = accessoryViewGroup.getChildAt(index) as ShelfieItemImageView? ?: return
        imageView.bringToFront()
        imageView.visibility = GONE

        val distX = abs(clickX - imageView.x)
        val distY = abs(clickY - imageView.y)

        StartDragAndDrop(imageView, ShelfieDragShadowBuilder(imageView, distX, distY),1, arrayListOf(imageView.hashCode().toString(), distX.toString(), distY.toString()))
    }
    /**
     * Deletes the dragged accessory when a move drag ends here, matching it by hashCode from the
     * last child backwards. Type 3 drags are ignored because no view exists for them yet.
     */
    fun processRemoveItemDragEvent(event: DragEvent){
        val dragType = getDragType(getMimeType(event))
        val extraData = getDragData(event)

        if(dragType == 1){
            if(accessoryViewGroup.childCount <= 0)return
            val draggedHashCode = extraData?.get(0)?.let { it.toInt() } ?: -1
            for(i in (0 until accessoryViewGroup.childCount).reversed()){
                val fetchedView = accessoryViewGroup.getChildAt(i)
                if(fetchedView.hashCode() == draggedHashCode){
                    accessoryViewGroup.removeView(fetchedView)
                    break
                }
            }
        }
    }
    /**
     * Type 1 subtracts the stored offset, so a drop at (600, 400) with offsets 50 and 20 puts the
     * view at (550, 380). It also makes the view visible again and retags it with the current slot
     * count, which moves the accessory into the current configuration.
     */
    override fun onViewDropped(view: ObtaniaDragAndDropView, dragType: Int, data: ArrayList<String>?, x: Float, y: Float) {
        super.onViewDropped(view, dragType, data, x, y)

        if(dragType == 1){
            if(accessoryViewGroup.childCount <= 0)return
            val draggedHashCode = data?.get(0)?.let { it.toInt() } ?: -1
            val absX = data?.get(1)?.let { it.toFloat() } ?: 0f
            val absY = data?.get(2)?.let { it.toFloat() } ?: 0f

            for(i in (0 until accessoryViewGroup.childCount).reversed()){
                val fetchedView = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView
                if(fetchedView.hashCode() == draggedHashCode){
                    val width = fetchedView.measuredWidth
                    val height = fetchedView.measuredHeight

                    fetchedView.x = x - absX
                    fetchedView.y = y - absY
                    fetchedView.visibility = VISIBLE
                    fetchedView.setConfigurationAttached(slotsList?.size ?: 0)
                    fetchedView.bringToFront()
                    fetchedView.invalidate()
                    break
                }
            }
        } else if(dragType == 3){
            val accessoryId = data?.get(0)?.let { it.toInt() } ?: -1
            val imageIfn : String? = data?.get(1)
            val scale : Float = data?.get(2)?.let { it.toFloat() } ?: 0.35f

            // A drop whose data carries a blank image name adds nothing.
            if(imageIfn.isNullOrBlank())return
            val newShelfieAccessory = ShelfieAccessory(
                accessoryId,
                imageIfn,
                    scale
            )
            // The drop point becomes fractions of the view; in a 1000-pixel view, a drop at (250,
            // 750) adds the accessory centred at (0.25, 0.75).
            addAccessory(newShelfieAccessory, x / measuredWidth, y / measuredHeight)
        }
    }
    /**
     * Passing the width spec for both dimensions makes the view an exact square of the given
     * width, or of the screen width when the parent offers a size of 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        val width = MeasureSpec.getSize(widthMeasureSpec)
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(if (width > 0) width else ObtaniaViewUtils.getScreenWidth(), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
    override fun onViewDragStarted(view: ObtaniaDragAndDropView, dragType: Int, data: ArrayList<String>?): Boolean {
        // The listener hears of a drag before the base class handles it, and in onViewDragEnded it
        // hears of the end only after the base class.
        shelfieCreatorListener?.onItemDragStarted()
        return super.onViewDragStarted(view, dragType, data)
    }
    override fun onViewDragEnded(view: ObtaniaDragAndDropView, dragType: Int, data: ArrayList<String>?) {
        super.onViewDragEnded(view, dragType, data)
        shelfieCreatorListener?.onItemDragEnded()
    }

    /**
     * Each child's toApiMap receives the number of maps collected so far, so indices stay
     * contiguous when a child returns null. Lists that end up empty are left out of the map, and
     * entries follow the current child order of each group.
     */
    fun toApiData() : Map<String, Any> {
        val map = HashMap<String, Any>()

        backgroundImageView.toApiMap()?.let {
            map["background"] = it
        }

        if(obtaniaViewGroup.childCount > 0){
            val obtaniaMaps = ArrayList<Any>()
            for(i in 0 until obtaniaViewGroup.childCount){
                val childView = obtaniaViewGroup.getChildAt(i) as ShelfieItemImageView? ?: continue
                childView.toApiMap(obtaniaMaps.size)?.let {
                    obtaniaMaps.add(it)
                }
            }
            if(obtaniaMaps.size > 0)map["quidds"] = obtaniaMaps
        }
        if(accessoryViewGroup.childCount > 0){
            val accessoryMaps = ArrayList<Any>()
            for(i in 0 until accessoryViewGroup.childCount){
                val childView = accessoryViewGroup.getChildAt(i) as ShelfieItemImageView? ?: continue
                childView.toApiMap(accessoryMaps.size)?.let{
                    accessoryMaps.add(it)
                }
            }
            if(accessoryMaps.size > 0)map["accessories"] = accessoryMaps
        }
        overlayImageView.toApiMap()?.let {
            map["overlay"] = it
        }

        return map
    }
    /**
     * Each return inside a let leaves the whole method, not just that section; an overlay entry
     * without a url, for example, skips the accessories and quidds sections as well.
     */
    fun loadApiData(data: Map<String, Any?>, slots: List<ShelfieSlot>?){
        data["background"]?.let {
            val url = (it as Map<*, *>)["url"] ?: return
            val imageUrl = url as String? ?: return
            if(imageUrl.isNullOrBlank())return

            // The slots travel with the background, so the update posted by setBackgroundImage is
            // queued, and creates the slot views, before the obtania posts further down.
            val background = ShelfieBackground(imageIfn = imageUrl, shelves = slots ?: emptyList())
            setBackgroundImage(background)
        }
        data["overlay"]?.let {
            val url = (it as Map<*, *>)["url"] ?: return
            val imageUrl = url as String? ?: return
            if(imageUrl.isNullOrBlank())return

            val overlay = ShelfieOverlay(-1, imageUrl, imageUrl)
            setOverlayImage(overlay)
        }
        data["accessories"]?.let {
            val accessories = it as List<Map<String, Any?>>
            for(map in accessories){
                val url = map["url"] ?: continue
                val imageUrl = url as String? ?: continue

                // A missing or null scale, x or y skips the entry.
                val scale = map["scale"] as Float? ?: continue
                val x = map["x"] as Float? ?: continue
                val y = map["y"] as Float? ?: continue

                val accessory = ShelfieAccessory(
                    -1,
                    imageUrl,
                    scale
                )

                // Posted because addAccessory sizes items from measuredWidth and measuredHeight,
                // which are known only after measure.
                post {
                    addAccessory(accessory,x, y)
                }
            }
        }
        data["quidds"]?.let {
            val realm = ObtaniaApplication.getDefaultRealm()
            val obtaniaMaps = it as List<Map<String, Any?>>
            for((i, map) in obtaniaMaps.withIndex()){
                val obtaniaId = map["id-q"] ?: continue
                val intId = obtaniaId as Int? ?: continue

                val scale = map["scale"] as Float? ?: continue
                val x = map["x"] as Float? ?: continue
                val y = map["y"] as Float? ?: continue
                // The slot defaults to the entry's position in the list and the side defaults to
                // the front; an id that RealmUtils.findObtania cannot find in the default Realm
                // skips the entry.
                val slot = map["slot"] as Int? ?: i
                val frontSide = map["front"] as Boolean? ?: true

                val obtania = RealmUtils.findObtania(realm, intId) ?: continue

                post {
                    // With slots, the obtania is placed in its slot and its own scale, x and y are
                    // ignored; these run after the post queued by setBackgroundImage, so the slot
                    // views exist by then.
                    if(!slots.isNullOrEmpty())attachObtaniaToSlot(slot, obtania, frontSide)
                    else addObtania(obtania, frontSide, scale, x,  y)
                }
            }
        }
    }

    companion object
}
