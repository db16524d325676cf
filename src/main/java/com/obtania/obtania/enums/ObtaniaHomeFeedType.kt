package com.obtania.obtania.enums

/**
 * Plain enum; any stored form is its name or ordinal.
 */
public enum class ObtaniaHomeFeedType {
    FEATURED,
    NEWS,
    LISTING,
    OBTANIA_LISTINGS,
    SET_LISTINGS,
    CHANNEL_LISTINGS,
    STORY_BOARDS_FOLLOWING
}
