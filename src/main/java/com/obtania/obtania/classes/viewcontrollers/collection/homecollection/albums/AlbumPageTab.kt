/*
 * Defines the three album page tabs, each with the string resource used as its title.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums

import androidx.annotation.StringRes
import com.obtania.obtania.R

enum class AlbumPageTab(@StringRes val titleResId: Int) {
    SETS(R.string.Sets),
    AWARDS(R.string.awards),
    SHINIES(R.string.shinies);
}
