package com.obtania.obtania.enums

/**
 * Only the Following case sends true under "of"; Unknown sends false.
 */
public enum class FollowingType(public var queryValue: Boolean) {
    Unknown(false),
    Following(true);

    companion object {
        public var queryKey: String = "of"
    }
}
