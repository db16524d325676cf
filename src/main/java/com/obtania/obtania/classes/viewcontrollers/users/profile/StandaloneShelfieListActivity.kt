/*
 * Hosts a ShelfieListFragment that is opened either for a user's shelfies or for a single post.
 * The companion builds the intents and starts them through ObtaniaBaseActivity.startMe. Each
 * intent carries the action bar color plus either a user id or a post id. After the fragment
 * attaches, the activity copies the fragment's refresh setting. refreshShelfieFragment triggers a
 * reload only when the fragment's own refresh is off.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.networking.analytics.AnalyticsLibraryManager

class StandaloneShelfieListActivity : FragmentDrivenActivity() {
    override fun getFragmentNewInstance(): ObtaniaBaseRefreshFragment {
        return ShelfieListFragment.newInstance()
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Reads the hosted fragment through the cast property rather than the attached parameter.
        setRefreshEnable(this.fragment.isRefreshEnabled())
    }

    fun refreshShelfieFragment() {
        if (!fragment.isRefreshEnabled()) {
            // A null live data value or a null refresh function does nothing; otherwise refresh is
            // invoked with null.
            fragment.getLiveData().value?.refresh?.invoke(null)
        }
    }

    /**
     * The cast throws if the base fragment is not a ShelfieListFragment; getFragmentNewInstance
     * supplies one.
     */
    private val fragment: ShelfieListFragment
        get() = super.fragment as ShelfieListFragment

    companion object {
        /**
         * The userId argument is stored under KEY_USER_ID.
         */
        fun StartMeWithUserId(context: Context, userId: Int, actionBarColor: Int) {
            ObtaniaBaseActivity.startMe(context, getIntentWithUserId(context, userId, actionBarColor))
        }

        fun StartMeWithPostId(context: Context, postId: Int, actionBarColor: Int) {
            ObtaniaBaseActivity.startMe(context, getIntentWithPostId(context, postId, actionBarColor))
            // Only the post entry point records a screen view, and it does so after the launch
            // request.
            AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Shelfie_Post_Detail)
        }

        fun getIntentWithUserId(context: Context, userId: Int, actionBarColor: Int): Intent {
            return Intent(context, StandaloneShelfieListActivity::class.java).putExtras(Bundle().also {
                it.putInt("KEY_USER_ID", userId)
                it.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)

            })
        }

        /**
         * Each intent carries exactly one of KEY_USER_ID or KEY_POST_ID, alongside the color.
         */
        fun getIntentWithPostId(context: Context, postId: Int, actionBarColor: Int): Intent {
            return Intent(context, StandaloneShelfieListActivity::class.java).putExtras(Bundle().also {
                it.putInt("KEY_POST_ID", postId)
                it.putInt("KEY_ACTION_BAR_COLOR", actionBarColor)

            })
        }
    }
}
