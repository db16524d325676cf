/*
 * A two-tap purchase button for a bundle. The first tap selects it: the selected background and
 * text are swapped in, the shop's other buttons are deselected and onFirstClick is called. A
 * second tap on the selected button plays a confirm sound, deselects it and calls onSecondClick.
 * bindObtaniaBundle derives the price label, coin icon, selectability and listener from the
 * bundle's cost, store price, expiry, publish time and status, then resets the button to its
 * unselected state and reapplies colors. Select and deselect each run a short two-phase scale
 * animation, and taps are ignored until it ends.
 */
package com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton

import android.animation.Animator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import com.obtania.obtania.R
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.core.extensions.asFormattedCurrency
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.utils.CoreColorUtils
import com.obtania.obtania.enums.Enums.BundleStatus
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.ObtaniaBundle
import com.obtania.obtania.network.badcallbacks.ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface
import com.obtania.obtania.quiddcore.OnAnimationEndListener
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextViewButton
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils

class BundlePurchaseButton : ObtaniaTextViewButton {
	/**
	 * True between select() and deselect(). It decides which drawable, text and corner radii are
	 * current.
	 */
	private var isCurrentlySelected = false
	/**
	 * Applied to both backgrounds through a PorterDuff MULTIPLY filter, so white areas of a
	 * drawable take exactly this color.
	 */
	private var backgroundDrawableColorInt = 0
	private var pageBackgroundColorInt = 0
	private var textColorInt = 0

	private var selectedBackgroundDrawable: Drawable? = null
	private var unselectedBackgroundDrawable: Drawable? = null

	private var selectedText = ""
	/**
	 * Writing this public field directly only changes what deselect() shows next.
	 * setUnselectedText also updates the visible text while the button is unselected.
	 */
	@JvmField
	var unselectedText = ""

	/**
	 * Shown at the start of the text by showCoin only when hasCoin is true. select() clears it and
	 * deselect() restores it.
	 */
	private val coinDrawable: Drawable? = ResourceManager.getMutatedResourceDrawable(R.drawable.shiny_gold_coin)

	private var wrappedOnClickListener: OnClickListener? = null
	/**
	 * When null, taps still toggle selection, but no callback runs and the confirm sound is
	 * skipped.
	 */
	private var bundlePurchaseButtonListener: BundlePurchaseButtonListener? = DefaultBundlePurchaseButtonListener()

	var obtaniaBundle: ObtaniaBundle? = null

	// Falls back to the bound bundle's product when none was bound directly.
	var inAppProduct: InAppProduct? = null
		get() = field ?: obtaniaBundle?.inAppProduct
		private set

	private var setHasCoinHasBeenCalled = false
	private var hasCoin = false
	private var isSelectable = false
	/**
	 * True for the whole 300 ms of a select or deselect animation. While it is set, the click
	 * handler ignores taps and deselect() does nothing.
	 */
	private var isAnimating = false

	/**
	 * Supplies deselectItemsInterface, which clears every button in the shop before this one
	 * changes state. When null, that step is skipped.
	 */
	var obtaniaBundleShopInterface: ObtaniaBundleShopInterface? = null
	var updateObtaniaBundleInterface: UpdateObtaniaBundleInterface? = null


	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


