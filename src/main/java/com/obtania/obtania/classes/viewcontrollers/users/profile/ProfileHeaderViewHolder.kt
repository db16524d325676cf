/*
 * Shows the header of a user profile in a RecyclerView: bio, username, joined date, stats line,
 * profile picture and cover photo. A caller builds it with getInstance, must call onCreate to set
 * the User and the own-profile flag, and only then onBind, because onBind reads the lateinit user.
 * On the local user's own profile the bio, username and cover photo also get click actions for
 * editing. onBind can be re-run from the username dialog callback to refresh after the stored
 * local user changes.
 */
package com.obtania.obtania.Classes.ViewControllers.Users.Profile

import com.obtania.obtania.models.ext.AppPrefsDataExtKt

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obtania.obtania.R
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.realm.User
import com.obtania.obtania.classes.viewcontrollers.home.HomeActivity
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.EditUsernameDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaImageView
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaTextView
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaVideoImageView
import com.obtania.obtania.quiddcore.sources.ui.spans.ObtaniaTypefaceSpan
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaTimeUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils

class ProfileHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	internal lateinit var user: User

	private val userBioTextView: ObtaniaTextView = itemView.findViewById(R.id.user_bio_textView)
	private val usernameTextView: ObtaniaTextView = itemView.findViewById(R.id.username_textView)
	private val userStatsTextView: ObtaniaTextView = itemView.findViewById(R.id.user_stats_textView)
	internal val joinedDateTextView: ObtaniaTextView = itemView.findViewById(R.id.joined_date_textView)
	private val userProfilePicture: ObtaniaImageView = itemView.findViewById(R.id.user_profile_image_imageView)
	private val coverPhotoVideoImageView: ObtaniaVideoImageView = itemView.findViewById(R.id.cover_photo_videoImageView)
	private val constraintGroup: Group = itemView.findViewById(R.id.constraint_group_1)

	//true when showing the local user's own profile, which enables the edit actions
	private var isLocalUserHeader = true

	/**
	 * Stores the user and flag and returns this for chaining; it must run before onBind, or
	 * reading user throws because it is lateinit.
	 */
	fun onCreate(user: User, isLocalUserHeader: Boolean): ProfileHeaderViewHolder {
		this.user = user

		// Waits for a layout pass because measuredHeight is still 0 before the view has been
		// measured.
		ObtaniaViewUtils.createGlobalLayoutListener(joinedDateTextView) {
			ObtaniaViewUtils.modifyGradientDrawableBackground(joinedDateTextView) {
				// Half the height gives a pill shape; for example, a measured height of 40 gives a
				// corner radius of 20.0.
				val radius = (joinedDateTextView.measuredHeight / 2).toFloat()
				// Eight values are four corners, each with an x and a y radius.
				it.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
				it.setColorFilter(ResourceManager.getResourceColor(R.color.grey_opaque), PorterDuff.Mode.SRC_ATOP)
			}
		}

		this.isLocalUserHeader = isLocalUserHeader

		return this
	}

	fun onBind() {
		setUserBio(user.blurb)
		setJoinedDate(user.joinDateTimestamp)
		userStatsTextView.text = formatUserStats(user.countSetsCompleted, user.countPrints, user.countTrades)
		ObtaniaViewUtils.loadUserImage(user, userProfilePicture)
		// Only acts when the current fragment is the local profile, so tapping another user's
		// picture does nothing.
		userProfilePicture.setOnClickListener { view ->
			val parentActivity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(view.context)
			val parentFragment = parentActivity?.currentObtaniaBaseFragment
			if (parentFragment is LocalUserProfileFragment) {
				parentFragment.showUserProfilePhotoBottomSheetDialog(parentFragment)
			}
		}

		val imageNameCover = user.imageNameCover
		// With a cover photo the image is loaded at ratio 1 and the group is hidden; without one
		// it gets a plain steel grey background, any load is stopped, and it shrinks to a 3:1
		// strip with the group shown.
		if (!TextUtils.isEmpty(imageNameCover)) {
			coverPhotoVideoImageView.loadNetworkContent(UrlHelper.ImageCategory.CoverPhoto, imageNameCover)
			(coverPhotoVideoImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "1"
			constraintGroup.visibility = View.GONE
		} else {
			ObtaniaViewUtils.modifyBackground(coverPhotoVideoImageView, ObtaniaViewUtils.ColorOnlyDrawableModifyCallback(ResourceManager.getResourceColor(R.color.steelGrey)))
			coverPhotoVideoImageView.stopLoading()
			(coverPhotoVideoImageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:1"
			constraintGroup.visibility = View.VISIBLE
		}

		// Another user's profile hides the group whatever the cover branch chose, and gets no edit
		// listeners.
		if (!isLocalUserHeader) {
			constraintGroup.visibility = View.GONE
			usernameTextView.text = user.username
		} else {
			// The upper-casing makes the prefix check case-insensitive, so "guest_42" matches; the
			// forced-edit preference also sends an existing username to this branch.
			if (user.username.toUpperCase().startsWith("GUEST_") || AppPrefs.getInstance().isUsernameForcedEdit) {
				usernameTextView.text = ResourceManager.getResourceString(R.string.Add_Username)
				usernameTextView.setOnClickListener(object : View.OnClickListener {
					override fun onClick(view: View) {
						val editUsernameDialog = EditUsernameDialog(view.context)
							.setAcceptText(R.string.Save_Username)
							.setOnAcceptCallback(object : BaseDialog.BaseDialogCallback {
								// Reloads the local user from preferences and rebinds, so the
								// header shows the saved username at once.
								override fun run() {
									user = AppPrefsDataExtKt.getLocalUser(AppPrefs.getInstance())
									onBind()
								}
							})
						FloatingViewManager.addDialog(view.context, editUsernameDialog)
					}
				})
			} else {
				usernameTextView.text = user.username
				// Clears a listener left by an earlier bind of this holder, so a normal username
				// is not tappable.
				usernameTextView.setOnClickListener(null)
			}

			coverPhotoVideoImageView.setOnClickListener { view ->
				val activity = ObtaniaViewUtils.getObtaniaBaseActivityFromContext(view.context)
				activity?.let {
					val bundle = Bundle()
					// Tells the creator activity that it is making a cover photo.
					bundle.putBoolean("KEY_CREATING_COVER_PHOTO", true)
					ShelfieCreatorActivity.startMe(it, bundle)
				}
			}
		}
	}

	private fun setUserBio(userBio: String) {
		// An empty bio shows the grey prompt only on the user's own profile; other profiles just
		// show the empty text.
		if (TextUtils.isEmpty(userBio) && isLocalUserHeader) {
			userBioTextView.text = ResourceManager.getResourceString(R.string.Enter_bio)
			userBioTextView.setTextColor(ResourceManager.getResourceColor(R.color.steelGrey))
		} else {
			userBioTextView.text = userBio
			userBioTextView.setTextColor(ResourceManager.getResourceColor(R.color.grey_darkBlack))
		}

		if (isLocalUserHeader) {
			userBioTextView.setOnClickListener { view ->
				val activity = ObtaniaViewUtils
						.getObtaniaBaseActivityFromContext(view.context) as HomeActivity

				// The COPPA check runs on each tap, so a restricted user gets the restriction
				// dialog instead of the bio editor.
				if (ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.BlurbAndUserName)) {
					activity.pushFragmentToFragmentBackStack(EditBlurbFragment.launchBundle)
				} else {
					ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.EditBlurb, activity)
				}
			}
		}
	}

	private fun setJoinedDate(joinedDateMs: Long) {
		// Fills the year placeholder of the string resource with the timestamp formatted by the
		// shared date formatter.
		joinedDateTextView.text = ResourceManager.getResourceString(R.string.Joined___year, ObtaniaTimeUtils.sdf_Mdyy.format(joinedDateMs))
	}

	/**
	 * Formats each count with the app's shared integer format, then hands the strings to the
	 * overload below to be styled.
	 */
	private fun formatUserStats(setsCount: Long, itemsCount: Long, tradesCount: Long): SpannableStringBuilder {
		return formatUserStats(
			ObtaniaApplication.integerNumberFormat.format(setsCount),
			ObtaniaApplication.integerNumberFormat.format(itemsCount),
			ObtaniaApplication.integerNumberFormat.format(tradesCount)
		)
	}

	/**
	 * Each count is wrapped in ObtaniaTypefaceSpan(202) so the numbers render in a different
	 * typeface from the labels, e.g. "12 sets  |  340 items  |  5 trades".
	 */
	private fun formatUserStats(setsCount: String, itemsCount: String, tradesCount: String): SpannableStringBuilder {
		val userStatsStringBuilder = SpannableStringBuilder("")
		val setsCountSpannableString = SpannableString(setsCount)
		setsCountSpannableString.setSpan(ObtaniaTypefaceSpan(202), 0, setsCountSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		userStatsStringBuilder.append(setsCountSpannableString).append(" sets  |  ")
		val itemsCountSpannableString = SpannableString(itemsCount)
		itemsCountSpannableString.setSpan(ObtaniaTypefaceSpan(202), 0, itemsCountSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		userStatsStringBuilder.append(itemsCountSpannableString).append(" items  |  ")
		val tradesCountSpannableString = SpannableString(tradesCount)
		tradesCountSpannableString.setSpan(ObtaniaTypefaceSpan(202), 0, tradesCountSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		userStatsStringBuilder.append(tradesCountSpannableString).append(" trades")

		return userStatsStringBuilder
	}

	companion object {
		fun getInstance(parent: ViewGroup?): ProfileHeaderViewHolder {
			// Passes attachToRoot false because RecyclerView attaches item views itself; the
			// parent is still used for layout params.
			return ProfileHeaderViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_profile_header, parent, false))
		}
	}

}
