/*
 * The user's own profile screen, built on BaseProfileFragment, with profile-photo replacement and
 * badged toolbar icons. Replacing the photo is a chain of steps: a COPPA check, a bottom sheet, a
 * permission check (codes 1000/1010), a gallery or camera intent (2000/3000), a circular crop
 * (4000), an S3 upload, and then an API call with the uploaded path. tempFileUri keeps the camera
 * output location through this chain and is saved in the instance state. A shared BadgeViewModel
 * supplies Badge results that switch the chat and trade menu icons between plain and badged
 * drawables. onResume and onRefresh re-request those counts.
 */
package com.obtania.obtania.classes.viewcontrollers.users.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.viewmodels.BadgeViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.imagecropper.ImageCropperActivity
import com.obtania.obtania.classes.viewcontrollers.settings.SettingsFragment
import com.obtania.obtania.classes.viewcontrollers.users.follow.FollowActivity
import com.obtania.obtania.classes.viewcontrollers.users.messages.chat.ChatListFragment
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asDrawable
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.data.LocalUserProfileResults
import com.obtania.obtania.models.realm.Badge
import com.obtania.obtania.network.NetworkHelper
import com.obtania.obtania.network.callbacks.LocalUserProfileResultsApiCallback
import com.obtania.obtania.quiddcore.sources.getApplicationViewModel
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddamazon.ObtaniaAmazonS3Manager
import io.realm.RealmResults
import java.io.File

class LocalUserProfileFragment : BaseProfileFragment() {
	companion object {
		fun newInstance() : LocalUserProfileFragment {
			return LocalUserProfileFragment()
		}

		fun getLaunchBundle(actionBarColor : Int): Bundle {
			return BaseProfileFragment.getLaunchBundle(actionBarColor)
		}
	}

	/**
	 * Set by startTakeImageFlow from the URI that StartCameraIntent returns, and read when request
	 * 3000 comes back. It is persisted under "KEY_IMAGE_FILE".
	 */
	private var tempFileUri : Uri? = null
	/**
	 * Nullable, so every badge step below is skipped when no view model is returned.
	 */
	private val badgeViewModel = getApplicationViewModel(BadgeViewModel::class.java)


	/**
	 * Works in two stages: the file goes to S3 first, then UpdateUserImage sends the returned path
	 * to the server. The loading screen opened here is dismissed on every outcome (S3 cancel, API
	 * success, API error), and each outcome shows its own toast.
	 */
	private fun uploadUserProfileImage(file : File) {
		showLoadingScreen(
			ResourceManager.getResourceString(R.string.Uploading),
			-1,
			getActionBarColor(),
			false
		)

		ObtaniaAmazonS3Manager.getInstance().uploadUserProfileImage(file,
			object : ObtaniaAmazonS3Manager.UploadListener() {
				override fun onCanceled(e : Exception?) {
					super.onCanceled(e)

					dismissLoadingScreen(null)
					ObtaniaToast.show(R.string.image_upload_failure)
				}

				override fun onComplete(filepath : String) {
					super.onComplete(filepath)

					// The server learns the new image path only after S3 reports completion.
					// super.fixAndCommitResults runs before the loading screen is dismissed.
					NetworkHelper.UpdateUserImage(filepath,
						object : LocalUserProfileResultsApiCallback(null) {
							override fun fixAndCommitResults(response : ObtaniaResponse<LocalUserProfileResults>) {
								super.fixAndCommitResults(response)

								dismissLoadingScreen(null)
								ObtaniaToast.show(R.string.image_upload_success)
							}

							override fun onErrorCaught() {
								dismissLoadingScreen(null)
								ObtaniaToast.show(R.string.image_upload_failure)
							}
						}
					)
				}
			}
		)
    }

	
	/***************************************************************************************
	BOTTOM SHEET FRAGMENT
	 ***************************************************************************************/

	fun showUserProfilePhotoBottomSheetDialog(fragment: Fragment) {

		// Runs before any sheet is built, so a restricted user never reaches a permission prompt.
		if (!ObtaniaCoppaManager.IsUserPermitted(Enums.Restriction.UploadPhotos)) {
			ObtaniaCoppaManager.ShowRestrictedDialog(Enums.RestrictionDialogType.UploadPhoto, lifecycleActivity)
			return
		}

		// Permission request codes: 1010 takes a photo, 1000 picks from the gallery
		val bottomSheetDialog =
			BaseBottomSheetDialogFragment.newInstance()
		// Each row checks permission on the given fragment. The result returns through
		// onPermissionVerify with the same code.
		bottomSheetDialog
			.addSimpleTextRow(R.string.Take_Photo) { PermissionUtils.verifyCameraPermissions(fragment, 1010) }
			.addSimpleTextRow(R.string.Choose_from_Library) { PermissionUtils.verifyGalleryPermission(fragment, 1000) }
			.setDismissAfterClick(true)
			.show(this)
	}


