/*
 * Holds a header's text, its color as an int, and a label.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

data class ChecklistHeaderTextSpecs(val text: String, val textColor: Int, val labelText: String)
