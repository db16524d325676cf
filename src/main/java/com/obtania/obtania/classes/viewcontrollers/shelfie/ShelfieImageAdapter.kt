/*
 * Feeds the shelfie creator's picker list of backgrounds, accessories or overlays into a
 * RecyclerView, with one image cell per item sized to a quarter of the screen width. Each
 * submitted list is stored and, when challenge rules exist, reordered so that items named by a
 * rule come first. Background lists get a camera entry placed at the top, and rule-sorted
 * accessory lists get a placeholder at the top. The view type follows each item's class, and
 * binding passes ShelfieImageViewHolder a flag saying whether a rule requires that item. A weak
 * handle on the RecyclerView lets updateSelectedItem refresh the selection markers on visible
 * background and overlay cells after the creator's chosen image changes.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums.ChallengeItemType
import com.obtania.obtania.models.data.ShelfieAccessory
import com.obtania.obtania.models.data.ShelfieBackground
import com.obtania.obtania.models.data.ShelfieOverlay
import com.obtania.obtania.models.realm.ChallengeItem
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.createInflatedView
import java.lang.ref.WeakReference

/**
 * Items are typed Any because one adapter instance holds whichever of the three item classes is
 * submitted, and the diff callback below compares them without knowing their class.
 */
class ShelfieImageAdapter(private val shelfieCreatorView: ShelfieCreatorView) :
    ListAdapter<Any, ShelfieImageViewHolder>(itemCallback) {

    /**
     * Holds the list exactly as passed to submitList, before any camera entry or rule sorting is
     * applied.
     */
    private var mostRecentList: List<Any>? = null
    /**
     * Weak so the adapter does not keep a RecyclerView alive. It is set on attach and cleared on
     * detach, and updateSelectedItem does nothing while it is null.
     */
    private var recyclerViewWeakReference: WeakReference<RecyclerView>? = null
    /**
     * Challenge rules. While this is null, submitList skips both the clearing step and the rule
     * sorting, and isRequiredItem reports every item as not required.
     */
    private var rules: List<ChallengeItem>? = null

    companion object {
        private val itemCallback: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Row identity is decided by hashCode alone, so two items with equal hash codes
                // are treated as the same row and only their contents are compared.
                return oldItem.hashCode() == newItem.hashCode()
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return oldItem == newItem;
            }
        }
    }

    /**
     * Lets a rule asking for a custom background mark the item named shelfie_bg_camera as
     * required.
     */
    private fun customBackgroundRequired(imageIfn: String?, challengeItemImageIfn: String?): Boolean {
        return TextUtils.equals(imageIfn, "shelfie_bg_camera") &&
            TextUtils.equals(challengeItemImageIfn, "custom_background")
    }

    /**
     * Reads imageIfn from whichever of the three item classes the value is. It returns an empty
     * string for null or for any other type, so callers can compare without a null check.
     */
    fun getImageIfnForItem(item: Any?): String {
        return ((item as? ShelfieBackground)?.imageIfn
            ?: (item as? ShelfieAccessory)?.imageIfn
            ?: (item as? ShelfieOverlay)?.imageIfn).orEmpty()
    }

    private fun isRequiredItem(imageIfn: String?): Boolean {
        // An item is required when any rule's image name equals its name exactly, or when the
        // camera and custom-background pairing applies. A null name, a null rule list, or rules
        // without image names all give false.
        return if (imageIfn == null) false else rules?.firstOrNull {
            it.imageIfn?.let { challengeItemImageIfn ->
                TextUtils.equals(challengeItemImageIfn, imageIfn) || customBackgroundRequired(imageIfn, challengeItemImageIfn)
            } ?: false
        } != null
    }

    /**
     * Only the three picker types are accepted, and any other ChallengeItemType throws. sortedBy
     * is stable and gives required items the key -1 and all others 0. For items [A, B, C] with a
     * rule of this type matching C, the result is [C, A, B].
     */
    private fun sortList(rules: List<ChallengeItem>, items: List<Any>, itemType: ChallengeItemType): List<Any> {
        val mutableList = when (itemType) {
            ChallengeItemType.Background, ChallengeItemType.Accessory, ChallengeItemType.Overlay -> items as MutableList<Any>
            else -> throw RuntimeException("Illegal sort type -> ${itemType.name}")
        }
        // Items required by a rule of this type come first
        return mutableList.sortedBy { shelfieItem ->
            if (rules.firstOrNull { it.type == itemType && it.imageIfn == getImageIfnForItem(shelfieItem) } != null) -1 else 0
        }
    }

    // itemType: 1 = background, 2 = accessory, 3 = overlay
    private fun sortListByRules(
        itemType: Int,
        rules: List<ChallengeItem>,
        items: List<Any>
    ): List<Any> {
        // Maps the numeric item type to its ChallengeItemType; the numbers match the view types
        // returned by getItemViewType.
        return when (itemType) {
            1 -> sortList(rules, items as MutableList<Any>, ChallengeItemType.Background)
            2 -> sortList(rules, items as MutableList<Any>, ChallengeItemType.Accessory)
            3 -> sortList(rules, items as MutableList<Any>, ChallengeItemType.Overlay)
            else -> throw RuntimeException("Invalid itemType -> $itemType")
        }
    }

    /**
     * The view type follows the item's class. Any other item gets -1, which onBindViewHolder
     * leaves unbound.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ShelfieBackground -> 1
            is ShelfieAccessory -> 2
            is ShelfieOverlay -> 3
            else -> -1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewWeakReference = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewWeakReference = null
    }

    /**
     * Chooses a path by whether rules exist and by the class of the first element. That first
     * element decides how the whole list is treated.
     */
    override fun submitList(list: List<Any>?) {
        mostRecentList = list
        // With rules present, the adapter is emptied first, so the reordered list arrives as a
        // fresh list rather than being diffed against the old order.
        if (rules != null) {
            // Clear the current list before submitting the sorted one
            super.submitList(null)
        }
        when {
            // Without rules, items keep their given order. Only a background list gains the camera
            // entry at index 0, and it is added to a copy so the caller's list is untouched.
            rules == null -> when {
                list.isNullOrEmpty() -> super.submitList(list)
                list[0] is ShelfieBackground -> {
                    // We specify the camera option first
                    val listWithSpecialItems = list.toMutableList()
                    listWithSpecialItems.add(0, CameraShelfieBackground())
                    super.submitList(listWithSpecialItems)
                }
                else -> super.submitList(list)
            }
            list.isNullOrEmpty() -> super.submitList(list)
            list[0] is ShelfieBackground -> {
                // We specify the camera option first
                val listWithSpecialItems = ArrayList<Any>()
                listWithSpecialItems.add(0, CameraShelfieBackground())
                listWithSpecialItems.addAll(sortListByRules(1, rules!!, list))
                super.submitList(listWithSpecialItems)
            }
            list[0] is ShelfieAccessory -> {
                val listWithSpecialItems = ArrayList<Any>()
                // With rules, accessory lists get a placeholder accessory named shelfie_bg_camera
                // at the top. isRequiredItem marks it required when a rule asks for a custom
                // background.
                listWithSpecialItems.add(0, ShelfieAccessory(imageIfn = "shelfie_bg_camera"))
                listWithSpecialItems.addAll(sortListByRules(2, rules!!, list))
                super.submitList(listWithSpecialItems)
            }
            else -> super.submitList(sortListByRules(3, rules!!, list))
        }
    }

    /**
     * Only background (1) and overlay (3) holders are refreshed, because accessories carry no
     * selection marker. Each visible child re-reads the creator's current image, and off-screen
     * holders catch up when they are next bound.
     */
    fun updateSelectedItem() {
        recyclerViewWeakReference?.get()?.let { recyclerView ->
            repeat(recyclerView.childCount) { i ->
                val childView =  recyclerView.getChildAt(i) ?: return@repeat
                val viewHolder = recyclerView.getChildViewHolder(childView) ?: return@repeat
                when (viewHolder.itemViewType) {
                    1 -> {
                        (viewHolder as ShelfieImageViewHolder).updateSelectedItem()
                    }
                    3 -> {
                        (viewHolder as ShelfieImageViewHolder).updateSelectedItem()
                    }
                }
            }
        }
    }

    /**
     * Each branch casts the item according to its view type and passes the rule check, so the
     * holder can show or hide the required label.
     */
    override fun onBindViewHolder(holder: ShelfieImageViewHolder, position: Int) {
        when (holder.itemViewType) {
            2 -> {
                val shelfieAccessory = getItem(position) as ShelfieAccessory
                holder.onBindShelfieAccessory(shelfieAccessory, isRequiredItem(shelfieAccessory.imageIfn))
            }
            1 -> {
                val shelfieBackground = getItem(position) as ShelfieBackground
                holder.onBindShelfieBackground(shelfieBackground, isRequiredItem(shelfieBackground.imageIfn))
            }
            3 -> {
                val shelfieOverlay = getItem(position) as ShelfieOverlay
                holder.onBindShelfieOverlay(shelfieOverlay, isRequiredItem(shelfieOverlay.imageIfn))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShelfieImageViewHolder {
        return ShelfieImageViewHolder(
            createInflatedView(parent, R.layout.item_shelfie_image_viewholder).apply {
                // Four cells fit across the screen: on a 1080-pixel-wide screen each cell is 270
                // pixels wide, and the height follows the content.
                val widthToSet = ObtaniaViewUtils.getScreenWidth() / 4F
                layoutParams.width = widthToSet.toInt()
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            },
            shelfieCreatorView,
            this
        )
    }
}
