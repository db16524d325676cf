/*
 * Provides a LiveData that loads a paged list from the network and emits the accumulated items on
 * every change. Each LiveData page number is mapped by onGetPageViewType to a page type, and every
 * type keeps its own server page counter. fetchNextPage, loadAround and onActive request the next
 * page, with one request at a time. A result appends its items to currentData and emits success,
 * while an error ends paging. refreshData clears all state and starts again from page 0.
 */
package com.obtania.obtania.classes.components.quiddsmartlivedata

import androidx.lifecycle.MutableLiveData

import com.obtania.networking.responses.ObtaniaResponse
import com.obtania.obtania.classes.components.resourcedata.ObtaniaPagedResource
import com.obtania.obtania.core.extensions.isNullOrEmpty
import com.obtania.obtania.enums.Enums.ObtaniaSmartPageType
import com.obtania.obtania.network.callbacks.BaseApiCallback

import okhttp3.Response

import retrofit2.Call

abstract class ObtaniaSmartPagedNetworkLiveData constructor(
    private var args: Map<String, Any?>?,
    private val pageSize: Int
) : MutableLiveData<ObtaniaPagedResource>() {
    /**
     * Items from every successful page, in arrival order; this list is sent with every loading and
     * success emission.
     */
    private val currentData : ArrayList<ObtaniaSmartPageItem> = ArrayList()
    /**
     * The request in progress or the last one made; onActive checks isExecuted so reactivation
     * does not fetch again.
     */
    private var lastApiCall : Call<ObtaniaResponse<List<Any>>>? = null
    /**
     * Set by a short or empty page or by any error; blocks fetchNextPage until refreshData clears
     * it.
     */
    var foundLastPage = false
        private set
    private var running = false
    /**
     * LiveData page index of the latest request; -1 means none, so the first fetchNextPage
     * requests page 0.
     */
    private var lastPageFetched = -1

    /**
     * Last server page fetched successfully for each page type. Example: if LiveData pages 0, 1
     * and 2 map to types A, B and A, the server pages requested are A0, B0 and A1.
     */
    private val pageFetched = HashMap<ObtaniaSmartPageType, Int>()
    var customParser : ObtaniaSmartApiParser<List<Any>>? = null

    //==============================================================================================
    abstract fun onGetPageViewType(page: Int): ObtaniaSmartPageType
    abstract fun onCreatePageNetworkCall(
        pageType: ObtaniaSmartPageType,
        networkPage: Int,
        pageSize: Int,
        args: Map<String, Any?>
    ): Call<ObtaniaResponse<List<Any>>>?

    //==============================================================================================
    private fun clearData() {
        currentData.clear()
        lastApiCall?.cancel()
        lastApiCall = null
        lastPageFetched = -1
        pageFetched.clear()
        foundLastPage = false
        // Observers get null here, which the paged observer treats as loading.
        value = null
    }

    //==============================================================================================
    private fun executeNetworkCall(page: Int, pageSize: Int) {
        // Cleared first so an early return leaves no call behind, letting onActive fetch again.
        lastApiCall = null
        val safeArgs = this.args ?: return

        val pageType = onGetPageViewType(page)
        // An unseen type gives -1 + 1 = 0.
        val serverPage = (pageFetched[pageType] ?: -1) + 1

        // A null call starts no request, emits nothing and leaves running unchanged.
        lastApiCall = onCreatePageNetworkCall(pageType, serverPage, pageSize, safeArgs) ?: return
        lastPageFetched = page
        value = ObtaniaPagedResource.loading(this, currentData)
        running = true

        lastApiCall?.enqueue(object : BaseApiCallback<ObtaniaResponse<List<Any>>>() {
            override fun onSuccessResult(response: ObtaniaResponse<List<Any>>) {
                var result : List<Any>? = response.results

                // A null parse result keeps the raw results.
                if (customParser != null) {
                    val parsedResult = customParser?.parseResult(response.results)
                    if (parsedResult != null) {
                        result = parsedResult
                    }
                }

                result?.let {
                    for (data in result)
                        currentData.add(ObtaniaSmartPageItem(pageType, page, serverPage, data))
                }

                // Recorded only on success, so the next page of this type asks for serverPage + 1.
                pageFetched[pageType] = serverPage
                // Uses the raw result count; for example, with pageSize 20, a reply of 13 items
                // marks the last page.
                foundLastPage = isNullOrEmpty(result) || response.results.size < pageSize
                value = ObtaniaPagedResource.success(this@ObtaniaSmartPagedNetworkLiveData, currentData)
            }

            override fun onErrorResult(obtaniaResponse: ObtaniaResponse<*>) {
                foundLastPage = true
                value = ObtaniaPagedResource.error(
                    this@ObtaniaSmartPagedNetworkLiveData,
                    obtaniaResponse.error?.code,
                    obtaniaResponse.error?.message
                )
            }

            // An error response without an error body is reported as code -1 with no message.
            override fun onErrorResponseErrorNull(rawResponse: Response) {
                foundLastPage = true
                value =
                    ObtaniaPagedResource.error(
                    this@ObtaniaSmartPagedNetworkLiveData,
                    -1,
                    null
                )
            }

            override fun onFailResult() {
                foundLastPage = true
                value = ObtaniaPagedResource.error(
                    this@ObtaniaSmartPagedNetworkLiveData,
                    -1,
                    null
                )
            }

            // running is cleared here instead of in each result callback.
            override fun onFinish() {
                super.onFinish()
                running = false
            }
        })
    }

    //==============================================================================================
    fun fetchNextPage() {
        if (running || foundLastPage)
            return

        val nextPage = ++lastPageFetched
        executeNetworkCall(nextPage, pageSize)
    }

    //==============================================================================================
    fun loadAround(index: Int) {
        // Example with pageSize 20 and 50 items: index 25 gives 50 > 45 and returns, while index
        // 35 gives 50 > 55, which is false, so it fetches.
        if (currentData.size > index + pageSize)
            return // let it fetch more data later then

        fetchNextPage()
    }

    //==============================================================================================
    override fun onActive() {
        super.onActive()

        // A fresh instance, or one whose call was cancelled in onInactive, has a null call here
        // and fetches.
        if (lastApiCall?.isExecuted == true)
            return

        fetchNextPage()
    }

    override fun onInactive() {
        super.onInactive()

        // When the last observer leaves, the request is dropped; the next activation recomputes
        // the server page from pageFetched.
        lastApiCall?.cancel()
        lastApiCall = null
        running = false
    }

    //==============================================================================================
    fun refreshData() {
        // Ignored while a page is loading.
        if (running)
            return

        clearData()
        executeNetworkCall(0, pageSize)
    }
}
