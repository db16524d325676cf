package com.obtania.obtania.enums

/**
 * No serialized names; any persisted value depends on constant name or ordinal.
 */
public enum class ChannelSortMode {
    ByTitle,
    Difficulty,
    OriginalReleaseDate,
    NearCompletion,
    RankFinishTime,
    RankValue
}
