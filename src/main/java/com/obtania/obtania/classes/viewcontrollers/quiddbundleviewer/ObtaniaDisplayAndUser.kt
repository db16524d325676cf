/*
 * Pairs one display item with a nullable user and an integer size.
 */
package com.obtania.obtania.classes.viewcontrollers.quiddbundleviewer

import com.obtania.obtania.models.realm.User
import com.obtania.obtania.quiddcore.sources.ui.displayitems.ObtaniaDisplayItem

data class ObtaniaDisplayAndUser(val items: ObtaniaDisplayItem, val user: User?, val size: Int)
