package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

/**
 * One folder row in the picker: the folder, its count text, an optional new-item count and an
 * active flag; all four shape equals and hashCode.
 */
data class ChecklistFolderData (
    val folder: ChecklistFolder,
    val folderCount:String,
    val folderCountNew: Int? =null,
    var isActive: Boolean = false
) : ChecklistFolderUIModel()
