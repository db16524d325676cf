/*
 * Pairs a checklist id with whether it was opened via deep link.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

data class CheckListId(val id: Int, val isDeepLinked: Boolean)
