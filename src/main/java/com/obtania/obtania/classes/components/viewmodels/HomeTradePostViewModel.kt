/*
 * Exposes five paged lists of trade posts, each taken once from a single TradePostRepository when
 * the view model is built, so every observer shares the same LiveData.
 */
package com.obtania.obtania.Classes.Components.ViewModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.obtania.obtania.Classes.Components.Repositories.TradePostRepository
import com.obtania.obtania.classes.components.viewmodels.ObtaniaViewModel
import com.obtania.obtania.models.realm.TradePost

class HomeTradePostViewModel(application: Application) : ObtaniaViewModel(application) {

    /**
     * Declared before the feed properties, since Kotlin runs property initializers in order and
     * each of them calls this repository.
     */
    private val tradePostRepo: TradePostRepository = TradePostRepository()

    val favoriteChannelsTradePostsLiveData: LiveData<PagedList<TradePost>> = tradePostRepo.getFavoriteChannelsTradePosts()

    val localUserTradePostsLiveData: LiveData<PagedList<TradePost>> = tradePostRepo.getLocalUserTradePosts()

    val friendsTradePostsLiveData: LiveData<PagedList<TradePost>> = tradePostRepo.getFriendsTradePosts()

    val needsTradePostsLiveData: LiveData<PagedList<TradePost>> = tradePostRepo.getNeedsTradePosts()

    val dupesTradePostsLiveData: LiveData<PagedList<TradePost>> = tradePostRepo.getDupesTradePosts()
}
