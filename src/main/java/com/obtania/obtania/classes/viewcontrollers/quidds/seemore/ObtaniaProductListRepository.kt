/*
 * Builds paged LiveData of products from a URL. An anonymous network data source factory creates
 * each page's call with start and limit values, and PagedRepository's createLiveData turns that
 * factory into LiveData. The value 20 goes to the PagedRepository constructor.
 */
package com.obtania.obtania.classes.viewcontrollers.quidds.seemore

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.datasourcefactory.ObtaniaNetworkDataSourceFactory
import com.obtania.obtania.classes.components.repositories.PagedRepository
import com.obtania.obtania.models.realm.Obtania
import com.obtania.obtania.network.NetworkHelper

import retrofit2.Call

class ObtaniaProductListRepository(val url: String) : PagedRepository<Obtania>(20) {

    fun getObtaniaProductList(): LiveData<PagedList<Obtania>> {
        val sourceFactory =
            object : ObtaniaNetworkDataSourceFactory() {
                override fun onCreateNetworkCall(start: Int, limit: Int): Call<ObtaniaResponse<List<Obtania>>>? {
                    // The superclass result is discarded; only the call built below is returned.
                    super.onCreateNetworkCall(start,limit)
                    val map: HashMap<String, Any> = HashMap()
                    map["start"] = start
                    map["limit"] = limit
                    // The API returns a generic list call, which is cast to the Obtania response
                    // type here.
                    @Suppress("UNCHECKED_CAST")
                    return NetworkHelper.getApiService()
                        .getUrlContentArrayList(this@ObtaniaProductListRepository.url, map) as Call<ObtaniaResponse<List<Obtania>>>
                }
            }
        return createLiveData(sourceFactory)
    }
}
