package com.obtania.obtania.enums

/**
 * NeedIt and HaveIt share the "ni" key and differ only in the Boolean value.
 */
public enum class MyCollectionType(
    public var queryKey: String,
    public var queryValue: Any
) {
    Wishlist("wish", true),
    NeedIt("ni", true),
    HaveIt("ni", false)
}
