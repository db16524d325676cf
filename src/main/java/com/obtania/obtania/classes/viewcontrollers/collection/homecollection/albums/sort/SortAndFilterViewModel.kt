/*
 * Holds the sort and filter choices behind a bottom sheet and turns them into two lists: rows for
 * the sheet and removable chips for the active filters. Both the chosen options and the current
 * sheet mode are stored in the SavedStateHandle under "Fields" and "mode". Click handlers write a
 * new copy of the options, or a new mode, back to the handle, and the switchMap chains then
 * rebuild the lists from it. Subclasses supply the rows for the default sheet and may extend the
 * chip list and reset, while the picker modes build channel, edition and collection-type lists on
 * a background dispatcher.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.obtania.obtania.R
import com.obtania.obtania.classes.components.repositories.ChannelRepository
import com.obtania.obtania.enums.Enums.AlbumSortAndFilterCompletion
import com.obtania.obtania.enums.Enums.AlbumsSortByFields
import com.obtania.obtania.enums.Enums.AvailabilityType
import com.obtania.obtania.enums.Enums.FollowingType
import com.obtania.obtania.enums.Enums.ListingSortByFields
import com.obtania.obtania.enums.Enums.MintableFilterField
import com.obtania.obtania.enums.Enums.MyCollectionType
import com.obtania.obtania.enums.Enums.ObtaniaProductType
import com.obtania.obtania.enums.Enums.ObtaniaSetType
import com.obtania.obtania.enums.Enums.ShinyFilterField
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.ui.extensions.appConfig

import kotlinx.coroutines.Dispatchers

/**
 * Subclasses must implement createSortAndFilterFieldsFromData; the picker sheets, chip building
 * and all click handling live here.
 */
abstract class SortAndFilterViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {
    companion object
    val channelRepository = ChannelRepository()
    /**
     * Backed by the "Fields" key, so every savedStateHandle["Fields"] assignment below updates
     * this LiveData directly. It starts from default options when the key is absent.
     */
    val sortAndFilterFields = savedStateHandle.getLiveData(
        "Fields", CurrentSortAndFilterOptions()
    )
    /**
     * Backed by the "mode" key. It selects which list the sheet shows and starts in Default.
     */
    private val sortAndFilterUIMode = savedStateHandle.getLiveData(
        "mode", SortAndFilterUIMode.Default
    )
    /**
     * Nested switchMap so a change in either mode or options rebuilds the sheet. For example,
     * toggling a channel while in ChannelPicker writes new options, the inner switchMap reruns
     * createChannelSortAndFilterList, and the checkmarks update without leaving the picker.
     */
    val bottomSheetUI = sortAndFilterUIMode.switchMap { mode ->
        sortAndFilterFields.switchMap { options ->
            when (mode) {
                SortAndFilterUIMode.Default -> createSortAndFilterFieldsFromData(options)
                SortAndFilterUIMode.ChannelPicker -> createChannelSortAndFilterList(options)
                SortAndFilterUIMode.EditionPicker -> createEditionSortAndFilterList(options)
                SortAndFilterUIMode.MyCollectionPicker -> createMyCollectionSortAndFilterList(
                    options
                )
                else -> throw IllegalStateException("Unhandled ui mode")
            }
        }
    }

    /**
     * Depends on options only, so switching the sheet mode never rebuilds the chips.
     */
    val chipListUI = sortAndFilterFields.switchMap { createFiltersList(it) }

    /**
     * Builds the rows for Default mode, including any picker-opening rows that
     * onSortAndFilterItemClicked turns into mode changes.
     */
    abstract fun createSortAndFilterFieldsFromData(options: CurrentSortAndFilterOptions?): LiveData<List<SortAndFilterUI>>

