/*
 * Hosts the picker fragment and turns a pick into either a result for the calling fragment or a
 * launch of the shelfie creator. Boolean extras on the launching intent choose the mode: the
 * sale-post flag sets the toolbar color and title and turns on the checklist warning, and the
 * started-for-result flag chooses how the activity finishes. The view model's two pick events both
 * go to finishWithObtaniaPicker, which builds the result intent and may ask for confirmation
 * before finishPickedHelper closes the activity. onCreate reads the sale-post flag before calling
 * super.onCreate, so the overrides that depend on it already see the right mode if they run during
 * the base setup.
 */
package com.obtania.obtania.classes.viewcontrollers.shelfiequiddpicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.shelfie.ShelfieCreatorActivity
import com.obtania.obtania.core.extensions.asColor
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.AppComponentId
import com.obtania.obtania.quiddcore.sources.quiddappcomponent.ToolbarComponent

class ObtaniaPickerActivity : FragmentDrivenActivity() {

	companion object {
        /**
         * Plain start with no result: the positions are fixed values, and the last argument is
         * false where startMeForResult passes true.
         */
        fun StartMeToPopulateCreator(context: Context) {
			val bundle = ObtaniaPickerFragment.getBundle(-100, -1, true, false)
			startMe(context, bundle, ObtaniaPickerActivity::class.java)
		}

        fun startMeForResult(
            fragment: ObtaniaBaseFragment,
            obtaniaPosition: Int,
            oldObtaniaPosition: Int,
            isUserCreatingShelfieListing: Boolean
        ) {
            val bundle = ObtaniaPickerFragment.getBundle(
			        obtaniaPosition,
			        oldObtaniaPosition,
			        isUserCreatingShelfieListing,
			        true
            )
            // The calling fragment matches the returned result by request code 100.
            ObtaniaBaseFragment.startMeForResult(fragment, bundle, ObtaniaPickerActivity::class.java, 100)
        }
	}

	private var isUserCreatingShelfieListing = false
	private val viewModel: ObtaniaPickerViewModel by viewModels()

