/*
 * Opens a single post in a standalone viewer, but fetches the post from the network first because
 * the intent must say whether the post is a listing. StartMe sends the request and shows a
 * blocking loader on the calling activity, which is hidden when the request finishes. On success
 * it launches through internalStartMe; on failure it shows an error dialog instead. The launched
 * activity hosts a ShelfieViewerFragment and passes its own refreshes down to it. The last
 * launched post id is kept in the companion object, so it is shared across the whole process.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.badcallbacks.BasicPostApiCallback
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog

class StandaloneShelfieViewerActivity : FragmentDrivenActivity() {

    /**
     * Base refresh handling runs first, then the hosted fragment is refreshed.
     */
    override fun onRefresh() {
        super.onRefresh()

        refreshShelfieFragment()
    }

    override fun getFragmentNewInstance(): ObtaniaBaseRefreshFragment {
        return ShelfieViewerFragment.newInstance()
    }

    /**
     * Does nothing if there is no hosted fragment or it is not a refresh fragment.
     */
    fun refreshShelfieFragment() {
        (fragment as? ObtaniaBaseRefreshFragment)?.refresh()
    }

    companion object {
        /**
         * Shared by the whole process rather than held per activity; it stays -1 until
         * internalStartMe sets it, and each launch overwrites it.
         */
        private var currentPostId = -1
        fun StartMe(context: Context, postId: Int, actionBarColor: Int) {
            NetworkHelper.GetUserPost(postId, object : BasicPostApiCallback() {
                override fun onStart() {
                    super.onStart()
                    (context as? ObtaniaBaseActivity)?.showBlockingLoadingScreen()
                }

                override fun onFinish() {
                    super.onFinish()
                    (context as? ObtaniaBaseActivity)?.hideLoadingDialogFragment()
                }

                override fun onSuccessResult(response: ObtaniaResponse<BasicPost>) {
                    super.onSuccessResult(response)
                    // The !! throws if a successful response carries no results.
                    val isListing = response.results!!.isListing()
                    internalStartMe(context, postId, actionBarColor, isListing)
                }

                // Error toasts are switched off for this callback, so this dialog, with an empty
                // title and the server's error message, is what reports the failure.
                override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                    super.onErrorResult(obtaniaResponse)
                    FloatingViewManager.addDialog(
                            context,
                            SingleButtonDialog("", obtaniaResponse.error?.message).setAcceptText(R.string.OK)
                    )
                }
            }.apply { setShowErrorToast(false) })
        }

        fun getCurrentPostId(): Int {
            return currentPostId
        }

        /**
         * The id is stored before the activity is started, so getCurrentPostId already returns it
         * by the time the new screen runs.
         */
        fun internalStartMe(context: Context, postId: Int, actionBarColor: Int, isListing: Boolean) {
            setCurrentPostId(postId)

            ObtaniaBaseActivity.startMe(context = context, intent = getIntent(context, postId, actionBarColor, isListing))
            AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Shelfie_Post_Detail)
        }

        fun setCurrentPostId(currentPostId: Int) {
            Companion.currentPostId = currentPostId
        }

        /**
         * Packs the post id, action bar colour and listing flag under fixed string keys, and any
         * reader of these extras must use the same keys.
         */
        fun getIntent(context: Context, postId: Int, actionBarColor: Int, isListing: Boolean) =
                Intent(context, StandaloneShelfieViewerActivity::class.java).putExtras(Bundle().apply {
                    putInt("KEY_POST_ID", postId)
                    putInt("KEY_ACTION_BAR_COLOR", actionBarColor)
                    putBoolean("IS_LISTING", isListing)
                })
    }
}
