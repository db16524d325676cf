/*
 * Shows a sticker image, loaded through ObtaniaGlide into the inflated front_imageview child, and
 * passes preview state (visibility, number, internal id) on to the placeholder_layout child. Both
 * children are looked up once in onFinishInflate, so every other method relies on inflation having
 * finished first. A click runs a two-step scale-down and bounce-back animation with a sound.
 * Subclasses can change the placeholder resource and the Glide request through the two protected
 * hooks.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.GenericRequestBuilder;
import com.obtania.obtania.Networking.UrlHelper;
import com.obtania.obtania.ObtaniaCore.OnAnimationEndListener;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaGlide;
import com.obtania.obtania.ObtaniaCore.Sources.Utils.SoundUtils;
import com.obtania.obtania.R;

public class Sticker extends RelativeLayout {
    /**
     * Shared by all instances; the first half overshoots less (tension 2) than the rebound
     * (tension 3).
     */
    private static OvershootInterpolator firstHalfInterpolator = new OvershootInterpolator(2);
    private static OvershootInterpolator secondHalfInterpolator = new OvershootInterpolator(3);

    ObtaniaPreviewLayout placeholderLayout;
    ObtaniaImageView frontImageView;
    /**
     * Set when a pop starts and cleared only when its second half ends, so clicks during the 300
     * ms animation are dropped.
     */
    boolean isAnimating = false;

    public Sticker(Context context) {
        this(context, null);
    }

    public Sticker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Sticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // The casts throw ClassCastException if the ids name views of other types; only
        // front_imageview is required to exist.
        placeholderLayout = (ObtaniaPreviewLayout) findViewById(R.id.placeholder_layout);
        frontImageView = (ObtaniaImageView) findViewById(R.id.front_imageview);
        if (frontImageView == null)
            throw new RuntimeException("Expecting an ImageView with id front_imageview!");

        super.onFinishInflate();
    }

    public void setFrontImage(String serializeObtania, int obtaniaId) {
        setImage(serializeObtania, obtaniaId, frontImageView);
    }

    protected void setImage(String serializeObtania, int obtaniaId, ObtaniaImageView target) {
        target.setShowShadow(true);
        // The shadow flag is set before the load starts. The request modifier first turns off
        // Glide's own fade with dontAnimate and then hands the builder to
        // modifyGenericRequestBuilder, so subclasses add to a request that is already
        // non-animated.
        ObtaniaGlide.loadIfnToImageView(
                getContext(),    // Context
                getPlaceholderRes(),                        // Placeholder resource
                serializeObtania,                        // Obtania serialization
                target,                         // Target image view
                UrlHelper.ImageCategory.Obtania,          // Image category
                obtaniaId,                                // Obtania id
                new ObtaniaGlide.ObtaniaGlideGenericRequestBuilderModifier() {
                    @Override
                    public GenericRequestBuilder run(ObtaniaGlide.ImageFileType imageFileType, GenericRequestBuilder requestBuilder, ImageView imageView) {
                        return modifyGenericRequestBuilder(requestBuilder.dontAnimate(), imageView);
                    }
                });
    }

    public void onClick(PointF touchEvent) {
        pop();
    }

    private void pop() {
        if (isAnimating) return;
        isAnimating = true;
        // Scales to 70% over 150 ms, then the end listener starts a second 150 ms scale back to
        // 100%; only the second listener resets isAnimating.
        animate()
                .setInterpolator(firstHalfInterpolator)
                .scaleX(.7f)
                .scaleY(.7f)
                .setDuration(150)
                .setListener(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate()
                                .setInterpolator(secondHalfInterpolator)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(150)
                                .setListener(new OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        isAnimating = false;
                                    }
                                })
                                .start();
                    }
                })
                .start();
        // The sound starts at once, while the animation is still running, not after it ends.
        SoundUtils.play("pop_sticker.mp3");
    }

    public void setPreviewMode(boolean enabled) {
        // Enabling first animates the placeholder to semi-hidden; disabling only clears the mode
        // and leaves the placeholder's current visibility.
        if (enabled)
            placeholderLayout.animateSemiHidden();
        placeholderLayout.setPreviewModeEnable(enabled);
    }

    public boolean isPreviewModeEnable() {
        return placeholderLayout.isPreviewModeEnable();
    }

    public void showPreview() {
        placeholderLayout.animateFullVisible();
    }

    public void hidePreview() {
        placeholderLayout.animateSemiHidden();
    }

    public void setPreviewNumber(int number) {
        placeholderLayout.setNumber(number);
    }

    public int getPreviewNumber() {
        return placeholderLayout.getNumber();
    }

    public void setInternalId(int internalId) {
        placeholderLayout.setInternalId(internalId);
    }

    /**
     * Raw resource shown while the image loads; subclasses override this to use another one.
     */
    protected int getPlaceholderRes() {
        return R.raw.ic_placeholder_sticker;
    }

    /**
     * The default passes the request through unchanged; overrides receive a builder already set to
     * dontAnimate.
     */
    protected GenericRequestBuilder modifyGenericRequestBuilder(GenericRequestBuilder requestBuilder, ImageView imageView) {
        return requestBuilder;
    }
}