	/**
	 * obtania is passed only for whole-obtania picks and print only for print picks, so at most
	 * one of them is set.
	 */
	private fun finishWithObtaniaPicker(obtaniaId: Int, obtania: Obtania? = null, print: ObtaniaPrint? = null) {
		// A whole-obtania pick has no print, so the result carries -1 as its print id.
		val printId = print?.identifier ?: -1L

		val intent = Intent().apply {
            // Echoes the slot position the caller launched with, defaulting to 0, so the caller
            // knows which slot to fill.
            putExtra("SHELFIE_OBTANIA_POSITION", this@ObtaniaPickerActivity.intent?.getIntExtra("SHELFIE_OBTANIA_POSITION", 0) ?: 0)
            putExtra("SHELFIE_OBTANIA_ID", obtaniaId)
            putExtra("SHELFIE_OBTANIA_PRINT_ID", printId)
        }

		// The old position is copied only when the launching intent had one; a fresh slot gives
		// -1, so the result carries no old-position extra.
		val oldObtaniaPosition = this.intent?.getIntExtra("SHELFIE_OLD_OBTANIA_POSITION", -1) ?: -1
		if (oldObtaniaPosition != -1) {
            intent.putExtra("SHELFIE_OLD_OBTANIA_POSITION", oldObtaniaPosition)
        }

		// The checklist warning applies only to a sale listing picked as a whole obtania; a picked
		// print skips straight to finishing.
		if (this.intent?.getBooleanExtra("KEY_CREATING_SALE_POST", false) == true && print == null) {
			// Only the first most valuable print is checked; a missing obtania or empty list counts
			// as not qualified.
			val isItemQualifiedForChecklist = obtania?.listOfMostValuablePrints?.firstOrNull()?.isChecklistQualifierItem == true
            // The dialog pauses the finish: Confirm continues to finishPickedHelper with the
            // already built intent, while Cancel only dismisses it and leaves the picker open for
            // another choice.
            if (isItemQualifiedForChecklist) {
                MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.Checklist)
                    .setMessage(R.string.This_item_is_currently_qualified_for_an_active_checklist_listing_it_could_disqualify_you_from_the_Checklist)
                    .setPositiveButton(resources.getString(R.string.Confirm)) { dialog, _ ->
                        dialog.dismiss()
                        finishPickedHelper(intent, obtaniaId, printId)
                    }
                    .setNegativeButton(resources.getString(R.string.Cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            } else {
                finishPickedHelper(intent, obtaniaId, printId)
            }
        } else {
            finishPickedHelper(intent, obtaniaId, printId)
        }
	}

	/**
	 * Two exits: if started for result, the built intent goes back to the caller; otherwise the
	 * shelfie creator opens. Both exits close the picker.
	 */
	private fun finishPickedHelper(intent: Intent, obtaniaId: Int, printId: Long) {
		if (this@ObtaniaPickerActivity.intent?.getBooleanExtra("KEY_STARTED_FOR_RESULT", false) == true) {

			setResult(RESULT_OK, intent)
			finish()
		} else {
            // This path forwards only the print id, which is -1 when a whole obtania was picked.
            ShelfieCreatorActivity.StartMeFromObtaniaPicker(this, printId)
			finish()
		}
	}

	override fun getFragmentNewInstance(): ObtaniaBaseFragment {
		return ObtaniaPickerFragment.newInstance(intent, isUserCreatingShelfieListing)
	}

	override fun getToolbarColor(): Int {
		return if (isUserCreatingShelfieListing) R.color.barColorListing.asColor() else R.color.barColorStoryboards.asColor()
	}

    override fun getStartupMode(): Int {
        return 4
    }

	override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, so the fragment factory and toolbar color read the real
        // mode instead of the default false.
        isUserCreatingShelfieListing = intent.getBooleanExtra("KEY_CREATING_SALE_POST", false)
		super.onCreate(savedInstanceState)

		AnalyticsLibraryManager.trackShelfieCreatorOpened()

		/*
		 *  events
		 */
		viewModel.obtaniaPrintPickedEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { print ->
				finishWithObtaniaPicker(print.obtaniaId, null, print)
			}
		}

		// Whole-obtania picks pass the obtania itself so the checklist check can inspect its most
		// valuable prints; print picks above pass null for it and skip that check.
		viewModel.obtaniaPickedEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { obtania ->
				finishWithObtaniaPicker(obtania.id, obtania)
			}
		}
	}

	/**
	 * Without a toolbar view the method returns early, and no toolbar component is registered.
	 */
	override fun onCreateToolbar(savedInstanceState: Bundle?) {
		val toolbarWrapper = findViewById<View>(R.id.toolbar_wrapper)
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
        (toolbar ?: return).let {
            toolbarComponent = ToolbarComponent(this, getToolbarColor())
            components[AppComponentId.Toolbar] = toolbarComponent
            // A wrapper view, when the layout has one, takes precedence over the bare toolbar.
            if (toolbarWrapper == null) {
                toolbarComponent.setToolbar(it)
            } else {
                toolbarComponent.setToolbarWrapper(toolbarWrapper)
            }

            val titleText = if (isUserCreatingShelfieListing) {
                R.string.Pick_an_item_to_sell.asString(this)
            } else {
                R.string.STORYBOARD_ADD_ITEM_TIP.asString(this)
            }
            toolbarComponent.setTitle(titleText)
            // Pull-to-refresh is turned on only when the hosted fragment supports it, matching
            // onRefresh below, which forwards only to such a fragment.
            setRefreshEnable(fragment is ObtaniaBaseRefreshFragment)
        }
	}

	override fun onRefresh() {
		(fragment as? ObtaniaBaseRefreshFragment)?.onRefresh()
	}
}
