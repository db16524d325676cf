/*
 * Four UI modes: the default list and three pickers.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.albums.sort

enum class SortAndFilterUIMode {
    Default,
    ChannelPicker,
    EditionPicker,
    MyCollectionPicker,
}