	/***************************************************************************************
	LIFECYCLE
	 ***************************************************************************************/

	override fun onCreateView(
		inflater : LayoutInflater,
		container : ViewGroup?,
		savedInstanceState : Bundle?,
	) : View {
		val rootView = super.onCreateView(inflater, container, savedInstanceState)

		// The camera app runs in front of this screen, so the fragment can be recreated before the
		// result arrives. The 3000 branch of onActivityResult needs tempFileUri restored from
		// here.
		if (null != savedInstanceState) {
			val imageUri = savedInstanceState.getString("KEY_IMAGE_FILE")
			if (!TextUtils.isEmpty(imageUri)) {
				tempFileUri = Uri.parse(imageUri)
			}
		}

		// Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
		// the view is destroyed. Each emission updates the menu icons.
		badgeViewModel?.badgeLiveData?.observe(
			viewLifecycleOwner,
			{ results ->
				ObtaniaLog.debugOnly("badges received by LocalUserProfileFragment")
				handleBadgeUpdates(results)
			}
		)

		return rootView
	}

	override fun onSaveInstanceState(outState : Bundle) {
		super.onSaveInstanceState(outState)

		if (null != tempFileUri) {
			outState.putString("KEY_IMAGE_FILE", tempFileUri.toString())
		}
	}


	/***************************************************************************************
	PERMISSIONS
	 ***************************************************************************************/

	override fun onPermissionVerify(requestCode : Int, verified : Boolean) {
		// A denied 1000 or 1010 request stops here. Other codes match no branch, so they do
		// nothing whether or not they were verified.
		if (!verified && (requestCode == 1000 || requestCode == 1010)) {
			return
		} else if (requestCode == 1000) {
			startChooseImageFlow()
		} else if (requestCode == 1010) {
			startTakeImageFlow()
		}
	}

