/*
 * Groups the shop screen's rows, the product lists under string keys and the bundles keyed by
 * Long; every field may be null.
 */
package com.obtania.obtania.Classes.Models.ViewModels

import com.obtania.obtania.models.realm.ExploreScreenRow
import com.obtania.obtania.models.realm.InAppProduct
import com.obtania.obtania.models.realm.ObtaniaBundle

data class ShopScreenData(
    var rows: List<ExploreScreenRow>? = ArrayList(),
    var purchasableItemsMap: Map<String, List<InAppProduct>>?,
    var obtaniaBundlesMap: HashMap<Long, ObtaniaBundle>?
)
