/*
 * Pairs a list of display items with a nullable user, so both travel together.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaDisplayItem

data class ObtaniaDisplayItemsAndUser(
    val items: List<ObtaniaDisplayItem>,
    val user: User?
)
