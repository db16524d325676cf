/*
 * Builds one shared sort-and-filter menu tree and turns the selections in it into API query
 * parameters and a readable summary. The root holds filter headers and one sort header, and each
 * header holds leaf rows whose json is the value to send. toParamMap walks from the root through
 * each header to its selected leaves, merging each header's key/value pairs. The companion then
 * layers channel, set and text restrictions on top of that result. The menu is built once, when
 * the companion is first initialised, from the Realm channels and app config present at that
 * moment, and its isSelected flags are shared by every caller.
 */
package com.obtania.obtania.classes.viewcontrollers.feed.listingssortingandfiltering

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obtania.obtania.R
import com.obtania.obtania.core.extensions.asString
import com.obtania.obtania.enums.Enums
import com.obtania.obtania.models.ext.asChannel
import com.obtania.obtania.models.ext.asObtaniaSet
import com.obtania.obtania.models.ext.getId
import com.obtania.obtania.models.realm.AppConfig
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.ObtaniaListAdapter
import com.obtania.obtania.quiddcore.sources.utils.ObtaniaStringUtils
import com.obtania.obtania.ui.extensions.appConfig
import com.obtania.obtania.ui.extensions.enums.getCapitalizedName
import com.obtania.obtania.ui.extensions.enums.getTitle

import java.lang.ref.WeakReference

/**
 * The constructor is protected, so only subclasses create adapters; all of the menu state below
 * lives in the companion rather than in an instance.
 */
abstract class ListingsSortFilterOptionsAdapter protected constructor() : ObtaniaListAdapter<Any, RecyclerView.ViewHolder>(false, false) {

    /**
     * abstract
     */
    abstract class ListingsSortOrFilterItem(private val titleText: String, val json: String) {

        /**
         * Read by toParamMap and getAppliedFiltersString; headers rewrite it on their children
         * through setSelectedItem.
         */
        var isSelected = false
        /**
         * Assigned by ListingsSortFilterParentItem.addItem; ListingsSortHeaderItem uses it to
         * forward its children one level up.
         */
        var parent: ListingsSortFilterParentItem? = null

        open val title: String
            get() = titleText

        /**
         * The hash depends only on the title text.
         */
        override fun hashCode(): Int {
            return titleText.hashCode()
        }

        /**
         * Always false, so equality-based lookups never match an item, not even against itself.
         */
        override fun equals(other: Any?): Boolean {
            return false
        }

        /**
         * A leaf reset just clears its own flag; parents override this to restore their default.
         */
        open fun resetSelection() {
            this.isSelected = false
        }

    }

    abstract class ListingsSortFilterParentItem(title: String, json: String) : ListingsSortOrFilterItem(title, json) {

        /**
         * Child rows in the order they were added, which is also their display order.
         */
        protected val itemArrayList = ArrayList<ListingsSortOrFilterItem>()
        /**
         * Set only by addItem with isDefaultSelection true; if several items are flagged, the last
         * one wins.
         */
        protected var defaultSelection: ListingsSortOrFilterItem? = null
            private set
        protected var selectedItem: ListingsSortOrFilterItem? = null

        open fun getRows(): ArrayList<ListingsSortOrFilterItem> {
            return itemArrayList
        }

        /**
         * Always re-parents the item to this header. Only a default item triggers setSelectedItem,
         * so the flags are recomputed just at that point.
         */
        open fun addItem(item: ListingsSortOrFilterItem, isDefaultSelection: Boolean = false) {
            itemArrayList.add(item)
            item.parent = this
            if (isDefaultSelection) {
                selectedItem = item
                defaultSelection = item

                setSelectedItem()
            }
        }

        /**
         * Clears every child, then re-marks the default; a header with no default ends with
         * nothing selected.
         */
        override fun resetSelection() {
            for (item in itemArrayList) {
                item.resetSelection()
            }

            defaultSelection?.isSelected = true
        }

        /**
         * Matches by title rather than identity, so every child sharing the selected title is
         * marked. When selectedItem is null, no child is marked.
         */
        protected fun setSelectedItem() {
            for (item in itemArrayList) {
                item.isSelected = item.title == selectedItem?.title
            }
        }

        abstract fun toParamMap(): HashMap<String, String>
    }

    /**
     * concrete
     */

    class ListingsSortItem(title: String, jsonKeyAndValue: String) : ListingsSortOrFilterItem(title, jsonKeyAndValue) {

