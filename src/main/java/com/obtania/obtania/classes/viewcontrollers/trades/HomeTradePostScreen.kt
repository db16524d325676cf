/*
 * Lists the five trade post feeds the list fragment can show, each with a title string;
 * declaration order sets the filter sheet's row order.
 */
package com.obtania.obtania.Classes.ViewControllers.Trades

import androidx.annotation.StringRes
import com.obtania.obtania.R

enum class HomeTradePostScreen(@StringRes val titleResId: Int, private val id: Int) {
    FAVORITE_FANDOMS(R.string.favorites_fandoms, 0),
    MINE(R.string.my_trade_posts, 1),
    FRIENDS(R.string.friends_trade_posts, 2),
    DUPES(R.string.dupes_trade_posts, 3),
    NEEDS(R.string.needs_trade_posts, 4)
}
