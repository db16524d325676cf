/*
 * Supplies keyboard data: a sorted snapshot of channels and a paged feed of print items.
 * getObtaniaPrints builds a data source factory and a LivePagedList with pages of 10. Its
 * initial-load and network-state LiveData follow whichever data source the factory currently
 * exposes. These, plus a retry action, are bundled into a PagedItem.
 */
package com.obtania.obtania.quiddcore.sources.ui.quiddkeyboard

import androidx.lifecycle.switchMap
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.obtania.obtania.classes.viewcontrollers.users.profile.PagedItem
import com.obtania.obtania.models.realm.Channel
import com.obtania.obtania.models.realm.managers.RealmManager
import java.util.ArrayList
import java.util.Collections

class ObtaniaKeyboardRepository {

    /**
     * Every read of this property queries Realm again and returns a new list, sorted favourites
     * first and then by title.
     */
    val allChannels: List<Channel>
        get() {
            val realm = RealmManager.getDefaultRealm()
            // Copied out of Realm so the channels stay usable after the realm is closed below;
            // only channels with at least one owned obtania are kept.
            val channels = realm.copyFromRealm(realm.where(Channel::class.java).greaterThan("countQuiddsOwned", 0).findAll()) as ArrayList<Channel>
            Collections.sort(channels, Channel.ComparatorFavoriteThenTitle())
            // The realm opened above is closed only after the copy and the sort are done.
            realm.close()

            return channels
        }

    fun getObtaniaPrints(type: Int, obtaniaPrintIdentifiers: List<Int>?): PagedItem<ObtaniaPrintPageItem> {
        // Null identifiers are treated as an empty list.
        val sourceFactory = ObtaniaPrintPagedItemDataSourceFactory(type, obtaniaPrintIdentifiers.orEmpty())
        // Placeholders are off, so the adapter never gets null placeholder rows. Both the page
        // size and the initial load hint are 10 items.
        val pagedListConfig =
            PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(10).setInitialLoadSizeHint(10).build()
        val pagedListLiveData = LivePagedListBuilder(sourceFactory, pagedListConfig).build()
        // switchMap re-subscribes whenever the factory publishes a new data source, such as after
        // invalidation.
        val initialLoad = sourceFactory.sourceLiveData.switchMap { it.initialLoad }
        val networkState = sourceFactory.sourceLiveData.switchMap {
            it.networkState
        }
        // Retry invalidates the current source, which makes the LivePagedList create a new one and
        // load again. It does nothing if no source exists yet.
        return PagedItem(
            pagedListLiveData,
            networkState,
            initialLoad,
            retry = {
                sourceFactory.sourceLiveData.value?.invalidate()
            },
            refresh = {
            })
    }
}
