package com.obtania.obtania.classes.viewcontrollers.collection.sortingandfiltering;

/**
 * This interface is used as a callback to signal that the filter has been changed and
 * that the dialog should be notified.
 */
public interface FilterTargetInterface
{
    /**
     * Called after every channel toggle made through the adapter.
     */
    void onFiltersChanged();
}
