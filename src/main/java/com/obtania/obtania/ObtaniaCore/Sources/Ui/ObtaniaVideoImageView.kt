/*
 * Shows one piece of network content in a single frame: a video played by ExoPlayer on a
 * TextureView, or an image loaded by Glide into an image view, with a spinning progress drawable
 * shown while it loads. Callers pass a URL to loadNetworkContent, which sends it to the video path
 * if it ends in ".mp4" and to the image path otherwise. stopLoading clears everything.
 * pauseLoading saves the video position and frees the player, and resumeLoading reloads the same
 * URL from that position. Call pauseLoading before resumeLoading so the position carries over.
 */
package com.obtania.obtania.ObtaniaCore.Sources.Ui

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ExoplayerUtils.ExoPlayerUtils
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

/**
 * Obtania Video Image View
 *
 *
 * - This views purpose it to bridge off the shelf code Images and Videos together to have a joint source
 * - Holds onto a TextureView for ExoPlayer and a ObtaniaImageView for Glide
 * - Can save Video Position
 */
class ObtaniaVideoImageView : FrameLayout {

    /**
     * At most one of these two flags is true at a time, and both are false after stopLoading;
     * resumeLoading reads imageContent to pick the reload path.
     */
    var imageContent: Boolean = false
        private set
    var videoContent: Boolean = false
        private set
    //    region Views
    private val progressLoadingImageView = ObtaniaImageView(context, null)
    /**
     * Drawn by progressLoadingImageView; showProgressBar starts its animation and hideProgressBar
     * stops it.
     */
    private val circleProgressDrawable = CircularProgressDrawable(context)
    private val contentVideoPlayerView = TextureView(context)
    private val contentImageView = ObtaniaImageView(context, null)
    //    endregion

    //    region States & Info
    private var player: SimpleExoPlayer? = null
    /**
     * The fully built URL last loaded; it is kept through pauseLoading so resumeLoading can reload
     * it, and stopLoading sets it to null.
     */
    private var contentUrl: String? = null
    /**
     * Playback position in milliseconds, taken from the player's contentPosition by pauseLoading
     * and used by resumeLoading; a new URL or stopLoading resets it to 0.
     */
    var videoSeekPosition = 0L
    //    endregion

