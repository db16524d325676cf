/*
 * Hosts a shelfie editor in which the user places obtania prints, picks a background, accessories
 * and overlays, and then continues to either a listing creator or a storyboard creator. The view
 * model supplies the element lists and the mode. The tab position decides which list feeds the
 * adapter, while the editor view reports drags and slot taps back through the listener methods.
 * Camera shots and library picks both go through the image cropper and become the background. On
 * Next, a local background file is first uploaded to S3, the data is finalized in the view model,
 * and its onDataFinalized event performs the fragment replacement.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfie

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearSmoothScroller

import com.google.android.material.tabs.TabLayout
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.OnActivityResumeRunnable
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.imagecropper.ImageCropperActivity
import com.obtania.obtania.classes.viewcontrollers.listing.ListingCreatorFragment
import com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker.ObtaniaPickerActivity
import com.obtania.obtania.coppa.ObtaniaCoppaManager
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.core.ui.ObtaniaToast
import com.obtania.obtania.core.url.UrlHelper
import com.obtania.obtania.databinding.FragmentShelfieCreatorBinding
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.enums.Enums.Restriction
import com.obtania.obtania.enums.Enums.RestrictionDialogType
import com.obtania.obtania.models.data.ShelfiePostData
import com.obtania.obtania.models.data.ShelfieSlot
import com.obtania.obtania.models.data.ShelfieStuff
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaPrintDisplayItem
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.BaseDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.ConfirmationDialog
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.FloatingViewManager
import com.obtania.obtania.quiddcore.sources.ui.floatingviews.SingleButtonDialog
import com.obtania.obtania.quiddcore.sources.utils.PermissionUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaGlideUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaSystemUtils
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.quiddcore.sources.utils.quiddamazon.ObtaniaAmazonS3Manager
import com.obtania.obtania.utils.RealmUtils

import java.io.File

/**
 * Acts as the editor view's ShelfieCreatorListener. The editor calls back here for drag feedback,
 * trash hit tests, picker launches and the per-obtania bottom sheet.
 */
class ShelfieCreatorFragment : ObtaniaBaseFragment(), ShelfieCreatorListener {

    /**
     * Bound in onViewCreated, so it must not be touched from onCreate or before the view exists.
     */
    private lateinit var binding: FragmentShelfieCreatorBinding
    private val viewModel: ShelfieCreatorViewModel by viewModels()

    /**
     * Shared by the trash highlight tint and the Remove row of the obtania bottom sheet, so both
     * show the same decline color.
     */
    private val removeColor: Int = ResourceManager.getResourceColor(R.color.declineColor)
    /**
     * Records whether the trash icon is already enlarged. The scale animation then starts only
     * when a drag crosses the boundary, not on every move event.
     */
    private var isTrashHighlighted = false

    /**
     * Assigned in onCreate, because AndroidX requires result launchers to be registered before the
     * fragment is started.
     */
    private lateinit var requestFileLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Filled by startTakeImageFlow with the location the camera writes to, and read back when
     * request 3000 returns.
     */
    private var tempFileUri: Uri? = null

    /**
     * Passes a null slot list on as empty. Navigation does not happen here but when the view model
     * emits onDataFinalized.
     */
    private fun goToShareShelfie(data: ShelfiePostData, slotList: List<ShelfieSlot>?) {
        viewModel.finalizeData(data, slotList ?: emptyList())
    }

    /**
     * Created in onViewCreated. updateSelectedItem is called on it after every background change
     * made outside the adapter, so its selection mark follows the editor.
     */
    private lateinit var shelfieImageAdapter: ShelfieImageAdapter

    private fun handleShelfieShare() {
        val shelfiePostData = binding.shelfieEditorView.toApiData()
        val shelfieBgUrl = shelfiePostData.background?.url

        if (shelfieBgUrl?.startsWith("file://") == true) {
            val customShelfieBgUri = Uri.parse(shelfieBgUrl)
            uploadCustomShelfieBackgroundAndShare(customShelfieBgUri)
        } else {
            goToShareShelfie(shelfiePostData, binding.shelfieEditorView.slotsList)
        }
    }

    /**
     * Shown when listing mode already holds one obtania, either on Next with an invalid listing
     * shelfie or on a tap of the add button.
     */
    private fun showListingErrorDialog() {
        val errorDialog = ConfirmationDialog(
            R.string.Only_one_item_per_listingPeriodNewlineNewlineDrag_item_down_to_remove_itPeriod,
            0
        )
            .hideDeclineButton()
            .setAcceptText(R.string.OK)

        FloatingViewManager.addDialog(lifecycleActivity, errorDialog)
    }

