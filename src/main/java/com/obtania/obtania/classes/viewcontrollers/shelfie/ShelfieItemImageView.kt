/*
 * Shows one shelfie layer (background, accessory, overlay or obtania) as an image loaded through
 * Glide, and turns its on-screen placement into post data. Every public load method, flipSides and
 * reloadItem go through loadItem. loadItem records the id, image name, type, side and print id,
 * cancels any pending request, then picks a load path from the type and name. For obtania items
 * the reverse side's image name is kept separately, so flipSides can swap the two and reload.
 * toApiMap reads rotation, position within the parent and scale to build the matching
 * ShelfieViewData, or returns null when nothing applies.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.ShelfiePostAccessory
import com.obtania.obtania.models.data.ShelfiePostBackground
import com.obtania.obtania.models.data.ShelfiePostOverlay
import com.obtania.obtania.models.data.ShelfiePostObtania
import com.obtania.obtania.models.data.ShelfieViewData
import com.obtania.obtania.quiddcore.sources.ui.SelfSizingImageView
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils

class ShelfieItemImageView : SelfSizingImageView {
	constructor(context: Context) : this(context, null, 0)
	constructor(context: Context, shelfieItemType: Enums.ShelfieItemType) : this(context, null, 0, shelfieItemType)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, Enums.ShelfieItemType.BACKGROUND)
	/**
	 * The other constructors delegate here; without an explicit type the view starts as
	 * BACKGROUND.
	 */
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, shelfieItemType: Enums.ShelfieItemType) : super(context, attrs, defStyleAttr) {
		scaleType = ImageView.ScaleType.FIT_CENTER
		setRatio(1f)
		scaleX = 1f
		scaleY = 1f
		setAutoStartAnimatedDrawable(true)
		type = shelfieItemType
	}

	var shelfieAlignment: ShelfieCreatorView.ShelfieAlignment = ShelfieCreatorView.ShelfieAlignment.Center
	var itemId: Int = 0
		private set
	var itemImageIfn: String? = null
		private set
	/**
	 * Multiplied by scaleX in toApiMap to give the posted scale.
	 */
	var itemScale = 1.0f
	var printId: Long = 0L
		private set
	var type: Enums.ShelfieItemType = Enums.ShelfieItemType.BACKGROUND

	/**
	 * Sent unchanged as the slot value in obtania post data; starts at -1.
	 */
	var slotAttached = -1
	var configurationAttached = 0
	var itemFrontSide = true
		private set
	/**
	 * Set by loadObtaniaItem and swapped by flipSides. For other types it stays null, so a first
	 * flip shows nothing and a second flip restores the image.
	 */
	private var itemOtherSideImageIfn: String? = null

	/**
	 * Only runs when the context is a live Activity, because Glide cannot start a request for a
	 * destroyed activity.
	 */
	private fun cancelLoad() {
		(context as? Activity)?.let { safeActivity ->
			if (!safeActivity.isDestroyed) {
				Glide.with(safeActivity).clear(this)
			}
		}
	}

	private val isObtaniaItem: Boolean
		get() = type == Enums.ShelfieItemType.OBTANIA

	/**
	 * printId defaults to -1 here, not to the field's starting value of 0.
	 */
	private fun loadItem(itemId: Int, itemImageIfn: String?, type: Enums.ShelfieItemType, itemFrontSide: Boolean = true, printId: Long = -1L) {
		this.itemId = itemId
		this.itemImageIfn = itemImageIfn
		this.type = type
		this.itemFrontSide = itemFrontSide
		this.printId = printId
		// Clearing first stops an earlier, slower request from landing in this view after the new
		// one.
		cancelLoad()
		when {
			itemImageIfn.isNullOrBlank() -> {
				setImageDrawable(null)
			}
			type == Enums.ShelfieItemType.OBTANIA -> {
				// The old drawable is dropped before the remote load, so the previous obtania is not
				// shown while this one loads.
				setImageDrawable(null)
				ObtaniaGlideUtils.genericObtaniaGlideWrapper(
					view = this,
					category = UrlHelper.ImageCategory.Shelfie,
					imageUrlUnsized = itemImageIfn
				)
			}
			// A background named like "file:/..." is a local URI and skips the sized remote
			// wrapper.
			type == Enums.ShelfieItemType.BACKGROUND && itemImageIfn.startsWith("file:/") -> {
				ObtaniaGlideUtils.loadLocalImage(this, Uri.parse(itemImageIfn))
			}
			else -> {
				ObtaniaGlideUtils.genericObtaniaGlideWrapper(
					view = this,
					category = UrlHelper.ImageCategory.Shelfie,
					imageUrlUnsized = itemImageIfn
				)
			}
		}
	}

	fun flipSides() {
		// Saved first because loadItem overwrites itemImageIfn. After the swap,
		// itemOtherSideImageIfn holds what was just showing.
		val backup = itemImageIfn
		// printId, itemId and type are kept when flipping.
		loadItem(itemId, itemOtherSideImageIfn, type, !itemFrontSide, printId)
		itemOtherSideImageIfn = backup
	}

	fun isValidObtania(): Boolean {
		// Needs both a non-blank image name and the OBTANIA type.
		return !itemImageIfn.isNullOrBlank() && isObtaniaItem
	}

	fun loadAccessoryItem(itemId: Int, itemImageIfn: String?) {
		loadItem(itemId, itemImageIfn, Enums.ShelfieItemType.ACCESSORY)
	}

	fun loadBackgroundItem(itemId: Int, itemImageIfn: String?) {
		loadItem(itemId, itemImageIfn, Enums.ShelfieItemType.BACKGROUND)
	}

	fun loadOverlayItem(itemId: Int, itemImageIfn: String?) {
		loadItem(itemId, itemImageIfn, Enums.ShelfieItemType.OVERLAY)
	}

	fun loadObtaniaItem(item: ObtaniaPrintDisplayItem?, useFrontSide: Boolean = true, renderOutlineObtania: Boolean = true) {
		// A null item clears the view and sets itemId to -1.
		if (item == null) {
			loadItem(-1, null, Enums.ShelfieItemType.OBTANIA, useFrontSide)
		} else {
			val imageNameFront = if (useFrontSide) item.getImageNameFront() else item.getImageNameBack()
			// A blank side name falls back to the thumbnail. For example, with useFrontSide false,
			// back "b.png" and front "", the view shows folder+"b.png" and keeps folder+thumbnail
			// as the other side.
			val finalImageNameFront = imageNameFront.takeIf { !it.isNullOrBlank() } ?: item.getImageNameThumbnail()
			val imageNameBack = if (useFrontSide) item.getImageNameBack() else item.getImageNameFront()
			val finalImageNameBack = imageNameBack.takeIf { !it.isNullOrBlank() } ?: item.getImageNameThumbnail()
			loadItem(item.getIdentifier(), UrlHelper.ImageCategory.Obtania.folder + finalImageNameFront, Enums.ShelfieItemType.OBTANIA, useFrontSide, item.getObtaniaPrint().identifier)
			itemOtherSideImageIfn = UrlHelper.ImageCategory.Obtania.folder + finalImageNameBack
		}
	}

	fun reloadItem() {
		// printId and itemFrontSide are passed, so a reload keeps them.
		loadItem(itemId, itemImageIfn, type, itemFrontSide, printId)
	}

	fun toApiMap(index: Int = 0): ShelfieViewData? {
		var postData: ShelfieViewData? = null
		// View rotation is in degrees; 90 becomes about 1.5708.
		val postRotation = Math.toRadians(rotation.toDouble()).toFloat()
		when {
			// Returns null for a blank name, a SLOT, a detached view, or one that is INVISIBLE or
			// GONE.
			itemImageIfn.isNullOrBlank() || type == Enums.ShelfieItemType.SLOT || parent == null || visibility != View.VISIBLE -> {

			}
			else -> {
				val viewGroup = parent as ViewGroup
				val viewWidth = viewGroup.measuredWidth.toFloat()
				val viewHeight = viewGroup.measuredHeight.toFloat()
				// Center of this view relative to the parent's size
				val centerX = x + measuredWidth / 2
				val centerY = y + measuredHeight / 2
				// Continuing the example, a parent 500 wide gives relativeX = 0.25.
				val relativeX = centerX / viewWidth
				val relativeY = centerY / viewHeight
				val postScale = itemScale * scaleX
				when (type) {
					Enums.ShelfieItemType.BACKGROUND -> {
						// Background and overlay carry only the image name. Accessory and obtania
						// also carry rotation, position, scale and index.
						postData = ShelfiePostBackground(itemImageIfn!!)
					}
					Enums.ShelfieItemType.ACCESSORY -> {
						postData = ShelfiePostAccessory(postRotation, relativeX, relativeY, postScale, itemImageIfn!!, index)
					}
					Enums.ShelfieItemType.OVERLAY -> {
						postData = ShelfiePostOverlay(itemImageIfn!!)
					}
					Enums.ShelfieItemType.OBTANIA -> {
						postData = ShelfiePostObtania(postRotation, relativeX, relativeY, postScale, itemImageIfn!!, index, slotAttached, printId, itemId, null, null, null, itemFrontSide)
					}
					// Already excluded by the check above, so nothing is built here.
					Enums.ShelfieItemType.SLOT -> {

					}
				}
			}
		}
		return postData
	}
}
