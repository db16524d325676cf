/*
 * Hosts the details fragment for the checklist id in the launch intent, with menu actions that
 * move that checklist to inbox, chasing or dismissed. It observes the view model. checklistData
 * sets which actions are visible, isRefreshing drives the refresh indicator, and location
 * "rewards" swaps in the rewards fragment and hides the menu. A chosen action is handled in one of
 * two ways. For deep-linked launches the view model changes the status itself. Otherwise the
 * status ordinal and id go back to the caller through setResult. The companion functions set the
 * extras the activity later reads.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.FragmentDrivenActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseActivity
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.models.data.ChecklistItem

class ChecklistDetailsActivity : FragmentDrivenActivity() {

    /**
     * Scoped to this activity, so it is kept across configuration changes.
     */
    private val viewModel: ChecklistDetailsViewModel by viewModels()

    override fun getFragmentNewInstance(): ObtaniaBaseFragment {
        // The id falls back to -1 when the extra is missing, and DEEP_LINKED falls back to false.
        return ChecklistDetailsFragment.newInstance(intent.getIntExtra("CHECKLIST_ID", -1),intent.getBooleanExtra("DEEP_LINKED", false))
    }

    private fun finishWithResult(status : ChecklistItem.ChecklistStatus) {
        // A deep-linked launch was started without asking for a result, so the view model applies
        // the change and the activity is not finished here; statuses other than the three listed
        // do nothing.
        if (intent.getBooleanExtra("DEEP_LINKED", false)) {
            when(status) {
                ChecklistItem.ChecklistStatus.ACTIVE -> viewModel.inboxChecklist(this)
                ChecklistItem.ChecklistStatus.CHASING -> viewModel.chaseChecklist(this)
                ChecklistItem.ChecklistStatus.ARCHIVED -> viewModel.archiveChecklist(this)
                else -> {}
            }
        }
        else {
            // Nothing is returned, and the activity stays open, until checklistData holds an id.
            viewModel.checklistData.value?.id?.let {
                val resultData = Intent()
                // The status travels as its ordinal, so the receiver must decode it with the same
                // enum order.
                resultData.putExtra("checklist_status", status.ordinal)
                resultData.putExtra("CHECKLIST_ID", it.toInt())
                setResult(RESULT_OK, resultData)
                finish()
            }
        }
    }

    /**
     * Hides every item, then shows the two moves away from the current status; e.g. CHASING shows
     * inbox and dismissed, while other statuses leave all items hidden.
     */
    private fun updateMenuVisibility(item: ChecklistItem) {
        currentMenu?.apply {
            for (i in 0 until size()) {
                getItem(i).isVisible = false
            }
        }

        when (item.checklistStatus) {
            ChecklistItem.ChecklistStatus.ACTIVE -> {
                currentMenu?.apply {
                    findItem(R.id.menu_item_chasing).isVisible = true
                    findItem(R.id.menu_item_dismissed).isVisible = true
                }
            }
            ChecklistItem.ChecklistStatus.CHASING -> {
                currentMenu?.apply {
                    findItem(R.id.menu_item_inbox).isVisible = true
                    findItem(R.id.menu_item_dismissed).isVisible = true
                }
            }
            ChecklistItem.ChecklistStatus.ARCHIVED -> {
                currentMenu?.apply {
                    findItem(R.id.menu_item_chasing).isVisible = true
                    findItem(R.id.menu_item_inbox).isVisible = true
                }
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // change the current fragment based on where we are from the viewModel
        viewModel.location.observe(this, {
            // Only "rewards" changes anything; other locations are ignored.
            when (it) {
                "rewards" -> {
                    fragmentManager?.apply {
                        beginTransaction().run {
                            // Added to the back stack so Back returns to the details fragment.
                            addToBackStack(null)
                            setCustomAnimations(
                                android.R.anim.fade_in, R.anim.slide_out_full_to_left,
                                R.anim.slide_in_full_from_left, android.R.anim.fade_out
                            )
                            replace(R.id.fragment_container, ChecklistRewardsFragment.newInstance())
                            commit()
                        }
                    }
                    // make sure to remove the menu items
                    currentMenu?.apply {
                        // The status actions belong to the details view, so they are hidden while
                        // rewards is showing.
                        for (i in 0 until size()) {
                            getItem(i).isVisible = false
                        }
                    }
                }
                else -> {}
            }
        })
        viewModel.isRefreshing.observe(this, {
            setRefreshing(it)
        })
        viewModel.checklistData.observe(this, {
            // Any emission ends refreshing, even a null one, which leaves the menu untouched.
            setRefreshing(false)
            it?.apply {
                updateMenuVisibility(this)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_checklist, menu)
        // Kept so the observers can toggle item visibility after inflation.
        currentMenu = menu
        this.menu = menu
        return true
    }

    /**
     * Each handled action returns true; anything else goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_inbox -> {
                finishWithResult(ChecklistItem.ChecklistStatus.ACTIVE)

                true
            }
            R.id.menu_item_chasing -> {
                finishWithResult(ChecklistItem.ChecklistStatus.CHASING)

                true
            }
            R.id.menu_item_dismissed -> {
                finishWithResult(ChecklistItem.ChecklistStatus.ARCHIVED)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun StartMeForResult(context: Context, fragment: ObtaniaBaseFragment, checklistId: Int) {
            Intent(context, ChecklistDetailsActivity::class.java).apply {
                putExtra("CHECKLIST_ID", checklistId)
                // Started through the fragment, so that fragment receives the result under request
                // code 777.
                fragment.startActivityForResult(this, 777)
            }
        }
        fun StartMeFromDeepLink(context: Context, checklistId: Int) {
            Intent(context, ChecklistDetailsActivity::class.java).apply {
                putExtra("CHECKLIST_ID", checklistId)
                putExtra("DEEP_LINKED", true)
                // No result is requested; the DEEP_LINKED flag makes finishWithResult go through
                // the view model instead.
                ObtaniaBaseActivity.startMe(context, this)
            }
        }
    }
}