        /**
         * Sort rows keep their flag here; their header restores single selection through
         * setSelectedItem instead.
         */
        override fun resetSelection() {
            // no op
        }
    }

    class ListingsSortHeaderItem(title: String, jsonKey: String) : ListingsSortFilterParentItem(title, jsonKey) {
        /**
         * Forwards the item to this header's parent first, so a sort row also appears as a
         * top-level row of the root. super.addItem runs last, so the row's parent ends up as this
         * header.
         */
        override fun addItem(item: ListingsSortOrFilterItem, isDefaultSelection: Boolean) {
            parent?.addItem(item, isDefaultSelection)

            super.addItem(item, isDefaultSelection)
        }

        /**
         * Reverts to the default row and leaves exactly the rows with that title selected.
         */
        override fun resetSelection() {
            selectedItem = defaultSelection
            setSelectedItem()
        }

        /**
         * Always emits the sort key, with an empty value when nothing is selected.
         */
        override fun toParamMap(): HashMap<String, String> {
            val map = hashMapOf<String, String>()
            map[json] = selectedItem?.json ?: ""
            return map
        }
    }

    open class ListingsFilterItem(private val selectedTitleText: String, jsonValue: String, private val unselectedTitleText: String = selectedTitleText) : ListingsSortOrFilterItem(selectedTitleText, jsonValue)

    class ListingsFilterHeaderItem(title: String, jsonKey: String, private val isUniqueFilter: Boolean = false) : ListingsSortFilterParentItem(title, jsonKey) {
        override fun toParamMap(): HashMap<String, String> {
            // Compares the exact class, so ListingsFilterSectionHeaderItem labels never count
            // toward the totals and are never sent.
            val filterItems = itemArrayList.filter { it.javaClass == ListingsFilterItem::class.java }
            val map = hashMapOf<String, String>()

            val selectedFilters = filterItems.filter { it.isSelected }
            //if there is only one option for the filter, just send that over.
            if (selectedFilters.size == 1 && filterItems.size == 1) {
                map[json] = selectedFilters[0].json
            } else if (selectedFilters.isNotEmpty() && selectedFilters.size < filterItems.size) {
                // With several options, the key is sent only when some but not all are selected,
                // because none or all means no restriction. Example: editions 1 and 3 give "e" =
                // "1,3"; all four selected omits "e".
                map[json] = selectedFilters.joinToString(separator = ",") { it.json }
            }
            return map
        }
    }

    /**
     * A non-selectable label row with an empty json; the exact-class check in toParamMap excludes
     * it.
     */
    class ListingsFilterSectionHeaderItem(title: String) : ListingsFilterItem(title, "")

    /**
     * The root of the menu tree; its rows are the filter headers, the sort header and the
     * forwarded sort rows.
     */
    private class AllSortsAndFilters : ListingsSortFilterParentItem("", "") {
        private var adapterWeakReference = WeakReference<ListingsSortFilterOptionsAdapter>(null)

        /**
         * Appends without any default handling, so the root never records a selection of its own.
         */
        override fun addItem(item: ListingsSortOrFilterItem, isDefaultSelection: Boolean) {
            itemArrayList.add(item)
            item.parent = this
        }

        fun getAllRows(): ArrayList<ListingsSortOrFilterItem> {
            return itemArrayList
        }

        override val title: String
            get() = selectedItem?.title ?: asString(R.string.Sort_ampersand_Filter)

        /**
         * Only header rows contribute; forwarded sort rows are leaves and are skipped here because
         * the sort header already emits them.
         */
        override fun toParamMap(): HashMap<String, String> {
            val map = hashMapOf<String, String>()
            val parents = ArrayList(itemArrayList.filterIsInstance<ListingsSortFilterParentItem>())
            parents.forEach {
                map.putAll(it.toParamMap())
            }
            return map
        }
    }

