package com.obtania.obtania.enums

/**
 * isSelected is shared mutable state on each constant.
 */
public enum class ObtaniaSortType(public var jsonKey: String) {

    CountOwnedHighToLow("cpo-desc"),
    PrintNumberLowToHigh("n-p-asc"),
    PrintNumberHighToLow("n-p-desc"),
    PrintCountLowToHigh("cp-asc"),
    PrintCountHighToLow("cp-desc"),
    PriceLowToHigh("c-asc"),
    PriceHighToLow("c-desc"),
    TimeListedOldToNew("ts-l-asc"),
    TimeListedNewToOld("ts-l-desc"),
    TitleAToZ("t-asc");

    @JvmField
    public var isSelected: Boolean = false

    companion object {
        @JvmStatic
        fun getByJsonKey(jsonKey: String): ObtaniaSortType {
            for (type in values()) {
                if (type.jsonKey == jsonKey) {
                    return type
                }
            }

            return TitleAToZ
        }
    }
}
