/*
 * Turns the sticker view into a two-sided card: the inherited front image plus a back image that
 * the inflated layout must provide. Both sides load through the shared Glide wrapper with a shadow
 * and the card placeholder, and animated drawables start as soon as they arrive. A tap flips the
 * card in two 175 ms halves around the Y axis, swapping the visible image at the midpoint, and
 * plays a flip sound. isAnimating blocks a second flip while one runs, and isFacingFront changes
 * only when a flip ends.
 */
package com.obtania.obtania.quiddcore.sources.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obtania.obtania.R;
import com.obtania.obtania.core.url.UrlHelper;
import com.obtania.obtania.quiddcore.OnAnimationEndListener;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils;
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils;
import com.obtania.obtania.quiddcore.sources.utils.SoundUtils;

public class Card extends Sticker {

    /**
     * Static but rebuilt by each constructor, so all cards use the tension read when the latest
     * card was created.
     */
    private static AnticipateInterpolator firstHalfInterpolator;
    private static OvershootInterpolator secondHalfInterpolator;
    ObtaniaImageView backImageView;
    /**
     * Names the side shown before a flip; toggled only after the second half finishes.
     */
    boolean isFacingFront = true;
    /**
     * Set once that side's image has loaded; the view is invalidated only after both sides have
     * loaded.
     */
    boolean frontImageViewNeedsReset = false;
    boolean backImageViewNeedsReset = false;

    public Card(Context context) {
        this(context, null);
    }

    public Card(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Card(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        firstHalfInterpolator = new AnticipateInterpolator(ObtaniaViewUtils.resolveAnimationTension());
        secondHalfInterpolator = new OvershootInterpolator(ObtaniaViewUtils.resolveAnimationTension());
    }

    /**
     * Both sides get the same width so the card keeps its outline while flipping; needs the back
     * view found during inflation.
     */
    public void setImageWidth(int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frontImageView.getLayoutParams();
        layoutParams.width = width;
        frontImageView.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
        layoutParams.width = width;
        backImageView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a ObtaniaImageView with the id back_imageview; inflation fails
        // otherwise.
        backImageView = (ObtaniaImageView) findViewById(R.id.back_imageview);
        if (backImageView == null)
            throw new RuntimeException("Expecting an ImageView with id back_imageview!");
    }

    public void setBackImage(String backImage, int placeHolderID) {
        setImage(backImage, placeHolderID, backImageView);
    }

    /**
     * Loads like Sticker.setImage, then applies each loaded drawable directly and starts GIF or
     * frame animations. Returning false lets Glide carry on with its normal handling as well.
     */
    @Override
    protected void setImage(String imageName, int cdnNumber, ObtaniaImageView imageView) {
        imageView.setShowShadow(true);
        ObtaniaGlideUtils.INSTANCE.genericObtaniaGlideWrapper(imageView, UrlHelper.ImageCategory.Obtania, imageName, cdnNumber, getPlaceholderRes(), getPlaceholderRes(), new RequestOptions().dontAnimate(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {

                // The drawable is set here directly; since false is returned, Glide's target may
                // also apply it.
                imageView.setImageDrawable(resource);

                if (resource instanceof GifDrawable)
                    ((GifDrawable)resource).start();
                else if (resource instanceof AnimationDrawable)
                    ((AnimationDrawable)resource).start();

                // Any image view other than the front counts as the back.
                if (imageView == frontImageView)
                    frontImageViewNeedsReset = true;
                else
                    backImageViewNeedsReset = true;

                if (frontImageViewNeedsReset && backImageViewNeedsReset)
                    invalidate();

                return false;
            }
        });
    }

    @Override
    public void onClick(final PointF screenLoc) {
        // A tap on the right half of the screen flips right to left: on a 1080 px wide screen a
        // tap at x 700 is past 540, so the rotation is positive.
        flip(screenLoc.x > ObtaniaViewUtils.getScreenWidth() / 2);
    }

    private void flip(boolean rightToLeft) {
        if (isAnimating)
            return;

        isAnimating = true;
        // Both halves turn 90 degrees the same way, so a whole flip adds 180 degrees to the
        // current rotation.
        final float ninetyDegrees = rightToLeft ? 90 : -90;
        animate().setInterpolator(firstHalfInterpolator)
                .rotationYBy(ninetyDegrees)
                .scaleX(.5f)
                .scaleY(.5f)
                .setDuration(175)
                .setListener(new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At 90 degrees the card is edge-on, so swapping here hides the switch:
                        // when facing front the front hides and the back shows, otherwise the
                        // reverse.
                        frontImageView.setVisibility(isFacingFront ? View.INVISIBLE : View.VISIBLE);
                        backImageView.setVisibility(!isFacingFront ? View.INVISIBLE : View.VISIBLE);
                        animate().setInterpolator(secondHalfInterpolator)
                                .rotationYBy(ninetyDegrees)
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(175)
                                .setListener(new OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        isAnimating = false;
                                        isFacingFront = !isFacingFront;
                                    }
                                })
                                .start();
                    }
                })
                .start();

        // Played as the flip starts, not when it finishes.
        SoundUtils.INSTANCE.play("flip_card.mp3");
    }

    @Override
    protected int getPlaceholderRes() { return R.mipmap.placeholder_card; }
}
