/*
 * Builds the shelfie editing screen. It connects a ShelfieCreatorView to a tab strip, an image
 * list and a trash-bin drop zone, and fills the list from the activity-scoped
 * ShelfieCreatorViewModel's shelfieLiveData. The view calls back through ShelfieCreatorListener to
 * open the obtania picker, to show a per-slot bottom sheet and to swap the bottom area during
 * drags. Picker results come back in onActivityResult, where the chosen obtania is read from
 * Realm, attached to a slot and saved as recent. The share menu item stores the view's API data
 * and slot list in fields, so a later onViewCreated on the same fragment instance can load them
 * back into the view.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieCreater

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.ContentLoadingProgressBar
import android.support.v7.widget.RecyclerView
import android.view.DragEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.obtania.obtania.Classes.Models.Enums
import com.obtania.obtania.Classes.Models.ViewModels.ShelfieRecentObtania
import com.obtania.obtania.Classes.ViewControllers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker.ShelfieObtaniaPickerActivity
import com.obtania.obtania.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.ui.BaseBottomSheetDialogFragment
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.ConfirmationDialog
import com.obtania.obtania.ObtaniaCore.Sources.Ui.FloatingViews.FloatingViewManager
import com.obtania.obtania.ObtaniaCore.Sources.Utils.ObtaniaViewUtils
import com.obtania.obtania.ObtaniaCore.Sources.Utils.RealmUtils
import com.obtania.obtania.R

/**
 * A [ObtaniaBaseRefreshFragment] subclass.
 */
class ShelfieCreatorFragment : ObtaniaBaseRefreshFragment(), ShelfieCreatorListener {
    private lateinit var shelfieCreatorView: ShelfieCreatorView
    private lateinit var shelfieTabLayout: TabLayout
    private lateinit var shelfieRecyclerView: RecyclerView
    private lateinit var shelfieImageAdapter: ShelfieImageAdapter
    private lateinit var shelfieBottomView: ViewGroup
    private lateinit var shelfieContentLoading: ContentLoadingProgressBar
    private lateinit var shelfieTrashBinImageView: ImageView
    /**
     * Set only when the share item is chosen, together with lastSlotConfiguration. While it is
     * non-null, the observer no longer gives a background-less view the first background.
     */
    private var lastApiMapData: Map<String, Any>? = null
    private var lastSlotConfiguration: List<ShelfieSlot>? = null
    /**
     * Read once when the fragment is constructed. It colours the trash bin while a drag hovers
     * over it and also the Remove row of the bottom sheet.
     */
    private val removeColor = ObtaniaApplication.getResourceColor(R.color.red)

    override fun getLayoutForFragment(): Int {
        return R.layout.shelfie_creator_fragment_layout
    }

    override fun getSwipeRefreshColorSchemeColors(): IntArray? {
        return null
    }

    override fun getSwipeRefreshColorSchemeResources(): IntArray? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shelfieCreatorView = view.findViewById(R.id.shelfie_editor_view)
        // From here on, the view's picker, bottom-sheet and drag callbacks reach this fragment.
        shelfieCreatorView.shelfieCreatorListener = this

        shelfieTabLayout = view.findViewById(R.id.shelfie_tablayout)
        // Tab order matters: updateItems maps position 0 to backgrounds, 1 to accessory and any
        // other position to overlays.
        shelfieTabLayout.addTab(shelfieTabLayout.newTab().setText(R.string.backgrounds))
        shelfieTabLayout.addTab(shelfieTabLayout.newTab().setText(R.string.accessories))
        shelfieTabLayout.addTab(shelfieTabLayout.newTab().setText(R.string.overlays))

        shelfieContentLoading = view.findViewById(R.id.loading_progressbar)
        ObtaniaViewUtils.setColorFilter(shelfieContentLoading, actionBarColor)

        shelfieTrashBinImageView = view.findViewById(R.id.shelfie_item_trashbin)


