/*
 * Runs the screen where a user adds a caption to an uploaded storyboard video and posts it. The
 * fragment-scoped view model supplies three live streams: the upload state, which fills the
 * preview image; the loading flag, which drives the progress bar; and the post result, which ends
 * in a dialog. Tapping the post menu item reads the video URL from the latest upload value and
 * sends it with the caption to postStoryBoard. The fragment also serves as the
 * HashtagMentionInterface, so the mention manager drives the suggestion list through the show,
 * hide, list-ready and item-selected callbacks. Those callbacks use the adapter and manager
 * fields, which are set in onViewCreated.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.R
import com.obtania.obtania.classes.components.resourcedata.ObtaniaResource
import com.obtania.obtania.classes.components.viewmodels.ApplicationViewModel
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.users.profile.BaseProfileFragment
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.FragmentShelfieShareBinding
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfieUpload
import com.obtania.obtania.models.realm.BasicPost
import com.obtania.obtania.quiddcore.sources.applicationViewModels
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionAdapter
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionInterface
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionManager
import com.obtania.obtania.quiddcore.sources.ui.hashtagmention.HashtagMentionWrapper
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.loadNetworkImageWithLoadingDrawable

class StoryboardCreatorFragment : ObtaniaBaseFragment(), HashtagMentionInterface {

    /**
     * Scoped to this fragment, unlike applicationViewModel, which comes from
     * applicationViewModels().
     */
    private val viewModel by viewModels<StoryboardCreatorViewModel>()
    private val applicationViewModel: ApplicationViewModel by applicationViewModels()

    private lateinit var binding: FragmentShelfieShareBinding

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_shelfie_share
    }

    /**
     * Identifies the caption field to the base fragment as its soft-keyboard view.
     */
    override val softKeyboardViewResourceId: Int
        get() = R.id.shelfie_caption_edit_text

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentShelfieShareBinding.bind(view)

        applicationViewModel.preWarmReview()

        binding.materialToolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.materialToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_item_post -> {
                    // When the switch is checked, posting waits for the gallery permission check,
                    // which reports back through onPermissionVerify. Otherwise the post goes ahead
                    // at once.
                    if (binding.shelfieCameraRowSwitch.isChecked) {
                        PermissionUtils.verifyGalleryPermission(this)
                    } else {
                        postShelfie()
                    }

                    true
                }

                else -> false
            }
        }

        binding.shelfieVideoImageView.setImageDrawable(ObtaniaGlideUtils.getInternalLoadingDrawable(requireContext()))

        // The camera switch row is hidden, but the post handler above still reads the switch's
        // checked state.
        listOf(binding.shelfieCameraRowSwitch, binding.shelfieCameraRowTitle).gone()

        binding.shelfieCaptionEditText.hint = R.string.Write_a_captionEllipse.asString()
        // This second assignment replaces the first, so the field shows the Add_A_Comment hint.
        binding.shelfieCaptionEditText.hint = R.string.Add_A_Comment.asString()

        // Both fields must be set before the manager starts watching the caption field, because
        // its callbacks use the adapter.
        hashtagMentionAdapter = HashtagMentionAdapter(this)
        binding.hashtagMentionRecyclerView.adapter = hashtagMentionAdapter

        hashtagMentionManager = HashtagMentionManager(this, true)
        hashtagMentionManager.manageEditText(binding.shelfieCaptionEditText)

        // Only content that contentIfNotHandled returns as non-null reaches the handler. A null
        // result is skipped.
        viewModel.shelfieUploadLiveData.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.apply {
                handleShelfieUploadChange(this)
            }
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }

        // A post result is handled the same way as an upload change, through contentIfNotHandled.
        viewModel.postResult.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.apply {
                handlePostResult(this)
            }
        }
    }

    private fun handlePostResult(response: ObtaniaResponse<BasicPost>) {
        // A non-null results field counts as success. Any other response takes the error branch.
        if (response.results != null) {
            BaseProfileFragment.setLocalUserCreatedShelfiePost(true)

            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.Post_Storyboard)
                .setMessage(R.string.Storyboard_posted_successfullyPeriod)
                .setPositiveButton(resources.getString(R.string.OK)) { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                }.setOnDismissListener {
                    // Closing the dialog by any route, not just OK, sets RESULT_OK and finishes
                    // the host activity.
                    getActivity()?.apply {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
                .show()
        } else {
            response.error?.code
            // If there is no error message, the undefined-subcode string is shown instead.
            val error = response.error?.message

            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.error_please_try_again)
                .setMessage(error ?: R.string.ERROR_SUBCODE_UNDEFINED.asString())
                .setPositiveButton(resources.getString(R.string.OK)) { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    private fun handleShelfieUploadChange(resource: ObtaniaResource<ShelfieUpload>?) {
        when (resource?.status) {
            // A null resource or a null status is treated the same as ERROR, so the user sees the
            // save-trouble dialog. Any other status, apart from SUCCESS, changes nothing.
            null, ObtaniaResourceStatus.ERROR -> {
                ConfirmationDialog(R.string.Sorry_we_had_trouble_saving_the_displayPeriod_Try_again_laterPeriod, 0).setDeclineText(
                    R.string.OK
                ).hideAcceptButton().show(getActivity())
            }
            ObtaniaResourceStatus.SUCCESS -> {
                // Skipped when the fragment has no context. The URL passed on may still be null if
                // the resource has no data.
                context?.apply {
                    binding.shelfieVideoImageView.loadNetworkImageWithLoadingDrawable(UrlHelper.ImageCategory.Shelfie, resource?.data?.shelfieVideoUrl, ObtaniaGlideUtils.getInternalLoadingDrawable(this))
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    private fun postShelfie() {
        // Reads whatever value the live data holds now. Before any upload value arrives, this
        // yields null and leads to the please-wait dialog.
        val shelfieVideoUrl = viewModel.shelfieUploadLiveData.value?.peekContent()?.data?.shelfieVideoUrl
        shareShelfieVideo(shelfieVideoUrl)
    }

    private fun shareShelfieVideo(videoUrl: String?) {
        // A null, empty or whitespace-only URL blocks the post and shows the loading message
        // instead. The early return keeps postStoryBoard from being called.
        if (videoUrl.isNullOrBlank()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.error_please_try_again)
                .setMessage(R.string.Loading_please_wait_dotdotdot)
                .setPositiveButton(resources.getString(R.string.OK)) { dialog: DialogInterface, _ ->
                    dialog.dismiss()
                }.show()
            return
        }

        // A null editable becomes an empty caption, so the post always sends a non-null string.
        val caption = binding.shelfieCaptionEditText.text?.toString() ?: ""

        viewModel.postStoryBoard(videoUrl, text = caption)
    }

    override fun onResume() {
        super.onResume()
        // Sets the title again on every resume, for example after returning from another screen.
        updateTitle(getScreenTitle())
    }

    override fun onItemSelected(text: String) {
        hashtagMentionManager.insertText(text)
    }

    override fun onHideList() {
        // isGone is false while the list is visible or invisible, so the hide animation runs only
        // if the list is not already gone.
        if (!binding.hashtagMentionRecyclerView.isGone) {
            val translationY = binding.space.measuredHeight.toFloat()
            // Slides the list down by its own measured height over 500 ms. The end action then
            // marks it gone, moves it to the spacer's height (the start point onShowList uses) and
            // empties the adapter.
            binding.hashtagMentionRecyclerView.animate()
                .setDuration(500)
                .translationY(binding.hashtagMentionRecyclerView.measuredHeight.toFloat())
                .withEndAction {
                    binding.hashtagMentionRecyclerView.isGone = true
                    binding.hashtagMentionRecyclerView.translationY = translationY
                    hashtagMentionAdapter.clearList()
                }.start()
        }
    }

    override fun onListReady(wrapperList: List<HashtagMentionWrapper>, clear: Boolean) {
        hashtagMentionAdapter.submitList(wrapperList, clear)
    }

    override fun onPermissionVerify(requestCode: Int, granted: Boolean) {
        // Posting proceeds only when request code 1001 comes back granted. A denial or any other
        // code does nothing.
        if (requestCode == 1001 && granted) {
            postShelfie()
        }
    }

    override fun onShowList() {
        // isVisible is false for both gone and invisible states, so a list that is already showing
        // is not animated again.
        if (!binding.hashtagMentionRecyclerView.isVisible) {
            binding.hashtagMentionRecyclerView.isInvisible = false
            // The list starts offset by the spacer's measured height and decelerates up to its
            // resting position over 500 ms.
            binding.hashtagMentionRecyclerView.translationY = binding.space.measuredHeight.toFloat()
            val decelerateInterpolator = DecelerateInterpolator()
            binding.hashtagMentionRecyclerView.animate()
                .setDuration(500)
                .translationY(0f)
                .setInterpolator(decelerateInterpolator)
                .start()
        }
    }

    /**
     * Set in onViewCreated. A mention callback that arrives before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var hashtagMentionAdapter: HashtagMentionAdapter

    private lateinit var hashtagMentionManager: HashtagMentionManager

    companion object {
        /**
         * Stores the post data in the arguments bundle under the key "SHELFIE_DATA".
         */
        fun newInstance(data : ShelfiePostData): StoryboardCreatorFragment {
            return StoryboardCreatorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("SHELFIE_DATA", data)
                }
            }
        }
    }
}
