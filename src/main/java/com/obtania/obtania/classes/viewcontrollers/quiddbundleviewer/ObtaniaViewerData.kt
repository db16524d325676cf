package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Each subclass is meant to be recovered by its concrete type, which is how the viewers tell obtania
 * ids from print ids and single views from set views.
 */
@Parcelize
open class ObtaniaViewerData(open val userId: Int, open val setId: Int) : Parcelable {

    @Parcelize
    class ObtaniaViewer(override val userId: Int, override val setId: Int, val obtaniaIds: IntArray) : ObtaniaViewerData(userId, setId)
    @Parcelize
    class ObtaniaSetViewer(override val userId: Int, override val setId: Int, private val obtaniaIds: IntArray) : ObtaniaViewerData(userId, setId)
    @Parcelize
    class PrintViewer(override val userId: Int, override val setId: Int, val printIds: LongArray) : ObtaniaViewerData(userId, setId)
    @Parcelize
    class PrintSetViewer(override val userId: Int, override val setId: Int, val printIds: LongArray) : ObtaniaViewerData(userId, setId)

}
