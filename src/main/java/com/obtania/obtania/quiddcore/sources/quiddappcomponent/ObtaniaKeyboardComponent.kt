package com.obtania.obtania.quiddcore.sources.quiddappcomponent

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import com.obtania.networking.analytics.AnalyticsLibraryManager
import com.obtania.obtania.R
import com.obtania.obtania.core.prefs.AppPrefs
import com.obtania.obtania.databinding.ObtaniaKeyboardBinding
import com.obtania.obtania.enums.Enums.KeyboardType
import com.obtania.obtania.models.realm.ObtaniaPrint
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardChannelsAdapter
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardDataSource
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardPagedListAdapter
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaKeyboardViewModel
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.ObtaniaPrintPageItem
import com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard.SelectableChannel
import com.obtania.obtania.ui.extensions.gone
import com.obtania.obtania.ui.extensions.visible

/**
 * A component that encompasses the various parts required for a
 * 4-column grid layout to act as a custom keyboard.
 *
 * The logic for handling the ListAdapter's ([ObtaniaKeyboardPagedListAdapter] & [ObtaniaKeyboardChannelsAdapter])
 * is included here.
 *
 * @param viewModel access to various keyboard data like channels & paged list to display information.
 * @param lifeCycleOwner a lifecycle owner that this component will bound to when showing
 * and unbound when hidden so that the viewmodel doesn't constantly receive data updates when not visible.
 * @param onItemTapped callback when a keyboard item has been selected.
 */
