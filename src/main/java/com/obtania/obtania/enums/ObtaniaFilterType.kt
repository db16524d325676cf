package com.obtania.obtania.enums

/**
 * isSelected is mutable state on a shared enum constant, so a change is seen everywhere the
 * constant is used.
 */
public enum class ObtaniaFilterType(
    public var jsonKey: String,
    public var jsonValue: String
) {
    DuplicatesOnly("cpo-min", "2"),
    NeedIt("needed-by", ""),
    ProductType("k-prod", ""),
    Channels("id-ch", "");

    @JvmField
    public var isSelected: Boolean = false
}
