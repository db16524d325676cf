/*
 * A tappable sticker layout that, once inflated, binds a placeholder preview layout and a front
 * image from its children, and requires the front image to exist. The preview calls (show, hide,
 * id, number and mode) go straight to the placeholder, so they need R.id.placeholder among the
 * children. setFrontImage loads the named image into the front view through the Glide wrapper.
 * onClick plays a two-step scale pop with a sound and ignores taps while a pop is running.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.obtania.obtania.R;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.OnAnimationEndListener;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils;

public class Sticker extends RelativeLayout {
    ObtaniaImageView frontImageView;
    boolean isAnimating = false;



    /**
     * Shared by every instance; the shrink uses tension 2 and the regrowth uses tension 3.
     */
    private static OvershootInterpolator firstHalfInterpolator = new OvershootInterpolator(2);
    private static OvershootInterpolator secondHalfInterpolator = new OvershootInterpolator(3);
    static OvershootInterpolator getSecondHalfInterpolator() {
        return secondHalfInterpolator;
    }

    ObtaniaPreviewLayout placeholderLayout;

    public Sticker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void hidePreview() {
        placeholderLayout.animateSemiHidden();
    }


    public void showPreview() {
        placeholderLayout.animateFullVisible();
    }



    /**
     * Subclasses can override this to change the image shown while loading; it is passed for two
     * arguments of the wrapper call.
     */
    protected int getPlaceholderRes() {
        return R.raw.ic_placeholder_sticker;
    }


    public Sticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up after inflation, so the layout XML must contain both ids; only
        // the front image is checked.
        placeholderLayout = (ObtaniaPreviewLayout) findViewById(R.id.placeholder);
        frontImageView = (ObtaniaImageView) findViewById(R.id.front_imageview);

        if (frontImageView == null) {
            throw new RuntimeException("Expecting an ImageView with id front_imageview!");
        }
        super.onFinishInflate();
    }


    public void setInternalId(int id) {
        placeholderLayout.setInternalId(id);
    }

    public int getPreviewNumber() {
        return placeholderLayout.getPreviewNumber();
    }

    public void setPreviewNumber(int number) {
        placeholderLayout.setPreviewNumber(number);
    }

    /**
     * The tap point is not used; any tap starts the same pop.
     */
    public void onClick(PointF point) {
        pop();
    }
    protected void setImage(String imageName, int cdnNumber, ObtaniaImageView imageView) {
        imageView.setShowShadow(true);
        // dontAnimate turns off Glide's transition, so the image appears without a fade.
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.Obtania, imageName, cdnNumber, getPlaceholderRes(), getPlaceholderRes(), new RequestOptions().dontAnimate());
    }

    public void setFrontImage(String stickerImageName, int cdn) {
        setImage(stickerImageName, cdn, frontImageView);
    }


    private void pop() {
        // Taps during a pop are dropped, and so is their sound.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // Shrinks to 70% in 150 ms, then the end listener regrows the view to full size in another
        // 150 ms; the flag clears only when the second half ends.
        this.animate().setInterpolator(firstHalfInterpolator).scaleX(0.7f).scaleY(0.7f).setDuration(150).setListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Sticker.this.animate().setInterpolator(getSecondHalfInterpolator()).scaleX(1).scaleY(1).setDuration(150).setListener(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }
                }).start();
            }
        }).start();
        // The sound starts with the shrink rather than after it.
        SoundUtils.INSTANCE.play("pop_sticker.mp3");
    }


    public void setPreviewMode(boolean newMode) {
        placeholderLayout.setPreviewMode(newMode);
    }

    public boolean isPreviewModeEnable() {
        return placeholderLayout.isPreviewModeEnable();
    }

}
