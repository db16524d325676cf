package com.obtania.obtania.enums

/**
 * time is the duration key string; AllTime uses a word rather than a count and unit.
 */
public enum class TimeAgoDuration(public var time: String) {

    Day("24h"),
    Week("7d"),
    Month("30d"),
    Quarter("90d"),
    AllTime("all_time")
}
