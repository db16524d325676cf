/*
 * Applies customizable colors, border and corner radius to a button each time its enabled state is
 * set. setEnabled reloads both background drawables, picks the one that matches the state, and
 * resolves text, background and border colors plus border width and corner radius. It then applies
 * these and stores the state in the superclass. Colors come from alternateCustomization when
 * ZoomSDK.useAlternateCustomization() is true, otherwise from currentCustomization. Identity check
 * mode reads idScanCustomization and the secondary width and radius, while the default mode reads
 * guidanceCustomization. setupButtonForIdentityCheck turns the mode on and restyles the button at
 * once.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

/**
 * A button that applies the customizable colors, border and corner radius.
 */
class ThemedButton extends AppCompatButton {
  /**
   * Holds the most recently loaded drawables; both are replaced on every setEnabled call.
   */
  private Drawable disabledBackground;
  private Drawable normalBackground;
  private int textColor, backgroundColor, borderColor, borderWidth, cornerRadius;
  /**
   * Starts false, so the guidance styling is used until setupButtonForIdentityCheck is called.
   */
  private boolean identityCheckMode = false;

  /**
   * Constructor.
   *
   * @param context The application context.
   * @param attrs   Any attributes set from XML.
   */
  public ThemedButton(Context context, AttributeSet attrs) {
    // No styling happens here; the button looks themed only after setEnabled runs.
    super(context, attrs);
  }

  /**
   * Sets the background, border, corner radius, and font color of this button.
   *
   * @param enabled If enabled.
   */
  @Override
  public void setEnabled(boolean enabled) {
    Context context = getContext();

    // Both drawables are loaded again on each call, but only the chosen one is tinted, stroked and
    // set.
    normalBackground = ContextCompat.getDrawable(context, R.drawable.zoom_button_background);
    disabledBackground = ContextCompat.getDrawable(context, R.drawable.zoom_button_disabled_background);

    Drawable background = enabled ? normalBackground : disabledBackground;

    // Text and background colors depend on enabled, while border color, width and radius do not.
    if(identityCheckMode) {
      textColor = ColorStyler.resolveColor(context, enabled ? (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonTextNormalColor : (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonTextDisabledColor);
      backgroundColor = ColorStyler.resolveColor(context, enabled ? (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonBackgroundNormalColor : (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonBackgroundDisabledColor);
      borderColor = ColorStyler.resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).idScanCustomization.buttonBorderColor);
      borderWidth = ColorStyler.getButtonBorderWidthSecondary();
      cornerRadius = ColorStyler.getButtonCornerRadiusSecondary();
    } else {
      textColor = ColorStyler.resolveColor(context, enabled ? (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextNormalColor : (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonTextDisabledColor);
      backgroundColor = ColorStyler.resolveColor(context, enabled ? (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBackgroundNormalColor : (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBackgroundDisabledColor);
      borderColor = ColorStyler.resolveColor(context, (ZoomSDK.useAlternateCustomization() ? ZoomSDK.alternateCustomization : ZoomSDK.currentCustomization).guidanceCustomization.buttonBorderColor);
      borderWidth = ColorStyler.getButtonBorderWidth();
      cornerRadius = ColorStyler.getButtonCornerRadius();
    }

    this.setTextColor(textColor);
    ColorStyler.applyButtonDrawableColor(context, this, background, backgroundColor);
    // Width and radius are converted to pixels and scaled by currentCustomization's sizeRatio,
    // even when the colors came from alternateCustomization. For example, 6.0 pixels with a
    // sizeRatio of 0.5 gives a stroke of round(3.0) = 3.
    ColorStyler.applyButtonStroke(context, this, background, borderColor, Math.round(DimensionUtils.toPixels(borderWidth) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio), DimensionUtils.toPixels(cornerRadius) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);

    // The styled drawable is set as the background before the superclass records the new enabled
    // state.
    setBackground(background);
    super.setEnabled(enabled);
  }

  public void setupButtonForIdentityCheck() {
    identityCheckMode = true;
    // Calls setEnabled again with the current state, so the identity check styling takes effect
    // without changing enablement.
    setEnabled(isEnabled());
  }
}
