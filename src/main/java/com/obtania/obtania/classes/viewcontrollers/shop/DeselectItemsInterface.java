/*
 * Lets a caller clear the selected state of all items; BundleRowAdapter does so on each row's buy
 * button.
 */
package com.obtania.obtania.classes.viewcontrollers.shop;

public interface DeselectItemsInterface {
    void deselectAll();
}