    companion object {
        /**
         * Built at companion initialisation. defaultApiParams snapshots it immediately, when only
         * the default sort is selected, so it holds just the "sort" key.
         */
        private val optionsMenu = buildMenu()
        private var defaultApiParams: HashMap<String, String> = optionsMenu.toParamMap()

        /**
         * A value of -1 means no restriction.
         */
        private var restrictToChannelId = -1
        private var restrictToChannelTitle = ""
        private var restrictToSetId = -1
        private var filterText = ""

        private val listeners = ArrayList<View.OnClickListener>()

        /**
         * The order of the addItem calls below sets the row order.
         */
        private fun buildMenu(): AllSortsAndFilters {
            val allSortsAndFilters = AllSortsAndFilters()
            /*
                -------------------------
                Filters
                -------------------------
            * */

            val productTypeFilter = ListingsFilterHeaderItem(asString(R.string.Product_Type), "k-prod", false)
            productTypeFilter.addItem(ListingsFilterItem(Enums.ObtaniaProductType.Sticker.getCapitalizedName(2), Enums.ObtaniaProductType.Sticker.getId().toString()))
            productTypeFilter.addItem(ListingsFilterItem(Enums.ObtaniaProductType.Card.getCapitalizedName(2), Enums.ObtaniaProductType.Card.getId().toString()))
            productTypeFilter.addItem(ListingsFilterItem(Enums.ObtaniaProductType.Figure.getCapitalizedName(2), Enums.ObtaniaProductType.Figure.getId().toString()))
            allSortsAndFilters.addItem(productTypeFilter)

            val mintableFilter = ListingsFilterHeaderItem(asString(R.string.mintable), "mint", true)
            mintableFilter.addItem(ListingsFilterItem(asString(R.string.mintable), "true"))
            mintableFilter.addItem(ListingsFilterItem(asString(R.string.not_mintable), "false"))
            allSortsAndFilters.addItem(mintableFilter)

            val currencyFilter = ListingsFilterHeaderItem(asString(R.string.currency), "currency", true)
            currencyFilter.addItem(ListingsFilterItem(asString(R.string.cash), "cash"))
            currencyFilter.addItem(ListingsFilterItem(asString(R.string.coins), "coins"))
            allSortsAndFilters.addItem(currencyFilter)

            val fandomFilter = ListingsFilterHeaderItem(asString(R.string.Fandom), "id-ch", false)
            val fandomList = ArrayList<ListingsFilterItem>()
            // Channels are sorted by title, so the non-popular fandoms appear alphabetically.
            val channels = RealmManager.getDefaultRealm().where(Channel::class.java).findAll().sort("title")
            channels.map { ListingsFilterItem(it.title, it.identifier.toString()) }.toCollection(fandomList)
            // Show Popular fandoms first
            val popularListingChannelIds = AppConfig.appConfig.listingPopularChannelIds
            // Popular fandoms are ordered by their position in the configured list, not by title.
            val popularFandoms = fandomList.filter { popularListingChannelIds.contains(it.json) }
                .sortedWith { a, b -> popularListingChannelIds.indexOf(a.json).compareTo(popularListingChannelIds.indexOf(b.json)) }
            // Then show the rest
            fandomList.removeAll { popularListingChannelIds.contains(it.json) }
            // Section labels are added only when popular fandoms exist. Example: popular ids [5,
            // 2] give a label, channel 5, channel 2, a second label, then the rest alphabetically.
            if (popularFandoms.isNotEmpty()) {
                fandomFilter.addItem(ListingsFilterSectionHeaderItem(asString(R.string.POPULAR_FANDOMS)))
                popularFandoms.forEach { fandomFilter.addItem(it) }
                fandomFilter.addItem(ListingsFilterSectionHeaderItem(asString(R.string.ALL_FANDOMS)))
            }
            fandomList.forEach { fandomFilter.addItem(it) }
            allSortsAndFilters.addItem(fandomFilter)

            val needIt = ListingsFilterHeaderItem(asString(R.string.Need_It), "ni", false)
            // This header has a single option, so "ni" = "true" is sent only when that option is
            // selected.
            needIt.addItem(ListingsFilterItem(asString(R.string.Need_It), "true", asString(R.string.All)))
            allSortsAndFilters.addItem(needIt)

            val edition = ListingsFilterHeaderItem(asString(R.string.Edition), "e", false)
            edition.addItem(ListingsFilterItem(ObtaniaStringUtils.ordinalString(1), "1"))
            edition.addItem(ListingsFilterItem(ObtaniaStringUtils.ordinalString(2), "2"))
            edition.addItem(ListingsFilterItem(ObtaniaStringUtils.ordinalString(3), "3"))
            // The "4th+" row sends "4".
            edition.addItem(ListingsFilterItem("4th+", "4"))
            allSortsAndFilters.addItem(edition)

            val following = ListingsFilterHeaderItem(asString(R.string.Following), "of", false)
            following.addItem(ListingsFilterItem(asString(R.string.Following), "true", asString(R.string.All) ))
            allSortsAndFilters.addItem(following)

            /*
                -------------------------
                sorting
                -------------------------
            * */

            //sorts
            val sorts = ListingsSortHeaderItem(asString(R.string.Sort_by), "sort")
            // The sort header is added to the root before its rows, so its parent is already set
            // when those rows are forwarded.
            allSortsAndFilters.addItem(sorts)

            val sortItems = arrayOf(
                Enums.ObtaniaSortType.PriceLowToHigh,
                Enums.ObtaniaSortType.PriceHighToLow,
                Enums.ObtaniaSortType.TimeListedNewToOld,
                Enums.ObtaniaSortType.TimeListedOldToNew,
                Enums.ObtaniaSortType.PrintNumberLowToHigh,
                Enums.ObtaniaSortType.PrintNumberHighToLow,
                Enums.ObtaniaSortType.PrintCountLowToHigh,
                Enums.ObtaniaSortType.PrintCountHighToLow
            ).map { ListingsSortItem(it.getTitle(), it.jsonKey) }

            // The default is chosen by title match; nothing is passed as default for the other
            // sort types.
            sortItems.forEach { sorts.addItem(it, Enums.ObtaniaSortType.TimeListedNewToOld.getTitle() == it.title) }

            return allSortsAndFilters
        }

        /**
         * The root reset calls each row's reset: filter headers clear everything, the sort header
         * reverts to its default, and forwarded sort rows do nothing.
         */
        fun forceResetMenuChoices() {
            val menu = optionsMenu
            menu.resetSelection()
        }

        /**
         * Restrictions overwrite the menu's keys; for example, a channel restriction replaces any
         * "id-ch" value built from the fandom filter.
         */
        fun getApiParams(): HashMap<String, String> {
            val menu = optionsMenu
            val map = menu.toParamMap()

            if (restrictToChannelId != -1) {
                map["id-ch"] = restrictToChannelId.toString()
            }
            if (restrictToSetId != -1) {
                map["id-s"] = restrictToSetId.toString()
            }
            if (filterText.isNotEmpty()) {
                map["txt"] = filterText
            }

            return map
        }

        fun getAppliedFiltersString(): String {
            // The default check looks only at menu parameters, so active restrictions or text
            // alone still yield an empty string.
            if (isUsingDefaultSettings()) {
                return ""
            }

            val menuText = StringBuffer()
            for (item in optionsMenu.getAllRows()) {

                if (item is ListingsFilterHeaderItem) {

                    // Skip filters already fixed by a channel or set restriction
                    if ((restrictToChannelId != -1 && item.json == "id-ch") || (restrictToSetId != -1 && item.json == "id-s")) {
                        continue
                    }

                    for (nestedItem in item.getRows()) {
                        if (nestedItem.isSelected) {
                            if (menuText.isNotEmpty()) {
                                menuText.append(", ")
                            }
                            menuText.append(nestedItem.title)

                            // Edition titles get a suffix, so ordinal 1 reads like "1st Ed".
                            if (item.json == "e") {
                                menuText.append(" Ed")
                            }
                        }
                    }
                } else {
                    if (item.isSelected) {
                        if (menuText.isNotEmpty()) {
                            menuText.append(", ")
                        }
                        menuText.append(item.title)
                    }
                }
            }

            return menuText.toString()
        }

        /**
         * Compares the current menu parameters with the snapshot taken at build time; restrictions
         * and filterText are not part of the comparison.
         */
        fun isUsingDefaultSettings(): Boolean {
            val menu = optionsMenu
            val map = menu.toParamMap()
            return map == defaultApiParams
        }

        /**
         * A channel restriction also clears any set restriction; when the channel is not found, or
         * its title is empty, the title falls back to the UNKNOWN string.
         */
        fun restrictToChannel(id: Int) {
            restrictToChannelId = id
            restrictToSetId = -1

            restrictToChannelTitle = id.asChannel()?.title ?: ""
            if (restrictToChannelTitle.isEmpty()) {
                restrictToChannelTitle = asString(R.string.UNKNOWN)
            }
        }

        fun restrictToSet(id: Int) {
            // Restricting to the set's channel clears restrictToSetId, so the set id must be
            // assigned afterwards. When the set is not found, the channel restriction stays as it
            // was.
            id.asObtaniaSet()?.let { restrictToChannel(it.channelId) }

            restrictToSetId = id

        }

    }
}
