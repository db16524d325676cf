/*
 * Closed base type for picker rows, so the adapter can branch on header and folder-row subclasses.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist

sealed class ChecklistFolderUIModel