    private fun createChannelSortAndFilterList(options: CurrentSortAndFilterOptions?):
            LiveData<List<SortAndFilterUI>> {
        // The builder block runs on Dispatchers.Default when the LiveData becomes active.
        // Returning early on null options emits nothing at all.
        return liveData(context = Dispatchers.Default) {
            val currentOptions = options ?: return@liveData
            val items = ArrayList<SortAndFilterUI>()

            val channels = channelRepository.getAllChannelsFromRealm(Channel::title)
            val appConfig = AppConfig.appConfig
            // Config ids are parsed with toInt, so a non-numeric id throws NumberFormatException
            // here.
            val appConfigPopularChannelIds = appConfig.listingPopularChannelIds.orEmpty().map { it.toInt() }

            // Popular channels keep the repository's order, not the config's order. For example,
            // config ids [7, 3] with channels fetched as [3, 5, 7] give popular [3, 7] and other
            // [5].
            val popularChannels = channels.filter { appConfigPopularChannelIds.contains(it.identifier) }
            // minus removes by equality, so each channel lands in exactly one of the two sections.
            val otherChannels = channels.minus(popularChannels)
            // Converted to a hash set so the selected check for each channel is a constant-time
            // lookup.
            val currentFilterIds = currentOptions.channelFilters.map { it.id }.toHashSet()
            val allPopularFields = popularChannels.map {
                SortAndFilterUI.SortAndFilterChannelField(
                    ChannelFilter(it.identifier, it.title), currentFilterIds.contains(it.identifier)
                )
            }
            val allOtherFields = otherChannels.map {
                SortAndFilterUI.SortAndFilterChannelField(
                    ChannelFilter(it.identifier, it.title), currentFilterIds.contains(it.identifier)
                )
            }

            // A header is added only when its section has rows, so an empty config produces just
            // the "all" section.
            if (allPopularFields.isNotEmpty()) {
                items.add(SortAndFilterUI.SortAndFilterHeader(R.string.POPULAR_FANDOMS))
                items.addAll(allPopularFields)
            }
            if (allOtherFields.isNotEmpty()) {
                items.add(SortAndFilterUI.SortAndFilterHeader(R.string.ALL_FANDOMS))
                items.addAll(allOtherFields)
            }
            emit(items)
        }
    }

    private fun createEditionSortAndFilterList(options: CurrentSortAndFilterOptions?):
            LiveData<List<SortAndFilterUI>> {
        return liveData(context = Dispatchers.Default) {
            val currentOptions = options ?: return@liveData
            val items = ArrayList<SortAndFilterUI>()

            val currentFilterIds = currentOptions.editionFilters
            // Editions are a fixed range from 1 to 4. A stored edition outside that range gets no
            // row here, though it still appears as a chip.
            for (edition in 1..4) {
                items.add(
                    SortAndFilterUI.SortAndFilterEditionField(
                        edition,
                        currentFilterIds.contains(edition)
                    )
                )
            }
            emit(items)
        }
    }

    private fun createMyCollectionSortAndFilterList(options: CurrentSortAndFilterOptions?):
            LiveData<List<SortAndFilterUI>> {
        return liveData(context = Dispatchers.Default) {
            val currentOptions = options ?: return@liveData
            val items = ArrayList<SortAndFilterUI>()
            // One row per MyCollectionType value, in declaration order, each marked selected if it
            // is already in the filters.
            for (type in MyCollectionType.values()) {
                items.add(
                    SortAndFilterUI.SortAndFilterMyCollectionField(
                        type, currentOptions.myCollectionFilters.contains(type)
                    )
                )
            }
            emit(items)
        }
    }

