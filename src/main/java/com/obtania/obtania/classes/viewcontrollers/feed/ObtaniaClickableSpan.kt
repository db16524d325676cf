/*
 * Provides a text span that opens either a hashtag feed or a user profile when tapped. A hashtag
 * opens HashtagFeedFragment directly with the storyboard bar color. A username triggers a server
 * lookup through GetUserByUsername, and a found user opens RemoteUserProfileActivity by
 * identifier. The loading screen shown before the lookup is dismissed in the callback's onFinish.
 * Drawing keeps the link color but drops the underline and swaps the typeface.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.BaseApiCallback
import com.obtania.obtania.quiddcore.sources.utils.TypefaceManager

/**
 * Class to contain a span for a hashtag or a username that can be clicked
 */
open class ObtaniaClickableSpan(
    private val context: Context,
    private val text: String,
    private val isHashtag: Boolean,
) : ClickableSpan() {
    /**
     * The span's text is passed unchanged as the hashtag or as the username to look up.
     */
    override fun onClick(widget: View) {
        if (isHashtag) {
            HashtagFeedFragment.StartMe(
                context,
                HashtagFeedFragment.getLaunchBundle(
                    text,
                    R.color.barColorStoryboards.asColor(),
                ),
            )
        } else {
            val activity = context as? ObtaniaBaseActivity
            // Only a ObtaniaBaseActivity context gets a loading screen; other contexts still run the
            // lookup without one.
            activity?.showBlockingLoadingScreen()

            NetworkHelper.GetUserByUsername(
                text,
                object : BaseApiCallback<ObtaniaResponse<User>>() {
                    override fun onSuccessResult(response: ObtaniaResponse<User>) {
                        // When results is null nothing opens, and the user sees only the loading
                        // screen close.
                        val user = response.results

                        if (user != null) {
                            RemoteUserProfileActivity.StartMe(
                                context,
                                BaseProfileFragment.getLaunchBundle(user.identifier),
                            )
                        }
                    }

                    override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                        // The base error handling always runs first; only error code -1000
                        // additionally shows the unknown-user toast.
                        super.onErrorResult(obtaniaResponse)
                        if (obtaniaResponse.error != null && obtaniaResponse.error!!.code == -1000) {
                            ObtaniaToast.show(R.string.unknown_user)
                        }
                    }

                    override fun onFinish() {
                        super.onFinish()

                        // The context is cast again here, so any context that is not an
                        // ObtaniaBaseActivity skips the dismissal, just as it skipped showing the
                        // screen.
                        val activity = context as? ObtaniaBaseActivity
                        activity?.dismissLoadingScreen(null)
                    }
                },
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // ClickableSpan's default draw state applies the link color and an underline; the color is
        // kept and the underline is removed.
        ds.isUnderlineText = false
        ds.typeface = TypefaceManager.obtainTypeface(context, 203)
    }
}
