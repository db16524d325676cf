/*
 * Holds the user's current sort and filter choices as an immutable, parcelable value and turns
 * them into a map of query parameters. createQueryMap adds an entry only for a field that differs
 * from its default (Unknown, All, null or blank text, empty set), so a default instance yields an
 * empty map. getAlbumQueryMap and getQueryMap both start from that map and differ only in which
 * key carries setType. Every call builds a new HashMap, so a caller can change the result without
 * affecting later calls.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.os.Parcelable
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
import com.obtania.obtania.models.ext.getId
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the primary constructor properties, so the derived query maps are rebuilt
 * after unparcelling; each default value means that filter is off.
 */
@Parcelize
data class CurrentSortAndFilterOptions(
    val productType: ObtaniaProductType = ObtaniaProductType.Unknown,
    val setType: ObtaniaSetType = ObtaniaSetType.Unknown,
    val mintType: MintableFilterField = MintableFilterField.All,
    val shinyType: ShinyFilterField = ShinyFilterField.All,
    val completed: AlbumSortAndFilterCompletion = AlbumSortAndFilterCompletion.ALL,
    val availabilityType: AvailabilityType = AvailabilityType.Unknown,
    val followingType: FollowingType = FollowingType.Unknown,
    val listingSort: ListingSortByFields = ListingSortByFields.Unknown,
    val albumSort: AlbumsSortByFields = AlbumsSortByFields.Unknown,
    val queryText: String? = null,
    val myCollectionFilters: Set<MyCollectionType> = HashSet(),
    val channelFilters: Set<ChannelFilter> = HashSet(),
    val setFilters: Set<SetFilter> = HashSet(),
    val obtaniaFilters: Set<ObtaniaFilter> = HashSet(),
    val wishFilter: Set<WishFilter> = HashSet(),
    val editionFilters: Set<Int> = HashSet(),
) : Parcelable {

    /**
     * Builds the set-type-independent part of the query; the order of the steps does not matter
     * because each one writes its own key.
     */
    private fun createQueryMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()

        //restrict to product type
        productType.takeIf { productType != ObtaniaProductType.Unknown }
            ?.let { map[ObtaniaProductType.queryKey] = productType.getId() }

        //add mint type query
        mintType.takeIf { mintType != MintableFilterField.All }
            ?.let { map[MintableFilterField.queryKey] = mintType.queryValue }

        //add shiny type query if necessary
        shinyType.takeIf { shinyType != ShinyFilterField.All }
            ?.let { map[ShinyFilterField.queryKey] = shinyType.queryValue }

        //add completed query
        completed.takeIf { completed != AlbumSortAndFilterCompletion.ALL }
            ?.let { map[AlbumSortAndFilterCompletion.queryKey] = completed.queryValue }

        //add sorted type query
        albumSort.takeIf { albumSort != AlbumsSortByFields.Unknown }
            ?.let { map[AlbumsSortByFields.key] = albumSort.queryValue }

        //add availability type query if necessary
        availabilityType.takeIf { availabilityType != AvailabilityType.Unknown }
            ?.let { map[availabilityType.queryKey] = availabilityType.queryValue }

        // Following and listing sort use the companion keys, like the other enum fields; only
        // availability takes its key from the chosen value itself.
        followingType.takeIf { followingType != FollowingType.Unknown }
            ?.let { map[FollowingType.queryKey] = followingType.queryValue }

        listingSort.takeIf { listingSort != ListingSortByFields.Unknown }
            ?.let { map[ListingSortByFields.key] = listingSort.queryValue }

        // Editions {3, 7} become "3,7"; the order follows the set's iteration order, not numeric
        // order.
        editionFilters.takeIf { editionFilters.isNotEmpty() }?.let {
            map["e"] = editionFilters.joinToString(",") { it.toString() }
        }

        // Null, empty or whitespace-only text is skipped; otherwise the text is sent as entered,
        // without trimming.
        queryText?.takeIf { it.isNotBlank() }?.let {
            map["txt"] = queryText
        }

        // Ids are joined the same way for channel, set, obtania and wish filters, e.g. ids 12 and 40
        // give "12,40".
        channelFilters.takeIf { channelFilters.isNotEmpty() }?.let {
            map["id-ch"] = channelFilters.joinToString(",") { it.id.toString() }
        }

        setFilters.takeIf { setFilters.isNotEmpty() }?.let {
            map["id-s"] = setFilters.joinToString(",") { it.id.toString() }
        }

        obtaniaFilters.takeIf { obtaniaFilters.isNotEmpty() }?.let {
            map["id-q"] = obtaniaFilters.joinToString(",") { it.id.toString() }
        }

        wishFilter.takeIf { wishFilter.isNotEmpty() }?.let {
            map["id-wish"] = wishFilter.joinToString(",") { it.id.toString() }
        }

        // Each collection type adds its own key and value; if two types share a queryKey, the one
        // iterated last overwrites the earlier.
        myCollectionFilters.forEach {
            map[it.queryKey] = it.queryValue
        }


        return map
    }

    /**
     * The JvmName keeps this property's getter from clashing with the getAlbumQueryMap function on
     * the JVM; each read rebuilds the map.
     */
    val albumQueryMap: HashMap<String, Any?> @JvmName("albumQueryMapValue") get() = getAlbumQueryMap()
    fun getAlbumQueryMap(): HashMap<String, Any?> {
        val map = createQueryMap()

        // Only album queries send setType under ObtaniaSetType.queryKey; createQueryMap leaves it
        // out so each caller picks the key.
        setType.takeIf { setType != ObtaniaSetType.Unknown }?.let {
            map[ObtaniaSetType.queryKey] = setType.queryValue
        }

        return map
    }

    /**
     * Renamed on the JVM for the same reason as albumQueryMap; each read builds a new map.
     */
    val queryMap: HashMap<String, Any?> @JvmName("queryMapValue") get() = getQueryMap()
    fun getQueryMap(): HashMap<String, Any?> {
        val map = createQueryMap()
        // Listing queries send the same setType value under listingSortAndFilterQueryKey instead
        // of the album key.
        setType.takeIf { setType != ObtaniaSetType.Unknown }?.let {
            map[ObtaniaSetType.listingSortAndFilterQueryKey] = setType.queryValue
        }
        return map
    }
}