	override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<String>, grantResults : IntArray) {
		// Only codes 1000 and 1010 are passed as the ones to handle, and the outcome comes back
		// through onPermissionVerify.
		PermissionUtils.onRequestPermissionsResult(
			this,
			requestCode,
			permissions,
			grantResults,
			intArrayOf(1000,
			1010)
		)
	}


	/***************************************************************************************
	ACTIVITY
	 ***************************************************************************************/

	override fun getScreenTitle() : String {
		return R.string.profile_screen_title.asString()
	}

	override fun onNavigateTo() {
		AnalyticsLibraryManager.trackScreenViewed(AnalyticsLibraryManager.Screen.Own_Profile)
	}

	override fun onActivityResult(requestCode : Int, resultCode : Int, intent : Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)

		// Request codes: 2000 gallery, 3000 camera, 4000 cropper
		var cropActivityImageUri : Uri? = null
		// Gallery OK takes intent.data. Camera OK takes tempFileUri. Either URI then goes to a
		// circle-frame crop started with 4000. Crop OK parses the file and uploads it. Any non-OK
		// result leaves cropActivityImageUri null, so nothing further happens.
		when (requestCode) {

			2000 -> if (resultCode == Activity.RESULT_OK) {
				cropActivityImageUri = intent!!.data
			}

			3000 -> if (resultCode == Activity.RESULT_OK) {
				cropActivityImageUri = tempFileUri
			}

			4000 -> if (resultCode == Activity.RESULT_OK) {
				val file = ImageCropperActivity.ParseResult(resultCode, intent)
				// Posting to a Handler defers the upload until after this callback returns, on the
				// thread that called onActivityResult.
				val handler = Handler()
				handler.post { uploadUserProfileImage(file) }
			}
		}

		// Only the 2000 and 3000 branches set this, so a 4000 crop result never starts another
		// crop.
		if (null != cropActivityImageUri) {
			ImageCropperActivity.ImageCropperBuilder(cropActivityImageUri).setCircleFrameMode()
				.Start(this, 4000)
		}
	}

	override fun setMenuItemsVisibility(menu : Menu?, visible : Boolean) {
		super.setMenuItemsVisibility(menu, visible)

		val chatMenuItem = menu?.findItem(R.id.menu_item_chat)
		val mMenuChat = chatMenuItem

		val settingsMenuItem = menu?.findItem(R.id.menu_item_settings)
		val mMenuSettings = settingsMenuItem

		val userSearchMenuItem = menu?.findItem(R.id.menu_item_find_user)
		val mMenuFindUser = userSearchMenuItem

		val storyboardsMenuItem = menu?.findItem(R.id.menu_item_storyboards)
		val mMenuStoryboards = storyboardsMenuItem

		mMenuChat?.isVisible = visible

		mMenuSettings?.isVisible = visible

		mMenuFindUser?.isVisible = visible

		mMenuStoryboards?.isVisible = visible

		// The menu may have just been rebuilt, so the last badge value is applied again here
		// instead of waiting for the next LiveData emission.
		val badges = badgeViewModel?.badgeLiveData?.value
		if (badges != null) handleBadgeUpdates(badges)
	}

	override fun onOptionsItemSelected(item : MenuItem) : Boolean {
		// Returns true for the items handled here. Anything else falls to return false, so other
		// handlers can still process it.
		when (item.itemId) {
			R.id.menu_item_chat -> {
				lifecycleActivity?.let {
					ChatListFragment.StartMe(it, ChatListFragment.getLaunchBundle(getActionBarColor()))
				}
				return true
			}

			R.id.menu_item_settings -> {
				lifecycleActivity?.let {
					SettingsFragment.StartMe(it, SettingsFragment.getLaunchBundle())
				}
				return true
			}

			R.id.menu_item_find_user -> {
				lifecycleActivity?.let {
					FollowActivity.newInstance(it, userId)
				}
				return true
			}

			R.id.menu_item_storyboards -> {
				startStoryboardsFragment()
			}

			else -> {
			}
		}

		return false
	}

	/**
	 * Asks for fresh unread-chat and pending-friend counts each time the screen resumes; the
	 * results arrive through the badge observer.
	 */
	override fun onResume() {
		super.onResume()

		badgeViewModel?.badgeRepository?.refreshUnreadChats()
		badgeViewModel?.badgeRepository?.refreshPendingFriends()
	}

	override fun onRefresh() {
		super.onRefresh()

		hideSoftKeyboard()

		badgeViewModel?.badgeRepository?.refreshUnreadChats()
		badgeViewModel?.badgeRepository?.refreshPendingFriends()
	}

	private fun startChooseImageFlow() {
		ObtaniaSystemUtils.StartPhotoGalleryIntent(this, 2000)
	}

	private fun startTakeImageFlow() {
		tempFileUri = ObtaniaSystemUtils.StartCameraIntent(this, 3000)
	}



	/**
	 * Returns early when the RealmResults are no longer valid, for example after their Realm is
	 * closed. Badges other than Chat and Trade_Chat are ignored.
	 */
	private fun handleBadgeUpdates(results: RealmResults<Badge>) {
		if (!results.isValid) return

		for (badge in results) {
			if (badge.identifier == Badge.Type.Chat.identifier) {
				updateMenuIconBadge(badge.notificationCount, R.id.menu_item_chat, R.drawable.ic_chat_double, R.drawable.ic_chat_double_badged)
			} else if (badge.identifier == Badge.Type.Trade_Chat.identifier) {
				updateMenuIconBadge(badge.notificationCount, R.id.menu_item_trade, R.drawable.ic_menu_trade, R.drawable.ic_menu_trade_badged)
			}
		}
	}

	/**
	 * Any positive count selects the badged drawable, so 3 gives ic_chat_double_badged for the
	 * chat item, and 0 or below gives the plain icon. A menu without an item for menuId is left
	 * unchanged.
	 */
	private fun updateMenuIconBadge(notificationCount: Int, @IdRes menuId: Int, @DrawableRes iconDrawableId: Int, iconDrawableIdBadged: Int) {

		// The menu belongs to the activity, not to this fragment. When the activity isn't a
		// ObtaniaBaseActivity or has no menu yet, nothing changes.
		val menu: Menu? = ((this.lifecycleActivity as? ObtaniaBaseActivity)?.getCurrentMenu())
		val menuItem: MenuItem? = menu?.findItem(menuId)

		menuItem?.let { item ->
			val icon = if (notificationCount > 0) {
				iconDrawableIdBadged.asDrawable()
			} else {
				iconDrawableId.asDrawable()
			}

			item.icon = icon
		}
	}
}
