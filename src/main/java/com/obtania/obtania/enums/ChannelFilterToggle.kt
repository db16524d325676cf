package com.obtania.obtania.enums

/**
 * Unknown comes first, so it is ordinal 0.
 */
public enum class ChannelFilterToggle {

    Unknown,
    ShowUnavailableSets,
    ShowCompletedSets
}
