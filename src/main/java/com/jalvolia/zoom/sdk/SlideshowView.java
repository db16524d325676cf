package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.Random;

/**
 * Class for displaying a slideshow of images.
 *
 * Implemented with a ping-pong crossfader.
 */
class SlideshowView extends FrameLayout {
  private Handler handler;
  private long fadeDurationMs = 800;
  private ImageView foregroundImageView;
  private ImageView backgroundImageView;
  private boolean isBackgroundVisible;
  private RoundedBitmapDrawable[] slides = new RoundedBitmapDrawable[0];
  private int[] slideResourceIds = new int[0];
  private int slideIndex = 0;

  /**
   * First pass through the slideshow.
   */
  private boolean firstSlide = true;

  /**
   * Constructor.
   *
   * @param appContext The application context.
   */
  @SuppressWarnings("unused")
  public SlideshowView(Context appContext, AttributeSet attrs) {
    super(appContext, attrs);
    initViews(appContext);
  }

  /**
   * Loads the slides from the application's resources.
   */
  private void loadSlides() {
    if (ZoomSDK.currentCustomization.guidanceCustomization.enableRetryScreenSlideshowShuffle) {
      int[] shuffledResourceIds = ColorStyler.getRetryScreenSlideshowImages();
      Random rnd = new Random();
      for (int i = 0; i < shuffledResourceIds.length; ++i) {
        //Swap our current index with a random index.
        int randomSwapIndex = rnd.nextInt(shuffledResourceIds.length);
        int tmp = shuffledResourceIds[randomSwapIndex];
        shuffledResourceIds[randomSwapIndex] = shuffledResourceIds[i];
        shuffledResourceIds[i] = tmp;
      }
      slideResourceIds = shuffledResourceIds;
    } else {
      slideResourceIds = ColorStyler.getRetryScreenSlideshowImages();
    }
    slides = new RoundedBitmapDrawable[slideResourceIds.length];

    for (int i = 0; i < slideResourceIds.length; i++) {
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), slideResourceIds[i]);
      RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
      slides[i] = rounded;
    }

    //Preload the first one.
    RoundedBitmapDrawable slide = slides[slideIndex];
    foregroundImageView.setImageDrawable(slide);
  }

  /**
   * Initializes and adds two ImageViews for a crossfade.
   *
   * Also sets the corners of the view to be rounded.
   *
   * @param appContext The application context.
   */
  private void initViews(Context appContext) {

    //if no images provided, don't initialize any view.
    if (ColorStyler.getRetryScreenSlideshowImages().length == 0) {
      return;
    }

    this.handler = new Handler(Looper.getMainLooper());

    this.foregroundImageView = new ImageView(appContext);
    this.backgroundImageView = new ImageView(appContext);

    this.foregroundImageView.setAlpha(1.0f);
    this.backgroundImageView.setAlpha(0.0f);

    this.foregroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.foregroundImageView.setAdjustViewBounds(true);

    this.backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.backgroundImageView.setAdjustViewBounds(true);

    this.isBackgroundVisible = true;

    this.addView(foregroundImageView);
    this.addView(backgroundImageView);

    if (android.os.Build.VERSION.SDK_INT >= 21) {
      //Use an Outline to mask the slideshow.
      GradientDrawable gradient = new GradientDrawable();
      gradient.setCornerRadius(
          DimensionUtils.toPixels((int)
              (ColorStyler.getRetryScreenImageCornerRadius()
                  * ZoomSDK.currentCustomization.frameCustomization.sizeRatio)));

      int borderWidth = Math.max(ColorStyler.getRetryScreenImageBorderWidth() == 0 ? 0 : 1, (int) (ColorStyler.getRetryScreenImageBorderWidth()
          * ZoomSDK.currentCustomization.frameCustomization.sizeRatio));

      gradient.setStroke((int) DimensionUtils.toPixels(
          borderWidth), ColorStyler.getRetryScreenImageBorderColor(appContext));
      gradient.setColor(Color.TRANSPARENT);

      this.setBackground(gradient);
      this.setClipToOutline(true);
      this.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
    }
    loadSlides();
  }

  /**
   * Schedules the next slide change.
   */
  private void scheduleNextSlide() {
    //Crossfade on every pass except the first.
    if (!firstSlide) {
      crossFade();
    }

    //Show the next image 2x as fast
    //on the first pass through the slideshow.
    int interval = ZoomSDK.currentCustomization.guidanceCustomization.retryScreenSlideshowInterval;
    if (firstSlide) {
      interval /= 2;
      firstSlide = false;
    }

    final int nextDelay = Math.max(500, interval);
    if (slideResourceIds.length > 1) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          scheduleNextSlide();
        }
      }, nextDelay);
    }
  }

  /**
   * Starts the slideshow.
   */
  final void startSlideshow() {
    if (slideResourceIds.length == 0) {
      return;
    }
    slideIndex = 0;
    firstSlide = true;
    scheduleNextSlide();

    showNextSlide();
  }

  /**
   * Performs a crossfade between the foreground image and background image.
   */
  private void crossFade() {
    if (isBackgroundVisible) {
      backgroundImageView.animate().alpha(1.0f).setDuration(fadeDurationMs);
      foregroundImageView.animate().alpha(0.0f).setDuration(fadeDurationMs);
    } else {
      backgroundImageView.animate().alpha(0.0f).setDuration(fadeDurationMs);
      foregroundImageView.animate().alpha(1.0f).setDuration(fadeDurationMs);
    }
    isBackgroundVisible = !isBackgroundVisible;

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        showNextSlide();
      }
    }, fadeDurationMs);
  }

  /**
   * Stops the slideshow and clears pending animations.
   */
  final void stopSlideshow() {
    if (handler != null) {
      //Stop all pending callbacks.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  /**
   * Advances to the next slide and sets the image on the hidden view.
   */
  private void showNextSlide() {
    slideIndex = slideIndex == slides.length - 1 ? 0 : slideIndex + 1;

    RoundedBitmapDrawable slide = slides[slideIndex];
    if (isBackgroundVisible) {
      backgroundImageView.setImageDrawable(slide);
    } else {
      foregroundImageView.setImageDrawable(slide);
    }
  }
}
