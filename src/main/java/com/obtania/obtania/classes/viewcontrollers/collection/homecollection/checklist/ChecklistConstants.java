/*
 * Declares a final class that holds no members.
 */
package com.obtania.obtania.classes.viewcontrollers.collection.homecollection.checklist;

public final class ChecklistConstants
{
}
