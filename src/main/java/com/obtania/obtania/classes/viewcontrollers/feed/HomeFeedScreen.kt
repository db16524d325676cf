/*
 * Lists the home feed tabs, each with a title string resource and an id from 0 to 3 in declaration
 * order; getTitleString resolves the title through ResourceManager.
 */
package com.obtania.obtania.classes.viewcontrollers.feed

import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager

enum class HomeFeedScreen(val titleResId: Int, val id: Int) {
    ALL_FEED(R.string.All_Feeds, 0),
    OBTANIA_NEWS(R.string.Obtania_News, 1),
    FAVORITE_FANDOMS(R.string.Favorite_Fandoms, 2),
    FRIENDS(R.string.Friends, 3);

    fun getTitleString() = ResourceManager.getResourceString(titleResId)

    companion object
}
