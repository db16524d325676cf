/*
 * Shares a downloaded shelfie file to the target picked by the share button. When the download
 * completes it takes the most recently resumed activity and sends the file to Instagram, Twitter,
 * Facebook Messenger or messaging. Any other button opens a general share intent built from title,
 * hashtag and message strings. Download errors are only logged.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.viewholders

import android.content.Intent

import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.app.core.ApplicationActivityHolder
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.quiddcore.sources.utils.FileDownloader
import com.obtania.obtania.quiddcore.sources.utils.FileUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSharingUtils

import java.io.File

class ShelfieShareDownloadListener internal constructor(private val shareButton: AnalyticsLibraryManager.ShelfieShareButton) :
    FileDownloader.FileDownloadListener {
    override fun onDownloadComplete(file: File) {
        // The activity is resolved when the download finishes, so the share starts from whatever
        // screen is in front then; with no resumed activity nothing happens.
        val activity = ApplicationActivityHolder.getMostRecentlyResumedObtaniaBaseActivity() ?: return
        when (shareButton) {
            AnalyticsLibraryManager.ShelfieShareButton.InstagramShare -> ObtaniaSharingUtils.shareMediaToInstagram(activity, file)
            AnalyticsLibraryManager.ShelfieShareButton.TwitterShare -> ObtaniaSharingUtils.shareMediaToTwitter(activity, file)
            AnalyticsLibraryManager.ShelfieShareButton.FBMessengerShare -> ObtaniaSharingUtils.shareMediaToFacebookMessenger(activity, file)
            AnalyticsLibraryManager.ShelfieShareButton.MessagesShare -> ObtaniaSharingUtils.shareMediaToMessenger(activity, file)
            else -> {
                val displayShareIntent: Intent = FileUtils.CreateShareIntentWithExcluded(
                    file,
                    R.string.Share_Display.asString(),
                    R.string.hashtagmadeonquidd.asString(),
                    R.string.A_Display_from_ObtaniaBang.asString(),
                    null
                )
                activity.startActivity(displayShareIntent)
            }
        }
    }

    override fun onError(exception: Exception?) {
        // Logs only the exception's text; a null exception passes null, and the user sees no
        // message.
        ObtaniaLog.log(exception?.toString())
    }

}
