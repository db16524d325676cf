package com.obtania.obtania.classes.components.repositories

import android.util.SparseIntArray
import com.obtania.obtania.models.realm.Listing
import com.obtania.obtania.models.realm.ObtaniaPrint
import io.realm.Realm

/**
 * Realm transaction body applied after a purchase; it runs inside executeTransaction, so writes
 * here commit together.
 */
internal class PrintPurchaseRealmUpdate(
    private val obtaniaPrint: ObtaniaPrint,
    private val printsCounts: SparseIntArray?,
    private val listing: Listing,
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // Prefers the managed set from Realm, falling back to the set already on the print;
        // identifier 0 is used when obtania is null.
        obtaniaPrint.obtania.obtaniaSet =
            realm
                .getObtaniaSetFromRealm(obtaniaPrint.obtania?.obtaniaSetIdentifier ?: 0)
                ?: obtaniaPrint.obtania?.obtaniaSet

        printsCounts?.let {
            // Owned count becomes the pre-purchase count plus the print just bought, e.g. 3 cached
            // becomes 4; missing entries count as 0.
            obtaniaPrint.obtania?.countPrintsOwned =
                it.get(obtaniaPrint.obtaniaId, 0) + 1
        }

        obtaniaPrint.isInWishList = listing.isInWishlist

        realm.copyToRealmOrUpdate(obtaniaPrint)
    }
}
