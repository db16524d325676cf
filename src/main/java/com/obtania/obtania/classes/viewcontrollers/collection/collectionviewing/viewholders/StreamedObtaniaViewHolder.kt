/*
 * Renders one Obtania in a collection grid as a thumbnail sized by product type, an edition line
 * and a print-count line. onBind stores the item for the click handler and loads the image. For
 * non-sticker data it then chooses between the most valuable print and the transfer counts from
 * the diff util, and between the local count alone or a comparison with another user's counts. The
 * constructor reads the diff util's data type once to hide both text lines for stickers. Taps go
 * to the listener first and reach the diff util only if the listener returns false or is gone.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.viewholders

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.OnBindViewHolder
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionAdapter
import com.obtania.obtania.classes.viewcontrollers.collection.collectionviewing.StreamedCollectionDiffUtil
import com.obtania.obtania.classes.viewcontrollers.trades.trading.UserObtaniaPrintCounts
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.utils.ImageSizesUtils
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.ui.extensions.visibleIf
import java.lang.ref.WeakReference

/**
 * Grid cell for one Obtania. The diff util and the listener are held weakly so the cell does not
 * keep them alive. Each falls back to default behaviour once it has been cleared.
 */
open class StreamedObtaniaViewHolder protected constructor(
    parent: View, streamedCollectionDiffUtil: StreamedCollectionDiffUtil, listener: StreamedCollectionAdapter.StreamedCollectionListener?
) : OnBindViewHolder<Obtania>(
    parent
) {
    /**
     * These four views are looked up once in init from the inflated cell; the casts throw if a
     * view there has another type.
     */
    private var thumbnailImageView: SelfSizingImageView
    private val shimmerFrameLayout: ShimmerFrameLayout
    private val countTextView: TextView
    private val editionTextView: TextView
    private val streamedCollectionDiffUtilWeakReference: WeakReference<StreamedCollectionDiffUtil?> = WeakReference<StreamedCollectionDiffUtil?>(streamedCollectionDiffUtil)
    private val streamedCollectionListenerWeakReference: WeakReference<StreamedCollectionAdapter.StreamedCollectionListener?> = WeakReference<StreamedCollectionAdapter.StreamedCollectionListener?>(listener)
    /**
     * This is the last bound item. The click handler reads it, so a tap acts on what is shown now,
     * and after a null bind taps do nothing.
     */
    private var item: Obtania? = null

    /**
     * A null item only clears the stored item; the thumbnail and texts keep whatever the previous
     * bind left.
     */
    fun onBind(item: Obtania?) {
        this.item = item
        if (item == null) {
            return
        }

        loadObtaniaThumbnailImage(item)

        // Once the diff util has been collected this is null, so the block below still runs, with
        // both added counts at 0 and the local-only count layout.
        val streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get()
        // skipped for stickers
        if (streamedCollectionDiffUtil == null || streamedCollectionDiffUtil.dataLoadedType != StreamedCollectionAdapter.DataLoadedType.Stickers) {
            val countAddedRemote = streamedCollectionDiffUtil?.getRemoteObtaniaPrintCountAddedForObtania(item.identifier)
                    ?: 0
            val countAddedLocal = streamedCollectionDiffUtil?.getLocalObtaniaPrintCountAddedForObtania(item.identifier)
                    ?: 0
            // True when nothing was added on either side. In that case the
            // edition line shows the most valuable print instead of the transfer counts.
            val nothingAdded = if (countAddedRemote > 0 || countAddedLocal > 0) false else true

            if (nothingAdded) {
                bindMostValuablePrint(item)
            } else {
                bindCountAdded(countAddedRemote, countAddedLocal)
            }

            // The owned count is formatted by the shared integer format and wrapped in
            // parentheses, e.g. "(3)".
            val countOwnedString =
                "(" + ObtaniaApplication.integerNumberFormat.format(item.countPrintsOwned) + ")"

            val otherUserInfo = streamedCollectionDiffUtil?.otherUserInfo
            // The comparison layout needs both the diff util and the other user's counts; if
            // either is missing, only the local count is shown.
            if (streamedCollectionDiffUtil == null || otherUserInfo == null) {
                bindLocalUserCount(countOwnedString)
            } else {
                bindRemoteUserCount(otherUserInfo, item, streamedCollectionDiffUtil, countOwnedString)
            }
        }
    }

    /**
     * This turns on the shadow, loads the most valuable print's thumbnail at the default thumbnail
     * width, then sets the aspect ratio so the view sizes itself.
     */
    private fun loadObtaniaThumbnailImage(obtania: Obtania) {
        thumbnailImageView.setShowShadow(true)

        ObtaniaGlideUtils.genericObtaniaGlideWrapper(
            thumbnailImageView,
            UrlHelper.ImageCategory.Obtania,
            obtania.mostValuablePrintImageThumbnail,
            ImageSizesUtils.GetDefaultObtaniaThumbnailWidth()
        )

        // now we need to assign different ratios based on the obtaniaType
        val ratio: Float
        // Stickers are square (ratio 1); cards and every other product type get the same taller
        // ratio.
        when (obtania.productType) {
            ObtaniaProductType.Sticker -> ratio = 1F
            ObtaniaProductType.Card -> ratio = 1.4615384F
            else -> ratio = 1.4615384F
        }
        thumbnailImageView.setRatio(ratio)
    }

    private fun bindMostValuablePrint(obtania: Obtania) {
        // The colour is reset here because a reused cell may still carry the highlight colour set
        // by bindCountAdded.
        editionTextView.setTextColor(ResourceManager.getResourceColor(R.color.mediumTextColor))

        val printNumber: String
        val mostValuablePrint = obtania.mostValuablePrint
        if (mostValuablePrint == null) {
            // With no most valuable print, the line shows the first-edition ordinal with ??? in
            // place of a print number.
            val notIssuedString = ObtaniaStringUtils.ordinalString(1) + " # ???"
            editionTextView.text = notIssuedString
        } else {
            // For example, edition 2 and print number 57 give the ordinal for 2 followed by "
            // #57".
            printNumber = ObtaniaStringUtils.ordinalString(mostValuablePrint.edition) +
                    " #" + ObtaniaApplication.integerNumberFormat.format(
                mostValuablePrint.printNumber
            )
            editionTextView.text = printNumber
        }
        shimmerFrameLayout.visibleIf(obtania.hasShiny())
    }

    /**
     * Arrows give direction: a local-only count points right and a remote-only count points left,
     * while both use ↔. For example, remote 0 and local 3 give "→ 3", and remote 2 and local 5
     * give "2 ↔ 5". onBind calls this only when at least one count is above 0.
     */
    private fun bindCountAdded(remoteCountAdded: Int, localCountAdded: Int) {
        editionTextView.setTextColor(ResourceManager.getResourceColor(R.color.barColorProfile))
        val string: String
        if (remoteCountAdded == 0) {
            val localCountString = ObtaniaApplication.integerNumberFormat.format(localCountAdded)
            string = "→ $localCountString"
        } else if (localCountAdded == 0) {
            val remoteCountString = ObtaniaApplication.integerNumberFormat.format(remoteCountAdded)
            string = "$remoteCountString ←"
        } else {
            val remoteCountString = ObtaniaApplication.integerNumberFormat.format(remoteCountAdded)
            val localCountString = ObtaniaApplication.integerNumberFormat.format(localCountAdded)
            string = "$remoteCountString ↔ $localCountString"
        }
        editionTextView.text = string
    }

    /**
     * The text is set right-aligned and in the medium colour, undoing the centring and highlight
     * that bindRemoteUserCount may have left on a reused cell.
     */
    private fun bindLocalUserCount(countOwnedString: String) {
        countTextView.text = countOwnedString
        countTextView.setTextColor(ResourceManager.getResourceColor(R.color.mediumTextColor))
        countTextView.gravity = Gravity.END
    }

    /**
     * Shows both users' counts side by side. The other user's count is 0 when they have no entry
     * for this Obtania, which renders "Need It" in the highlight colour.
     */
    private fun bindRemoteUserCount(
        otherUserPrintCounts: UserObtaniaPrintCounts,
        obtania: Obtania,
        streamedCollectionDiffUtil: StreamedCollectionDiffUtil,
        countOwnedString: String
    ) {
        val localUsersObtaniaId = obtania.identifier
        val obtaniaPrintCount = otherUserPrintCounts.obtaniaPrintCounts.get(
            localUsersObtaniaId,
            0
        )
        val needOrPrintCountString = if (obtaniaPrintCount == 0) ResourceManager.getResourceString(
            R.string.Need_It
        ) else ResourceManager.getResourceString(
            R.string.number_in_parenthesis,
            ObtaniaApplication.integerNumberFormat.format(obtaniaPrintCount)
        )

        // If this is the owner of the remote collection, display the local user's count on the right
        val printCountString: String
        if (streamedCollectionDiffUtil.isLocalUsersCollection) {
            // With the other user on the left, this gives e.g. "Need It ← (3)".
            printCountString = "$needOrPrintCountString ← $countOwnedString"
        } else {
            // only outside production builds, or with experimental mode on
            if ("Prod" != "Prod" || AppPrefs.getInstance().isExperimentalModeOn) {
                // check for upgrade/downgrade
                val localUserObtania = streamedCollectionDiffUtil.getLocalUserObtania(obtania.identifier)
                // The arrow needs a most valuable print on both sides and a positive local count;
                // otherwise every compound drawable is cleared so a recycled cell shows none.
                if (localUserObtania != null && localUserObtania.countPrintsOwned > 0 && localUserObtania.mostValuablePrint != null && obtania.mostValuablePrint != null) {
                    val localEdition = localUserObtania.mostValuablePrint?.printNumber ?: 0L
                    val remoteEdition = obtania.mostValuablePrint?.printNumber ?: 0L
                    // For example, local print 120 against remote print 45 shows the lower-print
                    // icon, while 30 against 45 passes 0, which removes the drawable.
                    val drawableResId =
                        if (localEdition > remoteEdition) R.drawable.ic_lower_print else 0
                    val paddingResId = 0
                    editionTextView.setCompoundDrawablesWithIntrinsicBounds(
                        paddingResId,
                        paddingResId,
                        drawableResId,
                        paddingResId
                    )
                } else {
                    val resourceId = 0
                    editionTextView.setCompoundDrawablesWithIntrinsicBounds(
                        resourceId,
                        resourceId,
                        resourceId,
                        resourceId
                    )
                }
            }
            // otherwise, display the remote user's count on the right
            printCountString = "$countOwnedString → $needOrPrintCountString"
        }
        // The highlight colour is used only when the other user has none of this Obtania, matching
        // the "Need It" text.
        val color = ResourceManager.getResourceColor(
            if (obtaniaPrintCount == 0) R.color.barColorProfile else R.color.mediumTextColor
        )
        countTextView.setTextColor(color)
        countTextView.text = printCountString
        countTextView.gravity = Gravity.CENTER_HORIZONTAL
    }

    fun setSpecialHandlingForShadowedThumbnails() {
        thumbnailImageView.dontMessWithMyParents()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            streamedCollectionDiffUtil: StreamedCollectionDiffUtil,
            listener: StreamedCollectionAdapter.StreamedCollectionListener?
        ): StreamedObtaniaViewHolder {
            // The view is inflated with the parent for layout params but not attached, since
            // RecyclerView attaches item views itself.
            val layoutId =
                R.layout.item_cell_collection_obtania
            return StreamedObtaniaViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    layoutId, parent,
                    false
                ), streamedCollectionDiffUtil, listener
            )
        }
    }

    init {
        thumbnailImageView = itemView.findViewById<View>(R.id.thumbnail_imageview) as SelfSizingImageView
        countTextView = itemView.findViewById<View>(R.id.count_textview) as TextView
        editionTextView = itemView.findViewById<View>(R.id.edition_textview) as TextView
        shimmerFrameLayout = itemView.findViewById<View>(R.id.shimmer_star) as ShimmerFrameLayout

        // This check runs once at construction; onBind never sets the visibility of these lines,
        // so they stay hidden for the holder's whole life.
        if (streamedCollectionDiffUtil.dataLoadedType == StreamedCollectionAdapter.DataLoadedType.Stickers) {
            countTextView.visibility = View.GONE
            editionTextView.visibility = View.GONE
        }

        itemView.setOnClickListener { view ->
            val obtania = this.item
            if (obtania == null) {
                return@setOnClickListener
            }

            // the listener gets the tap first and may consume it
            val streamedCollectionListener = streamedCollectionListenerWeakReference.get()
            if (streamedCollectionListener != null && streamedCollectionListener.onObtaniaItemClicked(
                    view,
                    obtania
                )
            ) {
                return@setOnClickListener  // get out because the listener handled it
            }

            // otherwise pass the tapped obtania id to the diff util
            val streamedCollectionDiffUtil = streamedCollectionDiffUtilWeakReference.get()
                ?: return@setOnClickListener
            streamedCollectionDiffUtil.onObtaniaIdTapped(obtania.identifier)
        }
    }
}
