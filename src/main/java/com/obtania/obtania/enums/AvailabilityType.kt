package com.obtania.obtania.enums

/**
 * queryValue is typed Any because it holds a Boolean for the "sold" key; SoldOut and Available
 * share that key and differ only in the flag.
 */
public enum class AvailabilityType(
    public var queryKey: String,
    public var queryValue: Any
) {
    Unknown("", ""),
    SoldOut("sold", true),
    Available("sold", false)
}
