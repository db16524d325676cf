/*
 * Adapts the base callback for paged list requests: a non-empty page goes to onGotItems, and each
 * success, error or failure result stops the adapter's fetching state and marks the first load
 * done. Paging stays enabled only while pages come back non-empty.
 */
package com.obtania.obtania.Networking.ApiCallbacks;

import com.obtania.obtania.Networking.Responses.ObtaniaResponse;
import com.obtania.obtania.ObtaniaCore.Sources.Ui.RecyclerViews.BaseLoadingAdapter;

import java.util.ArrayList;

public abstract class BasePagingApiCallback<I> extends BaseApiCallback<ObtaniaResponse<ArrayList<I>>> {

    private BaseLoadingAdapter loadingAdapter;

    public BasePagingApiCallback(BaseLoadingAdapter loadingAdapter) {
        this.loadingAdapter = loadingAdapter;
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<I>> response) {
        // Example: a page of 20 items reaches onGotItems and keeps paging on; an empty or null
        // list skips onGotItems and turns paging off.
        int itemCount = response.results != null ? response.results.size() : 0;
        if (itemCount > 0) {
            onGotItems(response.results);
        }
        loadingAdapter.setFetchingPage(false);
        loadingAdapter.setPagingEnable(itemCount > 0);
        loadingAdapter.setHasDoneInitialLoad(true);
    }

    @Override
    public void onFailResult() {
        super.onFailResult();
        // Errors and failures leave the adapter's paging flag as it was.
        loadingAdapter.setFetchingPage(false);
        loadingAdapter.setHasDoneInitialLoad(true);
    }

    @Override
    public void onErrorResult(ObtaniaResponse response) {
        super.onErrorResult(response);
        loadingAdapter.setFetchingPage(false);
        loadingAdapter.setHasDoneInitialLoad(true);
    }

    public abstract void onGotItems(ArrayList<I> items);
}