    /**
     * The Next item stays disabled while the dialog is up, so repeated taps cannot stack dialogs.
     * The dismiss callback turns it back on.
     */
    private fun showNeedToAddObtaniaDialog(item: MenuItem) {
        item.isEnabled = false

        val messageId = if (viewModel.isCreatingListing) {
            R.string.Tap_the_plus_icon_to_add_a_obtania_to_sell
        } else {
            R.string.Tap_the_plus_icon_to_add_a_obtania_to_your_storyboard
        }

        val errorDialog = ConfirmationDialog(messageId, 0)
            .hideDeclineButton()
            .setAcceptText(R.string.OK)
            .setOnDismissCallback(object : BaseDialog.BaseDialogCallback {
                override fun run() {
                    item.isEnabled = true
                }
            }) as SingleButtonDialog

        FloatingViewManager.addDialog(this, errorDialog)
    }

    /**
     * Request code 3000 must match the camera branch in onActivityResult.
     */
    private fun startTakeImageFlow() {
        tempFileUri = ObtaniaSystemUtils.StartCameraIntent(this, 3000)
    }

    /**
     * The loading screen stays up until either callback runs. The `!!` throws if the URI has no
     * path.
     */
    private fun uploadCustomShelfieBackgroundAndShare(customShelfieBackgroundUri: Uri) {
        showLoadingScreen(ResourceManager.getResourceString(R.string.Uploading), -1, getActionBarColor(), false)

        val file = File(customShelfieBackgroundUri.path!!)
        ObtaniaAmazonS3Manager.getInstance().uploadUserShelfieBackground(file, object : ObtaniaAmazonS3Manager.UploadListener() {
            override fun onCanceled(e: Exception?) {
                super.onCanceled(e)
                dismissLoadingScreen(null)
                ObtaniaToast.show(R.string.image_upload_failure)
            }

            override fun onComplete(filepath: String) {
                super.onComplete(filepath)

                // The uploaded path is prefixed with the user image folder and replaces the local
                // background. The post data is rebuilt afterwards so the shared data carries the
                // uploaded path instead of the file URI.
                binding.shelfieEditorView.setBackgroundImage(
                    CameraShelfieBackground(UrlHelper.ImageCategory.User.folder + filepath)
                )

                shelfieImageAdapter.updateSelectedItem()

                dismissLoadingScreen(null)
                ObtaniaToast.show(R.string.image_upload_success)

                val shelfiePostData = binding.shelfieEditorView.toApiData()
                goToShareShelfie(shelfiePostData, binding.shelfieEditorView.slotsList)
            }
        })
    }