	init {
		// A selected button is confirmed: it deselects, clears the others, plays the confirm sound
		// and calls onSecondClick. An unselected one clears the others, then selects and calls
		// onFirstClick. Unselectable or animating buttons ignore taps.
		wrappedOnClickListener = OnClickListener { view: View? ->
			if (isSelectable && !isAnimating) {
				if (isCurrentlySelected) {
					deselect()
					deselectAllBundlePurchaseButtons()
					if (bundlePurchaseButtonListener != null) {
						SoundUtils.play("buy_button_confirm.mp3")
						bundlePurchaseButtonListener!!.onSecondClick(view as BundlePurchaseButton)
					}
				} else {
					deselectAllBundlePurchaseButtons()
					select()

					if (bundlePurchaseButtonListener != null) {
						bundlePurchaseButtonListener!!.onFirstClick(view as BundlePurchaseButton)
					}
				}
			}
		}

		if (selectedBackgroundDrawable == null) {
			selectedBackgroundDrawable = ResourceManager.getMutatedResourceDrawable(R.drawable.rounded_rectangle_filled)
		}

		// The color is still 0 here. applyColorToBackgroundDrawables replaces this filter once
		// setColors or setUnselectedBackgroundDrawable runs.
		selectedBackgroundDrawable?.colorFilter = PorterDuffColorFilter(this.backgroundDrawableColorInt, PorterDuff.Mode.MULTIPLY)

		adjustSelectedBackgroundDrawableCornerRadii()

		autoMaxWidth = ObtaniaViewUtils.convertDpToPx(140f).toInt() // maximum width for auto-sizing
		autoMaxHeight = ObtaniaViewUtils.convertDpToPx(50f).toInt() //maximum height for auto-sizing
		autoMinTextSize = ObtaniaViewUtils.convertSpToPx(8f).toInt() // minimum text size that will be used when the text is automatically re-sized trying to fit it to the requirements
		autoMaxTextSize = ObtaniaViewUtils.convertSpToPx(14f).toInt() // maximum text size that will be used when the text is automatically re-sized trying to fit it to the requirements
		autoStep = ObtaniaViewUtils.convertSpToPx(1f).toInt() // step in pixels use for autosizing text horizontally and vertically
		// Auto-sizing starts from one line; showCoin and bindObtaniaBundle later switch between
		// one and two lines.
		maxLines = 1
		isAutoTextSizeEnable = true

		// Installed through super because this class's setOnClickListener override only swaps
		// bundlePurchaseButtonListener and never replaces this handler.
		super.setOnClickListener(wrappedOnClickListener)
	}


	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec)

		// The radii depend on the measured height, so they are recomputed after every measure.
		adjustSelectedBackgroundDrawableCornerRadii()
	}


	/**
	 * Rounds the current state's drawable into a pill. The height is raised to at least 100 px and
	 * each corner radius is half of it: a 60 px button uses 100, giving radius 50, while a 140 px
	 * one gets radius 70. The drawable must be a GradientDrawable or the cast throws.
	 */
	private fun adjustSelectedBackgroundDrawableCornerRadii() {
		val drawableToAdjust = if (isCurrentlySelected) selectedBackgroundDrawable else unselectedBackgroundDrawable

		if (drawableToAdjust == null) {
			return
		}

		var measuredHeightWithDefault = measuredHeight
		if (measuredHeightWithDefault < 100) {
			measuredHeightWithDefault = 100
		}

		val cornerRadius = if (measuredHeightWithDefault == 0) 100f else measuredHeightWithDefault.toFloat()/2.0f
		// GradientDrawable takes eight values: an x and a y radius for each of the four corners.
		val cornerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)

		(drawableToAdjust as GradientDrawable).cornerRadii = cornerRadii
	}


	/**
	 * Colors are stored before delegating because the other overload ends with setColors using
	 * these fields. A null background falls back to a rounded rectangle, and the product comes
	 * from the bundle.
	 */
	fun bindObtaniaBundle(obtaniaBundle: ObtaniaBundle?, backgroundDrawable: Drawable?, backgroundDrawableColorInt: Int, pageBackgroundColorInt: Int, textColorInt: Int, obtaniaBundleShopInterface: ObtaniaBundleShopInterface?) {
		this.obtaniaBundle = obtaniaBundle

		val backgroundDrawableToUse = backgroundDrawable ?: ResourceManager.getMutatedResourceDrawable(R.drawable.rounded_rectangle_filled)

		this.backgroundDrawableColorInt = backgroundDrawableColorInt
		this.pageBackgroundColorInt = pageBackgroundColorInt
		this.textColorInt = textColorInt

		bindObtaniaBundle(obtaniaBundle, obtaniaBundle?.inAppProduct, backgroundDrawableToUse, obtaniaBundleShopInterface)
	}


	fun deselect() {
		// Runs only when selected and idle. A button that is mid-animation stays selected, even if
		// setSelectable(false) or bindObtaniaBundle calls this.
		if (isCurrentlySelected && !isAnimating) {
			isCurrentlySelected = false

			this.background = unselectedBackgroundDrawable
			this.text = unselectedText

			// Restores the coin icon and line count that select() removed, based on hasCoin.
			showCoin()

			if (isAnimating) {
				this.clearAnimation()
			}

			isAnimating = true

			// Shrinks to 70% in 150 ms, then springs back to full size in another 150 ms.
			// isAnimating stays true until the second phase ends.
			this.animate().setInterpolator(firstHalfInterpolator).scaleX(0.7f).scaleY(0.7f).setDuration(150L).setListener(object : OnAnimationEndListener() {
				override fun onAnimationEnd(animator: Animator) {
					this@BundlePurchaseButton.animate().setInterpolator(secondHalfInterpolator).scaleX(1.0f).scaleY(1.0f).setDuration(150L).setListener(object : OnAnimationEndListener() {
						override fun onAnimationEnd(animator: Animator) {
							isAnimating = false
						}
					}).start()
				}
			}).start()

			if (bundlePurchaseButtonListener != null) {
				bundlePurchaseButtonListener!!.onStateChange(this, false)
			}
		}
	}


	/**
	 * Callers run this around their own state change: it follows deselect() for a selected button
	 * and precedes select() for an unselected one.
	 */
	private fun deselectAllBundlePurchaseButtons() {
		if (obtaniaBundleShopInterface == null) {
			return
		}

		val deselectItemsInterface = obtaniaBundleShopInterface!!.deselectItemsInterface
		deselectItemsInterface?.deselectAll()
	}


	/**
	 * Returns the bound color unchanged while the button is not selectable. Example: a light
	 * background with light text both count as not dark, so the dark text color resource is used.
	 */
	private fun getTextColorForDisplay(): Int {
		if (!isSelectable) {
			return textColorInt
		}

		// Background and text equally "dark" (or equally "light") -> use a light text color on dark backgrounds and a dark one otherwise; else keep the text color.
		val backgroundColorIsDark = CoreColorUtils.isColorDark(backgroundDrawableColorInt)
		val textColorIsDark = CoreColorUtils.isColorDark(textColorInt)

		return if (backgroundColorIsDark == textColorIsDark) ResourceManager.getResourceColor(if (backgroundColorIsDark) R.color.lightTextColor else R.color.darkTextColor) else textColorInt

	}


	/**
	 * Unlike deselect(), this does not wait for a running animation; it starts its own and sets
	 * isAnimating again.
	 */
	private fun select() {
		if (isCurrentlySelected) {
			return
		}

		isCurrentlySelected = true

		this.background = selectedBackgroundDrawable
		this.text = selectedText

		// Removes the coin icon; deselect() brings it back through showCoin.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

		SoundUtils.play("buy_button_tap.mp3")

		if (isAnimating) {
			clearAnimation()
		}

		isAnimating = true

		// Squashes to 150% width and 80% height, then springs back, taking 150 ms per phase.
		this.animate().setInterpolator(firstHalfInterpolator).scaleX(1.5f).scaleY(.8f).setDuration(150L).setListener(object : OnAnimationEndListener() {
			override fun onAnimationEnd(animator: Animator) {
				this@BundlePurchaseButton.animate().setInterpolator(secondHalfInterpolator).scaleX(1.0f).scaleY(1.0f).setDuration(150L).setListener(object : OnAnimationEndListener() {
					override fun onAnimationEnd(animator: Animator) {
						isAnimating = false
					}
				}).start()
			}
		}).start()

		if (bundlePurchaseButtonListener != null) {
			bundlePurchaseButtonListener!!.onStateChange(this, true)
		}
	}


	fun setBundlePurchaseButtonListener(bundlePurchaseButtonListener: BundlePurchaseButtonListener?) {
		this.bundlePurchaseButtonListener = bundlePurchaseButtonListener
	}


	// Plain click listeners are routed through the bundle purchase listener instead of replacing the wrapped one.
	override fun setOnClickListener(l: OnClickListener?) {
		// Passing null installs a fresh default listener rather than clearing it.
		bundlePurchaseButtonListener = if (l != null) OnClickListenerBundlePurchaseButtonListener(l) else DefaultBundlePurchaseButtonListener()
	}


	/**
	 * Stored for the selected state and shown at once only if the button is currently selected.
	 */
	fun setSelectedText(text: String) {
		selectedText = text

		if (isCurrentlySelected) {
			this.text = text
		}
	}

	fun setUnselectedText(text: String) {
		unselectedText = text

		if (!isCurrentlySelected) {
			this.text = text
		}
	}


	override fun setText(text: CharSequence?, type: TextView.BufferType?) {
		super.setText(text, type)
		// Marks the view so its next layout pass measures it again for the new string. This does
		// not request a layout by itself.
		forceLayout()
	}


	/**
	 * Null removes the unselected background, which bindObtaniaBundle does for every
	 * non-purchasable state.
	 */
	fun setUnselectedBackgroundDrawable(unselectedBackgroundDrawable: Drawable?) {
		this.unselectedBackgroundDrawable = unselectedBackgroundDrawable
		if (!isCurrentlySelected) {
			this.background = unselectedBackgroundDrawable
		}

		// Contrast and filters are redone so the new drawable also gets the color filter.
		setTextColor(getTextColorForDisplay())

		applyColorToBackgroundDrawables()
	}


	private fun applyColorToBackgroundDrawables() {
		// One filter instance is shared by both drawables.
		val colorFilterToUse = PorterDuffColorFilter(backgroundDrawableColorInt, PorterDuff.Mode.MULTIPLY)

		unselectedBackgroundDrawable?.colorFilter = colorFilterToUse

		selectedBackgroundDrawable?.colorFilter = colorFilterToUse
	}


	fun setColors(backgroundDrawableColorInt: Int, pageBackgroundColorInt: Int, textColorInt: Int) {
		this.backgroundDrawableColorInt = backgroundDrawableColorInt
		this.pageBackgroundColorInt = pageBackgroundColorInt
		this.textColorInt = textColorInt

		this.setTextColor(getTextColorForDisplay())

		applyColorToBackgroundDrawables()
	}


	fun setHasCoin(hasCoin: Boolean) {
		if (setHasCoinHasBeenCalled && this.hasCoin == hasCoin) {
			return
		}

		this.hasCoin = hasCoin

		showCoin()
	}


	/**
	 * Turning selection off while the button is selected also deselects it, unless an animation is
	 * running.
	 */
	fun setSelectable(isSelectable: Boolean) {
		this.isSelectable = isSelectable

		if (!isSelectable && isCurrentlySelected) {
			deselect()
		}
	}


	/**
	 * With hasCoin, the coin sits at the start and the text is limited to one line, even if the
	 * coin drawable is null. Without it there is no icon and up to two lines.
	 */
	fun showCoin() {
		val lines: Int
		if (hasCoin) {
			if (coinDrawable != null) {
				setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null)
			}
			lines = 1
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
			lines = 2
		}

		maxLines = lines
		forceLayout()
	}


	/**
	 * Either argument may be null, but not both. With both null, the fields are still stored, then
	 * the method logs and returns, leaving the previous text and state on screen.
	 */
	fun bindObtaniaBundle(obtaniaBundle: ObtaniaBundle?, inAppProduct: InAppProduct?, unselectedBackgroundDrawable: Drawable?, obtaniaBundleShopInterface: ObtaniaBundleShopInterface?) {
		this.obtaniaBundleShopInterface = obtaniaBundleShopInterface
		this.obtaniaBundle = obtaniaBundle
		this.inAppProduct = inAppProduct

		if (obtaniaBundle == null && inAppProduct == null) {
			ObtaniaLog.log("bundlePurchaseButton.bindObtaniaBundle() called with null obtaniaBundle && null inAppProduct!!!")
			return
		}

		// Non-null is guaranteed: the guard above returns when both inputs are null, so
		// obtaniaBundle is set whenever inAppProduct is null.
		val product = inAppProduct ?: obtaniaBundle!!.inAppProduct

		// A missing bundle counts as cost 0, not expired, Available and already published.
		val bundleCost = obtaniaBundle?.bundleCost ?: 0
		val isExpired = obtaniaBundle?.isExpired() == true
		val status: BundleStatus? = if (obtaniaBundle == null) BundleStatus.Available else obtaniaBundle.status
		val publishedTimeStamp = obtaniaBundle?.publishedTimeStamp ?: 0L

		var unselectedTextToDisplay: String
		val selectedTextToDisplay: String
		// false while the store price of the product is still loading
		val priceLoaded: Boolean
		// With no store product, the price is the bundle's coin cost. A cost of 0 gives FREE/OPEN
		// with no coin; a cost of 250 gives the formatted number, the coin and BUY.
		if (product == null) {
			if (bundleCost == 0) {
				unselectedTextToDisplay = context.getString(R.string.FREE)
				selectedTextToDisplay = context.getString(R.string.OPEN)
				setHasCoin(false)
			} else {
				unselectedTextToDisplay = ObtaniaApplication.integerNumberFormat.format(bundleCost.toLong())
				selectedTextToDisplay = context.getString(R.string.BUY)
				setHasCoin(true)
			}
			priceLoaded = true
		} else {
			// With a product, the label waits for its SKU details. None yet means Loading and no
			// purchase; zero micros means FREE; otherwise the cash price is shown. Store purchases
			// never show the coin.
			val skuDetails = product.skuDetails
			if (skuDetails == null) {
				unselectedTextToDisplay = context.getString(R.string.Loading)
				selectedTextToDisplay = ""
				priceLoaded = false
			} else {
				if (skuDetails.priceAmountMicros == 0L) {
					unselectedTextToDisplay = context.getString(R.string.FREE)
					selectedTextToDisplay = context.getString(R.string.OPEN)
				} else {
					unselectedTextToDisplay = product.cashPrice.asFormattedCurrency()
					selectedTextToDisplay = context.getString(R.string.BUY)
				}
				priceLoaded = true
			}
			setHasCoin(false)
		}

		var typefaceStyle = 200
		val isPurchasable: Boolean
		// Expiry overrides every status except SoldOut, so an expired bundle that is sold out
		// still reads sold out, unless its publish time lies in the future.
		if (isExpired && status != BundleStatus.SoldOut) {
			unselectedTextToDisplay = context.getString(R.string.bundle_status_sale_ended)
			maxLines = 1
			setUnselectedBackgroundDrawable(null)
			setHasCoin(false)
			// Each non-purchasable branch drops the listener and the unselected background.
			setBundlePurchaseButtonListener(null)
			isPurchasable = false
			typefaceStyle = 203
		} else if (publishedTimeStamp > System.currentTimeMillis()) {
			unselectedTextToDisplay = context.getString(R.string.bundle_status_Available_In)
			maxLines = 1
			setUnselectedBackgroundDrawable(null)
			setHasCoin(false)
			setBundlePurchaseButtonListener(null)
			isPurchasable = false
			typefaceStyle = 203
		} else {
			when (status) {
				BundleStatus.Available, BundleStatus.InProgress, BundleStatus.OtherInProgress -> {
					maxLines = 1
					setUnselectedBackgroundDrawable(unselectedBackgroundDrawable)
					// Keeps the current listener once the price is known; otherwise uses one whose
					// second click only shows a Loading toast.
					setBundlePurchaseButtonListener(if (priceLoaded) bundlePurchaseButtonListener else object : DefaultBundlePurchaseButtonListener() {
						override fun onSecondClick(bundlePurchaseButton: BundlePurchaseButton) {
							ObtaniaToast.showShort(R.string.Loading)
						}
					})
					isPurchasable = true
				}
				BundleStatus.SoldOut -> {
					unselectedTextToDisplay = context.getString(R.string.bundle_status_sold_out)
					setUnselectedBackgroundDrawable(null)
					setHasCoin(false)
					maxLines = 1
					invalidate()
					requestLayout()
					setBundlePurchaseButtonListener(null)
					isPurchasable = false
					typefaceStyle = 203
				}
				BundleStatus.SoldOutForUser -> {
					unselectedTextToDisplay = context.getString(R.string.bundle_status_sold_out_for_user)
					maxLines = 2
					invalidate()
					requestLayout()
					setUnselectedBackgroundDrawable(null)
					setHasCoin(false)
					setBundlePurchaseButtonListener(null)
					isPurchasable = false
					typefaceStyle = 203
				}
				BundleStatus.UnavailableForUser -> {
					unselectedTextToDisplay = context.getString(R.string.obtania_bundle_status_Locked)
					maxLines = 2
					invalidate()
					requestLayout()
					setUnselectedBackgroundDrawable(null)
					setHasCoin(false)
					setBundlePurchaseButtonListener(null)
					isPurchasable = false
					typefaceStyle = 203
				}
				BundleStatus.HiddenFromUser -> {
					unselectedTextToDisplay = context.getString(R.string.bundle_status_unavailable_for_user)
					maxLines = 2
					invalidate()
					requestLayout()
					setUnselectedBackgroundDrawable(null)
					setHasCoin(false)
					setBundlePurchaseButtonListener(null)
					isPurchasable = false
					typefaceStyle = 203
				}
				else -> {
					unselectedTextToDisplay = context.getString(R.string.bundle_status_coming_soon)
					maxLines = 2
					setUnselectedBackgroundDrawable(null)
					setHasCoin(false)
					setBundlePurchaseButtonListener(null)
					isPurchasable = false
					typefaceStyle = 203
				}
			}
		}

		// Order matters here. Texts are set before deselect() so a selected button reverts to the
		// new unselected text. The radii are redone for the new drawable. Selectability is set
		// before setColors because the text color depends on it.
		setUnselectedText(unselectedTextToDisplay)
		setSelectedText(selectedTextToDisplay)
		setTypeface(typefaceStyle)
		adjustSelectedBackgroundDrawableCornerRadii()
		deselect()
		// The button is selectable and clickable only when the price is loaded and the state is
		// purchasable.
		setSelectable(priceLoaded && isPurchasable)
		isClickable = priceLoaded && isPurchasable
		setColors(backgroundDrawableColorInt, pageBackgroundColorInt, textColorInt)
	}


	companion object {
		/**
		 * Shared by every button. The return phase uses a stronger overshoot than the first.
		 */
		private val firstHalfInterpolator = OvershootInterpolator(2.0f)
		private val secondHalfInterpolator = OvershootInterpolator(3.0f)
	}
}
