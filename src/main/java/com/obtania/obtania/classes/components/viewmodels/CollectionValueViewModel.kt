/*
 * Exposes the local user's collection value and collection roadmap as live data from two
 * repositories, and passes reward claims by id on to the roadmap repository.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.classes.components.repositories.CollectionRoadmapRepository
import com.obtania.obtania.classes.components.repositories.CollectionValueRepository
import com.obtania.obtania.models.realm.CollectionValue
import com.obtania.obtania.models.realm.RoadmapItem

class CollectionValueViewModel(application: Application) : AndroidViewModel(application) {

    private val collectionValueRepository = CollectionValueRepository()
    private val collectionRoadmapRepository = CollectionRoadmapRepository()

    /**
     * Both properties are lazy, so each repository call runs only on first access, and later reads
     * return the same live data instance.
     */
    val localUserCollectionValue: ObtaniaSmartNetworkLiveData<CollectionValue> by lazy { collectionValueRepository.getLocalUserCollectionValue() }
    val localUserRoadmapLiveData: ObtaniaSmartNetworkLiveData<java.util.ArrayList<RoadmapItem>> by lazy { collectionRoadmapRepository.getRoadMapRows() }

    /**
     * Returns whatever the roadmap repository returns for this id, which may be null.
     */
    fun claimRewardById(rewardId: Int): ObtaniaSmartNetworkLiveData<RoadmapItem>? {
        return collectionRoadmapRepository.claimRewardById(rewardId)
    }


}
