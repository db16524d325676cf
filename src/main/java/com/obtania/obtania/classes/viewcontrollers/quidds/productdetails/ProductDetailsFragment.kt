/*
 * Shows one obtania's details in a three-column grid, using two ids read from the fragment
 * arguments. onViewCreated builds the adapter for the obtania id and fetches a view model scoped
 * to the activity. It gives the view model both ids and the fragment, then watches five LiveData
 * streams and passes each non-null value to the matching adapter setter. Loading starts from
 * onResume through onRefresh, which relies on onViewCreated having already set the lateinit view
 * model. The Android lifecycle calls onViewCreated before onResume.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.productdetails

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.home.BackStackHomeFragment
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView

class ProductDetailsFragment : BackStackHomeFragment() {

	/**
	 * Stays null until onViewCreated runs, so scrollToTop before then does nothing.
	 */
	override var recyclerView: GridRecyclerView? = null
	private var productDetailsAdapter: ProductDetailsAdapter? = null
	private var obtaniaId = 0
	private var obtaniaSetId = 0
	private lateinit var productDetailsViewModel: ProductDetailsViewModel

	companion object {
		fun newInstance() = ProductDetailsFragment()

	}

	override fun getActionBarColor(): Int {
		return ResourceManager.getResourceColor(R.color.lightGrayColor)
	}

	/**
	 * The adapter also handles deselection. This returns null until onViewCreated has created it.
	 */
	override fun getDeselectItemsInterface(): DeselectItemsInterface? {
		return productDetailsAdapter
	}

	override fun highlightColor(): Int {
		return ResourceManager.getResourceColor(R.color.barColorExplore)
	}

	override fun onRefresh() {
		productDetailsViewModel.onRefresh()
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, including the first, so the data reloads each time the screen
		// comes back.
		onRefresh()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Missing arguments fall back to id 0 for both the obtania and the set, so the fragment
		// still builds with no bundle.
		obtaniaId = arguments?.getInt("KEY_OBTANIA_ID", 0) ?: 0
		obtaniaSetId = arguments?.getInt("KEY_OBTANIA_SET_ID", 0) ?: 0

		recyclerView = view.findViewById<View>(R.id.recyclerview) as GridRecyclerView

		recyclerView?.layoutManager = GridLayoutManager(lifecycleActivity, 3)

		productDetailsAdapter = ProductDetailsAdapter(this, obtaniaId)
		recyclerView?.adapter = productDetailsAdapter

		// Scoped to the activity, so this instance outlives the fragment's view. Setting the ids
		// on each view creation overwrites any ids left from an earlier one.
		productDetailsViewModel = ViewModelProvider(requireActivity()).get(ProductDetailsViewModel::class.java)
		productDetailsViewModel.setObtaniaIdentifier(obtaniaId)
		productDetailsViewModel.setObtaniaSetIdentifier(obtaniaSetId)
		productDetailsViewModel.setProductDetailsFragment(this)

		// Observers are tied to the view lifecycle and are dropped when the view is destroyed. A
		// null emission is skipped, so the adapter keeps its previous data.
		productDetailsViewModel.getObtania().observe(viewLifecycleOwner, Observer { obtania ->
			if (obtania != null) {
				this.productDetailsAdapter?.setObtania(obtania)
			}
		})

		productDetailsViewModel.getObtaniaBundles().observe(viewLifecycleOwner, Observer { obtaniaBundles ->
			if (obtaniaBundles != null) {
				this.productDetailsAdapter?.setObtaniaBundles(obtaniaBundles)
			}
		})

		productDetailsViewModel.getObtaniaSet().observe(viewLifecycleOwner, Observer { obtaniaSet ->
			if (obtaniaSet != null) {
				this.productDetailsAdapter?.setObtaniaSet(obtaniaSet)
			}
		})

		productDetailsViewModel.getObtaniaRecentOwners().observe(viewLifecycleOwner, Observer { recentOwners ->
			if (recentOwners != null) {
				this.productDetailsAdapter?.setObtaniaRecentOwners(recentOwners)
			}
		})

		productDetailsViewModel.getObtaniaSetItems().observe(viewLifecycleOwner, Observer { obtaniaSetItems ->
			if (obtaniaSetItems != null) {
				this.productDetailsAdapter?.setObtaniaSetItems(obtaniaSetItems)
			}
		})
	}

	override fun scrollToTop() {
		recyclerView?.layoutManager?.startSmoothScroll(this.linearSmoothScroller)
	}

	override fun getLayoutForFragment() = R.layout.fragment_home_collection
	override val pullToRefreshEnabled = true
	override fun getScreenTitle() = ""
	override fun getSwipeRefreshColorSchemeColors() = null
	override fun getSwipeRefreshColorSchemeResources() = intArrayOf(R.color.barColorExplore)
}
