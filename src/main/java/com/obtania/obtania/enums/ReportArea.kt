package com.obtania.obtania.enums

/**
 * Plain enum; any stored form is its name or ordinal.
 */
public enum class ReportArea {

    TradePost,
    FeedPost,
    User,
    Showcase,
    Comment,
    Other
}
