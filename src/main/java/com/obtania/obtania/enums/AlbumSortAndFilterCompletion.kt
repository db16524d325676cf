package com.obtania.obtania.enums

/**
 * queryValue is the value sent with queryKey; ALL uses -1 rather than a real completion state.
 */
public enum class AlbumSortAndFilterCompletion(public var queryValue: Int) {
    ALL(-1),
    COMPLETED(1),
    IN_PROGRESS(2),
    NOT_STARTED(3);

    companion object {
        public var queryKey: String = "k-comp"
    }
}