    /**
     * Any point below the top edge of the bottom view counts as over the trash. onDragCoordinate
     * uses the same test, so the highlight and the drop result agree.
     */
    override fun isCoordOverTrash(touchCoord: PointF): Boolean {
        return touchCoord.y > binding.shelfieBottomView.y
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only the camera branch sets this; a non-null value after the when means the photo is
        // sent to the cropper.
        var uri: Uri? = null

        // Request codes: 100 is the obtania picker result, 3000 the camera capture, 4000 the image
        // cropper; they must match the codes passed to StartCameraIntent, the cropper's Start call
        // and the picker launch.
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A position other than -1 means the picker replaced an existing obtania, so the
                    // old one is removed before the new print loads; -1 means a plain add.
                    val oldPosition = intent?.getIntExtra("SHELFIE_OLD_OBTANIA_POSITION", -1) ?: -1
                    if (oldPosition != -1) {
                        binding.shelfieEditorView.removeFreePlacementObtaniaAtPosition(oldPosition)
                    }

                    // A missing extra yields -1L, which is still handed to loadNewObtaniaPrint.
                    val printId = intent?.getLongExtra("SHELFIE_OBTANIA_PRINT_ID", -1L) ?: -1L
                    viewModel.loadNewObtaniaPrint(printId)
                }
            }
            3000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    uri = tempFileUri
                }
            }
            4000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image path becomes the background immediately. It stays a local
                    // file until handleShelfieShare uploads it.
                    val path = ImageCropperActivity.ParseResult(resultCode, intent)
                    binding.shelfieEditorView.setBackgroundImage(CameraShelfieBackground(path))
                    shelfieImageAdapter.updateSelectedItem()
                }
            }
        }

        // Launching the cropper with 4000 makes its result come back through the 4000 branch
        // above.
        if (uri != null) {
            ImageCropperActivity.ImageCropperBuilder(uri)
                .setRectangleFrameMode(1f)
                .Start(this, 4000)
        }
    }

    /**
     * The library launcher is registered here instead of on demand, because registration is not
     * allowed once the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestFileLauncher = registerForActivityResult(
            ActivityResultContracts.OpenDocument()
        ) { uri ->
            Log.d("ShelfieCreatorFrag", "Picked file $uri")

            // A null URI means the user closed the document picker without choosing. A picked file
            // skips the camera branch and goes straight to the cropper with request 4000.
            if (uri != null) {
                ImageCropperActivity.ImageCropperBuilder(uri)
                    .setRectangleFrameMode(1f)
                    .Start(this, 4000)
            }
        }
    }

    /**
     * Acts only on a change of side. For example, a move from above to below the bottom view tints
     * the icon with removeColor and scales it to 1.45 over 200 ms. Moving back restores black and
     * scale 1. clearAnimation first stops any half-finished scale.
     */
    override fun onDragCoordinate(touchCoord: PointF) {
        if (touchCoord.y > binding.shelfieBottomView.y) {
            if (!isTrashHighlighted) {
                binding.shelfieTrashBinImageView.clearAnimation()
                binding.shelfieTrashBinImageView.setColorFilter(removeColor)
                binding.shelfieTrashBinImageView.animate()
                    .scaleX(1.45f)
                    .scaleY(1.45f)
                    .setDuration(200)
                    .start()
                isTrashHighlighted = true
            }
        } else if (isTrashHighlighted) {
            binding.shelfieTrashBinImageView.clearAnimation()
            binding.shelfieTrashBinImageView.setColorFilter(Color.BLACK)
            binding.shelfieTrashBinImageView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .start()
            isTrashHighlighted = false
        }
    }

    /**
     * Reverses onItemDragStarted once the editor reports that the drag is over.
     */
    override fun onItemDragEnded() {
        binding.shelfieTabLayout.visibility = View.VISIBLE
        binding.shelfieRecyclerView.visibility = View.VISIBLE
        binding.shelfieTrashBinImageView.visibility = View.GONE
    }

    override fun onItemDragStarted() {
        binding.shelfieTabLayout.visibility = View.GONE
        // INVISIBLE, unlike GONE on the tabs, keeps the list's space in the layout while it is
        // hidden.
        binding.shelfieRecyclerView.visibility = View.INVISIBLE
        binding.shelfieTrashBinImageView.visibility = View.VISIBLE
    }

    /**
     * Only code 1010 is handled. A grant opens the camera and a denial is only logged, so the user
     * sees no message.
     */
    override fun onPermissionVerify(requestCode: Int, success: Boolean) {
        when (requestCode) {
            1010 -> {
                if (success) {
                    startTakeImageFlow()
                } else {
                    ObtaniaLog.log("Denied permission REQUEST_CODE_TAKE_IMAGE_PERMISSION")
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 1010 is the take-photo code; the result is routed back through onPermissionVerify.
        com.obtania.obtania.quiddcore.sources.utils.PermissionUtils.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            intArrayOf(1010)
        )
    }

    /**
     * Returns false, and shows nothing, when the print id is not in Realm. `realm!!` throws if no
     * Realm is open.
     */
    override fun onStartObtaniaBottomSheet(index: Int, printId: Int, isSwap: Boolean): Boolean {
        val print = RealmUtils.findObtania(realm!!, printId) ?: return false
        val swapOutText = ResourceManager.getResourceString(R.string.Swap_Out_ObtaniaName, print.title)

        // The rows act on the obtania at index: swap it through the picker, flip it (cards only),
        // or remove it. Each row dismisses the sheet after a tap.
        val obtaniaSheet = BaseBottomSheetDialogFragment()
            .addSimpleTextRow(swapOutText) {
                // -100 is the slot value used for free placement, the same one passed by the add
                // button and by attachObtaniaToSlot; index names the obtania to swap out.
                binding.shelfieEditorView.startObtaniaPicker(-100, index)
            }

        if (print.productType == ObtaniaProductType.Card) {
            obtaniaSheet.addSimpleTextRow(R.string.Flip_Card) {
                binding.shelfieEditorView.flipFreePlacementObtaniaAtPosition(index)
            }
        }

        obtaniaSheet.addSimpleTextRow(R.string.Remove, removeColor) {
                binding.shelfieEditorView.removeFreePlacementObtaniaAtPosition(index)
            }
            .setDismissAfterClick(true)
            .show(parentFragmentManager, "BottomSheetDialog")
        return true
    }

    /**
     * The picker's result returns through request code 100 in onActivityResult, which removes the
     * old obtania if one is being replaced and loads the new print.
     */
    override fun onStartObtaniaPicker(index: Int, printId: Int): Boolean {
        ObtaniaPickerActivity.startMeForResult(this, index, printId, viewModel.isCreatingListing)

        // The add button, disabled when the picker starts, is re-enabled on the next activity
        // resume, whether the user picked a obtania or cancelled.
        ObtaniaBaseActivity.addOnResumeRunnable(object : OnActivityResumeRunnable() {
            override fun run(resumingActivity: ObtaniaBaseActivity) {
                binding.addObtaniaButton.isEnabled = true
            }
        })

        return true
    }

    /**
     * The toolbar title, the editor mode and the later validation all read
     * viewModel.isCreatingListing, so one flag drives the whole screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentShelfieCreatorBinding.bind(view)

        binding.materialToolbar.title = if (viewModel.isCreatingListing) {
            R.string.Create_Listing.asString(requireContext())
        } else {
            R.string.Create_Storyboard.asString(requireContext())
        }

        binding.materialToolbar.setNavigationOnClickListener {
            lifecycleActivity?.finish()
        }

        // The order of checks matters. An empty shelfie gets the "add an obtania" hint before the
        // listing-only rule is tested. Only menu_item_next is consumed; other items return false.
        binding.materialToolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_item_next) {
                if (!binding.shelfieEditorView.hasValidObtania()) {
                    showNeedToAddObtaniaDialog(menuItem)
                    return@setOnMenuItemClickListener true
                }

                if (viewModel.isCreatingListing && !binding.shelfieEditorView.isValidListingShelfie) {
                    showListingErrorDialog()
                    return@setOnMenuItemClickListener true
                }

                handleShelfieShare()
                true
            } else {
                false
            }
        }

        // The mode and the listener are set before any saved data is loaded into the editor, so
        // callbacks from that load already reach this fragment.
        binding.shelfieEditorView.isCreatingListing = viewModel.isCreatingListing
        binding.shelfieEditorView.shelfieCreatorListener = this

        // The tab order fixes the index mapping in updateItems: 0 backgrounds, 1 accessories, 2
        // overlays.
        binding.shelfieTabLayout.addTab(binding.shelfieTabLayout.newTab().setText(R.string.Backgrounds))
        binding.shelfieTabLayout.addTab(binding.shelfieTabLayout.newTab().setText(R.string.Accessories))
        binding.shelfieTabLayout.addTab(binding.shelfieTabLayout.newTab().setText(R.string.Overlays))

        ObtaniaViewUtils.setColorFilter(binding.loadingProgressBar, getActionBarColor())
        ObtaniaGlideUtils.loadPngResource(binding.animationImageView, R.drawable.shelfie_add_obtania_stars)

        // In listing mode a shelfie may hold only one obtania, so adding is refused once a valid
        // one is present.
        binding.addObtaniaButton.setOnClickListener {
            if (viewModel.isCreatingListing && binding.shelfieEditorView.hasValidObtania()) {
                showListingErrorDialog()
                return@setOnClickListener
            }

            // Disabled here so a double tap does not open two pickers; onStartObtaniaPicker
            // re-enables it on resume.
            binding.addObtaniaButton.isEnabled = false
            binding.shelfieEditorView.startObtaniaPicker(-100)
        }

        binding.shelfieTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateItems()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Not Used
            }

            // Reselecting the current tab smooth-scrolls the list back to its first item, snapped
            // to the start edge.
            override fun onTabReselected(tab: TabLayout.Tab) {
                val linearSmoothScroller = object : LinearSmoothScroller(context) {
                    override fun getHorizontalSnapPreference() = SNAP_TO_START
                }
                linearSmoothScroller.targetPosition = 0
                binding.shelfieRecyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
            }
        })

        ObtaniaViewUtils.setTypeFaceOnTabLayout(binding.shelfieTabLayout, Typeface.NORMAL)

        shelfieImageAdapter = ShelfieImageAdapter(binding.shelfieEditorView)
        binding.shelfieRecyclerView.adapter = shelfieImageAdapter

        // Restores a previously built shelfie, if the view model holds one, before the element
        // lists arrive.
        viewModel.currentShelfieData?.let {
            binding.shelfieEditorView.loadApiData(
                it.getPostData(),
                it.getConfiguration()
            )
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }

        // A default background (the first in the list) is set only when the editor has none and no
        // saved post data exists. An empty list passes null.
        viewModel.shelfieElements.observe(viewLifecycleOwner) {
            if (it?.results != null) {
                if (!binding.shelfieEditorView.hasBackground() && viewModel.currentShelfieData?.getPostData() == null) {
                    binding.shelfieEditorView.setBackgroundImage(it.results.backgrounds.firstOrNull())
                }

                binding.loadingProgressBar.visibility = View.GONE
                binding.shelfieRecyclerView.visibility = View.VISIBLE
                updateItems()
            }

        }

        // contentIfNotHandled consumes the event once, so a re-created view does not attach the
        // same print again.
        viewModel.newPrintSelectedEvent.observe(viewLifecycleOwner) {
            val newPrint = it.contentIfNotHandled ?: return@observe

            binding.shelfieEditorView.attachObtaniaToSlot(
                -100,
                ObtaniaPrintDisplayItem(newPrint)
            )
        }

        // Each finalized payload navigates once. The back stack entry lets back return to this
        // editor.
        viewModel.onDataFinalized.observe(viewLifecycleOwner) {
            val shelfiePostData = it.contentIfNotHandled ?: return@observe

            if (viewModel.isCreatingListing) {
                // peekContent reads the last picked print even though it has already been
                // consumed. If no print was ever picked, navigation and analytics are skipped.
                val print = viewModel.newPrintSelectedEvent.value?.peekContent() ?: return@observe

                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        android.R.anim.fade_in,
                        R.anim.slide_out_full_to_left,
                        R.anim.slide_in_full_from_left,
                        android.R.anim.fade_out
                    )
                    .replace(
                        R.id.fragment_container,
                        ListingCreatorFragment.newInstance(print.identifier, -1, shelfiePostData),
                        "ListingCrtrFrag"
                    )
                    .addToBackStack(null)
                    .commit()
            } else {
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        android.R.anim.fade_in,
                        R.anim.slide_out_full_to_left,
                        R.anim.slide_in_full_from_left,
                        android.R.anim.fade_out
                    )
                    .replace(
                        R.id.fragment_container,
                        StoryboardCreatorFragment.newInstance(shelfiePostData),
                        "StoryboardCrtrFrag"
                    )
                    .addToBackStack(null)
                    .commit()
            }

            // Reached only after one of the two transactions is committed.
            AnalyticsLibraryManager.trackShelfieCreatorContinuedToShareOptions()
        }
    }

    /**
     * Users restricted from uploading photos see the restricted dialog instead of the sheet.
     */
    fun showImagePickerDialog() {
        if (ObtaniaCoppaManager.IsUserPermitted(Restriction.UploadPhotos)) {
            BaseBottomSheetDialogFragment.newInstance()
                .addSimpleTextRow("Take Photo") {
                    // Request 1010 comes back through onRequestPermissionsResult to
                    // onPermissionVerify, which starts the camera.
                    PermissionUtils.verifyCameraPermissions(this, 1010)
                }
                .addSimpleTextRow("Choose from Library") {
                    // The library choice opens the document picker directly, since picking an
                    // existing document needs no runtime permission.
                    requestFileLauncher.launch(arrayOf("image/*"))
                }
                .setDismissAfterClick(true)
                .show(parentFragmentManager, "BottomSheetDialog")
        } else {
            ObtaniaCoppaManager.ShowRestrictedDialog(RestrictionDialogType.UploadPhoto, obtaniaBaseActivity)
        }
    }

    /**
     * Any position other than 0 or 1 falls to overlays, including -1 when no tab is selected.
     * Before the elements load, null is submitted and the list shows empty.
     */
    private fun updateItems() {
        val tabSelectionItemType = binding.shelfieTabLayout.selectedTabPosition
        val shelfieElements = (viewModel.shelfieElements.value?.results) as? ShelfieStuff?

        val itemList = when (tabSelectionItemType) {
            0 -> shelfieElements?.backgrounds
            1 -> shelfieElements?.accessory
            else -> shelfieElements?.overlays
        }

        shelfieImageAdapter.submitList(itemList)
    }

    companion object {
        /**
         * The extras are copied into a fresh bundle, so later changes to the caller's bundle do
         * not reach the fragment arguments.
         */
        fun newInstance(extras: Bundle): ShelfieCreatorFragment {
            val fragment = ShelfieCreatorFragment()

            val bundle = Bundle()
            bundle.putAll(extras)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * onViewCreated binds this layout through FragmentShelfieCreatorBinding.bind.
     */
    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_shelfie_creator
    }

}
