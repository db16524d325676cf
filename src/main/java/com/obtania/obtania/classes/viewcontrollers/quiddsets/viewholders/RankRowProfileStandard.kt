/*
 * Shows one rank's avatar and name inside a row and opens that user's remote profile when clicked.
 * updateRank stores the rank, loads the avatar, sets the name text and typeface, then reapplies
 * the click listener. The listener set in init reads the stored rank at click time. The rank is
 * held through a WeakReference, so a click after it has been collected does nothing.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets.viewholders

import android.os.Bundle
import android.view.View

import androidx.annotation.ColorInt

import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.RemoteUserProfileActivity
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.models.realm.Rank
import com.obtania.obtania.quiddcore.sources.ui.ProfileStandard
import com.obtania.obtania.ui.extensions.loadUserRankCircleCropImage
import com.obtania.obtania.ui.extensions.visible

import java.lang.ref.WeakReference

class RankRowProfileStandard(parent: View) : ProfileStandard(parent) {

	//region VARIABLES
	private var rankWeakReference = WeakReference<Rank?>(null)
	//endregion

	init {
		setClickListener(View.OnClickListener {
			// Returns without navigating when the rank was never set or is no longer reachable.
			val rank = rankWeakReference.get() ?: return@OnClickListener
			val launchBundle: Bundle = BaseProfileFragment.getLaunchBundle(rank.identifier)
			RemoteUserProfileActivity.StartMe(userAvatarImageView.context, launchBundle)
		})
	}

	//region GET USER STRING
	override fun getUserNameString(): String {
		val rank = rankWeakReference.get()

		// The local user's name gets the Me string appended in parentheses, with no space before
		// it. A null rank, or a rank with a null username, falls back to the A_Spooky_Ghost
		// string.
		return if (rank != null && rank.identifier == AppPrefs.getLocalUserId()) "${rank.username}(${R.string.Me.asString()})" else rank?.username
			?: R.string.A_Spooky_Ghost.asString()
	}
	//endregion

	//region UPDATE THE THINGS
	fun updateRank(rank: Rank?) {
		// HOLD ON TO IT
		rankWeakReference = WeakReference(rank)

		// AVATAR
		userAvatarImageView.visible()
		userAvatarImageView.loadUserRankCircleCropImage(rank)

		// NAME, BOLDER FOR THE LOCAL USER
		userNameTextView.visible()
		userNameTextView.text = getUserNameString()
		userNameTextView.setTypeface(if (rank?.identifier == AppPrefs.getLocalUserId()) 203 else 200)

		applyClickListenerToViews()
	}

	/**
	 * Same steps as the single-argument updateRank, plus applying the given text color to the
	 * name; the row holder uses this overload with the set's text color.
	 */
	fun updateRank(rank: Rank?, @ColorInt textColor: Int) {
		// HOLD ON TO IT
		rankWeakReference = WeakReference(rank)

		// AVATAR
		userAvatarImageView.visible()
		userAvatarImageView.loadUserRankCircleCropImage(rank)

		// NAME, BOLDER FOR THE LOCAL USER
		userNameTextView.visible()
		userNameTextView.text = getUserNameString()
		userNameTextView.setTextColor(textColor)
		userNameTextView.setTypeface(if (rank?.identifier == AppPrefs.getLocalUserId()) 203 else 200)

		applyClickListenerToViews()
	}
	//endregion
}
