/*
 * Hands out the repository's pending-offer LiveData for a trigger type that starts at -1 and is
 * reset to -1; resetTriggerType returns this view model so the call can be chained before
 * getOfferLiveData.
 */
package com.obtania.obtania.classes.components.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartNetworkLiveData
import com.obtania.obtania.classes.components.repositories.OfferRepository
import com.obtania.obtania.models.realm.Offer

class OfferViewModel (application: Application) : AndroidViewModel(application) {
    private val offerRepository = OfferRepository()
    private var triggerType : Int = -1
    fun getOfferLiveData(): ObtaniaSmartNetworkLiveData<Offer> {
        return offerRepository.getPendingOffer (triggerType)
    }

    fun resetTriggerType(): OfferViewModel {
        triggerType = -1
        return this
    }
}
