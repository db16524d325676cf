/*
 * Lets the user pick one obtania for a shelfie slot, either from three tabs (recent, new and best)
 * or from a search view, and hands the pick back to the starting activity. Every tab and the
 * search mode share one RecyclerView: each switch swaps in that list's adapter and observes the
 * matching LiveData from a single view model. The search menu item's expand and collapse move
 * between search mode and tab mode, and every query change goes to the view model. A pick in any
 * list runs through one listener, which sets the result with the slot position from the arguments
 * and then finishes the activity.
 */
package com.obtania.obtania.Classes.ViewControllers.ShelfieObtaniaPicker

import com.obtania.obtania.core.managers.resource.ResourceManager

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseFragment
import com.obtania.obtania.core.ObtaniaApplication
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaViewUtils
import com.obtania.obtania.R

class ShelfieObtaniaPickerFragment : ObtaniaBaseFragment() {

	lateinit var shelfieObtaniaPickerViewModel : ShelfieObtaniaPickerViewModel
	lateinit var shelfieTabLayout : TabLayout
	lateinit var shelfieRecyclerView : RecyclerView
	private var searchView: SearchView? = null

	lateinit var shelfieObtaniaPickerRecentAdapter : ShelfieObtaniaPickerListAdapter
	lateinit var shelfieObtaniaPickerNewObtaniaAdapter : ShelfieObtaniaPickerPagedListAdapter
	lateinit var shelfieObtaniaPickerBestObtaniaAdapter : ShelfieObtaniaPickerPagedListAdapter
	lateinit var shelfieObtaniaPickerSearchAdapter : ShelfieObtaniaPickerPagedListAdapter

	override fun getLayoutForFragment() = R.layout.shelfie_obtania_picker_fragment

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// ViewModelProvider(this) scopes the view model to this fragment, so all four lists read
		// from the same instance.
		shelfieObtaniaPickerViewModel = ViewModelProvider(this).get(ShelfieObtaniaPickerViewModel::class.java)

		// All four adapters share this one listener, so a pick from any list ends the screen in
		// the same way.
		val shelfieObtaniaPickerListener = object : ShelfieObtaniaPickerListener{
			override fun onObtaniaItemPicked(obtaniaID : Int) {
				finishWithObtaniaPicker(obtaniaID)
			}

			override fun onClearSearch() {
				// This does nothing until setMenuItemsVisibility has found a search view.
				this@ShelfieObtaniaPickerFragment.searchView?.setQuery(null, true)
			}
		}

		shelfieObtaniaPickerNewObtaniaAdapter = ShelfieObtaniaPickerPagedListAdapter(actionBarColor, shelfieObtaniaPickerListener)
		shelfieObtaniaPickerBestObtaniaAdapter = ShelfieObtaniaPickerPagedListAdapter(actionBarColor, shelfieObtaniaPickerListener)
		shelfieObtaniaPickerSearchAdapter = ShelfieObtaniaPickerPagedListAdapter(actionBarColor, shelfieObtaniaPickerListener, true)
		shelfieObtaniaPickerRecentAdapter = ShelfieObtaniaPickerListAdapter(actionBarColor, shelfieObtaniaPickerListener)

