/*
 * Shows the prints of one obtania in a bottom sheet and passes the one the user picks to a
 * listener held in the companion object. startWithObtania stores that listener and puts the
 * obtania id and mode flags into the arguments. onCreateView reads the flags and shows the host
 * activity's loading screen, and onViewCreated connects the adapter to the view model's obtania,
 * set, print list and refresh state. A tap goes through onUserSelectedPrint, which writes the
 * print to realm off the main thread, may ask for checklist confirmation, then calls
 * finishWithSelectedPrint. Dismissing or cancelling the sheet clears the shared listener.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.users.profile.NetworkState
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.DialogFragmentBottomPrintPickerBinding
import com.obtania.obtania.dispatchers.ObtaniaDispatchers
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.getPrintStatus
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.models.realm.ObtaniaSet
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.ui.extensions.loadObtaniaImage
import com.obtania.obtania.ui.extensions.loadObtaniaImageUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ShelfieMultiplePrintsBottomDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: DialogFragmentBottomPrintPickerBinding
    private val viewModel: MultiplePrintsBottomDialogViewModel by viewModels()

    private lateinit var multiplePrintsAdapter: ShelfieMultiplePrintsAdapter
    /**
     * These three flags keep their default of false unless onCreateView finds arguments. They
     * choose the header text, and viewOnly and isCreatingListing are also passed to the adapter.
     */
    private var viewOnly: Boolean = false
    private var isSwitchingPrints: Boolean = false
    internal var isCreatingListing: Boolean = false

    /**
     * With the default of false the sheet stays open after a pick. Only closeUponSelection sets
     * it, and finishWithSelectedPrint reads it at the moment of selection.
     */
    private var closeDialogUponSelection = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arguments?.let {
            viewOnly = it.getBoolean(VIEW_ONLY_KEY)
            isCreatingListing = it.getBoolean(IS_LISTING)
            isSwitchingPrints = it.getBoolean(IS_SWITCHING_PRINTS)
            arguments?.getInt(OBTANIA_ID_KEY) ?: throw RuntimeException("DIALOG MUST BE STARTED WITH A VALID ID")
        }

        (activity as? ObtaniaBaseActivity)?.showLoadingScreen()
        // The loading screen shown just above stays up until onViewCreated sees a refreshState
        // other than LOADING.
        binding = DialogFragmentBottomPrintPickerBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built here rather than at declaration because it needs viewOnly and
        // isCreatingListing, which are only set once onCreateView has read the arguments.
        multiplePrintsAdapter = ShelfieMultiplePrintsAdapter(viewOnly, isCreatingListing) { selectedPrint ->
            onUserSelectedPrint(selectedPrint)
        }

        binding.recyclerView.adapter = multiplePrintsAdapter

        // Observing with viewLifecycleOwner stops these callbacks when the view is destroyed, so
        // none of them touch binding after that.
        viewModel.obtania.observe(viewLifecycleOwner) { obtania -> onBindObtania(obtania) }
        viewModel.set.observe(viewLifecycleOwner) { obtaniaSet -> onBindObtaniaSet(obtaniaSet) }
        // Each emitted list replaces the adapter's whole list.
        viewModel.obtaniaPrintResults.observe(viewLifecycleOwner) { obtaniaPrints ->
            multiplePrintsAdapter.submitList(obtaniaPrints)
        }
        // Any state other than LOADING dismisses the overlay, so a failed refresh does not leave
        // the loading screen up.
        viewModel.refreshState.observe(viewLifecycleOwner) { state ->
            if (state != NetworkState.LOADING) {
                (activity as? ObtaniaBaseActivity)?.dismissLoadingScreen(null)
            }
        }

    }

    private fun onBindObtania(obtania: Obtania?) {
        if (obtania == null) return

        // Tracks whether the header was filled from the most valuable print's shiny, which decides
        // whether the fallback below runs.
        var imageCroppedLoaded = false
        obtania.mostValuablePrint?.let { mostValuablePrint ->
            mostValuablePrint.shiny?.let { shiny ->
                binding.headerSection.imageView.loadObtaniaImageUrl(shiny.imageNameThumbnail)
                binding.headerSection.obtaniaNameTextview.text = shiny.title
                imageCroppedLoaded = true

            } ?: run {
                imageCroppedLoaded = false
            }
        }

        // Falls back to the obtania's own image and title when there is no most valuable print or it
        // has no shiny.
        if (!imageCroppedLoaded) {
            binding.headerSection.imageView.loadObtaniaImage(obtania)
            binding.headerSection.obtaniaNameTextview.text = obtania.title
        }

        // Update the description accordingly
        binding.headerSection.textView.text = when {
            // Branches are checked in order, so view-only or switching mode shows the Prints label
            // even for the user's own obtania. Only when both flags are false does ownerId choose
            // between Owned and the sell prompt.
            viewOnly -> R.string.Prints.asString()
            isSwitchingPrints -> R.string.Prints.asString()
            obtania.ownerId != AppPrefs.getLocalUserId() -> R.string.Owned.asString()
            else -> R.string.Pick_one_of_your_copies_to_sellBang.asString()
        }
    }

    /**
     * Only the set title is bound, and a null set leaves the previous text in place.
     */
    private fun onBindObtaniaSet(set: ObtaniaSet?) {
        if (set == null) return
        binding.headerSection.setNameTextview.text = set.title
    }

    private fun onUserSelectedPrint(selectedPrint: ObtaniaPrint) {
        // In listing mode a tap on any print whose status is not Unminted is dropped here with no
        // feedback. Outside listing mode every print goes through.
        if (isCreatingListing && selectedPrint.getPrintStatus() != Enums.ObtaniaPrintStatus.Unminted) {
            return
        }

        // launchWhenResumed suspends the block while the fragment is not resumed, so the write and
        // the callback wait until it is in the foreground again.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                withContext(ObtaniaDispatchers.realm) {
                    // The selected print is written to the default realm before the listener is
                    // told, so the listener's side can read it back from realm. The write runs
                    // inside ObtaniaDispatchers.realm, and the realm instance is closed by use
                    // afterwards.
                    RealmManager.getDefaultRealm().use { realm ->
                        realm.executeTransaction { realmUpdate ->
                            realmUpdate.copyToRealmOrUpdate(selectedPrint)
                        }
                    }
                }
            }
            // Back on the main thread for the alert dialog and the listener call.
            withContext(Dispatchers.Main) {

                // Stops here if the coroutine was cancelled during the write, for example because
                // the lifecycle ended. This keeps a dialog from being built on a fragment that is
                // going away.
                if (!isActive) return@withContext

                // The comparison with true treats a null isChecklistQualifierItem the same as
                // false, so only an explicit true triggers the warning.
                if (isCreatingListing && selectedPrint.isChecklistQualifierItem == true) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.Checklist)
                        .setMessage(R.string.This_item_is_currently_qualified_for_an_active_checklist_listing_it_could_disqualify_you_from_the_Checklist)
                        .setPositiveButton(resources.getString(R.string.Confirm)) { dialog, _ ->
                            dialog.dismiss()
                            // Confirming leads to the same finish as the plain path. Cancel only
                            // closes the alert, so the listener is not told and the sheet stays
                            // open.
                            finishWithSelectedPrint(selectedPrint)
                        }
                        .setNegativeButton(resources.getString(R.string.Cancel)) { dialog, _ ->
                            dialog.dismiss()
                        }.show()
                    return@withContext
                }
                finishWithSelectedPrint(selectedPrint)
            }
        }

    }

    /**
     * If no listener was given, or it was already cleared by dismiss or onCancel, nothing is
     * notified. The sheet is then still dismissed when closeDialogUponSelection is set.
     */
    internal fun finishWithSelectedPrint(selectedPrint: ObtaniaPrint) {
        shelfieObtaniaPickerListener?.onObtaniaPrintSelected(selectedPrint)
        if (closeDialogUponSelection) {
            dismiss()
        }
    }

    fun closeUponSelection() {
        closeDialogUponSelection = true
    }

    /**
     * The listener is cleared after the base dismiss runs, so a later selection from another
     * instance cannot reach a listener that belonged to this sheet.
     */
    override fun dismiss() {
        super.dismiss()
        shelfieObtaniaPickerListener = null
    }

    /**
     * A cancel by back press or outside tap reaches onCancel rather than the overridden dismiss,
     * so the listener is cleared here as well.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        shelfieObtaniaPickerListener = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after the manager has saved its state would fail on commit. Instead the call is
        // logged and returns, so the caller gets neither a dialog nor an error.
        if (manager.isStateSaved) {
            ObtaniaLog.log("Not showing dialog because state has been saved.")
            return
        }
        super.show(manager, tag)
    }

    companion object {
        private const val OBTANIA_ID_KEY = "OBTANIA_ID"
        private const val VIEW_ONLY_KEY = "VIEW_ONLY"
        private const val IS_LISTING: String = "IS_LISTING"
        private const val IS_SWITCHING_PRINTS: String = "IS_SWITCHING_PRINTS"

        /**
         * Held in the companion, so one listener is shared by every instance and outlives the
         * fragment. It is set by startWithObtania and cleared in dismiss and onCancel; a fragment recreated by
         * the system after a configuration change sees whatever listener was last stored here.
         */
        private var shelfieObtaniaPickerListener: ShelfieObtaniaPickerListener? = null

        /**
         * Returns the fragment without showing it, so the caller still has to call show. The
         * listener is stored before the fragment exists and replaces any earlier one, even if that
         * earlier sheet is still open.
         */
        fun startWithObtania(
            obtania: Obtania,
            userId: Int,
            listener: ShelfieObtaniaPickerListener? = null,
            viewOnly: Boolean = false,
            isListing: Boolean = false,
            isSwitchingPrints: Boolean = false,
        ): ShelfieMultiplePrintsBottomDialogFragment {
            shelfieObtaniaPickerListener = listener

            return ShelfieMultiplePrintsBottomDialogFragment().apply {
                arguments = Bundle().apply {
                    // Only the identifier of the passed obtania goes into the arguments, not the
                    // object itself.
                    putInt(OBTANIA_ID_KEY, obtania.identifier)
                    putBoolean(VIEW_ONLY_KEY, viewOnly)
                    putBoolean(IS_LISTING, isListing)
                    putBoolean(IS_SWITCHING_PRINTS, isSwitchingPrints)
                    putInt("USER_ID", userId)
                }
            }
        }
    }
}
