package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

/**
 * Section title row holding a string resource ID, which the header holder shows uppercased.
 */
data class ChecklistFolderHeader(val titleResId: Int) : ChecklistFolderUIModel()