        shelfieBottomView = view.findViewById(R.id.shelfie_bottom_view)
        // The bottom area is the drop target for deleting placed items. Entering it enlarges and
        // reddens the trash bin, leaving it restores the bin, and a drop hands the event to the
        // view so the dragged item is removed.
        shelfieBottomView.setOnDragListener { _, event ->
            when (event.action) {
                DragEvent.ACTION_DRAG_ENTERED -> {
                    shelfieTrashBinImageView.setColorFilter(removeColor)
                    shelfieTrashBinImageView.animate().scaleX(1.45f).scaleY(1.45f).setDuration(200L).start()
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    shelfieTrashBinImageView.setColorFilter(Color.BLACK)
                    shelfieTrashBinImageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L).start()

                }
                // Location updates are accepted without any visual change.
                DragEvent.ACTION_DRAG_LOCATION -> {

                }
                DragEvent.ACTION_DROP -> {
                    shelfieCreatorView.processRemoveItemDragEvent(event)
                }
                else -> {
                    // Drag started or ended: reset the trash bin to its idle state
                    shelfieTrashBinImageView.clearAnimation()
                    shelfieTrashBinImageView.setColorFilter(Color.BLACK)
                    shelfieTrashBinImageView.scaleX = 1f
                    shelfieTrashBinImageView.scaleY = 1f
                }
            }
            // Returning true for every action, DRAG_STARTED included, keeps this view receiving
            // the rest of the drag. If it returned false on start, later events, the drop among
            // them, would not arrive.
            return@setOnDragListener true
        }
        shelfieTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only a new selection reloads the list; reselecting the current tab does nothing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateItems()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

        })

        ObtaniaViewUtils.setTypeFaceOnTabLayout(shelfieTabLayout, 0)

        shelfieImageAdapter = ShelfieImageAdapter(shelfieCreatorView)

        shelfieRecyclerView = view.findViewById(R.id.shelfie_item_recyclerview)
        shelfieRecyclerView.adapter = shelfieImageAdapter

        // Scoping the model to the host activity keeps the same instance and its loaded data while
        // this fragment's view is rebuilt. The !! throws if the fragment has no activity.
        val model = ViewModelProviders.of(activity!!).get(ShelfieCreatorViewModel::class.java)
        // Both fields are null until the first share. After that they restore the last shared
        // layout whenever the view is recreated.
        if (lastApiMapData != null && lastSlotConfiguration != null) {
            shelfieCreatorView.loadApiData(lastApiMapData!!, lastSlotConfiguration)
        }

        // On each non-null result carrying results, the spinner is hidden, the list is shown and
        // refreshed for the current tab.
        model.shelfieLiveData.observe(this, Observer {
            if (it != null) {
                val shelfieStuff = it.results

                if (shelfieStuff != null) {

                    // A default background is chosen only when the view has none and no shared
                    // snapshot was replayed. first() throws if the backgrounds list is empty.
                    if (!shelfieCreatorView.hasBackground()) {
                        if (lastApiMapData == null) {
                            val background = shelfieStuff.backgrounds.first()
                            shelfieCreatorView.backgroundImage = background
                        }
                    }

                    shelfieContentLoading.visibility = View.GONE
                    shelfieRecyclerView.visibility = View.VISIBLE

                    updateItems()
                }
            }
        })
    }

    /**
     * Reads the LiveData's current value instead of waiting for a change, so tab switches after
     * loading show data at once. Before loading, stuff is null and null goes to submitList.
     */
    private fun updateItems() {
        val model = ViewModelProviders.of(activity!!).get(ShelfieCreatorViewModel::class.java)
        val stuff = when (shelfieTabLayout.selectedTabPosition) {
            0 -> {
                model.shelfieLiveData.value?.results?.backgrounds
            }
            1 -> {
                model.shelfieLiveData.value?.results?.accessory
            }
            else -> {
                model.shelfieLiveData.value?.results?.overlays
            }
        }

        shelfieImageAdapter.submitList(stuff)
    }

    /**
     * Does nothing when the fragment has no activity; otherwise it expects the host to be a
     * ShelfieCreatorActivity.
     */
    private fun goToShareShelfie(mapData: Map<String, Any>, slotConfiguration: List<ShelfieSlot>?) {
        (activity as ShelfieCreatorActivity?)?.goToShelfieShare(mapData, slotConfiguration)
    }

    /**
     * Pull-to-refresh does nothing on this screen.
     */
    override fun onRefresh() {}

    /**
     * Shows or hides the share item together with the items handled by the base class.
     */
    override fun setMenuItemsVisibility(menu: Menu, visible: Boolean) {
        super.setMenuItemsVisibility(menu, visible)
        val saveMenuItem = menu.findItem(R.id.grab_obtania_menu_item)
        saveMenuItem.isVisible = visible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.grab_obtania_menu_item -> {
                // The share flow needs at least one valid obtania; otherwise a dialog is shown and
                // the item is still reported as handled.
                if (!shelfieCreatorView.hasValidObtania()) {
                    showNeedToAddObtaniaDialog()
                    return true
                }

                // The snapshot is stored before navigating so that onViewCreated can rebuild the
                // same layout when the user returns.
                lastApiMapData = shelfieCreatorView.toApiData()
                lastSlotConfiguration = shelfieCreatorView.slotsList
                goToShareShelfie(lastApiMapData!!, lastSlotConfiguration)

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getScreenTitle(): String {
        return ObtaniaApplication.getResourceString(R.string.Shelfie_Creator)
    }

    override fun getActionBarColor(): Int {
        return ObtaniaApplication.getResourceColor(R.color.colorPrimaryDarker)
    }

    /**
     * Any other request code, or a non-OK result for 100, does nothing beyond the base call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 100 is the request code this method pairs with ShelfieObtaniaPickerActivity results.
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent falls back to slot 0 and obtania id -1, so a result with no
                    // data still attaches whatever findObtania returns for -1.
                    val position = data?.getIntExtra("SHELFIE_OBTANIA_POSITION", 0)
                            ?: 0
                    val obtaniaId = data?.getIntExtra("SHELFIE_OBTANIA_ID", -1)
                            ?: -1

                    val realm = ObtaniaApplication.getDefaultRealm()

                    // For example, a result carrying position 2 and id 57 looks up obtania 57 and
                    // places it in slot 2.
                    val result = RealmUtils.findObtania(realm, obtaniaId)

                    shelfieCreatorView.attachObtaniaToSlot(position, result)

                    // The picked obtania is recorded as recent only after it is attached to the
                    // slot; copyToRealmOrUpdate keeps one entry per primary key instead of adding
                    // duplicates.
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(ShelfieRecentObtania.newInstanceFromObtania(result))
                    realm.commitTransaction()

                    // This realm was opened here from the default instance, so it is closed here;
                    // the realm used in onStartObtaniaBottomSheet is a separate one.
                    realm.close()

                    return
                }
            }
        }
    }

    /**
     * Shown when sharing is attempted without a valid obtania. Only the OK button is offered, so
     * the dialog just informs and closes.
     */
    private fun showNeedToAddObtaniaDialog() {
        val dialog = ConfirmationDialog(R.string.need_obtania_grab_message, 0)
                .hideDeclineButton()
                .setAcceptText(R.string.ok)

        FloatingViewManager.addDialog(this, dialog)
    }

    /**
     * The obtaniaId argument is not used; only the slot position is passed to the picker, whose
     * answer is handled in onActivityResult.
     */
    override fun onStartObtaniaPicker(position: Int, obtaniaId: Int): Boolean {
        ShelfieObtaniaPickerActivity.startMeForResult(this@ShelfieCreatorFragment, position.toInt())
        return true
    }

    /**
     * Builds a sheet of actions for a placed obtania: change, flip for cards, and remove. The
     * Realm here is the one returned by the base class's realm property, and it is not closed in
     * this method.
     */
    override fun onStartObtaniaBottomSheet(positionInShelfie: Int, obtaniaId: Int, frontSide: Boolean): Boolean {
        val obtania = RealmUtils.findObtania(realm, obtaniaId)

        if (obtania != null) {
            val bottomSheet = BaseBottomSheetDialogFragment()
                    .addSimpleTextRow(ObtaniaApplication.getResourceString(R.string.change_to, obtania.title),
                            View.OnClickListener {
                                // Routed through the view's listener, which is this fragment, so
                                // it ends in onStartObtaniaPicker for the same slot with id -1.
                                shelfieCreatorView.shelfieCreatorListener?.onStartObtaniaPicker(positionInShelfie, -1)
                            })

            // Only cards get the flip row; flipping reattaches the same obtania with the opposite
            // side.
            if (obtania.productType == Enums.ObtaniaProductType.Card) {
                bottomSheet.addSimpleTextRow(R.string.flip, View.OnClickListener {
                    shelfieCreatorView.attachObtaniaToSlot(positionInShelfie, obtania, !frontSide)
                })
            }

            // Attaching null clears the slot. setDismissAfterClick makes every row close the sheet
            // once its action runs.
            bottomSheet.addSimpleTextRow(R.string.remove, removeColor, View.OnClickListener {
                shelfieCreatorView.attachObtaniaToSlot(positionInShelfie, null)
            })
                    .setDismissAfterClick(true)
                    .show(shelfieCreatorView.context)
            return true
        }
        // false tells the caller that no sheet was shown because the obtania was not found.
        return false
    }

    /**
     * While an item is dragged, the tab strip and list are hidden and the trash bin takes their
     * place, so the bottom view's drag listener serves as the delete target.
     */
    override fun onItemDragStarted() {
        shelfieTabLayout.visibility = View.GONE
        shelfieRecyclerView.visibility = View.GONE
        shelfieTrashBinImageView.visibility = View.VISIBLE
    }

    /**
     * Reverses onItemDragStarted, bringing back the tabs and list and hiding the bin.
     */
    override fun onItemDragEnded() {
        shelfieTabLayout.visibility = View.VISIBLE
        shelfieRecyclerView.visibility = View.VISIBLE
        shelfieTrashBinImageView.visibility = View.GONE
    }
}
