/*
 * Renders a pill-shaped shop button for a bundle paid either with in-app coins or through a store
 * product, using a two-tap flow: the first tap arms the button and shows the confirm text, and the
 * second disarms it and fires the purchase callback. The bind methods turn a bundle and/or product
 * into unselected and selected labels, a coin icon, a background and a listener, and disable the
 * button for expired, upcoming, sold-out or unavailable states. select and deselect swap the
 * background, text and coin, play a sound and run a two-step scale animation, and isAnimating
 * blocks clicks while it runs. Before arming, the button asks the shop interface to deselect the
 * other items.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui.BundlePurchaseButton;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.obtania.obtania.Classes.Models.Enums;
import com.obtania.obtania.Classes.Models.ViewModels.InAppProduct;
import com.obtania.obtania.Classes.Models.ViewModels.ObtaniaBundle;
import com.obtania.obtania.Classes.ViewControllers.Quidds.ObtaniaBundlePurchaseResultApiCallback;
import com.obtania.obtania.Classes.ViewControllers.Shop.DeselectItemsInterface;
import com.obtania.obtania.ObtaniaApplication;
import com.obtania.obtania.ObtaniaCore.OnAnimationEndListener;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaTextViewButton;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.Billing.SkuDetails;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaLog;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaToast;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.SoundUtils;
import com.obtania.obtania.R;

public class BundlePurchaseButton extends ObtaniaTextViewButton {
	
	/**
	 * Labels for the two states: unselectedText is the price or status shown at rest, and
	 * selectedText is the confirm label shown after the first tap.
	 */
	String selectedText = "", unselectedText = "";
	ObtaniaBundle obtaniaBundle;
	
	/**
	 * isSelectable gates the click handler, and isAnimating is true for the roughly 300 ms that a
	 * select or deselect animation runs.
	 */
	boolean isSelectable;
	boolean isSelected;
	boolean isAnimating, hasCoin, setHasCoinHasBeenCalled;
	/**
	 * Colors are kept so they can be re-applied: backgroundDrawableColorInt tints both
	 * backgrounds, and textColorInt feeds getTextColorForDisplay.
	 */
	int backgroundDrawableColorInt;
	int pageBackgroundColorInt;
	int textColorInt;
	
	ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface updateObtaniaBundleInterface = null;
	ObtaniaBundleShopInterface obtaniaBundleShopInterface = null;
	BundlePurchaseButtonListener bundlePurchaseButtonListener;
	
	/**
	 * The selected background is built in the constructor from white_gradient. The unselected one
	 * comes from the bind methods and may be null, which leaves the button with no background at
	 * rest.
	 */
	Drawable selectedBackgroundDrawable, unselectedBackgroundDrawable;
	Drawable coinDrawable;
	
	/**
	 * Shared by every instance. The first half of each animation overshoots less than the return
	 * to normal scale.
	 */
	private static final OvershootInterpolator firstHalfInterpolator = new OvershootInterpolator(2.f);
	private static final OvershootInterpolator secondHalfInterpolator = new OvershootInterpolator(3.f);
	
	public BundlePurchaseButton(Context context) {
		this(context, null);
	}
	
	public BundlePurchaseButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BundlePurchaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Until a bind or setBundlePurchaseButtonListener replaces it, a default listener receives
		// the clicks.
		bundlePurchaseButtonListener = new DefaultBundlePurchaseButtonListener();
		coinDrawable = ObtaniaApplication.getMutatedResourceDrawable(R.drawable.quiddbit_coin_small);
		if (selectedBackgroundDrawable == null) {
			selectedBackgroundDrawable = ObtaniaApplication.getMutatedResourceDrawable(R.drawable.white_gradient);
		}
		if (selectedBackgroundDrawable != null) {
			// At this point backgroundDrawableColorInt still holds its field default of 0. The
			// real tint is applied later by setColors or setUnselectedBackgroundDrawable through
			// applyColorToBackgroundDrawables.
			selectedBackgroundDrawable.setColorFilter(new PorterDuffColorFilter(backgroundDrawableColorInt, PorterDuff.Mode.MULTIPLY));
		}
		
		// The view is not measured yet, so the height is clamped to 100 and the radius becomes 50.
		// onMeasure recomputes it once the real size is known.
		adjustSelectedBackgroundDrawableCornerRadii();

		// Auto-sizing fits a single line into at most 140dp by 50dp, shrinking the text from 14sp
		// to 8sp in 1sp steps.
		setAutoMaxWidth((int) ObtaniaViewUtils.convertDpToPx(140f));
		setAutoMaxHeight((int) ObtaniaViewUtils.convertDpToPx(50f));
		setAutoMinTextSize((int) ObtaniaViewUtils.convertSpToPx(8f));
		setAutoMaxTextSize((int) ObtaniaViewUtils.convertSpToPx(14f));
		setAutoStep((int) ObtaniaViewUtils.convertSpToPx(1f));
		setMaxLines(1);
		setAutoTextSizeEnable(true);
		// Goes to super directly because the overridden setOnClickListener only swaps the inner
		// listener. The wrapped listener therefore stays installed for the life of the view.
		super.setOnClickListener(wrappedOnClickListener);
	}
	
	/**
	 * Turning selection off while the button is armed also disarms it. deselect ignores the call
	 * while an animation is running, so the button can stay selected in that case.
	 */
	public void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
		if (!isSelectable && isSelected) {
			deselect();
		}
	}
	
	public void setUpdateObtaniaBundleInterface(ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface updateObtaniaBundleInterface) {
		this.updateObtaniaBundleInterface = updateObtaniaBundleInterface;
	}
	
	public ObtaniaBundlePurchaseResultApiCallback.UpdateObtaniaBundleInterface getUpdateObtaniaBundleInterface() {
		return updateObtaniaBundleInterface;
	}
	
	public void setObtaniaBundleShopInterface(ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
		this.obtaniaBundleShopInterface = obtaniaBundleShopInterface;
	}
	
	public ObtaniaBundleShopInterface getObtaniaBundleShopInterface() {
		return obtaniaBundleShopInterface;
	}

	/**
	 * Gives the current-state background fully rounded ends. The radius is half the measured
	 * height, with the height clamped to at least 100. For example, a height of 60 becomes 100 and
	 * gives a radius of 50, and a height of 101 gives 50 by integer division. The drawable must be
	 * a GradientDrawable, or the cast fails.
	 */
	private void adjustSelectedBackgroundDrawableCornerRadii() {
		Drawable adjustableBackroundDrawable = unselectedBackgroundDrawable;
		if (isSelected) {
			adjustableBackroundDrawable = selectedBackgroundDrawable;
		}
		
		if (adjustableBackroundDrawable == null) {
			return;
		}
		
		int measuredHeight = getMeasuredHeight();
		if (measuredHeight < 100) {
			measuredHeight = 100;
		}
		float halfHeight = measuredHeight == 0 ? 100f : measuredHeight / 2;
		float[] corners = new float[]{halfHeight, halfHeight, halfHeight, halfHeight, halfHeight, halfHeight, halfHeight, halfHeight};
		((GradientDrawable) adjustableBackroundDrawable).setCornerRadii(corners);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Re-runs after every measure so the corner radius tracks the actual height.
		adjustSelectedBackgroundDrawableCornerRadii();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Flags the view for a fresh measure on the next layout pass, so onMeasure runs again and
		// the corner radii follow the new text size.
		forceLayout();
	}

	/**
	 * Only the visible text changes when the matching state is active. Otherwise the value waits
	 * until select or deselect shows it.
	 */
	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
		if (isSelected) {
			setText(this.selectedText);
		}
	}
	
	
	
	public void setUnselectedText(String unselectedText) {
		this.unselectedText = unselectedText;
		if (!isSelected) {
			setText(this.unselectedText);
		}
	}
	
	/**
	 * The coin icon is tinted with the same display color as the text so the two match. The
	 * display color depends on isSelectable, so call this after setSelectable.
	 */
	public void setColors(int backgroundDrawableColorInt, int pageBackgroundColorInt, int textColorInt) {
		this.backgroundDrawableColorInt = backgroundDrawableColorInt;
		this.pageBackgroundColorInt = pageBackgroundColorInt;
		this.textColorInt = textColorInt;
		
		int textColorToUse = getTextColorForDisplay();
		if (coinDrawable != null) {
			coinDrawable.setColorFilter(new PorterDuffColorFilter(textColorToUse, PorterDuff.Mode.MULTIPLY));
		}
		setTextColor(textColorToUse);

		applyColorToBackgroundDrawables();
	}

	/**
	 * Non-selectable buttons keep the given text color. Selectable buttons replace it only when it
	 * would blend with the background: a dark text on a dark background becomes white, and a light
	 * text on a light background becomes black. Otherwise the given color is returned.
	 */
	private int getTextColorForDisplay() {
		if (!isSelectable) {
			return textColorInt;
		}
		
		boolean isBackgroundDark = ObtaniaViewUtils.isColorDark(backgroundDrawableColorInt);
		boolean isTextDark = ObtaniaViewUtils.isColorDark(textColorInt);
		if (isBackgroundDark == isTextDark) {
			return ObtaniaApplication.getResourceColor(isBackgroundDark ? R.color.white : R.color.black);
		}
		return textColorInt;
	}
	
	public void setUnselectedBackgroundDrawable(Drawable unselectedBackroundDrawable) {
		this.unselectedBackgroundDrawable = unselectedBackroundDrawable;
		if (!isSelected) {
			// While the button is armed, the new drawable is only stored and appears on the next
			// deselect.
			setBackground(this.unselectedBackgroundDrawable);
		}
		
		setTextColor(getTextColorForDisplay());
		applyColorToBackgroundDrawables();
	}
	
	private void applyColorToBackgroundDrawables() {
		// Multiplies the background color over each drawable, so a white gradient takes on that
		// color.
		PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(backgroundDrawableColorInt, PorterDuff.Mode.MULTIPLY);
		if (unselectedBackgroundDrawable != null) {
			unselectedBackgroundDrawable.setColorFilter(porterDuffColorFilter);
		}
		if (selectedBackgroundDrawable != null) {
			selectedBackgroundDrawable.setColorFilter(porterDuffColorFilter);
		}
	}
	
	/**
	 * Records the flag and redraws the compound drawable and line limit through showCoin.
	 */
	public void setHasCoin(boolean hasCoin) {
		if (setHasCoinHasBeenCalled && this.hasCoin == hasCoin) {
			return;
		}
		this.hasCoin = hasCoin;
		showCoin();
	}
	
	/**
	 * With a coin the label is kept to one line beside the icon. Without one, the compound
	 * drawables are cleared and up to two lines are allowed. Later setMaxLines calls in the bind
	 * methods override this limit.
	 */
	public void showCoin() {
		if (hasCoin) {
			if (coinDrawable != null) {
				setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null);
			}
			setMaxLines(1);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			setMaxLines(2);
		}
		forceLayout();
	}
	
	public void bindInAppProduct(InAppProduct inAppProduct, Drawable unselectedBackgroundDrawable, int backgroundDrawableColorInt, int pageBackgroundColorInt, ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
		// Unlike bindObtaniaBundle, the text color here is derived from the background's darkness:
		// white on dark, black on light.
		if (unselectedBackgroundDrawable == null) {
			// fall back to the default background
			unselectedBackgroundDrawable = ObtaniaApplication.getMutatedResourceDrawable(R.drawable.white_gradient);
		}
		
		boolean isBackgroundColorDark = ObtaniaViewUtils.isColorDark(backgroundDrawableColorInt);
		// Resolves to white for a dark background and black for a light one. The result is passed
		// on through the fields, not as a parameter.
		int textColorInt = ContextCompat.getColor(getContext(), isBackgroundColorDark ? R.color.white : R.color.black );
		
		this.backgroundDrawableColorInt = backgroundDrawableColorInt;
		this.pageBackgroundColorInt = pageBackgroundColorInt;
		this.textColorInt = textColorInt;
		bindObtaniaBundle(null, inAppProduct, unselectedBackgroundDrawable, obtaniaBundleShopInterface);
	}
	
	public void bindObtaniaBundle(ObtaniaBundle obtaniaBundle, Drawable unselectedBackgroundDrawable, int backgroundDrawableColorInt, int pageBackgroundColorInt, int textColorInt, ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
		this.obtaniaBundle = obtaniaBundle;
		if (unselectedBackgroundDrawable == null) {
			// fall back to the default background
			unselectedBackgroundDrawable = ObtaniaApplication.getMutatedResourceDrawable(R.drawable.white_gradient);
		}
		
		this.backgroundDrawableColorInt = backgroundDrawableColorInt;
		this.pageBackgroundColorInt = pageBackgroundColorInt;
		this.textColorInt = textColorInt;
		// This overload dereferences obtaniaBundle, so it must not be null. Use bindInAppProduct for
		// product-only buttons.
		bindObtaniaBundle(obtaniaBundle, obtaniaBundle.inAppProduct, unselectedBackgroundDrawable, obtaniaBundleShopInterface);
	}
	
	/**
	 * Core binding. It reads the colors from the fields, so the other bind entry points set those
	 * fields before calling it. Returns after logging when neither a bundle nor a product is
	 * given, leaving the button unchanged.
	 */
	public void bindObtaniaBundle(ObtaniaBundle obtaniaBundle, InAppProduct inAppProduct, Drawable unselectedBackgroundDrawable, ObtaniaBundleShopInterface obtaniaBundleShopInterface) {
		this.obtaniaBundleShopInterface = obtaniaBundleShopInterface;
		this.obtaniaBundle = obtaniaBundle;
		this.inAppProduct = inAppProduct;
		
		if (this.obtaniaBundle == null && this.inAppProduct == null) {
			ObtaniaLog.log("bundlePurchaseButton.bindObtaniaBundle() called with null obtaniaBundle && null inAppProduct!!!");
			return;
		}
		
		// An explicit product takes priority over the bundle's own product. When inAppProduct is
		// null here, obtaniaBundle is non-null because of the guard above.
		inAppProduct = this.inAppProduct == null ? this.obtaniaBundle.inAppProduct : this.inAppProduct;
		
		// isPurchasable becomes false only when store details are missing. isListenable becomes
		// false for every disabled status. The button is selectable and clickable only when both
		// stay true.
		boolean isPurchasable = true, isListenable = true;
		// Without a bundle, the defaults make a product-only button read as available, already
		// published, not expired and free of coin cost.
		int bundleCost = this.obtaniaBundle == null ? 0 : this.obtaniaBundle.bundleCost;
		boolean isExpired = (this.obtaniaBundle != null && this.obtaniaBundle.isExpired());
		Enums.BundleStatus bundleStatus = this.obtaniaBundle == null ? Enums.BundleStatus.Available : this.obtaniaBundle.status;
		long bundleDateTime = this.obtaniaBundle == null ? 0 : this.obtaniaBundle.getPublishedTimeStamp();
		int typefaceStyle = 202;
		String unselectedText, selectedText = "";
		if (inAppProduct == null) {
			// Coin pricing applies only when there is no store product. For example, a bundleCost
			// of 1500 is shown as the formatted number with the coin icon, and a cost of 0 shows
			// the free label with no coin.
			if (bundleCost == 0) {
				unselectedText = getContext().getString(R.string.free_placeholder);
				selectedText = getContext().getString(R.string.get_it_label);
				setHasCoin(false);
			} else {
				unselectedText = ObtaniaApplication.integerNumberFormat.format(bundleCost);
				selectedText = getContext().getString(R.string.buy_label);
				setHasCoin(true);
			}
		} else {
			SkuDetails skuDetails = inAppProduct.getSkuDetails();
			if (skuDetails == null) {
				unselectedText = getContext().getString(R.string.unable_to_load_label);
				isPurchasable = false;
			} else {
				// A store price of 0 micros is shown as free. Otherwise the store's formatted
				// price string is used. The coin is always hidden for store products.
				if (skuDetails.getPriceAmountMicros() == 0L) {
					unselectedText = getContext().getString(R.string.free_placeholder);
					selectedText = getContext().getString(R.string.get_it_label);
				} else {
					unselectedText = skuDetails.getPrice();
					selectedText = getContext().getString(R.string.buy_label);
				}
			}
			setHasCoin(false);
		}
		
		// Expiry wins over other statuses unless the bundle is sold out. An expired sold-out
		// bundle falls through to the later checks and, once published, ends in the SoldOut case.
		if (isExpired && (bundleStatus != Enums.BundleStatus.SoldOut)) {
			unselectedText = getContext().getString(R.string.status_expired_label);
			setMaxLines(1);
			setUnselectedBackgroundDrawable(null);
			setHasCoin(false);
			setBundlePurchaseButtonListener(null);
			isListenable = false;
		} else if (bundleDateTime > System.currentTimeMillis()) {
			unselectedText = getContext().getString(R.string.status_coming_soon_label);
			setMaxLines(1);
			setUnselectedBackgroundDrawable(null);
			setHasCoin(false);
			setBundlePurchaseButtonListener(null);
			isListenable = false;
		} else if (bundleStatus == null) {
			unselectedText =  getContext().getString(R.string.oops_problem_message);
			setMaxLines(2);
			setUnselectedBackgroundDrawable(null);
			setHasCoin(false);
			setBundlePurchaseButtonListener(null);
			isListenable = false;
		} else {
			switch (bundleStatus) {
				case Available:
				case InProgress:
				case OtherInProgress:
					setMaxLines(1);
					// Active statuses show the supplied background and keep whatever listener is
					// currently installed. typefaceStyle 200 is used only here, and every other
					// branch keeps 202.
					setUnselectedBackgroundDrawable(unselectedBackgroundDrawable);
					if (isPurchasable) {
						setBundlePurchaseButtonListener(bundlePurchaseButtonListener);
					} else {
						// Replaces the listener for a missing store price: its second click shows
						// the unable-to-load toast instead of starting a purchase.
						setBundlePurchaseButtonListener(new DefaultBundlePurchaseButtonListener() {
							@Override
							public void onSecondClick(BundlePurchaseButton v) {
								ObtaniaToast.showShort(R.string.unable_to_load_label);
							}
						});
					}
					typefaceStyle = 200;
					break;
				// Each disabled status shows its own label with no background, no coin and no
				// listener. The two-line statuses allow a longer message.
				case SoldOut:
					unselectedText = getContext().getString(R.string.status_sold_out_label);
					setUnselectedBackgroundDrawable(null);
					setHasCoin(false);
					setMaxLines(1);
					invalidate();
					requestLayout();
					setBundlePurchaseButtonListener(null);
					isListenable = false;
					break;
				case SoldOutForUser:
					unselectedText = getContext().getString(R.string.status_sold_out_for_user_full_label);
					setMaxLines(2);
					invalidate();
					requestLayout();
					setUnselectedBackgroundDrawable(null);
					setHasCoin(false);
					setBundlePurchaseButtonListener(null);
					isListenable = false;
					break;
				case UnavailableForUser:
					unselectedText = getContext().getString(R.string.this_bundle_is_no_longer_available_label);
					setMaxLines(2);
					invalidate();
					requestLayout();
					setUnselectedBackgroundDrawable(null);
					setHasCoin(false);
					setBundlePurchaseButtonListener(null);
					isListenable = false;
					break;
				case HiddenFromUser:
					unselectedText = getContext().getString(R.string.not_available_in_your_country);
					setMaxLines(2);
					invalidate();
					requestLayout();
					setUnselectedBackgroundDrawable(null);
					setHasCoin(false);
					setBundlePurchaseButtonListener(null);
					isListenable = false;
					break;
				default:
					unselectedText =  getContext().getString(R.string.oops_problem_message);
					setMaxLines(2);
					setUnselectedBackgroundDrawable(null);
					setHasCoin(false);
					setBundlePurchaseButtonListener(null);
					isListenable = false;
					break;
			}
		}
		
		// Both labels are set before deselect, so a button that was armed returns showing the new
		// unselected text. setColors runs after setSelectable because the display text color
		// depends on isSelectable.
		setUnselectedText(unselectedText);
		setSelectedText(selectedText);
		setTypeface(typefaceStyle);
		adjustSelectedBackgroundDrawableCornerRadii();
		deselect();
		setSelectable(isPurchasable && isListenable);
		setClickable(isPurchasable && isListenable);
		setColors(backgroundDrawableColorInt, pageBackgroundColorInt, textColorInt);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.bundlePurchaseButtonListener = onClickListener == null ? new DefaultBundlePurchaseButtonListener() : new OnClickListenerBundlePurchaseButtonListener(onClickListener);
	}
	
	public void setBundlePurchaseButtonListener(BundlePurchaseButtonListener bundlePurchaseButtonListener) {
		this.bundlePurchaseButtonListener = bundlePurchaseButtonListener;
	}
	
	/**
	 * Implements the two-tap flow and ignores taps while the button is not selectable or is
	 * animating. A tap on an armed button disarms it, clears the others, plays the confirm sound
	 * and calls onSecondClick. A tap on an idle button clears the others first and then arms this
	 * one. If the shop's deselect also reaches this button, it therefore runs before the button
	 * becomes selected.
	 */
	View.OnClickListener wrappedOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!isSelectable || isAnimating) {
				return;
			}
			if (isSelected) {
				deselect();
				deselectAllBundlePurchaseButtons();
				if (bundlePurchaseButtonListener != null) {
					SoundUtils.play("buy_button_confirm.mp3");
					bundlePurchaseButtonListener.onSecondClick((BundlePurchaseButton) view);
				}
			} else {
				deselectAllBundlePurchaseButtons();
				select();
				if (bundlePurchaseButtonListener != null) {
					bundlePurchaseButtonListener.onFirstClick((BundlePurchaseButton) view);
				}
			}
		}
	};
	
	/**
	 * Does nothing if already armed. Hides the coin, swaps in the selected background and text,
	 * then squashes the button to 1.5 by 0.8 over 150 ms and springs back over another 150 ms.
	 * isAnimating clears only when the second step ends. The listener hears the state change after
	 * the animation has started.
	 */
	private void select() {
		if (isSelected) {
			return;
		}
		isSelected = true;
		setBackground(selectedBackgroundDrawable);
		setText(selectedText);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		SoundUtils.play("buy_button_tap.mp3");
		
		if (isAnimating) {
			clearAnimation();
		}
		isAnimating = true;
		animate().setInterpolator(firstHalfInterpolator).scaleX(1.5f).scaleY(0.8f).setDuration(150).setListener(new OnAnimationEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animate().setInterpolator(secondHalfInterpolator).scaleX(1f).scaleY(1f).setDuration(150).setListener(new OnAnimationEndListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						isAnimating = false;
					}
				}).start();
			}
		}).start();
		
		if (bundlePurchaseButtonListener != null) {
			bundlePurchaseButtonListener.onStateChange(this, true);
		}
	}
	
	/**
	 * Does nothing unless the button is armed and idle. It restores the unselected background,
	 * text and coin, then shrinks the button to 0.7 and springs back over two 150 ms steps, and
	 * finally reports onStateChange with false.
	 */
	public void deselect() {
		if (!isSelected || isAnimating) {
			return;
		}
		isSelected = false;
		setBackground(unselectedBackgroundDrawable);
		setText(unselectedText);
		showCoin();

		if (isAnimating) {
			clearAnimation();
		}
		isAnimating = true;
		animate().setInterpolator(firstHalfInterpolator).scaleX(0.7f).scaleY(0.7f).setDuration(150).setListener(new OnAnimationEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animate().setInterpolator(secondHalfInterpolator).scaleX(1f).scaleY(1f).setDuration(150).setListener(new OnAnimationEndListener() {
					@Override
					public void onAnimationEnd(Animator animation) {
						isAnimating = false;
					}
				}).start();
			}
		}).start();
		
		if (bundlePurchaseButtonListener != null) {
			bundlePurchaseButtonListener.onStateChange(this, false);
		}
		
	}
	
	/**
	 * Does nothing when no shop interface or deselect interface is set.
	 */
	private void deselectAllBundlePurchaseButtons() {
		if (obtaniaBundleShopInterface == null) {
			return;
		}
		DeselectItemsInterface deselectItemsInterface = obtaniaBundleShopInterface.getDeselectItemsInterface();
		if (deselectItemsInterface != null) {
			deselectItemsInterface.deselectAll();
		}
	}
	
	/**
	 * Prefers the explicitly bound product and falls back to the bundle's own product. Returns
	 * null when neither is set.
	 */
	public InAppProduct getInAppProduct() {
		if (this.inAppProduct == null) {
			return this.obtaniaBundle == null ? null : this.obtaniaBundle.inAppProduct;
		}
		return this.inAppProduct;
	}
	
	/**
	 * Product passed to the last bind. When it is null, getInAppProduct and the bind logic fall
	 * back to the bundle's product.
	 */
	InAppProduct inAppProduct;
}
