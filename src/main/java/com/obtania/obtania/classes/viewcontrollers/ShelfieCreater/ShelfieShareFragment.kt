/*
 * Final step of shelfie creation: shows the uploaded shelfie video, collects a caption and two
 * save toggles, and posts the shelfie from the toolbar. Upload state arrives through the
 * activity-scoped ShelfieCreatorViewModel's upload LiveData and is kept in shelfieVideoUpload and
 * shelfieVideoReady. The post action goes through a gallery permission check when camera saving is
 * on, then to postShelfie. postShelfie either restarts video creation or calls shareShelfieVideo,
 * whose result shows a dialog. autoStartPosting lets a post requested before the upload finishes
 * continue as soon as the upload succeeds.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.ObtaniaEditText
import com.obtania.obtania.ObtaniaCore.Sources.Ui.ObtaniaVideoImageView
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils

class ShelfieShareFragment : ObtaniaBaseFragment() {
    private lateinit var shelfieCaptionEditText: ObtaniaEditText
    private lateinit var shelfieCoverSaveSwitch: SwitchCompat
    private lateinit var shelfieCameraSaveSwitch: SwitchCompat
    private lateinit var shelfieVideoImageView: ObtaniaVideoImageView
    private lateinit var shelfieCreatorViewModel: ShelfieCreatorViewModel
    /**
     * True only after the upload LiveData reports SUCCESS; postShelfie shares immediately only
     * when this is set.
     */
    private var shelfieVideoReady = false
    private var shelfieVideoUpload: ShelfieUpload? = null
    /**
     * Set when the upload reports ERROR, so the next post request calls createShelfieVideo again
     * instead of sharing; postShelfie clears it when it starts that retry.
     */
    private var retryCreateShelfieVideo = false
    /**
     * Once the user asks to post, this makes a later upload SUCCESS call shareShelfieVideo
     * directly, so a tap made while the upload is still running is not lost.
     */
    private var autoStartPosting = false
    /**
     * Holds the LiveData from the latest createShelfiePost call; each share replaces it with a new
     * request.
     */
    private var shareingLiveData: LiveData<ObtaniaResource<Boolean>>? = null

    init {
        // Needed so the fragment contributes the action_post item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    @LayoutRes
    override fun getLayoutForFragment() = R.layout.fragment_shelfie_share

    @IdRes
    override fun getSoftKeyboardViewResourceId() = R.id.shelfie_caption_edittext

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shelfieVideoImageView = view.findViewById(R.id.shelfie_videoimageview)
        shelfieCaptionEditText = view.findViewById(R.id.shelfie_caption_edittext)
        shelfieCoverSaveSwitch = view.findViewById(R.id.shelfie_cover_row_switch)
        // The cast throws unless the host is ShelfieCreatorActivity, whose flag preselects the
        // cover switch.
        val activity = activity as ShelfieCreatorActivity
        if (activity.isUserCreatingCoverPhoto) {
            shelfieCoverSaveSwitch.isChecked = true
        }
        shelfieCameraSaveSwitch = view.findViewById(R.id.shelfie_camera_row_switch)
        // Scoped to the activity, so this fragment sees the upload state held by the activity's
        // ViewModel rather than a private copy.
        shelfieCreatorViewModel = ViewModelProvider(activity).get(ShelfieCreatorViewModel::class.java)

        shelfieCreatorViewModel.getShelfieUploadLiveData().observe(this,
                Observer<ObtaniaResource<ShelfieUpload>> { shelfieUploadObtaniaResource ->
                    if (shelfieUploadObtaniaResource == null) {
                        // A null value clears the upload, which makes shareShelfieVideo return
                        // early.
                        shelfieVideoReady = false
                        shelfieVideoUpload = null
                        return@Observer
                    }

                    // Any status other than SUCCESS or ERROR leaves the state unchanged.
                    when (shelfieUploadObtaniaResource.status) {
                        Enums.ObtaniaResourceStatus.SUCCESS -> {
                            // The !! assumes a SUCCESS always carries data and a video URL; either
                            // null throws here.
                            shelfieVideoUpload = shelfieUploadObtaniaResource.getData()!!
                            shelfieVideoReady = true
                            shelfieVideoImageView.loadNetworkContent(UrlHelper.ImageCategory.Shelfie, shelfieUploadObtaniaResource.getData()!!.getShelfieVideoUrl()!!)
                            if (autoStartPosting) {
                                shareShelfieVideo()
                            }
                        }
                        Enums.ObtaniaResourceStatus.ERROR -> {
                            retryCreateShelfieVideo = true
                            shelfieVideoUpload = null
                            shelfieVideoReady = false
                            shelfieVideoImageView.stopLoading()
                            // The dialog has only the decline button, relabelled OK. Both the
                            // loading screen and the loading dialog fragment are closed first, and
                            // dismissAllowingStateLoss avoids an exception if the fragment state
                            // is already saved.
                            val dialog = ConfirmationDialog(R.string.message_something_went_wrong_happened, 0)
                                    .setDeclineText(R.string.button_text_ok)
                                    .hideAcceptButton()
                            dismissLoadingScreen(null)
                            getLoadingDialogFragment()?.dismissAllowingStateLoss()
                            FloatingViewManager.addDialog(this@ShelfieShareFragment.activity as ShelfieCreatorActivity, dialog)
                        }
                    }
                })
    }

    private fun shareShelfieVideo() {
        // Without an upload there is nothing to post, so no request is made.
        if (shelfieVideoUpload == null) {
            return
        }

        val caption = shelfieCaptionEditText.text?.toString()
        val coverPhoto = shelfieCoverSaveSwitch.isChecked
        val saveCamera = shelfieCameraSaveSwitch.isChecked
        // The caption may be null. Each call starts a new post request, and the observer below is
        // bound to this fragment's lifecycle.
        shareingLiveData = shelfieCreatorViewModel.createShelfiePost(shelfieVideoUpload!!, caption, coverPhoto, saveCamera)

        shareingLiveData?.observe(this@ShelfieShareFragment, Observer { shareShelfieResource ->
            if (shareShelfieResource == null) return@Observer

            when (shareShelfieResource.status) {
                Enums.ObtaniaResourceStatus.SUCCESS -> {
                    // Dismissing this OK-only dialog finishes the activity, ending the creation
                    // flow.
                    val dialog = ConfirmationDialog(R.string.message_shelfies_submitted_for_review, 0)
                            .hideDeclineButton()
                            .setAcceptText(R.string.button_text_ok)
                    dialog.setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                        override fun run() {
                            activity?.finish()
                        }
                    })
                    dismissLoadingScreen(null)
                    getLoadingDialogFragment()?.dismissAllowingStateLoss()
                    FloatingViewManager.addDialog(activity, dialog)
                }
                Enums.ObtaniaResourceStatus.ERROR -> {
                    // The activity stays open; shelfieVideoReady is still true, so posting again
                    // shares the same upload.
                    val dialog = ConfirmationDialog(R.string.message_something_went_wrong_happened, 0)
                            .setDeclineText(R.string.button_text_ok)
                            .hideAcceptButton()
                    dismissLoadingScreen(null)
                    getLoadingDialogFragment()?.dismissAllowingStateLoss()
                    FloatingViewManager.addDialog(activity, dialog)
                }
            }
        })
    }

    override fun setMenuItemsVisibility(menu: Menu, isVisible: Boolean) {
        super.setMenuItemsVisibility(menu, isVisible)
        // findItem returns null if the menu lacks action_post, and the next line would then throw.
        val shareMenuItem = menu.findItem(R.id.action_post)
        shareMenuItem.isVisible = isVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_post) {
            // Saving to the camera roll needs gallery permission first; postShelfie then runs from
            // onPermissionVerify once it is granted.
            if (shelfieCameraSaveSwitch.isChecked) {
                PermissionUtils.verifyGalleryPermission(this)
            } else {
                postShelfie()
            }
            // Returning true consumes the menu event.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Three cases: after an upload error it recreates the video, and sharing follows when the
     * observer sees SUCCESS. If the video is ready it shares now. If the upload is still in
     * progress it only shows the loading screen and waits for the observer.
     */
    private fun postShelfie() {
        showLoadingScreen(false)
        // Set before branching so the upload observer shares automatically as soon as the upload
        // succeeds.
        autoStartPosting = true
        if (retryCreateShelfieVideo) {
            retryCreateShelfieVideo = false
            shelfieCreatorViewModel.createShelfieVideo()
        } else if (shelfieVideoReady) {
            shareShelfieVideo()
        }
    }

    override fun onPermissionVerify(requestCode: Int, isGranted: Boolean) {
        // 1001: result of the permission request started when saving to the camera roll
        if (requestCode == 1001 && isGranted) {
            postShelfie()
        }
    }

    override fun onResume() {
        super.onResume()
        shelfieVideoImageView.resumeLoading()
    }

    override fun onPause() {
        // Loading is paused before super.onPause and resumed after super.onResume, tying video
        // loading to the fragment being visible.
        shelfieVideoImageView.pauseLoading()
        super.onPause()
    }

}
