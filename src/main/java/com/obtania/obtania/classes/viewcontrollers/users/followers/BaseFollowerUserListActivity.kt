/*
 * Hosts one user-list fragment chosen from launch extras: a list type stored as an enum ordinal, a
 * user or post id, an optional mode string and an action bar colour. getFragmentNewInstance reads
 * these extras and points the activity-scoped FollowersAndFollowingViewModel at the right id
 * before creating the fragment. It then passes the id and mode to the fragment as arguments. The
 * companion start helpers write the extras under the same keys the readers use, so both sides must
 * change together. When the activity reports itself loaded, it closes after a short delay.
 */
package com.obtania.obtania.classes.viewcontrollers.users.followers

import android.content.Context
import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.ViewModelProvider

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.users.followers.BaseFollowerUserListActivity.Companion.UserListType
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.quiddcore.sources.ui.OnActivityLoadedInterface

class BaseFollowerUserListActivity : FragmentDrivenActivity(), OnActivityLoadedInterface {
    /**
     * Set from the intent in getFragmentNewInstance. Until then it holds 0, so an earlier call to
     * getActionBarColor returns 0.
     */
    private var actionBarColor = 0

    /**
     * A provider scoped to this activity returns the same instance on every call. This way
     * fragments and setupViewModel share one state.
     */
    fun getViewModel(): FollowersAndFollowingViewModel {
        return ViewModelProvider(this).get(FollowersAndFollowingViewModel::class.java)
    }

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
            actionBarColor = intent.getIntExtra("ACTION_BAR_COLOR", ResourceManager.getResourceColor(R.color.barColorProfile))
            val listType = listType
            val id = getIdForFragment()
            val mode = intent.getStringExtra(MODE) ?: ""
            // The view model is configured before the fragment exists, so the fragment finds the
            // id already set.
            setupViewModel(listType)

            val baseUserListFragment: BaseSearchableUserListFragment = when (listType) {
                UserListType.FollowingList -> FollowingListFragment()
                UserListType.FollowerList -> FollowersListFragment()
                UserListType.SuggestionList -> SuggestedUsersListFragment()
                UserListType.PraiseList -> PraiseListFragment()
            }

            val args = Bundle()
            args.putInt("id", id)

            // MODE is optional and only passed on when set.
            if (!mode.isEmpty()) {
                args.putString(MODE, mode)
            }

            baseUserListFragment.setArguments(args)
            return baseUserListFragment
        }

    /**
     * USER_ID wins when present, with -1 meaning absent. Otherwise POST_ID is used, or 0 if
     * neither extra is set. For example, StartMeWithPostId with postId 42 sets no USER_ID, so this
     * returns 42.
     */
    private fun getIdForFragment(): Int {
        var id = intent.getIntExtra(USER_ID, -1)
        if (id == -1) {
            // Look for POST ID
            id = intent.getIntExtra(POST_ID, 0)
        }
        return id
    }

    /**
     * Maps the stored ordinal back to the enum, defaulting to FollowingList when the extra is
     * missing. An out-of-range value such as 7 throws. Because ordinals are stored, reordering
     * UserListType changes what each launch opens.
     */
    private val listType: UserListType
        get() {
            val typeInt = intent.getIntExtra(LIST_TYPE, UserListType.FollowingList.ordinal)
            for (type in UserListType.values()) {
                if (type.ordinal == typeInt) return type
            }
            throw RuntimeException("Bad List Type!!! -> $typeInt")
        }

    private fun setupViewModel(type: UserListType) {
        val id = getIdForFragment()
        // Each of the four types points the view model at a different source. Suggestions need no
        // id.
        when (type) {
            UserListType.FollowingList -> getViewModel().setUserIdForFollowing(id)
            UserListType.FollowerList -> getViewModel().setUserIdForFollowers(id)
            UserListType.SuggestionList -> getViewModel().setUserIdForSuggestedUsers()
            UserListType.PraiseList -> getViewModel().setPostIdOfInterest(id)
            else -> {
            }
        }
    }

    override fun onActivityLoaded() {
        val activity = this
        // Handler() with no argument posts to the current thread's looper, so the activity
        // finishes 500 ms later.
        Handler().postDelayed({ activity.finish() }, 500)
    }

    fun getActionBarColor(): Int {
        return actionBarColor
    }

    companion object {
        /**
         * Opens any user's list of the given type. The colour defaults to the profile bar colour.
         */
        fun StartMe(context: Context, userId: Int, listType: UserListType, actionBarColor: Int = ResourceManager.getResourceColor(R.color.barColorProfile)) {
            val bundle = Bundle()
            bundle.putInt(USER_ID, userId)
            bundle.putInt(LIST_TYPE, listType.ordinal)
            bundle.putInt("ACTION_BAR_COLOR", actionBarColor)
            ObtaniaBaseActivity.startMe(context, bundle, BaseFollowerUserListActivity::class.java)
        }

        /**
         * Always opens the local user's following list, tagged with mode MODE_CHAT, which
         * getFragmentNewInstance forwards to the fragment.
         */
        fun StartMeToBeginChat(context: Context, actionBarColor: Int) {
            val bundle = Bundle()
            bundle.putInt(USER_ID, AppPrefs.getLocalUserId())
            bundle.putInt(LIST_TYPE, UserListType.FollowingList.ordinal)
            bundle.putInt("ACTION_BAR_COLOR", actionBarColor)
            bundle.putString(MODE, "MODE_CHAT")
            ObtaniaBaseActivity.startMe(context, bundle, BaseFollowerUserListActivity::class.java)
        }

        /**
         * Sets no USER_ID, so getIdForFragment falls back to the post id for the praise list.
         */
        fun StartMeWithPostId(context: Context, postId: Int, actionBarColor: Int) {
            val bundle = Bundle()
            bundle.putInt(POST_ID, postId)
            bundle.putInt(LIST_TYPE, UserListType.PraiseList.ordinal)
            bundle.putInt("ACTION_BAR_COLOR", actionBarColor)
            ObtaniaBaseActivity.startMe(context, bundle, BaseFollowerUserListActivity::class.java)
        }

        enum class UserListType {
            FollowingList, FollowerList, SuggestionList, PraiseList
        }

        /**
         * Keys shared by the start helpers and the readers. The action bar colour key is written
         * as a literal in both places instead.
         */
        private const val USER_ID = "USER_ID"
        private const val POST_ID = "POST_ID"
        private const val LIST_TYPE = "LIST_TYPE"
        private const val MODE = "MODE"
    }
}
