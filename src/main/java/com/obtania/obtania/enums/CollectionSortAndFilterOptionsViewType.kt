package com.obtania.obtania.enums

/**
 * title is a short key string, not user-facing text.
 */
public enum class CollectionSortAndFilterOptionsViewType(public val title: String) {

    ComparisonOrRemoteUserCollection("comparison"),
    LocalUserCollectionOnly("single"),
    QBoard("qboard")
}