    /**
     * Single-value fields become a chip only when they differ from their neutral value (Unknown,
     * All or ALL). Multi-select fields add one chip per entry after them, so the chip order is
     * fixed by this method, not by when a filter was chosen.
     */
    protected open fun createFiltersList(options: CurrentSortAndFilterOptions?):
            LiveData<List<SortAndFilterChipUI>> {
        return liveData(context = Dispatchers.Default) {
            if (options == null) return@liveData
            val items = ArrayList<SortAndFilterChipUI>()

            if (options.productType != ObtaniaProductType.Unknown) {
                items.add(SortAndFilterChipUI.SortAndFilterProductTypeRow(options.productType))
            }
            if (options.setType != ObtaniaSetType.Unknown) {
                items.add(SortAndFilterChipUI.SortAndFilterSetTypeRow(options.setType))
            }
            if (options.mintType != MintableFilterField.All) {
                items.add(SortAndFilterChipUI.SortAndFilterMintTypeRow(options.mintType))
            }
            if (options.shinyType != ShinyFilterField.All) {
                items.add(SortAndFilterChipUI.SortAndFilterShinyTypeRow(options.shinyType))
            }
            if (options.completed != AlbumSortAndFilterCompletion.ALL) {
                items.add(SortAndFilterChipUI.SortAndFilterSetCompletionRow(options.completed))
            }
            if (options.albumSort != AlbumsSortByFields.Unknown) {
                items.add(SortAndFilterChipUI.SortAndFilterAlbumSortField(options.albumSort))
            }
            if (options.listingSort != ListingSortByFields.Unknown) {
                items.add(SortAndFilterChipUI.SortAndFilterListingSortField(options.listingSort))
            }
            if (options.availabilityType != AvailabilityType.Unknown) {
                items.add(SortAndFilterChipUI.SortAndFilterAvailabilityRow(options.availabilityType))
            }
            if (options.followingType != FollowingType.Unknown) {
                items.add(SortAndFilterChipUI.SortAndFilterFollowingRow(options.followingType))
            }

            // Each entry in a multi-select filter becomes its own chip. Obtania, set and wish
            // filters have no picker in this class, but they still show as chips and can be
            // removed.
            for (edition in options.editionFilters) {
                items.add(SortAndFilterChipUI.SortAndFilterEditionRow(edition))
            }
            for (channel in options.channelFilters) {
                items.add(SortAndFilterChipUI.SortAndFilterChannelRow(channel))
            }
            for (set in options.setFilters) {
                items.add(SortAndFilterChipUI.SortAndFilterSetRow(set))
            }
            for (obtania in options.obtaniaFilters) {
                items.add(SortAndFilterChipUI.SortAndFilterObtaniaRow(obtania))
            }
            for (wish in options.wishFilter) {
                items.add(SortAndFilterChipUI.SortAndFilterWishRow(wish))
            }
            for (type in options.myCollectionFilters) {
                items.add(SortAndFilterChipUI.SortAndFilterMyCollectionTypeRow(type))
            }

            emit(items)
        }
    }

