/*
 * Fades the action button from the standard customization colors to the identity customization
 * colors over 1000 ms. Three ARGB ValueAnimators run side by side, one each for the text color,
 * the background fill and the border. applyCustomization posts this object in identity mode, and
 * onFragmentAttached builds and starts the animators. Each update is skipped once the button is
 * null or the fragment is no longer added, so a frame arriving after detach does nothing. Where
 * both customizations hold the same color, that animator runs but leaves the color unchanged.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Fragment;

final class ButtonColorFadeRunnable extends FragmentRunnable implements ValueAnimator.AnimatorUpdateListener {
    /**
     * The constructor receives the fragment twice: as a plain Fragment for the FragmentRunnable
     * superclass, and as this typed reference for reaching the button and drawables.
     */
    final BaseZoomDialogFragment owner;

    ButtonColorFadeRunnable(BaseZoomDialogFragment thisRef, Fragment fragment) {
        super(fragment);
        this.owner = thisRef;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (owner.zoomDialogActionButton != null && owner.isAdded()) {
            owner.zoomDialogActionButton.setTextColor((Integer) animator.getAnimatedValue());
        }
    }

    @Override
    public final void onFragmentAttached() {
        // With no button yet, no animator is created and the colors stay as set elsewhere.
        if (this.owner.zoomDialogActionButton != null) {
            Integer fadeColorFrom = ColorStyler.resolveColor(this.owner.getActivity(),
                    ZoomSDK.customization.guidanceCustomization.buttonTextNormalColor);
            Integer fadeColorTo = ColorStyler.resolveColor(this.owner.getActivity(),
                    (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonTextNormalColor);

            // The evaluator blends each color channel between the two resolved colors as the
            // animation progresses.
            ValueAnimator buttonTextColorFade = ValueAnimator.ofObject(new ArgbEvaluator(), fadeColorFrom, fadeColorTo);
            buttonTextColorFade.setDuration(1000);
            buttonTextColorFade.addUpdateListener(this);
            buttonTextColorFade.start();

            fadeColorFrom = ColorStyler.resolveColor(this.owner.getActivity(),
                    ZoomSDK.customization.guidanceCustomization.buttonBackgroundNormalColor);
            fadeColorTo = ColorStyler.resolveColor(this.owner.getActivity(),
                    (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBackgroundNormalColor);
            // The variable is reused for the background fill animator; the text animator keeps
            // running independently.
            buttonTextColorFade = ValueAnimator.ofObject(new ArgbEvaluator(), fadeColorFrom, fadeColorTo);
            buttonTextColorFade.setDuration(1000);
            buttonTextColorFade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    if (owner.zoomDialogActionButton != null && owner.isAdded()) {
                        // Recolors buttonBackgroundDrawable, the normal-state drawable that
                        // setupViews installed as the background.
                        ColorStyler.applyButtonDrawableColor(owner.getActivity(), owner.zoomDialogActionButton, owner.buttonBackgroundDrawable, (Integer) animator.getAnimatedValue());
                    }
                }
            });
            buttonTextColorFade.start();

            fadeColorFrom = ColorStyler.resolveColor(this.owner.getActivity(),
                    ZoomSDK.customization.guidanceCustomization.buttonBorderColor);
            fadeColorTo = ColorStyler.resolveColor(this.owner.getActivity(),
                    (ZoomSDK.isIdentityMode() ? ZoomSDK.identityCustomization : ZoomSDK.customization).guidanceCustomization.buttonBorderColor);
            buttonTextColorFade = ValueAnimator.ofObject(new ArgbEvaluator(), fadeColorFrom, fadeColorTo);
            buttonTextColorFade.setDuration(1000);
            buttonTextColorFade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animator) {
                    if (owner.zoomDialogActionButton != null && owner.isAdded()) {
                        // The stroke width and corner radius match setupViews, so only the border
                        // color changes during the fade.
                        ColorStyler.applyButtonStroke(
                                owner.getActivity(),
                                owner.zoomDialogActionButton,
                                owner.buttonBackgroundDrawable,
                                (Integer) animator.getAnimatedValue(),
                                Math.round(DimensionUtils.dpToPx(ColorStyler.getButtonBorderWidth())
                                        * ZoomSDK.customization.frameCustomization.sizeRatio),
                                DimensionUtils.dpToPx(ColorStyler.getButtonCornerRadius())
                                        * ZoomSDK.customization.frameCustomization.sizeRatio
                        );

                        // Re-assigns the background and requests a redraw so the recolored stroke
                        // is shown.
                        owner.zoomDialogActionButton.setBackground(owner.buttonBackgroundDrawable);

                        owner.zoomDialogActionButton.postInvalidate();
                    }
                }
            });
            buttonTextColorFade.start();
        }
    }
}
