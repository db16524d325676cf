/*
 * Two-value flag, Enabled or Disabled, which SwipeFlags holds once for each side.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

enum class SwipeFlag {
    Enabled,
    Disabled
}