class ObtaniaKeyboardComponent(
    private val viewModel: ObtaniaKeyboardViewModel,
    private val lifeCycleOwner: LifecycleOwner,
    private val onItemTapped: (ObtaniaPrint) -> Unit
) {

    companion object {
        private const val TAG = "ObtaniaKeybrdComp"
    }

    /**
     * Read once at construction, so a later change of local user is not seen by this component;
     * the same id is passed to setUser and setSelectedChannels.
     */
    private val localUserId = AppPrefs.getLocalUserId()

    /**
     * Provide an observable for [ObtaniaPrintPageItem] from the viewModel
     * to send new data to [ObtaniaKeyboardPagedListAdapter].
     */
    private val keyboardPrintsObserver = Observer<PagedList<ObtaniaPrintPageItem>> {
        obtaniaKeyboardPagedListAdapter.submitList(it)
    }

    /**
     * Provide an observable for [SelectableChannel] from the viewModel
     * to send new data to [ObtaniaKeyboardChannelsAdapter].
     */
    private val channelFilterObserver = Observer<List<SelectableChannel>> {
        obtaniaKeyboardChannelsAdapter.submitList(it)
    }

    /**
     * These lateinit fields are only set in createView, so hideKeyboard, showKeyboard and
     * toggleVisibility throw if called before it.
     */
    private lateinit var binding: ObtaniaKeyboardBinding
    private lateinit var obtaniaKeyboardPagedListAdapter: ObtaniaKeyboardPagedListAdapter
    private lateinit var obtaniaKeyboardChannelsAdapter: ObtaniaKeyboardChannelsAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    private var visibilityChangedListener: ((Boolean) -> Unit)? = null

    /**
     * Binds the components' [ObtaniaKeyboardViewModel.getKeyboardPrints] and [ObtaniaKeyboardViewModel.getChannels]
     * to their respective [ObtaniaKeyboardPagedListAdapter] & [ObtaniaKeyboardChannelsAdapter] observers.
     */
    private fun attachObservers() {
        // Observing with the lifecycle owner means updates only arrive while it is at least
        // started, and the observers are dropped when it is destroyed.
        viewModel.keyboardPrints.observe(lifeCycleOwner, keyboardPrintsObserver)
        viewModel.channels.observe(lifeCycleOwner, channelFilterObserver)
    }

    /**
     * Unbinds the components' [ObtaniaKeyboardViewModel.getKeyboardPrints] and [ObtaniaKeyboardViewModel.getChannels]
     * to their respective [ObtaniaKeyboardPagedListAdapter] & [ObtaniaKeyboardChannelsAdapter] observers.
     */
    private fun detachObservers() {
        // Removing by the same observer instances used in attachObservers is what lets repeated
        // show and hide cycles attach each observer only once.
        viewModel.keyboardPrints.removeObserver(keyboardPrintsObserver)
        viewModel.channels.removeObserver(channelFilterObserver)
    }

    /**
     * Add a callback for the visibility of the keyboard altered.
     */
    fun addVisibilityChangedListener(visibilityChangedListener: ((Boolean) -> Unit)) {
        // Only one listener is kept; a second call replaces the first rather than adding to it.
        this.visibilityChangedListener = visibilityChangedListener
    }

    /**
     * Binds the keyboard to the given [keyboardLayout], starting hidden.
     */
    fun createView(keyboardLayout: View): View {
        Log.d(TAG, "createView")
        val sendDisabledColor = ContextCompat.getColor(keyboardLayout.context, R.color.greenColorBen)
        // Tapping a channel chip sends the local user's id with the chosen channels so the
        // viewModel can refilter the prints.
        obtaniaKeyboardChannelsAdapter = ObtaniaKeyboardChannelsAdapter(sendDisabledColor) {
            viewModel.setSelectedChannels(localUserId, it)
        }

        obtaniaKeyboardPagedListAdapter = ObtaniaKeyboardPagedListAdapter {
            onItemTapped(it)
        }
        // The span count of 4 here must match the full-width span returned below, or loading and
        // empty rows would not fill a whole row.
        gridLayoutManager = GridLayoutManager(keyboardLayout.context, 4) // TODO : Hard-coded, make factor and magic num
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                when (obtaniaKeyboardPagedListAdapter.getItemViewType(position)) {
                    // Loading and empty rows take all 4 spans so they sit on a row of their own;
                    // prints take 1 span, giving four per row.
                    ObtaniaKeyboardDataSource.ObtaniaPrintEnums.LOADING.ordinal,
                    ObtaniaKeyboardDataSource.ObtaniaPrintEnums.EMPTY.ordinal,
                    -> 4 // TODO : Hard-coded, make factor and magic num
                    ObtaniaKeyboardDataSource.ObtaniaPrintEnums.PRINT.ordinal -> 1
                    else -> 1
                }
        }
        binding = ObtaniaKeyboardBinding.bind(keyboardLayout)

        // The keyboard switcher is always hidden
        binding.keyboardSwitcher.gone()

        binding.quiddsRecyclerView.apply {
            layoutManager = this@ObtaniaKeyboardComponent.gridLayoutManager
            adapter = obtaniaKeyboardPagedListAdapter
        }

        binding.channelFiltersRecyclerview.adapter = obtaniaKeyboardChannelsAdapter

        viewModel.setUser(localUserId)

        // Starts hidden with no observers attached, so no data flows until showKeyboard is called.
        binding.root.gone()

        return binding.root
    }

    /**
     * Hide the keyboard from view, un-binding
     * all the keyboard observables from the viewModel.
     */
    fun hideKeyboard() {
        Log.d(TAG, "Hide keyboard")
        // The listener hears of the change before the observers are removed and the view is
        // hidden.
        visibilityChangedListener?.invoke(false)
        detachObservers()
        binding.root.gone()
    }

    /**
     * Show the keyboard, binding
     * all the keyboard observables to the viewModel.
     */
    fun showKeyboard() {
        Log.d(TAG, "Show keyboard")
        visibilityChangedListener?.invoke(true)
        // Observers are attached before the view is made visible, and the open is tracked on every
        // show, including repeated ones.
        attachObservers()
        binding.root.visible()
        AnalyticsLibraryManager.trackStickerKeyboardOpened(KeyboardType.QBoard)
    }

    /**
     * If the keyboard is currently made visible, [hideKeyboard] the keyboard.
     * Alternatively, [showKeyboard].
     */
    fun toggleVisibility() {
        // Any state other than VISIBLE, such as GONE or INVISIBLE, counts as hidden and leads to a
        // show.
        if(binding.root.visibility == View.VISIBLE) {
            hideKeyboard()
        } else {
            showKeyboard()
        }
    }
}
