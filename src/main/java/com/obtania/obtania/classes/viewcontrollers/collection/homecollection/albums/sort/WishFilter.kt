/*
 * A parcelable value holding a Long id and a String title.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WishFilter(
    val id: Long,
    val title: String,
) : Parcelable
