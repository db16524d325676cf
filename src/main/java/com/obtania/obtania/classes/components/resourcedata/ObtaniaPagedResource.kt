package com.obtania.obtania.classes.components.resourcedata

import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPageItem
import com.obtania.obtania.classes.components.quiddsmartlivedata.ObtaniaSmartPagedNetworkLiveData
import com.obtania.obtania.enums.Enums.ObtaniaResourceStatus

/**
 * This is really just a ObtaniaResource where the `data` field is of type List<ObtaniaSmartPageItem>,
 * paired with the paged live data that produced it.
 */
data class ObtaniaPagedResource(private val liveData: ObtaniaSmartPagedNetworkLiveData,
                              val status: ObtaniaResourceStatus,
                              val data: List<ObtaniaSmartPageItem>?,
                              val errorCode: Int?,
                              val errorMessage: String?)
{
    /**
     * Every factory keeps the live data that produced the page list, so callers can later ask it
     * to page further or check for the end.
     */
    companion object {
        fun loading(livedata: ObtaniaSmartPagedNetworkLiveData, data: List<ObtaniaSmartPageItem>?) =
            ObtaniaPagedResource(livedata, ObtaniaResourceStatus.LOADING, data, null, null)

        fun success(livedata: ObtaniaSmartPagedNetworkLiveData, data: List<ObtaniaSmartPageItem>?) =
            ObtaniaPagedResource(livedata, ObtaniaResourceStatus.SUCCESS, data, null, null)

        /**
         * The data defaults to an empty list rather than null, so consumers can still iterate
         * after a failure.
         */
        fun error(livedata: ObtaniaSmartPagedNetworkLiveData, errorCode: Int?, errorMessage: String?) =
            error(livedata, emptyList(), errorCode, errorMessage)

        /**
         * A non-null list lets an error keep the pages already loaded alongside the error code and
         * message.
         */
        fun error(livedata: ObtaniaSmartPagedNetworkLiveData, data: List<ObtaniaSmartPageItem>?, errorCode: Int?, errorMessage: String?) =
            ObtaniaPagedResource(livedata, ObtaniaResourceStatus.ERROR, data, errorCode, errorMessage)
    }

    /**
     * Returns `true` if the live data knows that it has found the end of the result set.
     */
    fun hasFoundLastPage(): Boolean = liveData.foundLastPage

    /**
     * Asks the live data to load the items around the given position.
     */
    fun loadAround(position: Int) {
        // Paging is delegated entirely; this resource holds no paging state of its own.
        liveData.loadAround(position)
    }
}