		shelfieRecyclerView = view.findViewById(R.id.recyclerview)
		shelfieTabLayout = view.findViewById(R.id.tablayout)
		// The order of these addTab calls fixes positions 0, 1 and 2, which onTabSelected maps to
		// recent, new and best. Reordering them breaks that mapping.
		shelfieTabLayout.addTab(shelfieTabLayout.newTab().setText(R.string.all_caps_recent))
		val tabNewObtania = shelfieTabLayout.newTab().setText(R.string.all_caps_new)
		shelfieTabLayout.addTab(tabNewObtania)
		shelfieTabLayout.addTab(shelfieTabLayout.newTab().setText(R.string.all_caps_best))
		shelfieTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				this@ShelfieObtaniaPickerFragment.onTabSelected(tab.position)
			}

			override fun onTabReselected(tab: TabLayout.Tab) {}

			override fun onTabUnselected(tab: TabLayout.Tab) {}

		})
		ObtaniaViewUtils.setTypeFaceOnTabLayout(shelfieTabLayout, 202)
		// The listener is attached before this call, so selecting the "new" tab runs
		// onTabSelected(1) and the screen opens on the new obtania list.
		tabNewObtania.select()
	}

	/**
	 * The view model is asked to drop this fragment's observers before a single new one is added.
	 * Any position outside 0, 1, 2 and -100 leaves the adapter unchanged and adds no observer.
	 * That includes -1, which selectedTabPosition returns when no tab is selected.
	 */
	private fun onTabSelected(position : Int) {
		shelfieObtaniaPickerViewModel.clearObservers(this)

		when(position){
			0-> {
				shelfieRecyclerView.adapter = shelfieObtaniaPickerRecentAdapter
				shelfieObtaniaPickerViewModel.getRecentObtaniaLiveData().observe(this, Observer { recentQuidds ->
					shelfieObtaniaPickerRecentAdapter.updateData(recentQuidds)
				})
			}
			1-> {
				shelfieRecyclerView.adapter = shelfieObtaniaPickerNewObtaniaAdapter
				shelfieObtaniaPickerViewModel.newObtaniaPrintLiveData.observe(this, Observer { newQuidds ->
					shelfieObtaniaPickerNewObtaniaAdapter.submitList(newQuidds)
				})

			}
			2-> {
				shelfieRecyclerView.adapter = shelfieObtaniaPickerBestObtaniaAdapter
				shelfieObtaniaPickerViewModel.bestObtaniaLiveData.observe(this, Observer {bestQuidds ->
					shelfieObtaniaPickerBestObtaniaAdapter.submitList(bestQuidds)
				})
			}
			// -100 stands for the search results view
			-100 -> {
				shelfieRecyclerView.adapter = shelfieObtaniaPickerSearchAdapter
				shelfieObtaniaPickerViewModel.getSearchLiveData().observe(this, Observer { newQuidds ->
					shelfieObtaniaPickerSearchAdapter.submitList(newQuidds)
				})
			}
		}
	}

	private fun finishWithObtaniaPicker(obtaniaID: Int) {
		// If there are no arguments, the slot defaults to 0.
		val shelfiePosition = arguments?.getInt("SHELFIE_OBTANIA_POSITION")?: 0

		// The position given at start is sent back unchanged so the caller knows which shelfie
		// slot the chosen obtania fills.
		val intent = Intent()
		intent.putExtra("SHELFIE_OBTANIA_POSITION", shelfiePosition)
		intent.putExtra("SHELFIE_OBTANIA_ID", obtaniaID)

		// When the fragment is detached, activity is null, so no result is set and nothing
		// finishes.
		activity?.setResult(Activity.RESULT_OK, intent)
		activity?.finish()
	}

	override fun getRecyclerView(): RecyclerView? = shelfieRecyclerView

	/**
	 * The expand, collapse and query listeners are attached again on each call, replacing the ones
	 * set before.
	 */
	override fun setMenuItemsVisibility(menu: Menu, isVisible: Boolean) {
		super.setMenuItemsVisibility(menu, isVisible)
		val searchMenuItem = menu.findItem(R.id.actionSearch)
		searchMenuItem?.isVisible = isVisible
		searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
			override fun onMenuItemActionExpand(p0: MenuItem?): Boolean {
				showQueryView()
				return true
			}

			override fun onMenuItemActionCollapse(p0: MenuItem?): Boolean {
				showTabView()
				return true
			}

		})
		searchView = searchMenuItem?.actionView as SearchView?
		searchView?.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
			// Returning true marks the submit as handled, so the SearchView skips its default
			// submit action.
			override fun onQueryTextSubmit(query: String?): Boolean {
				shelfieObtaniaPickerViewModel.searchObtania(query)
				return true
			}

			override fun onQueryTextChange(newQuery: String?): Boolean {
				shelfieObtaniaPickerViewModel.searchObtania(newQuery)
				// The search runs on every keystroke. Returning false leaves the SearchView's own
				// handling in place.
				return false
			}

		})
	}

	/**
	 * The selected tab stays the same, so TabLayout fires no selection event. The tab's adapter
	 * and observer therefore have to be restored by calling onTabSelected directly.
	 */
	fun showTabView(){
		shelfieTabLayout.visibility = View.VISIBLE
		onTabSelected(shelfieTabLayout.selectedTabPosition)
	}

	fun showQueryView(){
		shelfieTabLayout.visibility = View.GONE
		// -100 lies outside the tab positions, so the search list can never clash with a tab.
		onTabSelected(-100)
	}

	override fun getScreenTitle() : String = ResourceManager.getResourceString(R.string.Shelfie_Obtania_Picker)

	override fun getActionBarColor() : Int = ResourceManager.getResourceColor(R.color.SHELFIE)

	companion object {

		// The "SHELFIE_OBTANIA_POSITION" key written here is the one read back by
		// newInstance(intent) and by finishWithObtaniaPicker.
		fun getBundle(shelfiePosition: Int): Bundle{
			val bundle = Bundle()
			bundle.putInt("SHELFIE_OBTANIA_POSITION", shelfiePosition)
			return bundle
		}

		fun newInstance(intent : Intent): ShelfieObtaniaPickerFragment {
			// A missing extra falls back to slot 0, the same default that finishWithObtaniaPicker
			// uses.
			val shelfiePosition = intent.getIntExtra("SHELFIE_OBTANIA_POSITION", 0)
			return newInstance(shelfiePosition)
		}

		fun newInstance(shelfiePosition: Int) : ShelfieObtaniaPickerFragment{
			val shelfieFragment = ShelfieObtaniaPickerFragment()
			shelfieFragment.arguments = getBundle(shelfiePosition)
			return shelfieFragment
		}
	}
}
