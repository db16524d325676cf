package com.obtania.obtania.enums

/**
 * Each queryValue is sent under "sort"; Unknown sends an empty value.
 */
public enum class ListingSortByFields(public var queryValue: String) {
    Unknown(""),
    PriceLowToHigh("c-asc"),
    PriceHighToLow("c-desc"),
    TimeListedNewToOld("ts-l-desc"),
    TimeListedOldToNew("ts-l-asc"),
    TimeSoldAtNewToOld("ts-s-desc"),
    TimeSoldAtOldToNew("ts-s-asc"),
    PrintNumberLowToHigh("n-p-asc"),
    PrintNumberHighToLow("n-p-desc"),
    PrintCountLowToHigh("cp-asc"),
    PrintCountHighToLow("cp-desc");

    companion object {
        public var key: String = "sort"
    }
}
