/*
 * Shows another user's profile, adding an overflow menu that opens a bottom sheet of actions. The
 * sheet offers unfollow, report and block or unblock, chosen from the cached user record. The
 * companion entry points route a launch bundle either onto the home screen's fragment back stack
 * or into a separate activity. Before opening, StartMe makes sure the user is cached locally,
 * fetching the profile from the network when it is missing. If that fetch succeeds but the user
 * still isn't stored, nothing opens.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.users.ReportUserBottomSheetDialogFragment
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.data.RemoteUserProfileResults
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.RemoteUserProfileResultsApiCallback
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.utils.RealmUtils

class RemoteUserProfileFragment : BaseProfileFragment() {

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_overflow_bottom_sheet) {
            // When the user is not cached, the item is still reported as handled, so tapping it
            // shows nothing.
            val attachedUser = RealmUtils.findUser(realm!!, userId) ?: return true
            val bottomSheet = BaseBottomSheetDialogFragment.newInstance()
            // An unfollow row is offered only when the local user already follows this user; no
            // follow row is added here.
            if (attachedUser.isLocalUserFollowing) {
                bottomSheet.addSimpleTextRow(R.string.Unfollow.asString()) { view ->
                    requestUnFollowUser(view.context, userId, attachedUser.username)
                    bottomSheet.dismiss()
                }
            }
            // The report row is always present and hands this fragment to the report sheet.
            bottomSheet.addSimpleTextRow(R.string.Report_User.asString(), R.color.redColor.asColor()) { _ ->
                ReportUserBottomSheetDialogFragment().setRemoteUserProfileFragment(this).show()
                bottomSheet.dismiss()
            }
            // Exactly one of unblock or block is added, chosen by the cached blocked flag.
            if (attachedUser.isBlocked) {
                bottomSheet.addSimpleTextRow(R.string.Unblock_User.asString(), R.color.redColor.asColor()) { view ->
                    showUserUnBlockDialog(view.context, userId, attachedUser.username)
                    bottomSheet.dismiss()
                }
            } else {
                bottomSheet.addSimpleTextRow(R.string.Block_User.asString(), R.color.redColor.asColor()) { view ->
                    showUserBlockDialog(view.context, userId, attachedUser.username)
                    bottomSheet.dismiss()
                }
            }
            bottomSheet.show(this)
            return true
        }
        // Any other item returns false so other handlers can process it.
        return false
    }

    override fun setMenuItemsVisibility(menu: Menu?, visible: Boolean) {
        menu?.findItem(R.id.menu_item_overflow_bottom_sheet)?.apply {
            isVisible = visible
            // The overflow icon is tinted white each time visibility changes.
            ObtaniaViewUtils.modifyDrawableColor(icon, R.color.white_100_100)
        }
    }

    /**
     * An empty title leaves the screen without a title text.
     */
    override fun getScreenTitle(): String = ""

    companion object {
        fun getLaunchBundle(userId: Int) = BaseProfileFragment.getLaunchBundle(userId)

        fun getLaunchBundle(userId: Int, obtaniaId: Int) = BaseProfileFragment.getLaunchBundle(userId, obtaniaId)

        /**
         * Pushes the profile onto the home back stack when possible, otherwise opens it in its own activity.
         */
        internal fun internalStartMe(context: Context?, launchBundle: Bundle) {
            // A null or non-home context falls to the activity path.
            if (context is HomeActivity) {
                context.pushFragmentToFragmentBackStack(launchBundle)
            } else {
                RemoteUserProfileActivity.StartMe(context, launchBundle)
            }
        }

        fun newInstance() = RemoteUserProfileFragment()

        fun StartMe(context: Context, launchBundle: Bundle) {
            val localUserId = AppPrefs.getInstance().retrieveLocalUserId()
            // A bundle without a user id defaults to the local user, which opens at once.
            val userId = launchBundle.getInt("KEY_USER_ID", localUserId)

            if (userId == localUserId) {
                internalStartMe(context, launchBundle)
                return
            }

            val defaultRealm = RealmManager.getDefaultRealm()
            // A cached user found by identifier lets the profile open without a network call.
            val remoteUser = defaultRealm.where(User::class.java).equalTo("identifier", userId).findFirst()
            if (remoteUser != null) {
                internalStartMe(context, launchBundle)
            } else {
                // The network path opens the profile only from the success callback; on failure
                // nothing is opened here.
                NetworkHelper.GetRemoteUserProfile(userId, object : RemoteUserProfileResultsApiCallback(null) {
                    override fun onSuccessResult(response: ObtaniaResponse<RemoteUserProfileResults>) {
                        super.onSuccessResult(response)
                        // This callback runs after the close below has already run on
                        // defaultRealm, so a separate instance is opened for the lookup.
                        val isUserStored = RealmManager.getDefaultRealm().use {
                            it.where(User::class.java).equalTo("identifier", userId).findFirst() != null
                        }
                        if (isUserStored) {
                            internalStartMe(context, launchBundle)
                        }
                    }
                })
            }

            // This runs on every remote-user path straight after the lookup or request, without
            // waiting for the callback.
            defaultRealm.close()
        }
    }
}
