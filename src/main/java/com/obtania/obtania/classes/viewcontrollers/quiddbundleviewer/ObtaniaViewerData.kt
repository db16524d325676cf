package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Each subclass is meant to be recovered by its concrete type, which is how the viewers tell obtania
 * ids from print ids and single views from set views.
 */
@Parcelize
open class ObtaniaViewerData(val userId: Int, val setId: Int) : Parcelable {

    class ObtaniaViewer(userId: Int, setId: Int, val obtaniaIds: IntArray) : ObtaniaViewerData(userId, setId)
    class ObtaniaSetViewer(userId: Int, setId: Int, private val obtaniaIds: IntArray) : ObtaniaViewerData(userId, setId)
    class PrintViewer(userId: Int, setId: Int, val printIds: LongArray) : ObtaniaViewerData(userId, setId)
    class PrintSetViewer(userId: Int, setId: Int, val printIds: LongArray) : ObtaniaViewerData(userId, setId)

}
