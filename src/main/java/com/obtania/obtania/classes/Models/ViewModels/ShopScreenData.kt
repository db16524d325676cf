package com.obtania.obtania.Classes.Models.ViewModels

/**
 * rows defaults to an empty list, while both maps must be passed, possibly as null.
 */
data class ShopScreenData(
    var rows: List<ExploreScreenRow>? = ArrayList(),
    var purchableItemsMap: Map<String, List<InAppProduct>>?,
    var obtaniaBundlesMap: HashMap<Long, ObtaniaBundle>?
)