    constructor(context: Context) : super(context) {
        // Property initializers run before this constructor body, so all child views and listeners
        // already exist when init uses them.
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    // region Inflation

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {

        setBackgroundColor(Color.LTGRAY)

        // Progress bar
        circleProgressDrawable.strokeWidth = ObtaniaViewUtils.convertDpToPx(-25f)
        // Alpha 80 of 255 gives a faint translucent white disc behind the spinning arc.
        circleProgressDrawable.setBackgroundColor(Color.argb(80, 255, 255, 255))
        circleProgressDrawable.centerRadius = ObtaniaViewUtils.convertDpToPx(25f)
        circleProgressDrawable.setColorSchemeColors(
                ResourceManager.getResourceColor(R.color.search_google_now_accent_1),
                ResourceManager.getResourceColor(R.color.search_google_now_accent_2),
                ResourceManager.getResourceColor(R.color.search_google_now_accent_3),
                ResourceManager.getResourceColor(R.color.search_google_now_accent_4),
                ResourceManager.getResourceColor(R.color.search_google_now_accent_5)
        )
        // Started here so the spinner is visible as soon as the view exists, before any content is
        // requested.
        circleProgressDrawable.start()
        progressLoadingImageView.visibility = View.VISIBLE
        progressLoadingImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        progressLoadingImageView.setImageDrawable(circleProgressDrawable)

        // The video View
        contentVideoPlayerView.visibility = View.GONE
        contentImageView.visibility = View.GONE
        contentImageView.scaleType = ImageView.ScaleType.FIT_CENTER

        // Addings Views
        addView(progressLoadingImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Children added later draw on top, so the stacking order is image view over video surface
        // over spinner.
        addView(contentVideoPlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(contentImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    //endregion

    //    region Progress Bar Loading
    fun showProgressBar() {
        // Hides both content views, so each load starts from the spinner alone until a listener
        // reveals the finished content.
        circleProgressDrawable.start()
        progressLoadingImageView.visibility = View.VISIBLE
        contentImageView.visibility = View.GONE
        contentVideoPlayerView.visibility = View.GONE
    }

    /**
     * Leaves the content views alone; each caller makes the right one visible itself.
     */
    private fun hideProgressBar() {
        circleProgressDrawable.stop()
        progressLoadingImageView.visibility = View.GONE
    }
    //    endregion

    private fun releasePlayer() {
        // Detaches the surface and listener before release, then nulls the field so later player?.
        // calls do nothing and the same-URL check in loadNetworkContent fails.
        player?.setVideoTextureView(null)
        player?.removeListener(videoEventListener)
        player?.release()
        player = null
    }

    private val videoEventListener = object : Player.DefaultEventListener() {
        // Fires once loading stops; the listener then removes itself, so later loading changes
        // during looped playback do not run it again.
        override fun onLoadingChanged(isLoading: Boolean) {
            if (!isLoading) {
                hideProgressBar()
                contentVideoPlayerView.visibility = View.VISIBLE
                player?.removeListener(this)
            }
        }
    }


    private fun releaseImage() {
        // Clearing the Glide request stops a late response for an earlier URL from landing in the
        // view after switching to video.
        Glide.with(context.applicationContext).clear(contentImageView)
        contentImageView.setImageDrawable(null)
    }

    private fun loadNetworkVideo(contentUrl: String, seekPosition: Long = 0) {
        this.contentUrl = contentUrl
        videoContent = true
        imageContent = false
        releaseImage()
        showProgressBar()
        releasePlayer()

        // A new player is built for every load; the previous one was released just above.
        val player = ExoPlayerUtils.createDefaultVideoPlayer(context)

        // This is the MediaSource representing the media to be played.
        val videoSource = ExoPlayerUtils.getExtractorMediaSource(context, contentUrl)


        // Start Playing it
        player.playWhenReady = true
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.setVideoTextureView(contentVideoPlayerView)
        player.addListener(videoEventListener)
        // Seeking before prepare with resetPosition false makes playback start at seekPosition
        // instead of 0.
        player.seekTo(seekPosition)
        player.prepare(videoSource, false, false)

        this.player = player
    }

    private fun loadNetworkImage(contentUrl: String) {
        this.contentUrl = contentUrl
        videoContent = false
        imageContent = true
        releasePlayer()
        showProgressBar()
        // Kept in layout but unseen until imageLoadLoadingListener shows it when the load succeeds
        // or fails.
        contentImageView.visibility = View.INVISIBLE
        ObtaniaGlideUtils.genericObtaniaGlideWrapperUrl(contentImageView, contentUrl, listener = imageLoadLoadingListener)
    }

    private val imageLoadLoadingListener = object : RequestListener<Drawable> {
        // Both outcomes stop the spinner and show the image view; returning false lets Glide set
        // the drawable (or the error drawable) itself.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            hideProgressBar()
            contentImageView.visibility = View.VISIBLE
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            hideProgressBar()
            contentImageView.visibility = View.VISIBLE
            return false
        }
    }

    /**
     * Takes an already built URL; the public overload builds it from a category.
     */
    private fun loadNetworkContent(contentUrl: String?) {

        // A null or blank URL clears the view completely rather than leaving old content on
        // screen.
        if (contentUrl.isNullOrBlank()) {
            stopLoading()
            return
        }

        // A video URL that is already playing is left alone; images are always reloaded. After
        // pauseLoading the player is null, so the same video starts again from 0.
        if (contentUrl == this.contentUrl && videoContent && player != null) return
        // Set the new State
        videoSeekPosition = 0

        // Case-insensitive suffix test: "clip.MP4" plays as video, but "clip.mp4?x=1" goes to the
        // image path.
        if (contentUrl.endsWith(".mp4", true)) {
            loadNetworkVideo(contentUrl)
        } else {
            loadNetworkImage(contentUrl)
        }
    }

    /**
     * The blank check runs on the raw value, before UrlHelper builds the full URL from the
     * category.
     */
    fun loadNetworkContent(imageCategory: UrlHelper.ImageCategory, contentUrl: String?) {

        if (contentUrl.isNullOrBlank()) {
            stopLoading()
            return
        }

        loadNetworkContent(UrlHelper.GetImageUrl(imageCategory, contentUrl))
    }

    fun stopLoading() {
        releaseImage()
        releasePlayer()
        videoSeekPosition = 0
        contentUrl = null
        imageContent = false
        videoContent = false
        hideProgressBar()
        // With the spinner also hidden, only the light gray background is left.
        contentVideoPlayerView.visibility = View.GONE
        contentImageView.visibility = View.GONE
    }

    /**
     * Reloads the last content as an image or as a video, matching what was last loaded, after
     * showing the spinner.
     */
    fun resumeLoading() {
        // If contentUrl is null, as after stopLoading, the spinner stays visible and nothing is
        // loaded.
        showProgressBar()
        contentUrl?.let {
            // A non-null URL means one load path set a flag, so imageContent alone decides between
            // image and video.
            if (it.isNotBlank()) {
                //Prepare the player with the source.
                if (imageContent) loadNetworkImage(it) else loadNetworkVideo(it, videoSeekPosition)
            }

        }
    }

    /**
     * For images this only hides the spinner; the Glide request is not cleared.
     */
    fun pauseLoading() {
        hideProgressBar()
        if (videoContent) {
            // Pausing at 12000 ms stores 12000; a second pause with no resume in between finds a
            // null player and stores 0.
            videoSeekPosition = player?.contentPosition ?: 0

            releasePlayer()
        }
    }
}
