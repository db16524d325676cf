package com.obtania.obtania.classes.components.repositories

import com.obtania.obtania.core.log.ObtaniaLog
import com.obtania.obtania.models.realm.ObtaniaPrint

/**
 * Null input yields an empty list; ids found in neither Realm nor network are silently dropped.
 */
internal suspend fun ObtaniaPrintRepository.loadObtaniaPrintsBody(printList: LongArray?): List<ObtaniaPrint> {
    printList ?: return emptyList()

    val printsFromRealm = loadObtaniaPrintsFromRealm(printList)
    // Ids already loaded from Realm are skipped so only the rest hit the network.
    val printsNotInRealm = printList.filter { print -> printsFromRealm.none { it.identifier == print } }
    val printsFromNetwork = printsNotInRealm.mapNotNull { fetchPrintFromNetwork(it) }
    // Realm results come first, then network results, so input order is not kept.
    val printsReturned = printsFromRealm + printsFromNetwork
    // Prints without a obtania get it fetched; if any fetch fails, nothing is returned
    printsReturned.forEach {
        if (it.obtania == null) {
            ObtaniaLog.log("ObtaniaPrintRepo", "Fetched obtania from network but it was not enriched with obtania $it fetching obtania")
            // One failed obtania fetch aborts the whole load with an empty list.
            val obtania = getObtaniaForUserFromNetwork(userId = it.userId, obtaniaId = it.obtaniaId) ?: return emptyList()
            it.obtania = obtania
        }
    }
    return printsReturned
}
