/*
 * Shows a colored loading splash for one channel, then hands off to ChannelActivity. Colors come
 * from the arguments bundle written by newInstance and are applied in onViewCreated. In onResume
 * the channel id is turned into a Channel with asChannel, and if that yields null the details are
 * fetched over the network with the local user id. Once a channel is known the tall splash image
 * is loaded and, after 2000 ms, ChannelActivity is started and the host is finished. On a network
 * error or failure, a toast is shown after 1000 ms and the host finishes with finishingWithError
 * set to true.
 */
package com.obtania.obtania.classes.viewcontrollers.channels

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelActivity
import com.obtania.obtania.classes.viewcontrollers.channel.ChannelSplashScreenActivity
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.models.ext.asChannel
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.ChannelDetailsWithUserIdApiCallback
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

class ChannelSplashScreenFragment : ObtaniaBaseFragment() {
    private var progressBar : ContentLoadingProgressBar? = null
    private var loadingTextView : TextView? = null
    private var splashScreenImageView : ImageView? = null
    private var channel: Channel? = null

    override fun getLayoutForFragment(): Int = R.layout.fragment_channel_splash_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.loading_progressbar)
        loadingTextView = view.findViewById(R.id.loading_textview)
        splashScreenImageView = view.findViewById(R.id.splashscreen_imageview)
        splashScreenImageView?.gone()

        val args = arguments
        // Falls back to yellow both when the key is absent and when there is no arguments bundle.
        val loadingTextColor = args?.getInt(LOADING_TEXT_COLOR, Color.YELLOW) ?: Color.YELLOW
        val progressBarColor = args?.getInt(PROGRESSBAR_COLOR, Color.YELLOW) ?: Color.YELLOW
        val backgroundColor = args?.getInt(BACKGROUND_COLOR, Color.WHITE) ?: Color.YELLOW
        loadingTextView?.setTextColor(loadingTextColor)
        view.setBackgroundColor(backgroundColor)
        ObtaniaViewUtils.setColorFilter(progressBar, progressBarColor)
    }

    /**
     * Runs on every resume, so coming back to this fragment repeats the lookup and can schedule
     * another delayed launch. With no arguments nothing happens.
     */
    override fun onResume() {
        super.onResume()
        val args = arguments
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing.
            val channelId = args.getInt(KEY_CHANNEL_ID)
            channel = channelId.asChannel()
            if (channel != null) {
                startChannelSplashAnimation()
            } else {
                fetchChannelDetails(channelId)
            }
        }
    }

    private fun fetchChannelDetails(channelId: Int) {
        NetworkHelper.GetChannelDetailsWithUserId(AppPrefs.getInstance().retrieveLocalUserId(), channelId, object : ChannelDetailsWithUserIdApiCallback() {
            override fun onSuccessResult(response: ObtaniaResponse<Channel>) {
                super.onSuccessResult(response)
                // If results is null, startChannelSplashAnimation takes its else branch and
                // finishes the host without a toast.
                this@ChannelSplashScreenFragment.channel = response.results
                startChannelSplashAnimation()
            }

            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                super.onErrorResult(obtaniaResponse)
                finishWithChannelError()
            }

            override fun onFailResult() {
                super.onFailResult()
                finishWithChannelError()
            }
        })
    }

    private fun finishWithChannelError() {
        // The no-argument Handler posts to the calling thread's Looper. The toast is shown
        // unconditionally, and only finishing the host is guarded, since the fragment may be
        // detached or the host already finishing by the time the 1000 ms delay ends.
        Handler().postDelayed({
            ObtaniaToast.show(R.string.channel_failed_to_load_toast)
            kotlin.run {
                if (lifecycleActivity != null && lifecycleActivity?.isFinishing != true && isAdded) {
                    // The safe cast lets other host activities finish without the flag.
                    val channelSplashScreenActivity = lifecycleActivity as? ChannelSplashScreenActivity
                    channelSplashScreenActivity?.finishingWithError = true
                    lifecycleActivity?.finish()
                }
            }
        }, 1000)
    }

    private fun startChannelSplashAnimation() {
        val channel = this.channel
        if (channel != null) {
            ObtaniaGlideUtils.genericObtaniaGlideWrapper(splashScreenImageView, UrlHelper.ImageCategory.Channel, channel.imageNameSplashTall, ObtaniaViewUtils.getScreenWidth(), 0, 0)
            splashScreenImageView?.visible()
            // The 2000 ms countdown starts right after the image load is requested.
            startChannelActivity()
        } else {
            // With no channel the host is finished at once, without a toast or the error flag.
            kotlin.run { lifecycleActivity?.finish() }
        }
    }

    private fun startChannelActivity() {
        Handler().postDelayed({
            kotlin.run {
                if (lifecycleActivity != null && lifecycleActivity?.isFinishing != true && isAdded) {
                    val channelSplashScreenActivity = lifecycleActivity as? ChannelSplashScreenActivity
                    channelSplashScreenActivity?.finishingWithError = false
                    // A local copy allows the smart cast to non-null for the StartMe call.
                    val lifecycleActivity = this.lifecycleActivity
                    if (lifecycleActivity != null) {
                        // -1 is passed if channel has become null by the time the delay ends.
                        ChannelActivity.StartMe(lifecycleActivity, channel?.identifier ?: -1)
                        lifecycleActivity.finish()
                    }
                }
            }
        }, 2000)
    }

    companion object {
        private const val KEY_CHANNEL_ID = "KEY_CHANNEL_ID"
        private const val LOADING_TEXT_COLOR = "LOADING_TEXT_COLOR"
        private const val PROGRESSBAR_COLOR = "PROGRESSBAR_COLOR"
        private const val BACKGROUND_COLOR = "BACKGROUND_COLOR"

        /**
         * Arguments are kept in the bundle so they survive fragment re-creation. They are read in
         * onViewCreated and onResume.
         */
        fun newInstance(channelId: Int, loadingTextColor: Int, progressBarColor: Int, backgroundColor: Int): ChannelSplashScreenFragment {
            val fragment = ChannelSplashScreenFragment()
            val args = Bundle()
            args.putInt(KEY_CHANNEL_ID, channelId)
            args.putInt(LOADING_TEXT_COLOR, loadingTextColor)
            args.putInt(PROGRESSBAR_COLOR, progressBarColor)
            args.putInt(BACKGROUND_COLOR, backgroundColor)
            fragment.arguments = args
            return fragment
        }
    }
}