    /**
     * Dispatches on the clicked row type. Enum rows cycle to the next value, sort rows set their
     * value, list rows switch the sheet mode, picker fields toggle membership, and headers are
     * ignored. Does nothing before the options LiveData has a value.
     */
    fun onSortAndFilterItemClicked(item: SortAndFilterUI) {
        val options = sortAndFilterFields.value ?: return
        if (item is SortAndFilterUI.SortAndFilterProductTypeRow) {
            val currentType = item.type
            // The next value comes from the row's own type, not the stored options. It wraps with
            // modulo: with 3 values, ordinal 2 gives (2 + 1) % 3 = 0. The cycle therefore passes
            // through Unknown, which hides the chip again.
            val nextTypeOrdinal = ((currentType.ordinal + 1) % ObtaniaProductType.values().size)
            val newValue = ObtaniaProductType.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(productType = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterSetTypeRow) {
            val currentType = item.type
            val nextTypeOrdinal = ((currentType.ordinal + 1) % ObtaniaSetType.values().size)
            val newValue = ObtaniaSetType.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(setType = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterMintTypeRow) {
            val currentType = item.type
            val nextTypeOrdinal = ((currentType.ordinal + 1) % MintableFilterField.values().size)
            val newValue = MintableFilterField.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(mintType = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterShinyTypeRow) {
            val currentType = item.type
            val nextTypeOrdinal = ((currentType.ordinal + 1) % ShinyFilterField.values().size)
            val newValue = ShinyFilterField.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(shinyType = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterSetCompletionRow) {
            val currentType = item.type
            val nextTypeOrdinal =
                ((currentType.ordinal + 1) % AlbumSortAndFilterCompletion.values().size)
            val newValue = AlbumSortAndFilterCompletion.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(completed = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterAlbumSortField) {
            // Sort rows are not cycled; each row carries the exact sort it applies.
            val newValue = item.type
            savedStateHandle["Fields"] = options.copy(albumSort = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterListingSortField) {
            val newValue = item.type
            savedStateHandle["Fields"] = options.copy(listingSort = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterAvailabilityTypeRow) {
            val currentType = item.type
            val nextTypeOrdinal = ((currentType.ordinal + 1) % AvailabilityType.values().size)
            val newValue = AvailabilityType.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(availabilityType = newValue)
        } else if (item is SortAndFilterUI.SortAndFilterFollowingTypeRow) {
            val currentType = item.type
            val nextTypeOrdinal = ((currentType.ordinal + 1) % FollowingType.values().size)
            val newValue = FollowingType.values()[nextTypeOrdinal]
            savedStateHandle["Fields"] = options.copy(followingType = newValue)
        }
        //Open channels list
        else if (item is SortAndFilterUI.SortAndFilterChannelListRow) {
            // Opening a picker changes only the mode. bottomSheetUI swaps to the picker list built
            // from the same options.
            savedStateHandle["mode"] = SortAndFilterUIMode.ChannelPicker
        }
        //Open editions list
        else if (item is SortAndFilterUI.SortAndFilterEditionListRow) {
            savedStateHandle["mode"] = SortAndFilterUIMode.EditionPicker
        }
        //Open myCollection list
        else if (item is SortAndFilterUI.SortAndFilterMyCollectionListRow) {
            savedStateHandle["mode"] = SortAndFilterUIMode.MyCollectionPicker
        }
        //Channel field clicked
        else if (item is SortAndFilterUI.SortAndFilterChannelField) {
            // Toggles the channel: it is removed if present, otherwise appended. The change is
            // written at once, so Done only has to close the picker.
            savedStateHandle["Fields"] = options.copy(channelFilters =
            if (options.channelFilters.contains(item.channelFilter)) {
                options.channelFilters - item.channelFilter
            } else {
                options.channelFilters + item.channelFilter
            })
        }
        //Edition field clicked
        else if (item is SortAndFilterUI.SortAndFilterEditionField) {
            // Same toggle as channels, keyed by the edition number.
            savedStateHandle["Fields"] = options.copy(editionFilters =
            if (options.editionFilters.contains(item.edition)) {
                options.editionFilters - item.edition
            } else {
                options.editionFilters + item.edition
            })
        }
        //MyCollection field clicked
        else if (item is SortAndFilterUI.SortAndFilterMyCollectionField) {
            // Removal is a plain toggle. Adding goes through the exclusion rule below.
            savedStateHandle["Fields"] = options.copy(myCollectionFilters =
            if (options.myCollectionFilters.contains(item.myCollectionType)) {
                options.myCollectionFilters - item.myCollectionType
            } else {
                // HaveIt and NeedIt exclude each other
                when (item.myCollectionType) {
                    // Adding HaveIt first drops NeedIt, for example {NeedIt} becomes {HaveIt}, and
                    // the next line applies the reverse. Other types are simply added alongside.
                    MyCollectionType.HaveIt -> options.myCollectionFilters - MyCollectionType.NeedIt + item.myCollectionType
                    MyCollectionType.NeedIt -> options.myCollectionFilters - MyCollectionType.HaveIt + item.myCollectionType
                    else -> options.myCollectionFilters + item.myCollectionType
                }
            })
        }
        //Header clicked
        else if (item is SortAndFilterUI.SortAndFilterHeader) {
            //Do nothing
        }
    }

    /**
     * Restores default options only. The mode key is left as it is, so an open picker stays open
     * with everything deselected.
     */
    open fun reset() {
        savedStateHandle["Fields"] = CurrentSortAndFilterOptions()
    }

    /**
     * Removing a chip clears just that filter. Single-value fields go back to the neutral value
     * that createFiltersList skips, so the chip disappears, and multi-select fields lose only the
     * clicked entry.
     */
    fun onChipItemClicked(item: SortAndFilterChipUI) {
        val options = sortAndFilterFields.value
        if (options == null) return

        if (item is SortAndFilterChipUI.SortAndFilterProductTypeRow) {
            savedStateHandle["Fields"] =
                options.copy(productType = ObtaniaProductType.Unknown)
        } else if (item is SortAndFilterChipUI.SortAndFilterSetTypeRow) {
            savedStateHandle["Fields"] =
                options.copy(setType = ObtaniaSetType.Unknown)
        } else if (item is SortAndFilterChipUI.SortAndFilterMintTypeRow) {
            savedStateHandle["Fields"] =
                options.copy(mintType = MintableFilterField.All)
        } else if (item is SortAndFilterChipUI.SortAndFilterShinyTypeRow) {
            savedStateHandle["Fields"] =
                options.copy(shinyType = ShinyFilterField.All)
        } else if (item is SortAndFilterChipUI.SortAndFilterSetCompletionRow) {
            savedStateHandle["Fields"] =
                options.copy(completed = AlbumSortAndFilterCompletion.ALL)
        } else if (item is SortAndFilterChipUI.SortAndFilterAlbumSortField) {
            savedStateHandle["Fields"] =
                options.copy(albumSort = AlbumsSortByFields.Unknown)
        } else if (item is SortAndFilterChipUI.SortAndFilterListingSortField) {
            savedStateHandle["Fields"] =
                options.copy(listingSort = ListingSortByFields.Unknown)
        } else if (item is SortAndFilterChipUI.SortAndFilterAvailabilityRow) {
            savedStateHandle["Fields"] =
                options.copy(availabilityType = AvailabilityType.Unknown)
        } else if (item is SortAndFilterChipUI.SortAndFilterFollowingRow) {
            savedStateHandle["Fields"] =
                options.copy(followingType = FollowingType.Unknown)
        } else if (item is SortAndFilterChipUI.SortAndFilterChannelRow) {
            // The subtraction removes the first equal entry, which matches the single entry a
            // toggle adds.
            savedStateHandle["Fields"] =
                options.copy(channelFilters = options.channelFilters - item.filter)
        } else if (item is SortAndFilterChipUI.SortAndFilterEditionRow) {
            savedStateHandle["Fields"] =
                options.copy(editionFilters = options.editionFilters - item.edition)
        } else if (item is SortAndFilterChipUI.SortAndFilterMyCollectionTypeRow) {
            // Removing one collection type leaves the others in place, including any earlier
            // HaveIt or NeedIt choice.
            savedStateHandle["Fields"] =
                options.copy(myCollectionFilters = options.myCollectionFilters - item.type)
        } else if (item is SortAndFilterChipUI.SortAndFilterObtaniaRow) {
            savedStateHandle["Fields"] =
                options.copy(obtaniaFilters = options.obtaniaFilters - item.filter)
        } else if (item is SortAndFilterChipUI.SortAndFilterWishRow) {
            savedStateHandle["Fields"] =
                options.copy(wishFilter = options.wishFilter - item.filter)
        } else if (item is SortAndFilterChipUI.SortAndFilterSetRow) {
            savedStateHandle["Fields"] =
                options.copy(setFilters = options.setFilters - item.filter)
        }
    }

    /**
     * Returns to the default sheet. The options need no commit because picker clicks have already
     * been saved.
     */
    fun onDoneClicked() {
        savedStateHandle["mode"] = SortAndFilterUIMode.Default
    }

    /**
     * Does the same as onDoneClicked, so dismissing keeps every selection made in a picker.
     */
    fun onDismiss() {
        savedStateHandle["mode"] = SortAndFilterUIMode.Default
    }

    /**
     * Stores the query, which may be null, in the options. This triggers both list rebuilds,
     * although createFiltersList makes no chip for the query.
     */
    fun onQueryTextChanged(query: String?) {
        val options = sortAndFilterFields.value ?: return
        savedStateHandle["Fields"] = options.copy(queryText = query)
    }
}
