package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a selected set can be stored in a Bundle or saved state.
 */
@Parcelize
data class SetFilter(
        val id: Int,
        val title: String
) : Parcelable
