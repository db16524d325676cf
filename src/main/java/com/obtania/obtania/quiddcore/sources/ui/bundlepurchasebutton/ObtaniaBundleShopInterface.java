/*
 * The contract a bundle purchase button uses to reach its hosting screen's selection-clearing
 * handler.
 */
package com.obtania.obtania.quiddcore.sources.ui.bundlepurchasebutton;

import com.obtania.obtania.classes.viewcontrollers.shop.DeselectItemsInterface;

/**
 * The screen that hosts bundle purchase buttons; the button clears the host's selection through
 * it when a purchase starts. Null means there is nothing to deselect.
 */
public interface ObtaniaBundleShopInterface {
    DeselectItemsInterface getDeselectItemsInterface();
}
