/*
 * Shows one set as a grid: the fragment inflates a shared grid layout, gives the recycler view an
 * adapter and its own item animator, then observes a view model scoped to the host activity. The
 * set's LiveData sets the root background colour, and adapterData lists are handed to the adapter
 * with submitList. Tapping an item opens the item details screen. Views and the adapter are
 * assigned in onViewCreated before observers attach, so the lateinit fields are set before any
 * observer callback reads them.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddsets

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.obtania.obtania.R
import com.obtania.obtania.classes.viewcontrollers.ObtaniaBaseRefreshFragment
import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface
import com.obtania.obtania.classes.viewcontrollers.viewer.ItemDetailsActivity
import com.obtania.obtania.core.extensions.dpToPxInt
import com.obtania.obtania.models.ext.getBackgroundColor
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.SpaceItemDecoration
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.gridrecyclerview.GridRecyclerView

class ObtaniaSetDetailsFragment : ObtaniaBaseRefreshFragment() {
    companion object {
    }

    override fun getLayoutForFragment(): Int {
        return R.layout.fragment_base_grid_recyclerview
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share the same set and list
     * data.
     */
    private val viewModel: ObtaniaSetDetailsViewModel by activityViewModels()
    private lateinit var obtaniaSetDetailsAdapter: ObtaniaSetDetailsAdapter
    override lateinit var recyclerView: GridRecyclerView
    private lateinit var rootView: View
    private val obtaniaSetItemAnimator = ObtaniaSetDetailsItemAnimator()

    override fun getScreenTitle(): String {
        return ""
    }

    override fun onDestroy() {
        // The animator is told to clean up before the fragment's own teardown runs.
        obtaniaSetItemAnimator.onDestroy()
        super.onDestroy()
    }

    override fun onRefresh() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view
        // The click runs inside launchWhenResumed, so a tap delivered while the fragment is paused
        // waits until it resumes before requireContext is called and the activity starts.
        obtaniaSetDetailsAdapter = ObtaniaSetDetailsAdapter(lifecycleScope) { item ->
            lifecycleScope.launchWhenResumed {
                ItemDetailsActivity.startMe(requireContext(), item.id)
            }
        }

        recyclerView = view.findViewById(R.id.recyclerview)!!
        recyclerView.updateSpanSize(4)
        // Turning off clipping lets cells draw outside their bounds and padding, which the
        // animator's overshoot needs when it scales an image above full size.
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
        recyclerView.adapter = obtaniaSetDetailsAdapter
        recyclerView.itemAnimator = obtaniaSetItemAnimator
        // Deselect callbacks reach the activity only if it implements DeselectItemsInterface;
        // otherwise the field is null.
        recyclerView.parentDeselectInterface = lifecycleActivity as? DeselectItemsInterface
        val spaceItemDecoration = SpaceItemDecoration(140f.dpToPxInt())
        // Every side of the decoration gets the same 8 dp inset, converted to pixels.
        val sides = 8f.dpToPxInt()
        spaceItemDecoration.setViewLeftSpacing(1000, sides)
        spaceItemDecoration.setViewTopSpacing(1000, sides)
        spaceItemDecoration.setViewRightSpacing(1000, sides)
        spaceItemDecoration.setViewBottomSpacing(1000, sides)
        recyclerView.addItemDecoration(spaceItemDecoration)

        attachObservers()
    }

    private fun attachObservers() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicate observers.
        viewModel.obtaniaSetLiveData.observe(viewLifecycleOwner) { obtaniaSet ->
            rootView.setBackgroundColor(obtaniaSet.getBackgroundColor())
        }
        viewModel.adapterData.observe(viewLifecycleOwner) { data -> obtaniaSetDetailsAdapter.submitList(data) }
    }

    fun onFinishedShowBundleBuyScreen() {

    }
}
