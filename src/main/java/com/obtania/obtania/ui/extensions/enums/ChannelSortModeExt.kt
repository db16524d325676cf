/*
 * Gives each ChannelSortMode a pair of direction labels, one for the normal order and one for the
 * reversed order, both as resource ids and as strings resolved through ResourceManager.
 */
package com.obtania.obtania.ui.extensions.enums

import androidx.annotation.StringRes
import com.obtania.obtania.R
import com.obtania.obtania.core.managers.resource.ResourceManager
import com.obtania.obtania.enums.Enums.ChannelSortMode

/**
 * Normal direction per mode, e.g. Difficulty maps to EasytoHard; the matching reversed label comes
 * from getReverseSortResId.
 */
@StringRes
fun ChannelSortMode.getNormalSortResId(): Int {
    return when (this) {
        ChannelSortMode.Difficulty -> R.string.EasytoHard
        ChannelSortMode.NearCompletion -> R.string.ClosetoNot
        ChannelSortMode.RankFinishTime -> R.string.FasttoSlow
        ChannelSortMode.RankValue -> R.string.HightoLow
        ChannelSortMode.ByTitle -> R.string.AtoZ
        ChannelSortMode.OriginalReleaseDate -> R.string.NewtoOld
    }
}

fun ChannelSortMode.getNormalSort(): String {
    return ResourceManager.getResourceString(getNormalSortResId())
}

/**
 * Each branch must mirror the same mode in getNormalSortResId, e.g. ByTitle pairs AtoZ there with
 * ZtoA here.
 */
@StringRes
fun ChannelSortMode.getReverseSortResId(): Int {
    return when (this) {
        ChannelSortMode.Difficulty -> R.string.HardtoEasy
        ChannelSortMode.NearCompletion -> R.string.NottoClose
        ChannelSortMode.RankFinishTime -> R.string.SlowtoFast
        ChannelSortMode.RankValue -> R.string.LowtoHigh
        ChannelSortMode.ByTitle -> R.string.ZtoA
        ChannelSortMode.OriginalReleaseDate -> R.string.OldtoNew
    }
}

fun ChannelSortMode.getReverseSort(): String {
    return ResourceManager.getResourceString(getReverseSortResId())
}
