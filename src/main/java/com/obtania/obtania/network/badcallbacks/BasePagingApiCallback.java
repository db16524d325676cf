/*
 * Finishes a page request for a list adapter. On success, a non-empty page goes to the subclass
 * through onGotItems. On every outcome the adapter is marked as not fetching and as having done
 * its initial load.
 */
package com.obtania.obtania.network.badcallbacks;

import com.obtania.networking.responses.ObtaniaResponse;
import com.obtania.obtania.network.callbacks.BaseApiCallback;
import com.obtania.obtania.quiddcore.sources.ui.recyclerviews.BaseLoadingAdapter;

import java.util.ArrayList;

public abstract class BasePagingApiCallback<I> extends BaseApiCallback<ObtaniaResponse<ArrayList<I>>> {
    private BaseLoadingAdapter loadingAdapter;

    public BasePagingApiCallback(BaseLoadingAdapter loadingAdapter) {
        this.loadingAdapter = loadingAdapter;
    }

    @Override
    public void onErrorResult(ObtaniaResponse results) {
        super.onErrorResult(results);
        // Error and failure leave the paging flag unchanged and only clear the fetching state.
        loadingAdapter.setFetchingPage(false);
        loadingAdapter.setHasDoneInitialLoad(true);
    }

    @Override
    public void onFailResult() {
        super.onFailResult();
        loadingAdapter.setFetchingPage(false);
        loadingAdapter.setHasDoneInitialLoad(true);
    }

    @Override
    public void onSuccessResult(ObtaniaResponse<ArrayList<I>> response) {
        // Null results count as size 0. A page of 0 items skips onGotItems and turns paging off,
        // so paging stays on only while pages keep returning items.
        int size = 0;
        if (response.results != null) {
            size = response.results.size();
        }
        if (size > 0) {
            onGotItems(response.results);
        }

        loadingAdapter.setFetchingPage(false);
        loadingAdapter.setPagingEnable(size > 0);
        loadingAdapter.setHasDoneInitialLoad(true);
    }

    public abstract void onGotItems(ArrayList<I> items);
}
